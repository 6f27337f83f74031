/*
 * Keeps horizontal strips of tiled water, each scrolling back and forth and carrying its own fish,
 * in a static list shared by every instance. Waves are added in order with addWaterLine, which may
 * hand out fish from the static availableFish pool; update and draw then walk that list each
 * frame, and each Wave updates and draws its own fish. Static goToFood sends the nearest idle fish
 * along a curve toward food, and killFish kills one idle fish from the fullest of waves 3 to 5. A
 * fish moves from NORMAL_STATE through GO_FOOD and RETURN_INIT_Y back to NORMAL_STATE, or to DEAD
 * until it sinks out of view.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brilatia.reznic.net.managers.SoundManager.SOUNDS;
import brilatia.reznic.net.textures.TextureAnimParams;
import brilatia.reznic.net.textures.TextureParams;
import brilatia.reznic.net.utils.BizierCurve;
import brilatia.reznic.net.utils.Const;
import brilatia.reznic.net.utils.Const.DIRECTION;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.objects.PointF;
import utils.reznic.net.utils.MathUtils;
import utils.reznic.net.utils.Params;

public class WaterManager {
	

	private TextureRegion texture;
	
	/**
	 * How many copies of the water texture each wave draws side by side; one value shared by all
	 * waves, set by the last addWaterLine call.
	 */
	private int numWater = 2;
	private static ArrayList<Wave> lines = new ArrayList<Wave>();

	public enum FISH_STATE {
		GO_FOOD, RETURN_INIT_Y, NORMAL_STATE, DEAD;
	}
	
	private static Rectangle rect = new Rectangle();
	/**
	 * Pool of fish not yet placed in a wave; addFish subtracts from it and reAddFishes resets it.
	 */
	public static int availableFish;
	
	public WaterManager(TextureRegion texture) {
		// Clears the static wave list, so creating a manager also drops every wave built by an
		// earlier one.
		dispose();
		
		this.texture = texture;
		
		availableFish = Const.INITIAL_LIFES;
	}
	
	public void dispose() {
		texture = null;
		if (lines != null) {
			lines.clear();
		}
	}
	
	public void addWaterLine(DIRECTION dir, int y, TextureParams param, boolean addFish) {
		addWaterLine(dir, y, param.width, param.height, addFish);
	}
	
	public void addWaterLine(DIRECTION dir, int y, int w, int h, boolean addFish) {
		Wave newLine = new Wave(dir);
		newLine.y = y;
		newLine.width = w;
		newLine.height = h;
		newLine.textureRegion = this.texture;
		
		// Start each strip at a small random horizontal offset so the waves don't scroll in step.
		if (dir == DIRECTION.LEFT) {
			newLine.x = Utils.getRandomInt(10);
		} else {
			newLine.x -= Utils.getRandomInt(10);
		}	
		
		if (addFish) {
			addFishToWave(newLine, lines.size());
		}
		
		lines.add(newLine);

		// Picks enough tiles to cover the screen. For example, with an 800-wide screen and w =
		// 300, 300 and 600 are not above 800 but 900 is, so 4 tiles are used; for a still narrower
		// w the previous count is kept.
		if (w > Params.SCREEN_W) {
			numWater = 2;
		} else if (w*2 > Params.SCREEN_W){
			numWater = 3;
		} else if (w*3 > Params.SCREEN_W) {
			numWater = 4;
		} 
	}
	
	/**
	 * With 7 or more fish left, waves 0 to 4 get a random count from getRandomInt(4) + 4, wave 5
	 * takes the whole remainder and later waves get none. With fewer left, the wave gets a random
	 * share of at least one.
	 */
	private void addFishToWave(Wave wave, int waveNumber) {
		int lineTotalFish = 0;
		if (availableFish >= 7) {
			if (waveNumber < 5 ) {
				lineTotalFish = Utils.getRandomInt(4) + 4;
			} else if (waveNumber == 5) {
				lineTotalFish = availableFish;
			}
		} else if (availableFish > 0) {
			lineTotalFish = Utils.getRandomInt(availableFish) + 1;
		}
		
		addFish(wave, lineTotalFish);
	}
	

	public class Fish extends GameObject {
		public TextureAnimParams<Sprite> liveAnimParams;
		public TextureAnimParams<Sprite> deadAnimParams;
		public int moveSpeed;
		
		public float initX;
		public float initY;
		
		public DIRECTION direction;
		
		public boolean alive;
		public boolean gone;
		
		private FISH_STATE fishState;
		
		public Fish(DIRECTION dir) {
			direction = dir;
			alive = true;
			gone = false;
			fishState = FISH_STATE.NORMAL_STATE;
			
			bizierCurve = new BizierCurve();
			bizierP1 = new PointF();
			bizierP2 = new PointF();
			bizierP3 = new PointF();
		}
		private BizierCurve bizierCurve;
		private PointF bizierP1;
		private PointF bizierP2;
		private PointF bizierP3;
		/**
		 * Seconds since goToFood started; it is the parameter passed to the curve.
		 */
		private float bizieT;
		public void goToFood(float x, float y) {
			SoundManager.playSound(SOUNDS.FISH_UP);
			fishState = FISH_STATE.GO_FOOD;
			bizieT = 0f;
			
			
			//fish turns to face the food
			switch (this.direction) {
			// The fish turns only when the food lies behind it; otherwise it keeps its current
			// animation.
			case LEFT:
				if (x > this.x) {
					liveAnimParams = TextureManager.fishAnimRight;
					this.direction = DIRECTION.RIGHT;
				}				
				break;
			case RIGHT:
				if (x < this.x) {
					liveAnimParams = TextureManager.fishAnimLeft;
					this.direction = DIRECTION.LEFT;
				}
				break;
			}
			
			float delta = x - initX;		
			bizierP1.x = initX;
			bizierP1.y = initY;
			
			// Control point halfway across; its height is the horizontal distance when that
			// exceeds 2.5 tower sizes, else 2.5 * TOWER_WH, so even short or backward jumps arc
			// upward.
			bizierP2.x = initX + delta / 2;
			bizierP2.y = delta > 2.5f * Const.TOWER_WH ? delta : 2.5f * Const.TOWER_WH;
			
			bizierP3.x = x;
			bizierP3.y = y;
			
			bizierCurve.initPoints(bizierP1, bizierP2, bizierP3);
		}
		

		@Override
		public void update(float dt) {
			float delta = moveSpeed * dt;
			
			bizieT += dt;
			
			switch (fishState) {
			case GO_FOOD:
				PointF point = bizierCurve.getNextXY(bizieT);
				x = point.x;
				
				// y is capped at initY plus a fifth of the fish height. The frame the curve
				// reaches that cap ends the jump, and the fish swims on from where it landed.
				if (point.y > initY + TextureManager.fishAnimLeft.height / 5) {
					y = initY + TextureManager.fishAnimLeft.height / 5;
				} else {
					y = point.y;
				}
				if (y >= initY + TextureManager.fishAnimLeft.height / 5) {
					fishState = FISH_STATE.RETURN_INIT_Y;
					SoundManager.playSound(SOUNDS.FISH_DOWN);
					
					initX = x;
				}
				break;
			case RETURN_INIT_Y:
				// Same edge bounce as NORMAL_STATE: on the frame it reaches an edge the fish only
				// turns and restarts its animation, then moves the next frame.
				if (direction == DIRECTION.LEFT) {
					if (x>= 0) {
						x -= delta;
					} else {
						liveAnimParams = TextureManager.fishAnimRight;
						this.direction = DIRECTION.RIGHT;
						liveAnimParams.anim.start();
					}
				} else {
					if (x + liveAnimParams.width <=  Params.SCREEN_W) {
						x += delta;
					} else {
						liveAnimParams = TextureManager.fishAnimLeft;
						this.direction = DIRECTION.LEFT;
						liveAnimParams.anim.start();
					}				
				}				
				
				// initX follows the fish so a later jump starts from where the fish is now.
				initX = x;
				
				// Falls at twice the move speed until within one fall step of initY, then snaps to
				// initY so it never lands below it.
				if (y - 2 * delta > initY) {
					y -= 2 * delta;
				} else {
					y = initY;
					fishState = FISH_STATE.NORMAL_STATE;
				}
				
				break;
			case NORMAL_STATE:
				if (direction == DIRECTION.LEFT) {
					if (x>= 0) {
						x -= delta;
					} else {
						liveAnimParams = TextureManager.fishAnimRight;
						this.direction = DIRECTION.RIGHT;
						liveAnimParams.anim.start();
					}
				} else {
					if (x + liveAnimParams.width <=  Params.SCREEN_W) {
						x += delta;
					} else {
						liveAnimParams = TextureManager.fishAnimLeft;
						this.direction = DIRECTION.LEFT;
						liveAnimParams.anim.start();
					}				
				}				
				
				initX = x;
				
				break;
			case DEAD:
				// A dead fish sinks by its own height per second until it is fully below 0; gone
				// then lets Wave.update remove it.
				if (y + deadAnimParams.height > 0) {
					y -= deadAnimParams.height * dt;
				} else {
					gone = true;
				}
				break;
			}
		}
		
		@Override
		public void draw(SpriteBatch batch) {			
			if (alive){
				// Drawn a fifth of its height lower than y, matching the fifth-height offset used
				// when jumping.
				batch.draw(liveAnimParams.anim.getKeyFrame(), x, MathUtils.transY(y - liveAnimParams.height / 5, liveAnimParams.height), liveAnimParams.width, liveAnimParams.height);
			} else {			
				batch.draw(deadAnimParams.anim.getKeyFrame(), x, MathUtils.transY(y - deadAnimParams.height / 5, deadAnimParams.height), deadAnimParams.width, deadAnimParams.height);
			}
		}
		
		/**
		 * Must have deadAnimParams set, as addFish does, before this is called.
		 */
		public void changeToDead() {
			fishState = FISH_STATE.DEAD;
			alive = false;			
			deadAnimParams.anim.start();
		}
		
		public FISH_STATE getFishState() {
			return fishState;
		}
	}
	
	public class Wave extends GameObject {
		public List<Fish> fish = null;
		
		public DIRECTION direction;
		
		public Wave(DIRECTION dir) {
			direction = dir;
		}
		
		public void addFish(Fish fi) {
			if (fish == null) {
				fish = new ArrayList<WaterManager.Fish>();
			}
			
			fish.add(fi);
		}

		@Override
		public void update(float dt) {
			// A strip drifts 30 units per second; once its far edge would pass the screen edge it
			// jumps one tile width back. Because the tiles repeat, the jump is not visible.
			if (direction == DIRECTION.LEFT) {
				if (x + width * numWater <= Params.SCREEN_W) {
					x += width;
				} else {
					x -= 30f * dt;
				}
			} else {		
				if (x >= 0) {
					x -= width;
				} else {
					x += 30f * dt;
				}
			}
			
			if (fish == null || fish.isEmpty()) {
				return;
			}
			
			Iterator<Fish> iterator = fish.iterator();
			while (iterator.hasNext()) {
				Fish f = iterator.next();
				
				// Gone fish are removed through the iterator so the list can shrink while it is
				// being walked.
				if (f.gone) {
					iterator.remove();
					continue;
				}
				
				f.update(dt);
			}
		}

		@Override
		public void draw(SpriteBatch batch) {
			for (int i = 0; i < numWater; i++) {			
				// Each tile overlaps the one before it by one pixel so no gap shows between them.
				batch.draw(WaterManager.this.texture, x + (width - 1)*i, MathUtils.transY(y, height), width, height);
			}
		}
		
		public void drawFish(SpriteBatch batch) {
			if (this.fish == null) {
				return;
			}
			
			for (Fish f: this.fish) {
				f.draw(batch);
			}
		}		
	}
		

	private void addFish(Wave wave, int num) {

		for (int i=0; i<num; i++) {
			Fish fish = new Fish(null);
			// Fish spawn in the right four fifths of the screen; those left of the 4/5 mark face
			// left and the rest face right.
			fish.x = Params.SCREEN_W / 5 + Utils.getRandomFloat(Params.SCREEN_W * 4/5);
			fish.y = wave.y;
			fish.initY = fish.y;
			if (fish.x < Params.SCREEN_W * 4/5) {
				fish.liveAnimParams = TextureManager.fishAnimLeft;
				fish.direction = DIRECTION.LEFT;
			} else {
				fish.liveAnimParams = TextureManager.fishAnimRight;
				fish.direction = DIRECTION.RIGHT;
			}
			fish.deadAnimParams = TextureManager.deadFishAnim;
			// Speed is random but at least 10, so no fish stands still.
			fish.moveSpeed = Utils.getRandomInt(fish.liveAnimParams.width) + 10;
			fish.liveAnimParams.anim.start();
			wave.addFish(fish);
		}
		
		// Deducted once per wave, after all of its fish are created.
		availableFish -= num;
	}
		 
	
	
	public static void goToFood(float x, float y) {	
			
			// Search box half the screen wide, starting a quarter screen left of the food and a
			// quarter screen above or below it depending on the y axis.
			rect.set(x - Params.SCREEN_W / 4, y  - Params.SCREEN_H/4, Params.SCREEN_W/2, Params.SCREEN_H);
			
			// Starting at the box width lets any fish inside the box qualify. Nearest is judged
			// only by horizontal distance. With food at x = 400, fish at 350 and 480 have
			// distances 50 and 80, so the one at 350 is chosen; on a tie the fish met first wins.
			float minD = rect.width;
			Fish nearestFish = null;
			for (Wave w: lines) {
				if (w.fish != null && !w.fish.isEmpty()) {
					for (Fish f: w.fish) {
						if (f.getFishState() == FISH_STATE.NORMAL_STATE && rect.contains(f.x, f.y) && Math.abs(x - f.x) < minD) {
								minD = Math.abs(x - f.x);
								nearestFish = f;
						}
					}
				}
			}
			
			if (nearestFish != null) {
				// The fish always jumps to the tower bottom height, not to the given y.
				nearestFish.goToFood(x, Const.FIGHTING_TOWER_BOTTOM_Y);
			}
	}
	
	public static void killFish() {
		if (lines == null || lines.isEmpty()) {
			Utils.LOG.d(WaterManager.class, "lines is null or is empy ");
			return;
		}
		
		int max = 0;
		int line = 0;
		
		int line3Alive = getLineAliveFishCount(3);
		int line4Alive = getLineAliveFishCount(4);
		int line5Alive = getLineAliveFishCount(5);
		
		// Ties between waves 3 and 4 go to 3, and wave 5 wins any tie for the maximum. For
		// example, counts 2, 2, 2 choose wave 5, while 3, 1, 2 keep wave 3.
		max = Math.max(line3Alive, line4Alive);
		
		if (max == line3Alive) {
			line = 3;
		} else {
			line = 4;
		}
		
		max = Math.max(max, line5Alive);
		
		if (max == line5Alive) {
			line = 5;
		}
		
		Wave wave = lines.get(line);		
		if (wave != null && wave.fish != null) {
			for(int i = 0; i < wave.fish.size(); i++) {
				Fish f = wave.fish.get(i);
				// Only a fish in NORMAL_STATE can die, so if every fish there is jumping or
				// returning, none is killed.
				if (f.fishState == FISH_STATE.NORMAL_STATE) {
					f.changeToDead();
					break;
				}
			}
		} else {
			Utils.LOG.d(WaterManager.class, "no fish ");
		}
	}

	public static int getLineAliveFishCount(int line) {
		int size = 0;
		// A wave with no fish list or no live fish counts as 0.
		if (getGoodWave(line)) {
			for(Fish f : lines.get(line).fish) {
				if (f.alive) {
					++size;
				}
			}
		}
		return size;
	}

	public void draw(SpriteBatch batch, int lineStart, int lineNum) {
		// Each wave's fish are drawn right after its water, so later waves' water covers earlier
		// waves' fish.
		for (int i=lineStart; i<lineStart + lineNum; i++) {
			Wave wave = lines.get(i);
			wave.draw(batch);
			wave.drawFish(batch);
		}
	}
	
	public void drawOnlyWater(SpriteBatch batch, int lineStart, int lineNum) {
		for (int i=lineStart; i<lineStart + lineNum; i++) {
			Wave wave = lines.get(i);
			wave.draw(batch);
		}
	}

	private static boolean getGoodWave(int line) {
		
		Wave wave = lines.get(line);
		if (wave == null) {
			Utils.LOG.d(WaterManager.class, "lines is null");
			return false;
		}
		
		return checkLineHasFish(wave);
	}

	private static boolean checkLineHasFish(Wave wave) {
		boolean res = false;
		if (wave.fish != null && !wave.fish.isEmpty()){			
			for (Fish f: wave.fish) {
				if (f.alive) {
					res = true;
					break;
				}
			}
		}
		
		return res;
	}


	public void update(float dt) {
		for (Wave w: lines) {
			w.update(dt);
		}
	}

	/**
	 * Empties the fish lists but keeps them, which marks these waves for refilling in reAddFishes.
	 */
	public void clear() {
		for (int i=0; i<lines.size(); i++) {
			Wave wave = lines.get(i);
			if (wave.fish != null) {
				wave.fish.clear();
			}
		}
	}

	public void reAddFishes(int numFishes) {
		availableFish = numFishes;
		for (int i=0; i<lines.size(); i++) {
			Wave wave = lines.get(i);
			// Only waves that once held fish are refilled, using the same index-based rule as
			// addFishToWave.
			if (wave.fish != null) {
				addFishToWave(wave, i);
			}
		}
	}
}
