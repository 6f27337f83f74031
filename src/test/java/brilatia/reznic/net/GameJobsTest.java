/*
 * Drives GameScreen through its touch and key handlers and its logic step, then checks what the
 * game shares in statics and managers: gold, score, lives, waves, towers, bullets, sounds and
 * stored settings. Each test gets reset settings and a freshly opened screen; helpers reach
 * private screen fields by reflection and turn shop and grid positions into touch points.
 */
package brilatia.reznic.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.managers.BulletsManager;
import brilatia.reznic.net.managers.Config;
import brilatia.reznic.net.managers.EnemyManager;
import brilatia.reznic.net.managers.GameManager;
import brilatia.reznic.net.managers.PauseStateManager;
import brilatia.reznic.net.managers.SoundManager;
import brilatia.reznic.net.objects.Bullet;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.objects.ShopTower;
import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.screens.GameScreen;
import brilatia.reznic.net.utils.Const;
import brilatia.reznic.net.utils.Const.ENEMY_TYPE;
import brilatia.reznic.net.utils.Const.TOWER_TYPE;

import utils.reznic.net.Constants;
import utils.reznic.net.Constants.GAME_STATE;
import utils.reznic.net.android.IntentRunner;
import utils.reznic.net.libgdx.objects.GameObject;

/**
 * The game screen played by touch, as Defence runs it: shown, its assets loaded, then input and
 * one logic step a frame; waves from the shipped config file, the game kept in real preferences.
 */
public class GameJobsTest {

	private GameScreen screen;
	private GameManager gm;
	/**
	 * Score passed to onFacebookShare by runner(); -1 until a share happens.
	 */
	private int shared = -1;
	/**
	 * Captured at construction so tearDown can put the platform runner back after a test swaps it.
	 */
	private final IntentRunner desktop = AndroidReferences.getInstance().intentRunner;

	@Before
	public void setUp() throws Exception {
		GameFixture.start();
		Settings.restoreDefaultData();
		Settings.disableTutorial();
		// The bullet manager is a singleton, so bullets left by an earlier test are dropped.
		BulletsManager.getInstance().clear();
		screen = open();
	}

	@After
	public void tearDown() {
		AndroidReferences.getInstance().intentRunner = desktop;
		// The runner and the free-build flag are static and would otherwise leak into the next
		// test.
		Const.FREE_VERSION = false;
	}

	/**
	 * Shows before init and points gm at the new screen's manager; callers that ignore the result
	 * leave screen on the earlier one.
	 */
	private GameScreen open() {
		GameScreen s = new GameScreen();
		s.show();
		s.init();
		gm = s.getGameManager();
		return s;
	}

	private Object field(String name) throws Exception {
		Field f = GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(screen);
	}

	private GAME_STATE state() throws Exception {
		return (GAME_STATE) field("stateGame");
	}

	@SuppressWarnings("unchecked")
	private ShopTower shop(int i) throws Exception {
		return ((List<ShopTower>) field("towersList")).get(i);
	}

	private void tap(GameObject o) {
		tap((int) (o.x + o.width / 2), (int) (o.y + o.height / 2));
	}

	private void tap(int x, int y) {
		screen.touchDown(x, y, 0, 0);
		screen.touchUp(x, y, 0, 0);
	}

	/**
	 * Fixed 0.04 s steps while the summed time stays below seconds: play(0.04f) runs one step,
	 * play(0.1f) three, at 0, 0.04 and 0.08.
	 */
	private void play(float seconds) {
		for (float t = 0; t < seconds; t += 0.04f) {
			screen.updateLogic(0.04f);
		}
	}

	/**
	 * The cell's x start plus one pixel, so the point lies inside the cell; col 2 gives
	 * FIGHTING_TOWER_X + 2 * TOWER_WH + 1.
	 */
	private static int cellX(int col) {
		return Const.FIGHTING_TOWER_X + Const.TOWER_WH * col + 1;
	}

