package brilatia.reznic.net.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import utils.reznic.net.utils.Params;

public class GradientEffect implements Disposable
{
	private Texture texture;	
	private Pixmap pixmap;	
	private Color transColor;	
	private TextureRegion region;
	private float redStep;
	private float greenStep;
	private float blueStep;	
	private Color firstColor;
	private Color secondColor;
	
	public GradientEffect(int firstColorI, int secondColorI, GRADIENT_DIRECTION dir, int firstPartPercent)
	{
		// The texture is fixed at 1024 x 1024, so screens larger than that do not fit the
		// gradient.
		texture = new Texture(1024, 1024, Pixmap.Format.RGBA8888);	
		texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
		texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);	
		
		pixmap = new Pixmap(Params.SCREEN_W, Params.SCREEN_H, Pixmap.Format.RGBA8888);
		
		firstColor = new Color();
		Color.rgb888ToColor(firstColor, firstColorI);
		// Alpha is forced to opaque, since rgb888 input carries no alpha.
		firstColor.a = 1.0f;
		
		// transColor is the running colour, stepped one row at a time from the first colour
		// towards the second.
		transColor = new Color();
		Color.rgb888ToColor(transColor, firstColorI);
		transColor.a = 1.0f;
		
		secondColor = new Color();
		Color.rgb888ToColor(secondColor, secondColorI);
		secondColor.a = 1.0f;
		
		initGradientEffect();		
	}
	
	/**
	 * The direction passed to the constructor is never read here; the gradient always runs top to
	 * bottom.
	 */
	public static enum GRADIENT_DIRECTION
	{
		TOP_BOTTOM,
		BOTTOM_TOP,
		LEFT_RIGHT,
		RIGHT_LEFT
	}
		
	public void initGradientEffect()
	{				
		// Per-channel step is the colour difference spread over the screen height, e.g. a red gap
		// of 0.5 over 500 rows moves 0.001 per row. It is signed, so each channel heads for the
		// second colour.
		redStep = (secondColor.r - firstColor.r)/(Params.SCREEN_H);
		greenStep = (secondColor.g - firstColor.g)/(Params.SCREEN_H);
		blueStep = (secondColor.b - firstColor.b)/(Params.SCREEN_H);
			
		create();
	}
	
	public void create()
	{
		int y = 0;
		// Colours are compared as packed int bits, not channel by channel, to know when the second
		// colour is reached; each channel moves by its own signed step.
		if (firstColor.toIntBits() > secondColor.toIntBits())
		{
			// The loop ends when the packed value crosses the second colour's, so the painted row
			// count can differ from the screen height.
			while(transColor.toIntBits() > secondColor.toIntBits())
			{				
				pixmap.setColor(transColor);
				pixmap.drawLine(0, y, Params.SCREEN_W, y);
				
				transColor.r += redStep;
				transColor.g += greenStep;
				transColor.b += blueStep;
				y++;
			}
		}
		else
		{
			while(transColor.toIntBits() < secondColor.toIntBits())
			{				
				pixmap.setColor(transColor);
				pixmap.drawLine(0, y, Params.SCREEN_W, y);
				
				transColor.r += redStep;
				transColor.g += greenStep;
				transColor.b += blueStep;
				y++;
			}
		}
		
		texture.draw(pixmap, 0, 0);
		// The pixmap is freed here, so create can run only once per instance.
		pixmap.dispose();
		region = new TextureRegion(texture, Params.SCREEN_W, Params.SCREEN_H);
	}	
	
	public void draw(SpriteBatch batch)
	{
		batch.draw(region, 0, 0, Params.SCREEN_W, Params.SCREEN_H);
	}
	
	@Override
	public void dispose()
	{
		region = null;
		if (texture != null)
		{
			texture.dispose();
		}
	}
}
