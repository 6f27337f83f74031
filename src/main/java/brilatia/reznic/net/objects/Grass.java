/*
 * Draws one animated grass tuft, moving its frame index one step per update. The constructor
 * clones the source animation so each tuft has its own state. setP must be called before draw.
 */
package brilatia.reznic.net.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.TextureAnimParams;

import utils.reznic.net.objects.PointF;

public class Grass {
	
	public TextureAnimParams<TextureRegion> grassAnimation;
	private int index;
	private PointF p;
	
	public Grass(TextureAnimParams<TextureRegion> sourceAnim) {
		this.grassAnimation = sourceAnim.clone();
	}
	
	public void draw(SpriteBatch batch) {
		batch.draw(grassAnimation.anim.getKeyFrame(index), p.x, p.y, grassAnimation.width, grassAnimation.height);
	}
	
	public void update() {
		// The index may reach size() before wrapping: with 3 entries it runs 0, 1, 2, 3, 0.
		if (index < TextureManager.grass.size()) {
			index++;
		} else {
			index = 0;
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setP(PointF p) {
		this.p = p;
	}

}
