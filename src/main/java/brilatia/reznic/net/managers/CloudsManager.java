/*
 * Scrolls horizontal lines of paired clouds rightward across the screen. Each line holds two
 * GameObject clouds at one y with a shared speed. update moves each cloud by speed times delta,
 * and once a cloud's x reaches Params.SCREEN_W it jumps back to -width so it re-enters from the
 * left. Lines are drawn in the order they were added.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import brilatia.reznic.net.textures.TextureParams;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.utils.Params;

public class CloudsManager
{

	private class CloudLine
	{
		private class Cloud extends GameObject
		{
			public void initCloud(TextureParams cloudParams)
			{
				textureRegion = cloudParams.texReg;
				width = cloudParams.width;
				height = cloudParams.height;
			}
		}

		public Cloud leftCloud = new Cloud();
		public Cloud rightCloud = new Cloud();
		
		public int cloudSpeed;
		
		public void initClouds(TextureParams leftTexture, TextureParams rightTexture, int y, int speed)
		{		
			leftCloud.initCloud(leftTexture);
			rightCloud.initCloud(rightTexture);

			leftCloud.x = Utils.getRandomInt(Params.SCREEN_W / 2);
			// The right cloud starts past the left cloud's right edge plus a random gap from
			// Utils.getRandomInt(SCREEN_W - leftCloud.width). It can therefore start off screen
			// and wrap on its first update.
			rightCloud.x = leftCloud.x + leftCloud.width + Utils.getRandomInt(Params.SCREEN_W - leftCloud.width);
			
			leftCloud.y = y;
			rightCloud.y = y;
			
			cloudSpeed = speed;
		}
		
		public void draw(SpriteBatch batch)
		{
			leftCloud.draw(batch);
			rightCloud.draw(batch);
		}
		

		public void update(float delta)
		{
			// The edge test runs before moving, so a wrapped cloud does not move in the frame it
			// is reset.
			if(leftCloud.x >= Params.SCREEN_W)
			{
				leftCloud.x = -leftCloud.width;
			}
			else
			{
				leftCloud.x += cloudSpeed * delta;
			}
			
			if(rightCloud.x >= Params.SCREEN_W)
			{
				rightCloud.x = -rightCloud.width;
			}
			else
			{
				rightCloud.x += cloudSpeed * delta;
			}
		}
	}

	ArrayList<CloudLine> cloudLines = new ArrayList<CloudLine>();
	
	public CloudsManager()
	{
		dispose();
	}

	public void dispose()
	{
		if(cloudLines != null)
		{
			cloudLines.clear();
		}
	}
	
	public void addCloudLine(int y, TextureParams leftParams, TextureParams rightParams, int speed)
	{
		CloudLine cl = new CloudLine();
		cl.initClouds(leftParams, rightParams, y, speed);
		cloudLines.add(cl);
	}

	public void draw(final SpriteBatch batch)
	{
		for(int i = 0;  i < cloudLines.size(); i++)
		{
			CloudLine cc = cloudLines.get(i);
			cc.draw(batch);
		}
	}

	
	public void update(float delta)
	{
		for (CloudLine c : cloudLines)
			c.update(delta);
	}
}
