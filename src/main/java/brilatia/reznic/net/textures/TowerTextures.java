/*
 * Loads the idle frame, the shoot animation and the morg animation for both the up and the down
 * facing of one tower type at one level. Every region name starts with the type string followed by
 * the level. All four animations run at 0.033 s per frame, so a four-frame shot takes about 0.13
 * s.
 */
package brilatia.reznic.net.textures;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import brilatia.reznic.net.animation.Anim;

public class TowerTextures 
{
	public Anim<TextureRegion> upShot;
	public Anim<TextureRegion> downShot;
	public Anim<TextureRegion> upMorganie;
	public Anim<TextureRegion> downMorganie;
	public TextureRegion upStay;
	public TextureRegion downStay;
	
	public TowerTextures loadTowers(TextureAtlas atl, String type, int lvl)
	{
		String prefix = type+lvl;
		downStay = atl.findRegion(prefix+"-down-stay");		
		upStay = atl.findRegion(prefix+"-up-stay");	
		ArrayList<TextureRegion> shotDown = new ArrayList<TextureRegion>();
		ArrayList<TextureRegion> shotUp = new ArrayList<TextureRegion>();				
		ArrayList<TextureRegion> morgUp = new ArrayList<TextureRegion>();
		ArrayList<TextureRegion> morgDown = new ArrayList<TextureRegion>();
		
		for (int i = 1; i <= 4; i++)
		{
			// With type green and level 2 this reads green2-down-shoot1 to green2-down-shoot4 and
			// the matching up frames, filled in the same order so that frame i of each facing
			// lines up.
			shotDown.add(atl.findRegion(prefix+"-down-shoot"+i));
			shotUp.add(atl.findRegion(prefix+"-up-shoot"+i));
		}
		
		for (int i = 1; i <= 2; i++)
		{
			morgUp.add(atl.findRegion(prefix+"-up-morg"+i));
			morgDown.add(atl.findRegion(prefix+"-down-morg"+i));
		}
		
		downShot = new Anim<TextureRegion>(0.033f, shotDown);
		upShot =  new Anim<TextureRegion>(0.033f, shotUp);
		upMorganie =  new Anim<TextureRegion>(0.033f, morgUp);
		downMorganie =  new Anim<TextureRegion>(0.033f, morgDown);
		
		return this;
	}
	
	@Override
	public String toString() 
	{
		return "upMorganie "+upMorganie + " downMorganie "+downMorganie;
	}
}
