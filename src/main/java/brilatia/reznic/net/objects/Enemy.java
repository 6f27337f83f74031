/*
 * Models one enemy that moves at its current speed in one direction, takes bullet damage, shrinks
 * its bubble as life drops, and is saved to and loaded from JSON. It has two life flags: dead
 * means killed and sinking, and alive means it still needs updating and drawing. A killed enemy
 * sinks, calls WaterManager.goToFood once, then clears alive at the bottom. An enemy whose bubble
 * fully passes x < 0 with life left is marked escaped. updateGraphics must run before draw, and
 * before any damage or update that can kill it, because texParam is only set there.
 */
package brilatia.reznic.net.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.managers.Config;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.managers.WaterManager;
import brilatia.reznic.net.textures.EnemyTextures;
import brilatia.reznic.net.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;
import utils.reznic.net.utils.Params;

public class Enemy extends GameObject implements Comparable<Enemy> {

	/**
	 * Hit tint as 0xRRGGBB, set by isShot; update resets it to -1 and draw only tints when it is
	 * above zero.
	 */
	public int color;
	/**
	 * Stays true while sinking; false once the enemy escapes or reaches the bottom.
	 */
	private boolean alive = true;
	public boolean dead = false;
	/**
	 * Makes sure goToFood fires at most once during the sink.
	 */
	private boolean fishStarted = false;
	/**
	 * Drawn bubble size; starts at the sprite size and is shrunk by decreaseLife.
	 */
	private int boobleW;
	private int boobleH;
	private Const.DIRECTION moveDirection;
	private Const.ENEMY_TYPE type;
	private int gold;
	private EnemyTextures texParam;
	private float initLifePoints;
	private float lifePoints;
	private int normalMovementSpeed;
	private int currentMovementSpeed;
	private boolean escaped = false;
	/**
	 * Slow duration in seconds; debufTime is the millisecond timestamp when the slow began, and 0
	 * in either means no active slow.
	 */
	private int debufTimer;
	private long debufTime;
	public float distance;
	
	public Enemy() {
		this.moveDirection = Const.DIRECTION.LEFT;
	}

	public Enemy(Const.ENEMY_TYPE enemyType) {
		this();
		type = enemyType;
	}
	
	/**
	 * Any read failure is logged and the direction falls back to LEFT; Config.getEnemyInfo runs in
	 * finally, so it is called even when reading fails.
	 */
	public Enemy(JSONObject obj) {
		try {
			this.readFromJSON(obj);
		} catch (Exception e) {
			Utils.LOG.e(getClass(), e, "");
			this.moveDirection = Const.DIRECTION.LEFT;
		} finally {
			Config.getInstance().getEnemyInfo(this);
		}
	}

	public void updateGraphics() {
		updateGraphics(type);
	}
	
	/**
	 * The texture sets come from static TextureManager fields, so every enemy of a type shares one
	 * object and its animations. A type not listed here leaves texParam unchanged.
	 */
	public void updateGraphics(Const.ENEMY_TYPE type) {
		switch (type) {
		case STANDART:
			texParam = TextureManager.enemyStandart;
			break;
		case FAST:
			texParam = TextureManager.enemyFast;
			break;
		case SLOW:
			texParam = TextureManager.enemySlow;
			break;
		case HEAVY:
			texParam = TextureManager.enemyHeavy;
			break;
		}
		
		textureRegion = texParam.texReg;
		width = texParam.width;
		height = texParam.height;
		
		// Reset the bubble to full sprite size; damage shrinks it later.
		boobleH = height;
		boobleW = width;
		
		texParam.boobleAnim.start();
	}

	/**
	 * Проверяет находиться ли пуля внутри вражины
	 */
	public boolean isShot(Bullet bullet) {
		// Returns true only for a live enemy hit by a bullet still in BULLET state; a hit applies
		// damage and, for SLOW towers, the slow, as side effects.
		boolean shot = true;

		if (!this.dead && bullet.state == Bullet.STATE.BULLET) {
			if (intersects(bullet)) {
				switch (bullet.parrentType) {
				case STANDART:
					this.color = 0x00FF00;
					break;
				case SLOW:
					this.color = 0x0000FF;
					break;
				case FAST:
					this.color = 0xFF0000;
					break;
				case HEAVY:
					this.color = 0xC0C0C0;
					break;					
				}

				decreaseLife(bullet, true);
				if (bullet.getParrentType() == Const.TOWER_TYPE.SLOW) {
					applySlowDebuff(bullet);
				}
			} else {
				shot = false;
			}
		} else {
			shot = false;
		}

		return shot;
	}

