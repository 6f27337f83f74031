/*
 * Models one placed tower: Config.parseTowerInfo fills its combat stats, updateGraphics picks its
 * frames by type, upgrade level and position, and draw renders the frame for the current STATE.
 * Firing, idle and upgrade-marker animations are Universal Tween Engine tweens run on
 * GameScreen.birdsTweenManager. The shared accessor shotTA writes their frame indices and, during
 * the shot tween, spawns a bullet through BulletsManager, while the shared callback returns the
 * tower to STAY. Callers must run updateGraphics before draw and initAttackRange before canShot(x,
 * y), because both fill fields that are null until then. readFromJSON and writeToJSON save type,
 * coordinates, level and lock.
 */
package brilatia.reznic.net.objects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.managers.BulletsManager;
import brilatia.reznic.net.managers.Config;
import brilatia.reznic.net.managers.SoundManager;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.screens.GameScreen;
import brilatia.reznic.net.textures.TextureAnimParams;
import brilatia.reznic.net.utils.Const;

import org.json.JSONException;
import org.json.JSONObject;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.SimpleButton;
import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;

public class Tower extends SimpleButton{
	public int id;
	public Const.TOWER_TYPE type;
	public Const.TOWER_POSITION position;
	/**
	 * Range as a percentage of screen height; initAttackRange turns it into the half-side of
	 * rangeRect.
	 */
	private int atackRangeFactor;
	
	/**
	 * When true, draw never starts the idle animation; saved and loaded under the key "lock".
	 */
	public boolean locked;
	/**
	 * Set by startUpdateAnim; while true, draw tints the tower gray and drawUpgrade shows the
	 * upgrade marker and price.
	 */
	public boolean updatePressed;
	/**
	 * Shown by drawUpgrade through cashedFont, whose text is laid out once, so a new price appears
	 * only after cashedFont is cleared, which upgrade does.
	 */
	public int updatePrice;
	public Rectangle updateRect = new Rectangle();
	private TextureAnimParams<TextureRegion> updateAnimation;
	
	private int price;
	private int atackSpeedFactor;
	private int upgradeLevel;
	private int instantKillChance;
	private int minimalDamage;
	private int maximalDamage;
	private int slowFactor;
	private int slowTime;
	private int aoeDamageFactor;
	private float areaOfEffect;
	private Rectangle rangeRect;
	private BitmapFontCache cashedFont;
	/**
	 * Target handed by reference to every bullet created in getShot.
	 */
	private Point destPoint;
	private Anim<TextureRegion> shotAnimation;
	private Anim<TextureRegion> morganieAnimation;
	
	/**
	 * Animation phase; MORGANIE is the idle animation, and draw renders nothing while the state is
	 * UPDATE.
	 */
	public enum STATE{
		SHOT(1),
		STAY(0),
		MORGANIE(2),
		UPDATE(3);
		
		public int value;
		
		private STATE(int typeId){
			this.value = typeId;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Unknown ids fall back to STAY rather than returning null.
		 */
		public static STATE getStateByInt(int typeId){
			for (STATE et : values()) {
				if(et.getValue() == typeId)return et;
			}
			return STAY;
		}
	}
	/**
	 * Current shot frame, written through the type-0 tween so setValues can detect the step from
	 * frame 2 to 3.
	 */
	private int shotAnimationIndex;
	/**
	 * Base time for the idle timer; draw starts the idle animation once the clock is more than
	 * 5000 ms past it, and it is set ahead of now by a random offset from
	 * Utils.getRandomInt(5000), so each wait is 5000 ms plus that offset.
	 */
	private long lastMorgTime;
	/**
	 * Minimum milliseconds between shots, derived in the constructors from atackSpeedFactor.
	 */
	public long shootingDelay;
	/**
	 * Time of the last startShot or of loading, compared with shootingDelay in canShot.
	 */
	private long shootingTime;
	public STATE state;
	
	/**
	 * Drawing origin of the tower image, recomputed on every draw.
	 */
	private int xx;
	private int yy;
	