	private static int cellY(int row) {
		return Const.FIGHTING_TOWER_Y + Const.TOWER_WH * row + 1;
	}

	/** Drags a shop tower onto a grid cell; row 4 is the bottom row. */
	private void drag(ShopTower shop, int col, int row) {
		// Picks the tower up at its shop icon's centre and drops it after a single drag event to
		// the target cell.
		int x = (int) (shop.tower.x + shop.tower.width / 2), y = (int) (shop.tower.y + shop.tower.height / 2);
		screen.touchDown(x, y, 0, 0);
		screen.touchDragged(cellX(col), cellY(row), 0);
		screen.touchUp(cellX(col), cellY(row), 0, 0);
	}

	/**
	 * Taps the wave button and steps frame by frame until the wave ends or the game leaves PLAY,
	 * stopping after 2000 frames, 80 s of game time.
	 */
	private void runWave() throws Exception {
		tap((GameObject) field("waveBtn"));
		for (int i = 0; i < 2000 && gm.enemyManager.active && state() == GAME_STATE.PLAY; i++) {
			play(0.04f);
		}
	}

	@Test
	public void shopTowerIsBoughtWithGoldAndDraggedOntoTheGrid() throws Exception {
		assertEquals(GAME_STATE.PLAY, state());
		int price = shop(0).tower.getPrice();
		assertTrue(price > 0 && price <= Const.INITIAL_GOLD);
		drag(shop(0), 0, 3);
		// Row 3 with nothing built under it in row 4 is refused.
		assertEquals("nothing below it", 0, gm.towerManager.getSize());
		drag(shop(0), 0, 4);
		assertNotNull(gm.towerManager.fightingTowers[0][4]);
		assertEquals(Const.INITIAL_GOLD - price, GameManager.gold);

		// One gold short refuses the build and keeps the gold; exactly the price builds and leaves
		// 0.
		GameManager.gold = price - 1;
		drag(shop(0), 0, 3);
		assertNull("too little gold", gm.towerManager.fightingTowers[0][3]);
		assertEquals(price - 1, GameManager.gold);
		GameManager.gold = price;
		drag(shop(0), 0, 3);
		assertNotNull("above a tower", gm.towerManager.fightingTowers[0][3]);
		assertEquals(0, GameManager.gold);
		assertEquals(Const.TOWER_POSITION.UP, gm.towerManager.fightingTowers[0][4].position);
	}

	@Test
	public void waveFromConfigWalksLeftAndEscapesCostLivesUntilGameOver() throws Exception {
		int[] counts = { 0 };
		// From wave 0 one tap starts wave 1, and all of its enemies, the sum of parseWaveInfo's
		// counts, are on the field at once.
		EnemyManager.currentWave = 0;
		tap((GameObject) field("waveBtn"));
		assertEquals(1, EnemyManager.currentWave);
		int total = 0;
		for (int c : Config.getInstance().parseWaveInfo()) {
			total += c;
		}
		assertTrue(total > 0);
		assertEquals(total, gm.enemyManager.getEnemies().size());
		Enemy first = gm.enemyManager.getEnemies().get(0);
		float x = first.x;
		play(1);
		assertTrue("walks left", first.x < x);
		while (gm.enemyManager.active) {
			play(1);
		}
		// No towers were built, so every enemy escapes and each costs one life.
		assertEquals(Const.INITIAL_LIFES - total, gm.getLifes());

		// A stored best of 5 is beaten by 40 at game over, and a later save of 10 does not replace
		// it.
		Settings.saveBestScore(5);
		gm.score = 40;
		gm.setLifes(1);
		runWave();
		assertEquals(GAME_STATE.GAME_OVER, state());
		assertEquals("the best score is kept", 40, Settings.getBestScore());
		Settings.saveBestScore(10);
		assertEquals(40, Settings.getBestScore());
		AndroidReferences.getInstance().intentRunner = runner();
		play(1);
		tap((GameObject) field("facebookShareBtn"));
		assertEquals(40, shared);
		screen.hide();
		// After hide a fresh screen starts over at wave 0 with full lives instead of restoring the
		// finished game.
		open();
		assertEquals("a finished game is not resumed", 0, EnemyManager.currentWave);
		assertEquals(Const.INITIAL_LIFES, gm.getLifes());
	}