	/**
	 * уменьшить количество лайфпоинтов
	 */
	public void decreaseLife(Bullet bullet, boolean directColision) {
		float dmg = bullet.getDamage();
		if (!directColision) {
			dmg *= bullet.getAoeDamageFactor() / 100f;
		}
		lifePoints -= dmg;
		
		boobleW = (int)Utils.getValueFromPercent(Utils.getPercent(lifePoints, initLifePoints), Const.ENEMY_BOOBLE_INIT_W);			
		// Moves the width 70% of the way back to full, so it never drops below 70% of
		// ENEMY_BOOBLE_INIT_W: a full width of 100 and a width of 20 give 20 + 80 * 0.7 = 76.
		boobleW = (int)(boobleW + (Const.ENEMY_BOOBLE_INIT_W - boobleW) * 0.7f);
		// Height copies width, so the bubble stays square.
		boobleH = boobleW;

		checkAlive();
	}

	public void applySlowDebuff(Bullet bullet) {
		this.debufTime = System.currentTimeMillis();
		this.debufTimer = bullet.getSlowTime();
		// Always computed from the normal speed, so repeated slows restart the timer but do not
		// stack. Integer math truncates: 50 * (100 - 30) / 100 = 35.
		currentMovementSpeed = (normalMovementSpeed * (100-bullet.getSlowFactor())) / 100;
	}
	
	public void clearSlowDebuf() {
		this.debufTime = 0;
		this.debufTimer = 0;
		currentMovementSpeed = normalMovementSpeed;
	}

	/**
	 * возвращает живой ли юнит
	 */
	public boolean isAlive() {
		return alive;
	}
	
	/**
	 * проверяет осталось ли хп
	 */
	private void checkAlive() {
		if (!this.dead) {
			// Escape forces lifePoints to 0, so the next block also marks it dead in the same
			// call. It is already not alive, so the sink never calls goToFood.
			if (lifePoints > 0 && ((x+boobleW) < 0)) {
				escaped  = true;
				alive = false;
				lifePoints = 0;
			}
			
			// the enemy killed
			if (lifePoints <= 0) {
				dead = true;
				texParam.deadAnim.start();
			}		
		}		
	}

	/**
	 * возвращает нижнюю границу юнита по Y
	 */
	public int getBottom() {
		return (int)(y + this.height);
	}

	@Override
	public void update(float timeElapsed) {

		checkAlive();

		if (this.dead) {
			// A dead enemy sinks 150 units per second toward larger y, the downward direction used
			// with transY in draw.
			y += 150 * timeElapsed;
			// Food is requested once the body is within two tower heights of the bottom line, but
			// only for a killed enemy, never an escaped one.
			if (y >= Const.FIGHTING_TOWER_BOTTOM_Y - Const.TOWER_IMAGE_WH*2 && !fishStarted && alive) {
				WaterManager.goToFood(x, y);
				fishStarted = true;
			}
			if (y >= Const.FIGHTING_TOWER_BOTTOM_Y) {
				alive = false;
			}
		} else {
			// The timer is in seconds and the elapsed time in milliseconds: a 3 s slow clears once
			// 3000 ms have passed.
			if (this.debufTime != 0 && this.debufTimer != 0 && (System.currentTimeMillis()-this.debufTime) >= (this.debufTimer * 1000)) {
				clearSlowDebuf();
			}
			
			// Any other direction leaves the position unchanged.
			switch (this.moveDirection) {
			case UP:
				y -= currentMovementSpeed * timeElapsed;
				break;
			case DOWN:
				y += currentMovementSpeed * timeElapsed;
				break;
			case LEFT:
				x -= currentMovementSpeed * timeElapsed;
				break;			
			}
		}
		
		// reset color
		color = -1;
	}
	