	public int offsetX;	
	public int offsetY;
	
	/**
	 * One accessor serves all three tweens: tween type 0 drives the shot frame, 1 the idle frame
	 * and 2 the upgrade-marker frame. Values arrive as floats and are truncated to int frame
	 * indices.
	 */
	private TweenAccessor<Tower> shotTA = new TweenAccessor<Tower>() {
		@Override
		public void setValues(Tower target, int tweenType, float[] newValues) {
			switch (tweenType) {
			case 0:
				// A bullet and its sound are produced only on the update where the frame moves
				// from exactly 2 to 3, so one shot tween fires once; an update that jumps from 1
				// straight past 3 fires nothing.
				if (shotAnimationIndex == 2 && (int) newValues[0] == 3) {
					switch (type) {
					case STANDART:
						SoundManager.playSound(SoundManager.SOUNDS.BURP_STAND);
						break;
					case HEAVY:
						SoundManager.playSound(SoundManager.SOUNDS.BURP_HEAVY);
						break;
					case FAST:
						SoundManager.playSound(SoundManager.SOUNDS.BURP_FAST);
						break;
					case SLOW:
						SoundManager.playSound(SoundManager.SOUNDS.BURP_SLOW);
						break;
					default:
						break;
					}
					BulletsManager.getInstance().addBullet(getShot());
				}
				shotAnimationIndex = (int) newValues[0];
				break;
			case 1:
				morganieAnimation.setIndex((int) newValues[0]);
				break;
			case 2:
				updateAnimation.anim.setIndex((int) newValues[0]);
				break;
			default:
				break;
			}
		}

		// Each tween starts from frame 0: the index is reset here before being reported as the
		// start value, and 1 is returned as the number of tweened values.
		@Override
		public int getValues(Tower target, int tweenType, float[] returnValues) {
			switch (tweenType) {
			case 0:
				shotAnimationIndex = 0;
				returnValues[0] = shotAnimationIndex;
				break;
			case 1:
				morganieAnimation.setIndex(0);
				returnValues[0] = morganieAnimation.getIndex();
				break;
			case 2:
				updateAnimation.anim.setIndex(0);
				returnValues[0] = updateAnimation.anim.getIndex();
				break;
			default:
				break;
			}
			return 1;
		}
		
	};
	
	/**
	 * Shared by all three tweens; on completion it acts on the tower's current state, not on which
	 * tween finished.
	 */
	private TweenCallback shotCallBack = new TweenCallback() {
		@Override
		public void onEvent(int eventType, BaseTween<?> source) {
			if(eventType == COMPLETE){
				switch (state) {
				case SHOT:
					state = STATE.STAY;
					break;
				case MORGANIE:
					// Restarts the idle wait so the next idle animation comes more than 5000 ms
					// later, plus the random offset.
					lastMorgTime = System.currentTimeMillis() + Utils.getRandomInt(5000);
					state = STATE.STAY;
					break;
				case UPDATE:
					updateAnimation.anim.setIndex(5);
					break;
				default:
					break;
				}
			}
		}
	};
	
	/**
	 * Stats must come from Config before shootingDelay is derived, since it divides by
	 * atackSpeedFactor; a factor left at 0 makes the integer division throw ArithmeticException.
	 */
	public Tower(Const.TOWER_TYPE towerType, int id) {
		super(null, null);
		this.id = id;
		this.type = towerType;
		this.upgradeLevel = 1;

		Config.getInstance().parseTowerInfo(this);

		// The speed factor acts as a percentage: with a standard delay of 1000 and factor 200 the
		// delay is 1000 * 100 / 200 = 500 ms, with factor 50 it is 2000 ms; multiplying first
		// keeps the integer result from truncating early.
		shootingDelay = Const.STANDRT_ATTACK_SPEED * 100 / atackSpeedFactor;
		state = STATE.STAY;
		position = Const.TOWER_POSITION.DOWN;
		
		lastMorgTime = System.currentTimeMillis() + Utils.getRandomInt(5000);
	}
	
