/*
 * Persists game progress and user options in one libGDX Preferences store, fetched by the same
 * name in every method. Writes are followed by a flush so the values reach storage. saveGame and
 * readGame form a pair. saveGame writes scalar progress and a single JSON string holding towers,
 * enemies and bullets. readGame restores the scalars into static, manager and screen fields, then
 * rebuilds those objects from the string. restoreDefaultData resets progress and removes the JSON,
 * so a later readGame rebuilds no objects. Tutorial flags and steps, best score and the token with
 * its expiry share the same store.
 */
package brilatia.reznic.net.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import brilatia.reznic.net.managers.BulletsManager;
import brilatia.reznic.net.managers.EnemyManager;
import brilatia.reznic.net.managers.GameManager;
import brilatia.reznic.net.objects.Bullet;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.screens.GameScreen;
import brilatia.reznic.net.utils.Const;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.reznic.net.Utils;
import utils.reznic.net.android.SettingsManager;

/**
 * Stores game variables using {@link Preferences}
 */

public class Settings {
	
	/** Preferences file name */
	private static final String PREFS_NAME = "reznic.buprlings.";

	/**
	 * Keys are passed to the store as full strings, so renaming one leaves values saved under the
	 * old key unread.
	 */
	private static final String GOLD = "reznic.buprlings.GOLD";
	private static final String LIFE = "reznic.buprlings.LIFE";
	private static final String SCORE = "reznic.buprlings.SCORE";
	private static final String SCORE_BEST = "reznic.buprlings.SCORE_BEST";
	private static final String WAVE = "reznic.buprlings.WAVE";	
	private static final String TOWERS = "reznic.buprlings.TOWERS";	
	private static final String TUTORIAL_STEP = "reznic.buprlings.TUTORIAL_STEP";	
	private static final String TUTORIAL_LAST_STEP = "reznic.buprlings.TUTORIAL_LAST_STEP";
	private static final String MUSIC = "reznic.buprlings.MUSIC";
	private static final String TUTORIAL = "reznic.buprlings.TUTORIAL";
	
	/**
	 * Public, unlike the other keys, so code outside this class can refer to the token and expiry
	 * keys.
	 */
	public static final String PREFS_FB_ACCES_TOKEN = "reznic.buprlings.FB_ACCES_TOKEN";
	public static final String PREFS_FB_ACCES_EXPIRES = "reznic.buprlings.FB_ACCES_EXPIRES";
	