	@Test
	public void towersShootEnemiesAndKillsGiveGoldAndScore() throws Exception {
		drag(shop(0), 0, 4);
		int gold = GameManager.gold;
		// The enemy stands two cells right of the tower, cannot move and dies to a single hit.
		Enemy enemy = enemy(gm.towerManager.fightingTowers[0][4].x + Const.TOWER_WH * 2);
		enemy.setLifePoints(1);
		enemy.setCurrentMovementSpeed(0);
		gm.enemyManager.active = true;
		for (int i = 0; i < 200 && enemy.isAlive(); i++) {
			play(0.04f);
		}
		assertFalse(enemy.isAlive());
		assertFalse(enemy.isEscaped());
		// The kill pays STANDART_ENEMY_GOLD both to gold and to score, which started at 0.
		assertEquals(gold + Const.STANDART_ENEMY_GOLD, GameManager.gold);
		assertEquals(Const.STANDART_ENEMY_GOLD, gm.score);
	}

	@Test
	public void bulletsSplashForHeavySlowForSlowAndFastMayKillAtOnce() {
		// near stands 30 px from hit and far 400 px; each bullet starts 5 px from its target, so
		// one 0.001 s update brings the hit.
		Enemy hit = enemy(300), near = enemy(330), far = enemy(700);
		Bullet heavy = bullet(TOWER_TYPE.HEAVY, hit);
		heavy.setAreaOfEffect(1.5f);
		heavy.setAoeDamageFactor(30);
		BulletsManager.getInstance().addBullet(heavy);
		float life = hit.getLifePoints();
		BulletsManager.getInstance().update(0.001f, gm.enemyManager.getEnemies());
		// Damage 10 with a 30% splash factor: hit loses 10, near loses 3, far, outside the area,
		// loses nothing.
		assertEquals(life - 10, hit.getLifePoints(), 0.01f);
		assertEquals("30% of the damage splashes", life - 3, near.getLifePoints(), 0.01f);
		assertEquals(life, far.getLifePoints(), 0.01f);

		Bullet slow = bullet(TOWER_TYPE.SLOW, hit);
		slow.setAreaOfEffect(1.5f);
		slow.setSlowFactor(50);
		slow.setSlowTime(2);
		BulletsManager.getInstance().addBullet(slow);
		BulletsManager.getInstance().update(0.001f, gm.enemyManager.getEnemies());
		// A 50% slow halves the speed of both enemies inside the area and leaves far at full
		// speed.
		assertEquals(hit.getNormalMovementSpeed() / 2, hit.getCurrentMovementSpeed());
		assertEquals(near.getNormalMovementSpeed() / 2, near.getCurrentMovementSpeed());
		assertEquals(far.getNormalMovementSpeed(), far.getCurrentMovementSpeed());

		Tower fast = new Tower(TOWER_TYPE.FAST, 1);
		assertTrue(fast.getInstantKillChance() > 0);
		fast.setInstantKillChance(100);
		fast.updateGraphics();
		fast.setDestPoint(far.getCenter());
		fast.startShot();
		int before = BulletsManager.getInstance().getBullets().size();
		// The shot adds its bullet only as GameScreen's shared tween manager advances, so it is
		// stepped up to 20 times until a new bullet appears; with a 100% instant-kill chance that
		// bullet carries BIG_DAMAGE.
		for (int i = 0; i < 20 && BulletsManager.getInstance().getBullets().size() == before; i++) {
			GameScreen.birdsTweenManager.update(20);
		}
		List<Bullet> bullets = BulletsManager.getInstance().getBullets();
		assertEquals(Const.BIG_DAMAGE, bullets.get(bullets.size() - 1).getDamage());
	}