	/**
	 * Builds a tower from saved JSON, starting from STANDART, id 0, level 1, position DOWN and a set
	 * idle timer so that fields left unread still hold values.
	 */
	public Tower(JSONObject object){
		// Defaults come before the read so a failed read still leaves usable fields; readFromJSON
		// assigns type, x, y, level and lock in that order, so a failure keeps whatever was read
		// before the failing key.
		this.upgradeLevel = 1;
		this.type = Const.TOWER_TYPE.STANDART;
		this.id = 0;
		this.state = STATE.STAY;
		this.position = Const.TOWER_POSITION.DOWN;
		lastMorgTime = System.currentTimeMillis() + Utils.getRandomInt(5000);
		try{
			readFromJSON(object);
		} catch (Exception e) {
			Utils.LOG.e(getClass(), e, "");
			position = Const.TOWER_POSITION.DOWN;
			
			lastMorgTime = System.currentTimeMillis() + Utils.getRandomInt(5000);
			return;
		} finally {
			// The finally block runs even after the return in catch, so stats and shootingDelay
			// are always filled, and it runs after the read, with the loaded type and level
			// already in place.
			Config.getInstance().parseTowerInfo(this);

			shootingDelay = Const.STANDRT_ATTACK_SPEED * 100 / atackSpeedFactor;
		}
	}
	
	/**
	 * Needs initAttackRange first, as rangeRect is null until then. The range is a square, so
	 * distance is checked per axis rather than as a circle.
	 */
	public boolean canShot(float x, float y){
		return canShot() && rangeRect.contains(x, y);
	}
	
	public void updateGraphics() {
		updateGraphics(upgradeLevel);
	}
	
	@Override
	public void draw(SpriteBatch batch){
		// Centers the larger image over the tower footprint: an image side of 120 over a footprint
		// of 80 moves the origin back by 20 on each axis.
		xx = (int)(x - (Const.TOWER_IMAGE_WH - Const.TOWER_WH)/2);
		yy = (int)(y - (Const.TOWER_IMAGE_WH - Const.TOWER_WH)/2);
		// The gray tint marks the tower while the upgrade marker is open and is reset to white
		// after drawing.
		if(updatePressed) batch.setColor(Color.GRAY);
		switch (state) {
		case SHOT:
			batch.draw(shotAnimation.getKeyFrame(shotAnimationIndex), xx , MathUtils.transY(yy, Const.TOWER_IMAGE_WH), Const.TOWER_IMAGE_WH, Const.TOWER_IMAGE_WH);
			break;
		case STAY:
			batch.draw(textureRegion, xx, MathUtils.transY(yy, Const.TOWER_IMAGE_WH), Const.TOWER_IMAGE_WH, Const.TOWER_IMAGE_WH);
			break;
		case MORGANIE:
			batch.draw(morganieAnimation.getKeyFrameByIndex(), xx, MathUtils.transY(yy, Const.TOWER_IMAGE_WH), Const.TOWER_IMAGE_WH, Const.TOWER_IMAGE_WH);
			break;
		default:
			break;
		}
		if(updatePressed) batch.setColor(Color.WHITE);
		
		// Idle trigger: an unlocked tower in STAY starts the idle animation once more than 5000 ms
		// has passed since lastMorgTime; the STAY check keeps it from interrupting a shot.
		if(!locked && state == STATE.STAY && System.currentTimeMillis() - lastMorgTime > 5000) startMorganie();
	}
	
