/*
 * Animated food for the menu: it rises with a sideways sway and sets gone once it leaves the top.
 * When dead, it falls at four times its speed and sets gone below 0. Construct it with a type from
 * 1 to 4, then call initFoodOptions to set its size and speed.
 */
package brilatia.reznic.net.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.EnemyTextures;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.utils.Params;

public class MenuFood extends GameObject {

	private static final int FOOD_STANDART_SPEED = 40;
	
	public EnemyTextures foodTexture;
	private float speed = 30;
	public boolean gone = false;
	public boolean dead = false;
	private int angle = 0;

	/**
	 * A type outside 1 to 4 leaves foodTexture null, and initFoodOptions or draw would then fail.
	 */
	public MenuFood(int type) {
		switch (type) {
		case 1:
			foodTexture = TextureManager.enemyStandart;
			break;
		case 2:
			foodTexture = TextureManager.enemyFast;
			break;
		case 3:
			foodTexture = TextureManager.enemySlow;
			break;
		case 4:
			foodTexture = TextureManager.enemyHeavy;
			break;
		}
		angle = Utils.getRandomInt(360);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (dead) {
			foodTexture.deadAnim.getKeyFrame().setPosition(x, y);
			foodTexture.deadAnim.getKeyFrame().draw(batch);
		} else {
			batch.draw(this.foodTexture.texReg, x, y, width, height);
			batch.draw(this.foodTexture.boobleAnim.getKeyFrame(), x, y, width, height);
		}

	}
	
	public void update(float delta) {
		if (dead) {
			y -= (4 * delta * speed);
			if ((y + height) < 0) {
				gone = true;
			}
		} else {
			y += (speed * delta);
			if (y > Params.SCREEN_H) {
				gone = true;
			}
			
			// The sway is applied per call, not scaled by delta; angle advances 2 degrees per
			// call, so one full sway takes 180 updates.
			x += Math.sin(Math.toRadians(angle));
			
			angle+=2;
		}
	}

	public void initFoodOptions() {
		float scale = 1;		
		// Picks one of four scales at random; the speed scales too, for example 0.8 gives 40 * 0.8
		// = 32.
		switch (Utils.getRandomInt(4)) {
		case 0:
			scale = 0.8f;
			break;
		case 1:
			scale = 0.9f;
			break;
		case 2:
			scale = 1.f;
			break;
		case 3:
			scale = 1.1f;
			break;
		} 
		
		this.width = (int)(this.foodTexture.width * scale);
		this.height = (int)(this.foodTexture.height * scale);
		
		speed = FOOD_STANDART_SPEED * scale;
	}
}
