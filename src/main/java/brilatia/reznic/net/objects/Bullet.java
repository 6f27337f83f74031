/*
 * A tower projectile that flies in a straight line from a start point toward a destination at a
 * fixed speed, then turns into a short explosion animation, and can be saved to and restored from
 * JSON. update either moves the bullet along its path or advances the explosion frame, and draw
 * renders whichever state is current. updateGraphics must run after parrentType is set and before
 * draw or startBoom, because those read the texture set it picks. startBoom plays a sound for the
 * tower type, recentres the sprite on the explosion frame and switches to BOOM.
 */
package brilatia.reznic.net.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.managers.SoundManager;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.BulletTextures;
import brilatia.reznic.net.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;

public class Bullet extends GameObject {

	private int damage;
	private int slowFactor;
	private int aoeDamageFactor;
	private int slowTime;
	private float areaOfEffect;
	private Point destPoint;
	/**
	 * Once false, update and draw do nothing; it turns false when the bullet leaves the screen or
	 * the explosion passes its last frame.
	 */
	private boolean alive = true;
	/**
	 * Start of the path; each position is recomputed from here plus the distance travelled, so
	 * rounding does not build up from frame to frame.
	 */
	private float initX;
	private float initY;
	/**
	 * Total path length covered so far, grown by incDistance on every update.
	 */
	private float distance = 0;
	private float boomAnimIndex;
	private BulletTextures texture;

	/**
	 * Units per second, scaled by deltaTime in update; at 60 frames per second that is about 9.17
	 * per frame.
	 */
	private static final int BULLET_SPEED = 550;

	public enum STATE {
		BULLET(1), BOOM(2);

		private int value;

		private STATE(int val) {
			value = val;
		}

		/**
		 * Linear search over the constants; returns null when no constant has that value.
		 */
		public static STATE getStateByInt(int i) {
			STATE res = null;
			for (STATE state : values()) {
				if (state.getValue() == i) {
					res = state;
					break;
				}
			}
			return res;
		}

		public int getValue() {
			return value;
		}
	};

	public STATE state = STATE.BULLET;
	public Const.TOWER_TYPE parrentType;

	public Bullet() {
	}

	public Bullet(Const.TOWER_TYPE type) {
		this();
		parrentType = type;
	}

	/**
	 * Field initializers run first, so a restored bullet starts alive; on a JSON error the fields
	 * read before the failure keep their values.
	 */
	public Bullet(JSONObject json) {
		try {
			readFromJSON(json);
		} catch (JSONException e) {
			Utils.LOG.e(getClass(), e, "");
		}
	}

	public float getAreaOfEffect() {
		return areaOfEffect;
	}

	public void setAreaOfEffect(float areaOfEffect) {
		this.areaOfEffect = areaOfEffect;
	}

	@Override
	public void draw(SpriteBatch sb) {

		if (alive) {
			switch (state) {
			case BULLET:
				sb.draw(texture.bullet.getKeyFrame(), x, MathUtils.transY(y, texture.height), texture.width, texture.height);
				break;
			case BOOM:
				// The fractional frame index is truncated to pick the current frame.
				sb.draw(texture.boom.getKeyFrame((int) boomAnimIndex), x,
						MathUtils.transY(y, texture.boomHeight), texture.boomWidth, texture.boomHeight);
				break;
			}
		}

	}

	@Override
	public void update(float deltaTime) {

		if (alive) {
			if (state == STATE.BULLET) {
				// Nothing here stops the bullet at its destination: distance keeps growing, so it
				// flies past along the same line until it leaves the screen.
				calcPosition(this, BULLET_SPEED * deltaTime);
				if (!MathUtils.containsScreen(x, y))
					alive = false;
			} else {
				// Advances 24 frames per second, so frames 0 to 3 play over about 0.17 seconds.
				boomAnimIndex += 24 * deltaTime;
				if (boomAnimIndex >= 4)
					alive = false;
			}
		}

	}

	/**
	 * Scales the start-to-destination vector to the distance travelled. Example: start (0,0),
	 * destination (30,40), size 0 gives a hypotenuse of 50; after distance 10 the bullet sits at
	 * (6,8).
	 */
	private void calcPosition(Bullet b, float dinstance) {

		b.incDistance(dinstance);

		// Subtracting half the size aims the bullet's corner so that its centre lands on the
		// destination point.
		float bigCatetaXLength = b.getDestPoint().x - b.getInitX() - b.width / 2;
		float bigCatetaYLength = b.getDestPoint().y - b.getInitY() - b.height / 2;

		float bigIpotenuza = (float) Math.sqrt(Math.pow(bigCatetaXLength, 2) + Math.pow(bigCatetaYLength, 2));

		float smallCatetaXLength = b.getDistance() * bigCatetaXLength / bigIpotenuza;
		float smallCatetaYLength = b.getDistance() * bigCatetaYLength / bigIpotenuza;

		b.x = b.getInitX() + smallCatetaXLength;
		b.y = b.getInitY() + smallCatetaYLength;

	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();

		buf.append("aoeRange[");
		buf.append(areaOfEffect);
		buf.append("] damage[");
		buf.append(damage);
		buf.append("] x[");
		buf.append(x);
		buf.append("] y[");
		buf.append(y);
		buf.append("] destPoint[");
		buf.append(destPoint);
		buf.append("] intitX[");
		buf.append(initX);
		buf.append("] initY[");
		buf.append(initY);
		buf.append("] distance[");
		buf.append(distance);
		buf.append("]");

		return buf.toString();
	}