	/**
	 * Draws the upgrade marker frame centered horizontally in updateRect, then the money plate,
	 * the coin and the cached price text; nothing is drawn unless updatePressed is set.
	 */
	public void drawUpgrade(SpriteBatch batch){
		if(updatePressed){
			TextureRegion txr = updateAnimation.anim.getKeyFrameByIndex();
			batch.draw(txr, updateRect.x + Math.abs(updateRect.width - updateAnimation.width)/2, MathUtils.transY(updateRect.y, updateAnimation.height), updateAnimation.width, updateAnimation.height);
			
			// Plate offset is updateRect.y + updateRect.height plus about 0.3 of the plate height:
			// with a plate height of 40, (int)(28) is subtracted and 40 added, a net +12.
			float plateY = updateRect.y + updateRect.height - (int)(TextureManager.shopMoneyBg.height * 0.7) + TextureManager.shopMoneyBg.height;
			TextureManager.shopMoneyBg.texture.draw(batch, updateRect.x, MathUtils.transY(plateY),
					updateRect.width, TextureManager.shopMoneyBg.height);
			float moneyY = MathUtils.transY(plateY - (TextureManager.shopMoneyBg.height - TextureManager.shopMoney.height)/2);
			batch.draw(TextureManager.shopMoney.texReg, updateRect.x - (int)(TextureManager.shopMoney.width * 0.8), moneyY,
					TextureManager.shopMoney.width, TextureManager.shopMoney.height);
			// Text layout is built once and reused on every frame; upgrade clears it so the next
			// draw lays out the current updatePrice.
			if(cashedFont == null){
				String str = String.valueOf(updatePrice);
				cashedFont = new BitmapFontCache(TextureManager.fontSmall);
				cashedFont.setText(str, updateRect.x + (updateRect.width - TextureManager.fontSmall.getBounds(str).width)/2
						, MathUtils.transY(updateRect.y + updateRect.height-TextureManager.fontSmall.getCapHeight()));
			}
			
			cashedFont.draw(batch);
		}
	}
	
	/**
	 * Shot cooldown: false while a shot animation runs or until shootingDelay ms have passed since
	 * shootingTime.
	 */
	public boolean canShot(){
		return state != STATE.SHOT && System.currentTimeMillis() - shootingTime >= shootingDelay;
	}
	
	/**
	 * Called from the shot tween at the frame-3 step; builds a bullet that takes a snapshot of
	 * this tower's damage, slow and area stats.
	 */
	private Bullet getShot(){
		Bullet b = new Bullet(type);
		b.updateGraphics();
		// Spawn point is 70% across the tower and vertically centered, each offset by half the
		// bullet size so the bullet's center sits there.
		b.setInitX((float) (x - b.width/2 + width * 0.7));
		b.setInitY(y - b.height/2 + height/2);
		b.x = b.getInitX();
		b.y = b.getInitY();
		
		if(type == Const.TOWER_TYPE.FAST){
			// Only FAST towers roll for an instant kill: any roll at or below instantKillChance
			// gives Const.BIG_DAMAGE, otherwise the ordinary damage roll is used.
			int chance = Utils.getRandomInt(100);
			if(chance <= instantKillChance){
				b.setDamage(Const.BIG_DAMAGE);
			} else {
				// Damage is minimalDamage plus a random value bounded by maximalDamage + 1 -
				// minimalDamage; with 5 and 8 the bound is 4.
				b.setDamage(minimalDamage + Utils.getRandomInt(maximalDamage+1-minimalDamage));
			}
		} else {
			b.setDamage(minimalDamage + Utils.getRandomInt(maximalDamage+1-minimalDamage));
		}
				
		b.setAoeDamageFactor(aoeDamageFactor);
		b.setAreaOfEffect(areaOfEffect);
		b.setSlowFactor(slowFactor);
		b.setSlowTime(slowTime);
		b.setDestPoint(destPoint);
		
		return b;
	}
	
	/**
	 * Builds a square of half-side rr around the tower center. The product is int arithmetic and
	 * truncates before conversion: factor 33 on a 1080-pixel screen gives 35640 / 100 = 356, not
	 * 356.4. Rerun after the tower moves or the range factor changes.
	 */
	public void initAttackRange(){
		rangeRect = new Rectangle();
		float rr = atackRangeFactor * Gdx.graphics.getHeight() / 100;
		rangeRect.set(getCenter().x - rr, getCenter().y - rr, 2 * rr, 2 * rr);
	}
	
	/**
	 * check if we can upgrade tower
	 */
	public boolean canUpgrade(int gold){
		// Level 4 is the cap; updatePrice is compared with gold but not deducted here.
		return upgradeLevel < 4 && updatePrice <= gold;
	}
	