	@Test
	public void tappedTowerUpgradesThroughItsPricePromptWhenGoldSuffices() throws Exception {
		drag(shop(0), 1, 4);
		Tower tower = gm.towerManager.fightingTowers[1][4];
		int nextPrice = tower.updatePrice;
		GameManager.gold = nextPrice - 1;
		// The first tap opens the tower's upgrade prompt; the second lands one pixel inside its
		// updateRect. One gold short, nothing changes.
		tap(cellX(1), cellY(4));
		tap((int) tower.updateRect.x + 1, (int) tower.updateRect.y + 1);
		assertEquals(1, tower.getUpgradeLevel());
		assertEquals(nextPrice - 1, GameManager.gold);

		GameManager.gold = nextPrice;
		int damage = tower.getMaximalDamage();
		tap(cellX(1), cellY(4));
		assertTrue(tower.updatePressed);
		tap((int) tower.updateRect.x + 1, (int) tower.updateRect.y + 1);
		assertEquals(2, tower.getUpgradeLevel());
		// With exactly updatePrice the upgrade takes all the gold, and price, damage and next
		// upgrade price then follow level 2.
		assertEquals(0, GameManager.gold);
		assertEquals("level 2 stats are read", nextPrice, tower.getPrice());
		assertTrue(tower.getMaximalDamage() > damage);
		assertTrue(tower.updatePrice > nextPrice);
	}

	@Test
	public void slowAndHeavyUnlockAtTheirWavesAndTheFreeBuildStopsAtWave15() throws Exception {
		// Shop slot 2 is SLOW and slot 3 HEAVY; 1000 gold rules the price out, so the first
		// refusal comes from the lock.
		GameManager.gold = 1000;
		drag(shop(2), 0, 4);
		assertEquals("SLOW is locked", 0, gm.towerManager.getSize());
		EnemyManager.currentWave = 4;
		// Tapping from wave 4 starts wave 5, which unlocks SLOW but not HEAVY; tapping from wave 9
		// unlocks HEAVY.
		tap((GameObject) field("waveBtn"));
		assertFalse(shop(2).tower.locked);
		assertTrue(shop(3).tower.locked);
		drag(shop(2), 0, 4);
		assertEquals(TOWER_TYPE.SLOW, gm.towerManager.fightingTowers[0][4].type);
		gm.enemyManager.init();
		EnemyManager.currentWave = 9;
		tap((GameObject) field("waveBtn"));
		assertFalse(shop(3).tower.locked);

		gm.enemyManager.init();
		EnemyManager.currentWave = 15;
		tap((GameObject) field("waveBtn"));
		// The full build plays past wave 15; with FREE_VERSION set the next tap ends in
		// FREE_EXPIRED, keeps wave 16 and starts no enemies.
		assertEquals("the full build plays on", 16, EnemyManager.currentWave);
		gm.enemyManager.init();
		Const.FREE_VERSION = true;
		tap((GameObject) field("waveBtn"));
		assertEquals(GAME_STATE.FREE_EXPIRED, state());
		assertEquals(16, EnemyManager.currentWave);
		assertFalse(gm.enemyManager.active);
	}