	/**
	 * The sound key is taken from SettingsManager rather than defined here. The default of true
	 * means sound reads as on until disableSound has written false.
	 */
	public static boolean isSound() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		return prefs.getBoolean(SettingsManager.PREFS_SOUND, true);
	}

	public static void enableSound() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		prefs.putBoolean(SettingsManager.PREFS_SOUND, true);
		prefs.flush();
	}

	public static void disableSound() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		prefs.putBoolean(SettingsManager.PREFS_SOUND, false);
		prefs.flush();
	}

	/**
	 * Defaults to true, so music reads as on until disableMusic has written false.
	 */
	public static boolean isMusic() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		return prefs.getBoolean(MUSIC, true);
	}

	public static void enableMusic() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		prefs.putBoolean(MUSIC, true);
		prefs.flush();
	}

	public static void disableMusic() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		prefs.putBoolean(MUSIC, false);
		prefs.flush();
	}
	
	/**
	 * Defaults to true, so the tutorial reads as enabled until disableTutorial is called.
	 */
	public static boolean isTutorial() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		return prefs.getBoolean(TUTORIAL, true);
	}

	/**
	 * Both step counters are reset to -1, the same default readGame uses when the keys are absent,
	 * so a re-enabled tutorial restores as if never started.
	 */
	public static void enableTutorial() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		prefs.putBoolean(TUTORIAL, true);
		prefs.putInteger(TUTORIAL_STEP, -1);
		prefs.putInteger(TUTORIAL_LAST_STEP, -1);
		prefs.flush();
	}

	/**
	 * The step counters are left as they were; only the flag changes.
	 */
	public static void disableTutorial() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME); 
		prefs.putBoolean(TUTORIAL, false);
		prefs.flush();
	}
	
	/**
	 * Only a strictly greater score replaces the stored one. With best 120, a score of 120 just
	 * logs, while 121 is written and flushed.
	 */
	public static void saveBestScore(int score){
		if(score > getBestScore()){
			Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
			prefs.putInteger(SCORE_BEST, score);
			prefs.flush();
		}else{
			Utils.LOG.d(Settings.class, "saveBestScore - best Score is small");
		}
	}

	/**
	 * Returns 0 when no best score has been saved yet.
	 */
	public static int getBestScore() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getInteger(SCORE_BEST, 0);
	}
	
	/** Save game data... JSON written as String */
	public static void saveGame(final GameScreen gameScreen) {
		Utils.LOG.d(Settings.class, "saveGame");
		final GameManager gameManager = gameScreen.getGameManager();
		final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		try {
			// Gold and the current wave are static fields on GameManager and EnemyManager. They
			// are saved from class-level state rather than from the screen's manager instance.
			prefs.putInteger(GOLD, GameManager.gold);
			prefs.putInteger(SCORE, gameManager.score);
			prefs.putInteger(LIFE, gameManager.getLifes());
			prefs.putInteger(WAVE, EnemyManager.currentWave);
			prefs.putInteger(TUTORIAL_STEP, gameScreen.getTutorialStep());
			prefs.putInteger(TUTORIAL_LAST_STEP, gameScreen.getLastTutorialStep());
			

			// Tower save mechanism
			final JSONObject tow = new JSONObject();
			// Fighting towers sit in a two-dimensional array whose empty slots are null. Only
			// occupied slots are serialised, row by row, each as its own JSON object.
			final JSONArray towAr = new JSONArray();
			for (final Tower[] towers : gameManager.towerManager.fightingTowers) {
				for (final Tower tower : towers) {
					if (tower != null) {
						towAr.put(tower.writeToJSON());
					}
				}
			}

			final JSONArray enAr = new JSONArray();
			for (final Enemy enemy : gameManager.enemyManager.getEnemies()) {
				if (enemy != null) {
					enAr.put(enemy.writeToJSON());
				}
			}
			
			final JSONArray bulAr = new JSONArray();
			// Bullets come from the BulletsManager singleton, not from the screen's GameManager.
			for (final Bullet bullet : BulletsManager.getInstance().getBullets()) {
				if (bullet != null) {
					bulAr.put(bullet.writeToJSON());
				}
			}
			
			// Towers, enemies and bullets all go into one object stored under the TOWERS key.
			tow.put("towers", towAr);
			tow.put("enemies", enAr);
			tow.put("bullets", bulAr);
			prefs.putString(TOWERS, tow.toString());
		} catch (Exception exc) {
			exc.printStackTrace();
			Utils.LOG.e(Settings.class, exc, "");
		}

		prefs.flush();
	}

	public static void readGame(final GameScreen gameScreen) {
		Utils.LOG.d(Settings.class, "------ readGame ---------");
		final Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		final GameManager gameManager = gameScreen.getGameManager();

		// Missing keys fall back to the Const initial values, the same ones restoreDefaultData
		// writes.
		GameManager.gold = prefs.getInteger(GOLD, Const.INITIAL_GOLD);
		gameManager.setLifes(prefs.getInteger(LIFE, Const.INITIAL_LIFES));
		gameManager.score = prefs.getInteger(SCORE, 0);
		gameScreen.setLastTutorialStep(prefs.getInteger(TUTORIAL_LAST_STEP, -1));
		gameScreen.setTutorialStep(prefs.getInteger(TUTORIAL_STEP, -1));
		EnemyManager.currentWave = prefs.getInteger(WAVE, 0);

		Utils.LOG.d(Settings.class, "TUTORIAL_LAST_STEP: " + gameScreen.getLastTutorialStep());
		Utils.LOG.d(Settings.class, "TUTORIAL_STEP:      " + gameScreen.getTutorialStep());
		Utils.LOG.d(Settings.class, "GOLD: " + GameManager.gold);
		Utils.LOG.d(Settings.class, "WAVE: " + EnemyManager.currentWave);
		Utils.LOG.d(Settings.class, "LIFE: " + gameManager.getLifes());
		Utils.LOG.d(Settings.class, "SCORE:" + gameManager.score);

		// Without the TOWERS key, only the scalar values above are restored.
		if (prefs.contains(TOWERS)) {
			Utils.LOG.d(Settings.class, "TOWERS +");
			try {
				final JSONObject tow = new JSONObject(prefs.getString(TOWERS));
				final JSONArray towAr = tow.getJSONArray("towers");
				final int num = towAr.length();

				// First create the towers from JSON
				ArrayList<Tower> loadedTowers = new ArrayList<Tower>();
				// All towers are built first and given the fixed Const.TOWER_WH size before any is
				// placed.
				for (int i = 0; i < num; i++) {
					final JSONObject obj = towAr.getJSONObject(i);
					final Tower t = new Tower(obj);
					t.width = Const.TOWER_WH;
					t.height = Const.TOWER_WH;
					loadedTowers.add(t);
				}

				// Then auto add, try for a few times
				int passes = 0;
				// addFightingTower may refuse a tower, so refused towers are retried on later
				// passes. Accepted ones get their graphics updated and leave the list. After the
				// 201st pass the break fires, and any tower still refused is dropped. A tower
				// refused every time therefore costs 201 passes.
				while (!loadedTowers.isEmpty()) {
					Iterator<Tower> iterator = loadedTowers.iterator();
					while (iterator.hasNext() && !loadedTowers.isEmpty()) {
						Tower t = iterator.next();
						if (gameManager.towerManager.addFightingTower(t,(int) t.x,(int) t.y)) {
							t.updateGraphics();
							iterator.remove();
						}
					}
					passes++;
					if (passes > 200) {// if cant add for hardcoded times just
										// skip
						break;
					}
				}

				// active is set inside the loop, so the enemy manager is activated only when at
				// least one enemy is restored.
				final JSONArray enAr = tow.getJSONArray("enemies");
				for (int i = 0; i < enAr.length(); i++) {
					final JSONObject obj = enAr.getJSONObject(i);
					final Enemy e = new Enemy(obj);
					gameManager.enemyManager.addEnemy(e);
					e.updateGraphics();
					gameManager.enemyManager.active = true;
				}
				
				// Restored bullets go into the BulletsManager singleton, matching where saveGame
				// read them from.
				final JSONArray bulAr = tow.getJSONArray("bullets");
				for (int i = 0; i < bulAr.length(); i++) {
					final JSONObject obj = bulAr.getJSONObject(i);
					final Bullet b = new Bullet(obj);
					BulletsManager.getInstance().addBullet(b);
					b.updateGraphics();
				}
				
			} catch (Throwable exc) {
				exc.printStackTrace();
				Utils.LOG.e(Settings.class, exc, "readGame");
			}
		}
		
		Utils.LOG.d(Settings.class, "------ ||||||| ---------");
	}

	/**
	 * Only progress keys are reset. Best score, sound, music, tutorial state and token values are
	 * kept.
	 */
	public static void restoreDefaultData() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putInteger(GOLD, Const.INITIAL_GOLD);
		prefs.putInteger(LIFE, Const.INITIAL_LIFES);
		prefs.putInteger(SCORE, 0);
		prefs.putInteger(WAVE, 0);
		prefs.remove(TOWERS);
		prefs.flush();
	}
	
	public static void setFacebookAccesToken(String value) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putString(PREFS_FB_ACCES_TOKEN, value);
		prefs.flush();
	}

	/**
	 * Returns null when no token has been stored.
	 */
	public static String getFacebookAccesToken() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getString(PREFS_FB_ACCES_TOKEN, null);
	}
	
	public static void setFacebookAccesExpires(long value) {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		prefs.putLong(PREFS_FB_ACCES_EXPIRES, value);
		prefs.flush();
	}
	
	/**
	 * Returns 0 when no expiry has been stored.
	 */
	public static long  getFacebookAccesExpires() {
		Preferences prefs = Gdx.app.getPreferences(PREFS_NAME);
		return prefs.getLong(PREFS_FB_ACCES_EXPIRES, 0);
	}
	
}