	/**
	 * Registering the accessor again only replaces the Tower.class entry; the tween drives idle
	 * frames 0 to 3, and shotCallBack then returns the state to STAY.
	 */
	public void startMorganie() {
		Tween.registerAccessor(Tower.class, shotTA);
		Tween.to(this, 1, 150).target(3f).setCallback(shotCallBack).start(GameScreen.birdsTweenManager);
		state = STATE.MORGANIE;
		morganieAnimation.start();
	}

	/**
	 * Sets shootingTime at the start, so the cooldown counts from when the shot begins, not from
	 * when the bullet leaves at frame 3; the tween runs frames 0 to 4.
	 */
	public void startShot() {
		Tween.registerAccessor(Tower.class, shotTA);
		Tween.to(this, 0, 230).target(4f).setCallback(shotCallBack).start(GameScreen.birdsTweenManager);
		state = STATE.SHOT;
		shotAnimation.start();
		shootingTime = System.currentTimeMillis();
	}
	
	/**
	 * Opens the upgrade marker: frames 0 to 5, with a box placed from the tower's horizontal
	 * center, offset by the marker height and as wide as "77777" in the large font. The state is
	 * not changed.
	 */
	public void startUpdateAnim(){
		Tween.registerAccessor(Tower.class, shotTA);
		Tween.to(this, 2, 200).target(5f).setCallback(shotCallBack).start(GameScreen.birdsTweenManager);

		updateRect.x = x + width/2;
		updateRect.y = y - updateAnimation.height;
		updateRect.width = TextureManager.font.getBounds("77777").width;
		updateRect.height = updateAnimation.height;
		updatePressed = true;
	}
	
	/**
	 * upgrade tower
	 * @return true if tower was upgraded
	 */
	public boolean upgrade(int gold)
	{
		// Only raises the level and clears the cached price text; it neither subtracts gold nor
		// refreshes stats, shootingDelay or textures. The second level check repeats the one in
		// canUpgrade.
		boolean res = false;
		if(canUpgrade(gold) && upgradeLevel < 4){
			upgradeLevel++;
			cashedFont = null;
			res = true;
		}
		
		return res;
	}
	
	/**
	 * The copy goes through the type constructor, so stats come from Config and a new idle timer
	 * from the clock. Placement, pressed state and animation objects are shared by reference,
	 * while level, lock, range, upgrade marker and shot timing start at defaults.
	 */
	@Override
	public Tower clone() {
		Tower t = new Tower(type, id);

		t.textureRegion = textureRegion;
		t.pressedTexture = pressedTexture;
		t.x = x;
		t.y = y;
		t.width = width;
		t.height = height;
		t.offsetX = offsetX;
		t.offsetY = offsetY;
		t.downPressed = downPressed;
		t.position = position;
		t.shotAnimation = shotAnimation;
		t.morganieAnimation = morganieAnimation;
		
		return t;
	}
	
	@Override
	public String toString() {
		// Stat dump; areaOfEffect, level and state are not included.
		StringBuilder buf = new StringBuilder();
		buf.append("id[").append(id);
		buf.append("] x[").append(x);
		buf.append("] y[").append(y);
		buf.append("] type[").append(type);
		buf.append("] updatePrice[").append(updatePrice);
		buf.append("] price[").append(price);
		buf.append("] atackRange[").append(atackRangeFactor);
		buf.append("] ataclSpeed[").append(atackSpeedFactor);
		buf.append("] instantKill[").append(instantKillChance);
		buf.append("] minDamage[").append(minimalDamage);
		buf.append("] maxDamage[").append(maximalDamage);
		buf.append("] slowFactor[").append(slowFactor);
		buf.append("] slowTime[").append(slowTime);
		buf.append("] aoeDamageFactor[").append(aoeDamageFactor);
		return buf.toString();
	}
	