	/**
	 * Выполняет виртаульное передвижение в заданном таймэнтервале, в текущем напрвлении
	 */
	public Point moveVirtual(float timeElapsed) {
		return moveVirtual(timeElapsed, moveDirection);
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		// An enemy that is not alive draws nothing, and a live one is skipped until x enters the
		// screen.
		if (alive) {
			if (dead) {
				texParam.deadAnim.getKeyFrame().setPosition(x, MathUtils.transY(y, height));
				texParam.deadAnim.getKeyFrame().draw(batch);
			} else if (x < Params.SCREEN_W) {
				if (color > 0) {
					Color old = batch.getColor();
					// Splits 0xRRGGBB into channels from 0 to 1, for example 0x0000FF becomes (0,
					// 0, 1).
					batch.setColor((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, 1f);
					super.draw(batch);
					batch.setColor(old);
				} else {
					super.draw(batch);
				}
				
				// Centers the bubble on the sprite: width 60 and boobleW 42 give an offset of 9.
				int xx = (int)(x + (width - boobleW) / 2);
				int yy = (int)(y + (height - boobleH) / 2);
				batch.draw(texParam.boobleAnim.getKeyFrame(), xx, MathUtils.transY(yy, boobleH), boobleW, boobleH);
			}
		}
	}
	
	public float getLifeBarWidht() {
		return 0f;
	}
	
	/**
	 * Выполняет виртаульное передвижение в заданном таймэнтервале, и в заданном напрвелении
	 */
	public Point moveVirtual(float timeElapsed, Const.DIRECTION direction) {
		// Predicts a position without moving the enemy; the result is truncated to int.
		float xx = x;
		float yy = y;		

		switch (direction) {
		case UP:
			yy -= currentMovementSpeed * timeElapsed;
			break;
		case DOWN:
			yy += currentMovementSpeed * timeElapsed;
			break;
		case LEFT:
			xx -= currentMovementSpeed * timeElapsed;
			break;			
		}

		return new Point((int)xx, (int)yy);
	}

	public String toString() {
		StringBuilder buf = new StringBuilder();

		buf.append("x[").append((int) x);
		buf.append("] y[").append((int) y);
		buf.append("] w[").append(width);
		buf.append("] h[").append(height);
		buf.append("] type[").append(type.name());
		buf.append("] gold[").append(gold);
		buf.append("] normalMoveSpeed[").append(normalMovementSpeed);
		buf.append("] curentMoveSpeed[").append(currentMovementSpeed);
		buf.append("] life[").append(lifePoints).append("]\n");
		
		return buf.toString();
	}
	
	public String toStringShort() {
		StringBuilder buf = new StringBuilder();

		buf.append("x[").append((int) x);
		buf.append("] y[").append((int) y);
		buf.append("] w[").append(width);
		buf.append("] h[").append(height);
		buf.append("] type[").append(type.name()).append("]");
		
		return buf.toString();
	}

	public Const.ENEMY_TYPE getEnemyType() {
		return type;
	}

	public void setEnemyType(Const.ENEMY_TYPE enemyType) {
		this.type = enemyType;
	}

	public float getLifePoints() {
		return lifePoints;
	}

	public void setLifePoints(float lifePoints) {
		this.lifePoints = lifePoints;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public Const.DIRECTION getMoveDirection() {
		return moveDirection;
	}

	public void setMoveDirection(Const.DIRECTION moveDirection) {
		this.moveDirection = moveDirection;
	}

	public float getInitLifePoints() {
		return initLifePoints;
	}

	public void setInitLifePoints(float initLifePoints) {
		this.initLifePoints = initLifePoints;
	}
	
	public boolean isEscaped() {
		return escaped;
	}

	public void setEscaped(boolean escaped) {
		this.escaped = escaped;
	}

	public int getNormalMovementSpeed() {
		return normalMovementSpeed;
	}

	public void setNormalMovementSpeed(int normalMovementSpeed) {
		this.normalMovementSpeed = normalMovementSpeed;
	}

	public int getCurrentMovementSpeed() {
		return currentMovementSpeed;
	}

	public void setCurrentMovementSpeed(int currentMovementSpeed) {
		this.currentMovementSpeed = currentMovementSpeed;
	}

	public int getDebufTimer() {
		return debufTimer;
	}

	public void setDebufTimer(int debufTimer) {
		this.debufTimer = debufTimer;
	}

	public long getDebufTime() {
		return debufTime;
	}

	public void setDebufTime(long debufTime) {
		this.debufTime = debufTime;
	}

	public int compareTo(Enemy o) {
		int result = 0;
		// Orders enemies by ascending x only, so enemies at equal x compare as 0.
		if (this.x < o.x) {
			result = -1;
		} else if (this.x == o.x) {
			result = 0;
		} else if (this.x > o.x) {
			result = 1;
		}
		return result;
	}

	@Override
	public void readFromJSON(JSONObject obj) throws JSONException {
		// Positions, life and distance are stored times 100 as ints: "x":12345 reads as 123.45.
		// Gold, initial life and normal speed are not read here.
		type = Const.ENEMY_TYPE.getEnemyTypeByInt(obj.getInt("type"));
		moveDirection = Const.DIRECTION.getDirectionByInt(obj.getInt("dir"));
		x = obj.getInt("x") / 100f;
		y = obj.getInt("y") / 100f;
		lifePoints = obj.getInt("LP") / 100f;
		currentMovementSpeed = obj.getInt("curMS");
		distance = obj.getInt("dist") / 100f;
		// Starts a slow clock at load time; with debufTimer left at 0, update will not clear the
		// slow.
		debufTime = System.currentTimeMillis();
	}

	@Override
	public JSONObject writeToJSON() throws JSONException {
		JSONObject res = new JSONObject();
		
		res.put("type", type.typeId);
		res.put("dir", moveDirection.getValue());
		// The int casts truncate: x = 123.456 is written as 12345.
		res.put("x", (int)(x*100));
		res.put("y", (int)(y*100));
		res.put("LP", (int)(lifePoints*100));
		res.put("curMS", currentMovementSpeed);
		res.put("dist", (int)(distance*100));
		
		return res;
	}
}
