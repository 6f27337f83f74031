/*
 * Keeps the game's music track and sound effects in static fields, loaded from internal sound
 * files and freed with dispose. Game audio and menu audio are loaded and freed as two separate
 * groups. Each load method frees its own group first, and each dispose method nulls the fields it
 * frees. playSound loads a group on demand when its marker field is null, and it plays nothing
 * while PauseStateManager.soundEnabled is false.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	public static Music track;
	private static Sound towerUp, towerDown, waveStart, waveFinish,
			upgradePress, upgradeSuccess, standart, fast, slow, heavy,
			fishDead, fishUp, fishDown, menuBtnPressed, menuBulik, gameover;

	public enum SOUNDS {
		TOWER_UP,
		TOWER_DOWN,
		WAVE_START,
		WAVE_FINISH,
		UPGRADE_PRESS,
		UPGRADE_SUCCESS,
		MENU_BTN_PRESSED,
		MENU_BULIK, BURP_STAND, BURP_STAND_BOOM, BURP_FAST, BURP_FAST_BOOM, BURP_SLOW, BURP_SLOW_BOOM, BURP_HEAVY, BURP_HEAVY_BOOM, FISH_DEAD, FISH_UP, FISH_DOWN, GAMEOVER
	};

	/**
	 * Loads the game music and sound effects, releasing previously loaded ones
	 * first.
	 * */
	public static void loadGame() {
		// Releases any existing track and sounds before new handles replace them. Without this
		// step, reloading would overwrite the old handles without freeing them.
		disposeGame();
		track = Gdx.audio
				.newMusic(Gdx.files.internal("sounds/track.ogg"));
		// The track loops at one fifth volume, which keeps it under the effects.
		track.setLooping(true);
		track.setVolume(0.2f);
		towerUp = Gdx.audio
				.newSound(Gdx.files.internal("sounds/tower-up.ogg"));
		towerDown = Gdx.audio.newSound(Gdx.files
				.internal("sounds/tower-down.ogg"));
		waveStart = Gdx.audio.newSound(Gdx.files
				.internal("sounds/wave-start.ogg"));
		waveFinish = Gdx.audio.newSound(Gdx.files
				.internal("sounds/wave-finish.ogg"));
		upgradePress = Gdx.audio.newSound(Gdx.files
				.internal("sounds/upgrade-press.ogg"));
		upgradeSuccess = Gdx.audio.newSound(Gdx.files
				.internal("sounds/upgrade-success.ogg"));
		standart = Gdx.audio.newSound(Gdx.files
				.internal("sounds/burp-stand.ogg"));
		fast = Gdx.audio.newSound(Gdx.files
				.internal("sounds/burp-fast-boom.ogg"));
		slow = Gdx.audio.newSound(Gdx.files
				.internal("sounds/burp-slow.ogg"));
		heavy = Gdx.audio.newSound(Gdx.files
				.internal("sounds/burp-heavy.ogg"));
		fishDead = Gdx.audio.newSound(Gdx.files
				.internal("sounds/fish-dead.ogg"));
		fishUp = Gdx.audio
				.newSound(Gdx.files.internal("sounds/fish-up.ogg"));
		fishDown = Gdx.audio.newSound(Gdx.files
				.internal("sounds/fish-down.ogg"));
		gameover = Gdx.audio.newSound(Gdx.files
				.internal("sounds/gameover.ogg"));
	}

	public static void loadMenu() {
		// Frees any earlier menu sounds so that a reload does not leave their handles unreleased.
		disposeMenu();
		menuBtnPressed = Gdx.audio.newSound(Gdx.files
				.internal("sounds/menu-btn.ogg"));
		menuBulik = Gdx.audio.newSound(Gdx.files
				.internal("sounds/menu-bulik.ogg"));
	}

	public static void disposeMenu() {
		// Nulling each field after dispose lets playSound see that the group is unloaded and load
		// it again.
		if (menuBtnPressed != null) {
			menuBtnPressed.dispose();
			menuBtnPressed = null;
		}
		if (menuBulik != null) {
			menuBulik.dispose();
			menuBulik = null;
		}
	}

	public static void playSound(SOUNDS sound) {
		if (PauseStateManager.soundEnabled) {
			// towerDown stands in as the marker for whether the game sounds are loaded. disposeGame
			// sets it back to null, so the next sound loads them again.
			if (towerDown == null) {
				loadGame();
			}
			// menuBtnPressed marks the menu group in the same way that towerDown marks the game
			// group.
			if (menuBtnPressed == null) {
				loadMenu();
			}
			switch (sound) {
			case TOWER_UP:
				towerUp.play();
				break;
			case TOWER_DOWN:
				towerDown.play();
				break;
			case WAVE_START:
				waveStart.play();
				break;
			case WAVE_FINISH:
				waveFinish.play();
				break;
			case UPGRADE_PRESS:
				upgradePress.play();
				break;
			case UPGRADE_SUCCESS:
				upgradeSuccess.play();
				break;
			case MENU_BTN_PRESSED:
				menuBtnPressed.play();
				break;
			case MENU_BULIK:
				menuBulik.play();
				break;
			case BURP_STAND:
				// The burp and fish movement effects play at 0.3 volume and the game over sound at
				// 0.7. Calls to play() with no argument play at full volume.
				standart.play(0.3f);
				break;
			case BURP_FAST:
				fast.play(0.3f);
				break;
			case BURP_SLOW:
				slow.play(0.3f);
				break;
			case BURP_HEAVY:
				heavy.play(0.3f);
				break;
			case FISH_DEAD:
				fishDead.play();
				break;
			case FISH_UP:
				fishUp.play(0.3f);
				break;
			case FISH_DOWN:
				fishDown.play(0.3f);
				break;
			case GAMEOVER:
				gameover.play(0.7f);
				break;
			}
		}
	}

	public static void disposeGame() {
		if (track != null) {
			// A playing track is stopped before it is disposed.
			if (track.isPlaying()) {
				track.stop();
			}
			track.dispose();
			track = null;
		}
		if (towerUp != null) {
			towerUp.stop();
			towerUp.dispose();
		}
		if (towerDown != null) {
			towerDown.stop();
			towerDown.dispose();
		}
		// The remaining sounds are stopped and disposed in one loop, and null entries for sounds
		// that were never loaded are skipped.
		for (Sound sound : new Sound[] { waveStart, waveFinish, upgradePress, upgradeSuccess, standart, fast, slow,
				heavy, fishDead, fishUp, fishDown, gameover }) {
			if (sound != null) {
				sound.stop();
				sound.dispose();
			}
		}
		// All game fields are nulled after disposal, so the next playSound finds towerDown null
		// and reloads the group.
		towerUp = towerDown = waveStart = waveFinish = upgradePress = upgradeSuccess = standart = fast = slow = heavy = null;
		fishDead = fishUp = fishDown = gameover = null;
	}

	public static void loadAndPlayMusic() {
		// With no track, the whole game group is loaded, not only the music.
		if (track == null) {
			SoundManager.loadGame();
		}
		track.play();
	}
}