	public void incDistance(float d) {
		distance += d;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getSlowFactor() {
		return slowFactor;
	}

	public void setSlowFactor(int slowFactor) {
		this.slowFactor = slowFactor;
	}

	public Const.TOWER_TYPE getParrentType() {
		return parrentType;
	}

	public void setParrentType(Const.TOWER_TYPE parrentType) {
		this.parrentType = parrentType;
	}

	public int getSlowTime() {
		return slowTime;
	}

	public void setSlowTime(int slowTime) {
		this.slowTime = slowTime;
	}

	public int getAoeDamageFactor() {
		return aoeDamageFactor;
	}

	public void setAoeDamageFactor(int aoeDamageFactor) {
		this.aoeDamageFactor = aoeDamageFactor;
	}

	public float getDistance() {
		return distance;
	}

	public float getInitX() {
		return initX;
	}

	public void setInitX(float initX) {
		this.initX = initX;
	}

	public float getInitY() {
		return initY;
	}

	public void setInitY(float initY) {
		this.initY = initY;
	}

	public Point getDestPoint() {
		return destPoint;
	}

	public void setDestPoint(Point destPoint) {
		this.destPoint = destPoint;
	}

	/**
	 * Also sets width and height, which calcPosition uses to offset the aim.
	 */
	public void updateGraphics() {

		switch (parrentType) {
		case STANDART:
			texture = TextureManager.bulletStandart;
			break;
		case SLOW:
			texture = TextureManager.bulletSlow;
			break;
		case FAST:
			texture = TextureManager.bulletFast;
			break;
		case HEAVY:
			texture = TextureManager.bulletHeavy;
			break;
		}

		width = texture.width;
		height = texture.height;

	}

	public void startBoom() {
		// The guard makes this act once; calls on a dead or already exploding bullet are ignored.
		if (alive && state == STATE.BULLET) {
			switch (parrentType) {
			case STANDART:
				SoundManager.playSound(SoundManager.SOUNDS.BURP_STAND_BOOM);
				break;
			case SLOW:
				SoundManager.playSound(SoundManager.SOUNDS.BURP_SLOW_BOOM);
				break;
			case FAST:
				SoundManager.playSound(SoundManager.SOUNDS.BURP_FAST_BOOM);
				break;
			case HEAVY:
				SoundManager.playSound(SoundManager.SOUNDS.BURP_HEAVY_BOOM);
				break;
			}
			texture.boom.start();
			boomAnimIndex = 0;
			// Shifts by half the size difference to centre the explosion; a 16-wide bullet with a
			// 48-wide explosion moves 16 left.
			x -= Math.abs(texture.width - texture.boomWidth) / 2;
			y -= Math.abs(texture.height - texture.boomHeight) / 2;
			state = STATE.BOOM;
		}
	}

	public String getJSON() {
		return new JSONObject().toString();
	}

	public void initFromJSON(JSONObject jsonObj) {
	}

	// Float values are stored as hundredths in integer fields
	@Override
	public void readFromJSON(JSONObject json) throws JSONException {
		parrentType = Const.TOWER_TYPE.getFromString(json.getString("type"));
		state = Bullet.STATE.getStateByInt(json.getInt("state"));
		x = json.getInt("x") / 100f;
		y = json.getInt("y") / 100f;
		areaOfEffect = json.getInt("aoe") / 100f;
		aoeDamageFactor = json.getInt("aoeDmg");
		damage = json.getInt("dmg");
		// Destination coordinates are stored as written, without the hundredths scaling.
		destPoint = new Point(json.getInt("destX"), json.getInt("destY"));
		boomAnimIndex = json.getInt("boomInd") / 100f;
		slowFactor = json.getInt("slowF");
		slowTime = json.getInt("slowT");
		initX = json.getInt("initX") / 100f;
		initY = json.getInt("initY") / 100f;
		// Saves written before the distance was kept have none, and start again from 0.
		distance = json.optInt("distance") / 100f;
	}

	@Override
	public JSONObject writeToJSON() throws JSONException {
		JSONObject res = new JSONObject();
		res.put("type", parrentType.getName());
		res.put("state", state.getValue());
		res.put("initX", (int) (initX * 100));
		res.put("initY", (int) (initY * 100));
		res.put("x", (int) (x * 100));
		res.put("y", (int) (y * 100));
		res.put("aoe", (int) (areaOfEffect * 100));
		res.put("aoeDmg", aoeDamageFactor);
		res.put("dmg", damage);
		res.put("destX", destPoint.x);
		res.put("destY", destPoint.y);
		res.put("boomInd", (int) (boomAnimIndex * 100));
		res.put("slowF", slowFactor);
		res.put("slowT", slowTime);
		res.put("distance", (int) (distance * 100));
		return res;
	}
}
