/*
 * Loads a tower type's bullet flight and impact animations from a texture atlas, both at 0.033 s
 * per frame. load returns the same object, so it can be chained after construction.
 */
package brilatia.reznic.net.textures;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.utils.Const;

public class BulletTextures 
{
	public Anim<TextureRegion> boom;
	public Anim<TextureRegion> bullet;
	public int width;
	public int height;
	public int boomWidth;
	public int boomHeight;
	
	public BulletTextures load(TextureAtlas atl, Const.TOWER_TYPE type)
	{
		ArrayList<TextureRegion> bulletFrames = new ArrayList<TextureRegion>();
		ArrayList<TextureRegion> boomFrames = new ArrayList<TextureRegion>();
		
		for (int i = 1; i <= 6; i++) {
			// Region names come from the tower type's colour: STANDART gives bul-green1 to
			// bul-green6 here and impact frames bul-green-b1 to bul-green-b4 below.
			bulletFrames.add(atl.findRegion("bul-"+type.getName()+i));
		}
		
		for (int i = 1; i <= 4; i++) {
			boomFrames.add(atl.findRegion("bul-"+type.getName()+"-b"+i));
		}
		
		bullet = new Anim<TextureRegion>(0.033f, bulletFrames);
		boom = new Anim<TextureRegion>(0.033f, boomFrames);
		
		return this;
	}
}
