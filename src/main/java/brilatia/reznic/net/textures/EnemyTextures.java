/*
 * Builds an enemy type's death and bubble animations from an atlas. The body region is named eda
 * plus the type id, so HEAVY gives eda4, and it is stored in the inherited texReg and copied into
 * six rotated sprites. The same twenty bubble frames are loaded for every type.
 */
package brilatia.reznic.net.textures;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.utils.Const;

public class EnemyTextures extends TextureParams 
{
	public ArrayList<Sprite> deadSprite;
	public Anim<Sprite> deadAnim;
	public Anim<TextureRegion> boobleAnim;
		
	public EnemyTextures loadEnemies(TextureAtlas atlas, Const.ENEMY_TYPE enemyType)
	{
		texReg = atlas.findRegion("eda"+enemyType.typeId);
		
		deadSprite = new ArrayList<Sprite>();
		for (int i = 0; i < 6; i++)
		{
			Sprite sp = new Sprite(texReg);
			// Steps of 60 degrees give 0 to 300, so the six frames make one full turn in 0.36 s at
			// 0.06 s each.
			sp.setRotation(60 * i);
			deadSprite.add(sp);
		}
		deadAnim = new Anim<Sprite>(0.06f, deadSprite);
		
		ArrayList<TextureRegion> boobles = new ArrayList<TextureRegion>();		
		for (int i = 1; i <= 20; i++)
		{
			// The bubble frames are shared by every enemy type and do not depend on enemyType.
			boobles.add(atlas.findRegion("eda-anim"+i));
		}
		
		boobleAnim = new Anim<TextureRegion>(0.033f, boobles);
		
		return this;
	}
}