	@Test
	public void pausePanelResumesRestartsLeavesAndSwitchesSound() throws Exception {
		PauseStateManager pause = (PauseStateManager) field("pauseManager");
		// BACK pauses; two seconds of frames pass before each group of panel taps.
		screen.keyDown(Keys.BACK);
		assertEquals(GAME_STATE.PAUSE, state());
		play(2);
		tap(pause.pauseSound);
		assertFalse(Settings.isSound());
		tap(pause.pauseSound);
		assertTrue(Settings.isSound());
		tap(pause.pauseMusic);
		assertFalse(Settings.isMusic());
		tap(pause.pausePlay);
		play(2);
		assertEquals(GAME_STATE.PLAY, state());

		EnemyManager.currentWave = 9;
		tap((GameObject) field("waveBtn"));
		GameManager.gold = 1000;
		// Fills the 5x5 grid column by column from the bottom: i = 6 gives column 1, row 3, right
		// after row 4 of that column was built.
		for (int i = 0; i < 25; i++) {
			drag(shop(0), i / 5, 4 - i % 5);
		}
		assertEquals(25, gm.towerManager.getSize());
		GameManager.gold = 3;
		tap((GameObject) field("menuBtn"));
		play(2);
		tap(pause.pauseRestart);
		play(2);
		assertEquals(GAME_STATE.PLAY, state());
		assertEquals(0, EnemyManager.currentWave);
		assertEquals(Const.INITIAL_GOLD, GameManager.gold);
		assertTrue("locked again", shop(2).tower.locked && shop(3).tower.locked);
		drag(shop(0), 0, 4);
		assertEquals("the shop is back", 1, gm.towerManager.getSize());

		tap((GameObject) field("menuBtn"));
		play(2);
		tap(pause.pauseMenu);
		play(2);
		assertEquals(Constants.CURRENT_VIEW.MAIN_MENU, Defence.changeScreenTo);
		Defence.changeScreenTo = Constants.CURRENT_VIEW.NONE;
		// Music was switched off above and is turned back on for later tests.
		Settings.enableMusic();
	}