	/**
	 * Coordinates are truncated to int, matching what writeToJSON stores.
	 */
	public String toStringShort(){
		StringBuilder buf = new StringBuilder();
		buf.append("x[").append((int)x);
		buf.append("] y[").append((int)y);
		buf.append("] type[").append(type).append("]");
		return buf.toString();
	}
	
	/**
	 * Chooses frame set upgrade - 1 from the type's list in TextureManager, in its up or down
	 * variant; any position other than UP uses the down frames. A level outside 1 to 4 leaves the
	 * previous frames, while updateAnimation is always reset. Call again after the level or
	 * position changes.
	 */
	public void updateGraphics(int upgrade){
		updateAnimation = TextureManager.shopUpdateAnim;
		switch (type) {
		case STANDART:
			switch (upgrade) {
			case 1:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerStandart.get(0).upStay;
					shotAnimation = TextureManager.towerStandart.get(0).upShot;
					morganieAnimation = TextureManager.towerStandart.get(0).upMorganie;
				} else {
					textureRegion = TextureManager.towerStandart.get(0).downStay;
					shotAnimation = TextureManager.towerStandart.get(0).downShot;
					morganieAnimation = TextureManager.towerStandart.get(0).downMorganie;
				}
				break;
			case 2:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerStandart.get(1).upStay;
					shotAnimation = TextureManager.towerStandart.get(1).upShot;
					morganieAnimation = TextureManager.towerStandart.get(1).upMorganie;
				} else {
					textureRegion = TextureManager.towerStandart.get(1).downStay;
					shotAnimation = TextureManager.towerStandart.get(1).downShot;
					morganieAnimation = TextureManager.towerStandart.get(1).downMorganie;
				}
				break;
			case 3:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerStandart.get(2).upStay;
					shotAnimation = TextureManager.towerStandart.get(2).upShot;
					morganieAnimation = TextureManager.towerStandart.get(2).upMorganie;
				} else {
					textureRegion = TextureManager.towerStandart.get(2).downStay;
					shotAnimation = TextureManager.towerStandart.get(2).downShot;
					morganieAnimation = TextureManager.towerStandart.get(2).downMorganie;
				}
				break;
			case 4:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerStandart.get(3).upStay;
					shotAnimation = TextureManager.towerStandart.get(3).upShot;
					morganieAnimation = TextureManager.towerStandart.get(3).upMorganie;
				} else {
					textureRegion = TextureManager.towerStandart.get(3).downStay;
					shotAnimation = TextureManager.towerStandart.get(3).downShot;
					morganieAnimation = TextureManager.towerStandart.get(3).downMorganie;
				}
				break;
			}
			break;
		case SLOW:
			switch (upgrade) {
			case 1:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerSlow.get(0).upStay;
					shotAnimation = TextureManager.towerSlow.get(0).upShot;
					morganieAnimation = TextureManager.towerSlow.get(0).upMorganie;
				} else {
					textureRegion = TextureManager.towerSlow.get(0).downStay;
					shotAnimation = TextureManager.towerSlow.get(0).downShot;
					morganieAnimation = TextureManager.towerSlow.get(0).downMorganie;
				}
				break;
			case 2:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerSlow.get(1).upStay;
					shotAnimation = TextureManager.towerSlow.get(1).upShot;
					morganieAnimation = TextureManager.towerSlow.get(1).upMorganie;
				} else {
					textureRegion = TextureManager.towerSlow.get(1).downStay;
					shotAnimation = TextureManager.towerSlow.get(1).downShot;
					morganieAnimation = TextureManager.towerSlow.get(1).downMorganie;
				}
				break;
			case 3:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerSlow.get(2).upStay;
					shotAnimation = TextureManager.towerSlow.get(2).upShot;
					morganieAnimation = TextureManager.towerSlow.get(2).upMorganie;
				} else {
					textureRegion = TextureManager.towerSlow.get(2).downStay;
					shotAnimation = TextureManager.towerSlow.get(2).downShot;
					morganieAnimation = TextureManager.towerSlow.get(2).downMorganie;
				}
				break;
			case 4:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerSlow.get(3).upStay;
					shotAnimation = TextureManager.towerSlow.get(3).upShot;
					morganieAnimation = TextureManager.towerSlow.get(3).upMorganie;
				} else {
					textureRegion = TextureManager.towerSlow.get(3).downStay;
					shotAnimation = TextureManager.towerSlow.get(3).downShot;
					morganieAnimation = TextureManager.towerSlow.get(3).downMorganie;
				}
				break;
			}
			break;
		case FAST:
			switch (upgrade) {
			case 1:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerFast.get(0).upStay;
					shotAnimation = TextureManager.towerFast.get(0).upShot;
					morganieAnimation = TextureManager.towerFast.get(0).upMorganie;
				} else {
					textureRegion = TextureManager.towerFast.get(0).downStay;
					shotAnimation = TextureManager.towerFast.get(0).downShot;
					morganieAnimation = TextureManager.towerFast.get(0).downMorganie;
				}
				break;
			case 2:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerFast.get(1).upStay;
					shotAnimation = TextureManager.towerFast.get(1).upShot;
					morganieAnimation = TextureManager.towerFast.get(1).upMorganie;
				} else {
					textureRegion = TextureManager.towerFast.get(1).downStay;
					shotAnimation = TextureManager.towerFast.get(1).downShot;
					morganieAnimation = TextureManager.towerFast.get(1).downMorganie;
				}
				break;
			case 3:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerFast.get(2).upStay;
					shotAnimation = TextureManager.towerFast.get(2).upShot;
					morganieAnimation = TextureManager.towerFast.get(2).upMorganie;
				} else {
					textureRegion = TextureManager.towerFast.get(2).downStay;
					shotAnimation = TextureManager.towerFast.get(2).downShot;
					morganieAnimation = TextureManager.towerFast.get(2).downMorganie;
				}
				break;
			case 4:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerFast.get(3).upStay;
					shotAnimation = TextureManager.towerFast.get(3).upShot;
					morganieAnimation = TextureManager.towerFast.get(3).upMorganie;
				} else {
					textureRegion = TextureManager.towerFast.get(3).downStay;
					shotAnimation = TextureManager.towerFast.get(3).downShot;
					morganieAnimation = TextureManager.towerFast.get(3).downMorganie;
				}
				break;
			}
			break;
		case HEAVY:
			switch (upgrade) {
			case 1:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerHeavy.get(0).upStay;
					shotAnimation = TextureManager.towerHeavy.get(0).upShot;
					morganieAnimation = TextureManager.towerHeavy.get(0).upMorganie;
				} else {
					textureRegion = TextureManager.towerHeavy.get(0).downStay;
					shotAnimation = TextureManager.towerHeavy.get(0).downShot;
					morganieAnimation = TextureManager.towerHeavy.get(0).downMorganie;
				}
				break;
			case 2:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerHeavy.get(1).upStay;
					shotAnimation = TextureManager.towerHeavy.get(1).upShot;
					morganieAnimation = TextureManager.towerHeavy.get(1).upMorganie;
				} else {
					textureRegion = TextureManager.towerHeavy.get(1).downStay;
					shotAnimation = TextureManager.towerHeavy.get(1).downShot;
					morganieAnimation = TextureManager.towerHeavy.get(1).downMorganie;
				}
				break;
			case 3:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerHeavy.get(2).upStay;
					shotAnimation = TextureManager.towerHeavy.get(2).upShot;
					morganieAnimation = TextureManager.towerHeavy.get(2).upMorganie;
				} else {
					textureRegion = TextureManager.towerHeavy.get(2).downStay;
					shotAnimation = TextureManager.towerHeavy.get(2).downShot;
					morganieAnimation = TextureManager.towerHeavy.get(2).downMorganie;
				}
				break;
			case 4:
				if(position == Const.TOWER_POSITION.UP){
					textureRegion = TextureManager.towerHeavy.get(3).upStay;
					shotAnimation = TextureManager.towerHeavy.get(3).upShot;
					morganieAnimation = TextureManager.towerHeavy.get(3).upMorganie;
				} else {
					textureRegion = TextureManager.towerHeavy.get(3).downStay;
					shotAnimation = TextureManager.towerHeavy.get(3).downShot;
					morganieAnimation = TextureManager.towerHeavy.get(3).downMorganie;
				}
				break;
			}
			break;
		}
	}

	/**
	 * Keys must match writeToJSON; getString, getInt and getBoolean throw JSONException on a
	 * missing key. Position is not saved, so a loaded tower keeps DOWN until it is set.
	 */
	@Override
	public void readFromJSON(JSONObject obj) throws JSONException {
		this.type = Const.TOWER_TYPE.getFromString(obj.getString("type"));
		this.x = obj.getInt("x");
		this.y = obj.getInt("y");
		upgradeLevel = obj.getInt("updr");
		// Resetting shootingTime makes a loaded tower wait a full shootingDelay before its first
		// shot.
		shootingTime = System.currentTimeMillis();
		this.locked = obj.getBoolean("lock"); 
	}

	/**
	 * Coordinates are written truncated to int; the five keys are the ones readFromJSON reads
	 * back.
	 */
	@Override
	public JSONObject writeToJSON() throws JSONException {
		JSONObject res = new JSONObject();
		res.put("type", type.getName());
		res.put("x", (int)x);
		res.put("y", (int)y);
		res.put("updr", upgradeLevel);
		res.put("lock", locked);
		
		return res;
	}

	public int getInstantKillChance() {
		return instantKillChance;
	}

	/**
	 * Only FAST towers use this, in getShot.
	 */
	public void setInstantKillChance(int instantKillChance) {
		this.instantKillChance = instantKillChance;
	}

	public int getMinimalDamage() {
		return minimalDamage;
	}

	/**
	 * With equal minimum and maximum, the random bound in getShot is 1.
	 */
	public void setMinimalDamage(int minimalDamage) {
		this.minimalDamage = minimalDamage;
	}

	public int getMaximalDamage() {
		return maximalDamage;
	}

	public void setMaximalDamage(int maximalDamage) {
		this.maximalDamage = maximalDamage;
	}

	public int getAtackSpeedFactor() {
		return atackSpeedFactor;
	}

	/**
	 * shootingDelay is derived only in the constructors, so changing this later does not change
	 * the firing rate.
	 */
	public void setAtackSpeedFactor(int atackSpeedFactor) {
		this.atackSpeedFactor = atackSpeedFactor;
	}

	public int getSlowFactor() {
		return slowFactor;
	}

	/**
	 * Copied into each new bullet by getShot, as are slowTime, aoeDamageFactor and areaOfEffect.
	 */
	public void setSlowFactor(int slowFactor) {
		this.slowFactor = slowFactor;
	}

	/**
	 * No range check here; canUpgrade caps at 4 and updateGraphics ignores values outside 1 to 4.
	 */
	public void setUpgradeLevel(int upgradeLevel) {
		this.upgradeLevel = upgradeLevel;
	}
	public int getUpgradeLevel() {
		return upgradeLevel;
	}
	public float getAreaOfEffect() {
		return areaOfEffect;
	}
	public void setAreaOfEffect(float areaOfEffect) {
		this.areaOfEffect = areaOfEffect;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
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

	public Rectangle getRangeRect() {
		return rangeRect;
	}

	/**
	 * canShot(x, y) tests against this rectangle, and initAttackRange replaces it with a new one.
	 */
	public void setRangeRect(Rectangle rangeRect) {
		this.rangeRect = rangeRect;
	}

	/**
	 * rangeRect is not rebuilt here; call initAttackRange afterwards.
	 */
	public void setAtackRangeFactor(int atackRangeFactor) {
		this.atackRangeFactor = atackRangeFactor;
	}

	public int getAtackRangeFactor() {
		return atackRangeFactor;
	}

	/**
	 * Stored by reference and passed to each bullet made by getShot.
	 */
	public void setDestPoint(Point destPoint) {
		this.destPoint = destPoint;
	}

	public Point getDestPoint() {
		return destPoint;
	}

}