	@Test
	public void gameSoundsAreFreedOnReloadAndDisposeAndTheSlowBurpPlaysItsOwnFile() {
		// Proxies answer equals with false and hashCode with 0 through zero, so the live set
		// compares by identity.
		Set<Object> live = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		List<String> played = new ArrayList<String>();
		Audio audio = Gdx.audio;
		boolean sound = PauseStateManager.soundEnabled;
		// Every sound or music the game creates is a proxy that leaves live when disposed and logs
		// its path when played, prefixed with "disposed " if it was disposed first.
		Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Audio.class }, (proxy, method, args) -> {
			String path = ((FileHandle) args[0]).path();
			Object made = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { method.getReturnType() }, (s, m, a) -> {
				if (m.getName().equals("dispose")) live.remove(s);
				if (m.getName().equals("play")) played.add((live.contains(s) ? "" : "disposed ") + path);
				return GameFixture.zero(m.getReturnType());
			});
			live.add(made);
			return made;
		});
		try {
			PauseStateManager.soundEnabled = true;
			SoundManager.loadGame();
			List<Object> first = new ArrayList<Object>(live);
			SoundManager.loadGame();
			for (Object s : first) {
				assertFalse("a reload frees what was loaded", live.contains(s));
			}
			SoundManager.disposeGame();
			assertTrue(live.isEmpty());
			SoundManager.playSound(SoundManager.SOUNDS.TOWER_UP);
			SoundManager.playSound(SoundManager.SOUNDS.BURP_SLOW);
			// No prefix is expected, so what plays after disposeGame is live; BURP_SLOW has its
			// own file, which must exist among the assets.
			assertEquals(List.of("sounds/tower-up.ogg", "sounds/burp-slow.ogg"), played);
			assertTrue(Gdx.files.internal(played.get(1)).exists());
		} finally {
			SoundManager.disposeGame();
			SoundManager.disposeMenu();
			Gdx.audio = audio;
			PauseStateManager.soundEnabled = sound;
		}
	}

	@Test
	public void tutorialWalksItsEightSteps() throws Exception {
		Settings.enableTutorial();
		screen = open();
		assertEquals(1, screen.getTutorialStep());
		// With the tutorial on, gold starts at 0 and counts up to INITIAL_GOLD within three
		// seconds, reaching step 2.
		assertEquals("gold counts up from 0", 0, GameManager.gold);
		play(3);
		assertEquals(Const.INITIAL_GOLD, GameManager.gold);
		assertEquals(2, screen.getTutorialStep());
		tap(400, 100);
		assertEquals(3, screen.getTutorialStep());
		tap(400, 100);
		assertEquals(4, screen.getTutorialStep());
		drag(shop(0), 0, 4);
		assertEquals(6, screen.getTutorialStep());
		runWave();
		assertEquals(7, screen.getTutorialStep());
		tap(400, 100);
		play(0.1f);
		// -1 means no step is showing; 1000 gold brings step 8, and tapping the tower ends the
		// tutorial and clears its setting.
		assertEquals(-1, screen.getTutorialStep());
		GameManager.gold = 1000;
		play(0.1f);
		assertEquals("an upgrade can be afforded", 8, screen.getTutorialStep());
		tap(cellX(0), cellY(4));
		assertEquals(-1, screen.getTutorialStep());
		assertFalse(Settings.isTutorial());
	}

	@Test
	public void leavingTheGameStoresItAndEnteringRestoresIt() throws Exception {
		drag(shop(0), 2, 4);
		enemy(500);
		gm.enemyManager.active = true;
		Bullet flying = bullet(TOWER_TYPE.STANDART, enemy(600));
		// Moving initX 200 px back and updating 0.2 s moves the bullet, so the restore has to keep
		// its position, not just its start.
		flying.setInitX(flying.x - 200);
		flying.update(0.2f);
		BulletsManager.getInstance().addBullet(flying);
		gm.score = 12;
		gm.setLifes(17);
		EnemyManager.currentWave = 6;
		int gold = GameManager.gold;
		screen.hide();

		// Zeroing the statics and bullets before reopening makes every later value come from what
		// hide stored; two enemies are expected, the one at 500 and the target at 600.
		GameManager.gold = 0;
		EnemyManager.currentWave = 0;
		BulletsManager.getInstance().clear();
		open();
		assertEquals(gold, GameManager.gold);
		assertEquals(12, gm.score);
		assertEquals(17, gm.getLifes());
		assertEquals(6, EnemyManager.currentWave);
		assertNotNull(gm.towerManager.fightingTowers[2][4]);
		assertEquals(2, gm.enemyManager.getEnemies().size());
		assertEquals(1, BulletsManager.getInstance().getBullets().size());
		Bullet restored = BulletsManager.getInstance().getBullets().get(0);
		restored.update(0.001f);
		assertEquals("flies on from where it was", flying.x, restored.x, 1f);
	}

	@Test
	public void lastWaveFinishedWinsTheGame() throws Exception {
		gm.score = 70;
		// Tapping from wave 69 starts the next wave; clearing its enemies and three frames finish
		// it, which wins and stores 70 as the best score.
		EnemyManager.currentWave = 69;
		tap((GameObject) field("waveBtn"));
		gm.enemyManager.getEnemies().clear();
		play(0.1f);
		assertEquals(GAME_STATE.GAME_OVER_WIN, state());
		assertEquals(70, Settings.getBestScore());
	}

	private IntentRunner runner() {
		return new IntentRunner() {
			public void showDialog(Constants.DIALOG_TYPE dialogType) {
			}

			public void loadAndroidData() {
			}

			public void onFacebookShare(int score) {
				shared = score;
			}

			public void runIntentForView(String url) {
			}
		};
	}

	private Enemy enemy(float x) {
		Enemy e = new Enemy(ENEMY_TYPE.STANDART);
		// Stats come from the config and graphics are built before y is set, since y uses the
		// enemy's height to stand it on FIGHTING_TOWER_BOTTOM_Y.
		Config.getInstance().getEnemyInfo(e);
		e.updateGraphics();
		e.x = x;
		e.y = Const.FIGHTING_TOWER_BOTTOM_Y - e.height;
		gm.enemyManager.addEnemy(e);
		return e;
	}

	/**
	 * Starts 5 px past the target's corner with its initial point on the same spot, aimed at the
	 * target's centre with 10 damage.
	 */
	private static Bullet bullet(TOWER_TYPE type, Enemy target) {
		Bullet b = new Bullet(type);
		b.updateGraphics();
		b.x = target.x + 5;
		b.y = target.y + 5;
		b.setInitX(b.x);
		b.setInitY(b.y);
		b.setDestPoint(target.getCenter());
		b.setDamage(10);
		return b;
	}
}
