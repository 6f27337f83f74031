/*
 * Drives a pause panel that slides in from the left edge, holding four stacked buttons and a play
 * button on its right edge, then slides back out to carry out the chosen command. init must run
 * before the other methods, since it creates every button they move or draw. After that,
 * initPauseMenu, initGameOver or initFreeExpired choose how the panel appears, and update must be
 * called each frame to advance the slide. Button listeners store a command in activeCommand and
 * set MOVE_LEFT, and hide hands that command to the GameScreen once the panel is off screen. The
 * music and sound toggles reach the GameScreen at once instead.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.screens.GameScreen;

import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.SimpleButton;
import utils.reznic.net.utils.Params;

public class PauseStateManager {

	public enum PAUSE_COMMAND {
		RESTART, RESUME, MENU, SOUND_ON, SOUND_OFF, MUSIC_ON, MUSIC_OFF
	};

	public enum STATE {
		/**
		 * SHOWING and HIDEN are resting states; update moves the panel only in MOVE_RIGHT (sliding
		 * in) and MOVE_LEFT (sliding out).
		 */
		SHOWING, HIDEN, MOVE_RIGHT, MOVE_LEFT
	};

	public float x, y, maxLimitX;
	public STATE state;
	public boolean drawPlayBtn;
	/**
	 * Distance per second: show multiplies it by the frame time, hide by twice the frame time.
	 */
	public int pauseSpeed;
	public SimpleButton pauseMenu, pauseRestart, pauseSound, pauseMusic,
			pausePlay;

	/**
	 * soundEnabled is read by SoundManager.playSound, which plays nothing while it is false.
	 */
	public static boolean musicEnabled, soundEnabled;
	private GameScreen gs;
	/**
	 * Kept until hide finishes sliding out and then passed to the GameScreen; nothing here clears
	 * it afterwards.
	 */
	public PAUSE_COMMAND activeCommand;
	private float pauseButtonsOffsetY, pauseButtonsOffsetX;

	public PauseStateManager(GameScreen gs) {
		pauseSpeed = Params.SCREEN_W;
		state = STATE.HIDEN;
		drawPlayBtn = true;
		this.gs = gs;
	}

	public void init() {
		x = -TextureManager.pauseBkg.width;
		y = 0;
		// The shown position: show stops once the panel's right edge reaches this value, which
		// leaves x at 0.
		maxLimitX = TextureManager.pauseBkg.width;

		// Splits the panel height left after the four stacked buttons into five equal gaps: below,
		// between and above them. Example: a 500 high panel with four 100 high buttons gives gaps
		// of 20.
		pauseButtonsOffsetY = (TextureManager.pauseBkg.height - (TextureManager.pauseMenu.height
				+ TextureManager.pauseMusicOn.height
				+ TextureManager.pauseRestart.height + TextureManager.pauseSoundOn.height)) / 5;
		// Puts the button column one third of the spare width in from the panel's left edge.
		pauseButtonsOffsetX = (TextureManager.pauseBkg.width - TextureManager.pauseMenu.width) / 3;

		pausePlay = new SimpleButton(TextureManager.pausePlay.texReg,
				TextureManager.pausePlayPressed.texReg);
		pausePlay.width = TextureManager.pausePlay.width;
		pausePlay.height = TextureManager.pausePlay.height;
		pausePlay.x = -pausePlay.width;
		// Vertically centred on the panel; its x is later overwritten by updateButtons and
		// initPauseMenu.
		pausePlay.y = (TextureManager.pauseBkg.height - pausePlay.height) / 2;
		pausePlay.setClickListener(new SimpleButton.IClickListeren() {

			@Override
			public void onDownPressed(SimpleButton btn) {
			}

			// Resume reacts to a completed click, while menu, music and sound react as soon as the
			// press starts.
			@Override
			public void onClicked(SimpleButton btn) {
				Utils.LOG.d(getClass(), "RESUM GAME");
				SoundManager.playSound(SoundManager.SOUNDS.MENU_BTN_PRESSED);
				activeCommand = PAUSE_COMMAND.RESUME;
				state = STATE.MOVE_LEFT;
			}
		});

		pauseMenu = new SimpleButton(TextureManager.pauseMenu.texReg,
				TextureManager.pauseMenuPressed.texReg);
		pauseMenu.width = TextureManager.pauseMenu.width;
		pauseMenu.height = TextureManager.pauseMenu.height;
		pauseMenu.x = x + pauseButtonsOffsetX;
		pauseMenu.y = pauseButtonsOffsetY;
		pauseMenu.setClickListener(new SimpleButton.IClickListeren() {

			@Override
			public void onDownPressed(SimpleButton btn) {
				Utils.LOG.d(getClass(), "Go to Main MENU");
				SoundManager.playSound(SoundManager.SOUNDS.MENU_BTN_PRESSED);
				activeCommand = PAUSE_COMMAND.MENU;
				state = STATE.MOVE_LEFT;
			}

			@Override
			public void onClicked(SimpleButton btn) {
			}
		});

		pauseRestart = new SimpleButton(TextureManager.pauseRestart.texReg,
				TextureManager.pauseRestartPressed.texReg);
		pauseRestart.width = TextureManager.pauseRestart.width;
		pauseRestart.height = TextureManager.pauseRestart.height;
		pauseRestart.x = pauseMenu.x;
		pauseRestart.y = pauseMenu.y + pauseMenu.height + pauseButtonsOffsetY;
		pauseRestart.setClickListener(new SimpleButton.IClickListeren() {

			@Override
			public void onDownPressed(SimpleButton btn) {
			}

			@Override
			public void onClicked(SimpleButton btn) {
				SoundManager.playSound(SoundManager.SOUNDS.MENU_BTN_PRESSED);
				Utils.LOG.d(getClass(), "RESTART GAME");
				activeCommand = PAUSE_COMMAND.RESTART;
				state = STATE.MOVE_LEFT;
			}
		});

		// The icon follows the stored setting, and the same texture serves as both normal and
		// pressed look, so this button shows no press feedback.
		if (Settings.isMusic()) {
			musicEnabled = true;
			pauseMusic = new SimpleButton(TextureManager.pauseMusicOn.texReg,
					TextureManager.pauseMusicOn.texReg);
		} else {
			pauseMusic = new SimpleButton(TextureManager.pauseMusicOff.texReg,
					TextureManager.pauseMusicOff.texReg);
		}
		// Both variants are drawn at the size of the "on" texture.
		pauseMusic.width = TextureManager.pauseMusicOn.width;
		pauseMusic.height = TextureManager.pauseMusicOn.height;
		pauseMusic.x = pauseMenu.x;
		pauseMusic.y = pauseRestart.y + pauseRestart.height + pauseButtonsOffsetY;
		pauseMusic.setClickListener(new SimpleButton.IClickListeren() {

			@Override
			public void onDownPressed(SimpleButton btn) {
				SoundManager.playSound(SoundManager.SOUNDS.MENU_BTN_PRESSED);
				// The branch follows the stored setting, not musicEnabled; the GameScreen gets the
				// command, while the track is paused or started here.
				if (Settings.isMusic()) {
					musicEnabled = false;
					pauseMusic.setNormalTexture(TextureManager.pauseMusicOff.texReg);
					pauseMusic.setPressedTexture(TextureManager.pauseMusicOff.texReg);
					gs.executePauseCoomand(PAUSE_COMMAND.MUSIC_OFF);
					if (SoundManager.track != null
							&& SoundManager.track.isPlaying()) {
						SoundManager.track.pause();
					}
				} else {
					pauseMusic.setNormalTexture(TextureManager.pauseMusicOn.texReg);
					pauseMusic.setPressedTexture(TextureManager.pauseMusicOn.texReg);
					gs.executePauseCoomand(PAUSE_COMMAND.MUSIC_ON);
					// loadAndPlayMusic loads the whole game audio group first if the track had
					// been released.
					SoundManager.loadAndPlayMusic();
					musicEnabled = true;
				}
			}

			@Override
			public void onClicked(SimpleButton btn) {
			}
		});

		if (Settings.isSound()) {
			soundEnabled = true;
			pauseSound = new SimpleButton(TextureManager.pauseSoundOn.texReg,
					TextureManager.pauseSoundOn.texReg);
		} else {
			pauseSound = new SimpleButton(TextureManager.pauseSoundOff.texReg,
					TextureManager.pauseSoundOff.texReg);
		}
		pauseSound.width = TextureManager.pauseSoundOn.width;
		pauseSound.height = TextureManager.pauseSoundOn.height;
		pauseSound.x = pauseMenu.x;
		pauseSound.y = pauseMusic.y + pauseMusic.height + pauseButtonsOffsetY;
		pauseSound.setClickListener(new SimpleButton.IClickListeren() {

			@Override
			public void onDownPressed(SimpleButton btn) {
				SoundManager.playSound(SoundManager.SOUNDS.MENU_BTN_PRESSED);
				// As with music, the stored setting picks the branch and the GameScreen gets the
				// matching command.
				if (Settings.isSound()) {
					soundEnabled = false;
					pauseSound
							.setNormalTexture(TextureManager.pauseSoundOff.texReg);
					pauseSound
							.setPressedTexture(TextureManager.pauseSoundOff.texReg);
					gs.executePauseCoomand(PAUSE_COMMAND.SOUND_OFF);
				} else {
					soundEnabled = true;
					pauseSound
							.setNormalTexture(TextureManager.pauseSoundOn.texReg);
					pauseSound
							.setPressedTexture(TextureManager.pauseSoundOn.texReg);
					gs.executePauseCoomand(PAUSE_COMMAND.SOUND_ON);
				}
			}

			@Override
			public void onClicked(SimpleButton btn) {
			}
		});

	}

	/**
	 * Call once per frame; in SHOWING or HIDEN it changes nothing.
	 */
	public void update(float deltaTime) {
		if (state == STATE.MOVE_RIGHT) {
			show(deltaTime);
		} else if (state == STATE.MOVE_LEFT) {
			hide(deltaTime);
		}
	}

	private void show(float deltaTime) {
		float coef = pauseSpeed * deltaTime;
		// Example: a 400 wide panel starting at x = -400, with pauseSpeed 800 and 0.1 s frames,
		// moves 80 per call; on the fifth call the step would reach 400, so x is clamped to 0 and
		// the state becomes SHOWING.
		if (x + TextureManager.pauseBkg.width < maxLimitX) {
			if (x + TextureManager.pauseBkg.width + coef < maxLimitX) {
				x += coef;
			} else {
				x = maxLimitX - TextureManager.pauseBkg.width;
				state = STATE.SHOWING;
			}
		}
		updateButtons();

	}

	public void updateButtons() {
		pauseMenu.x = x + pauseButtonsOffsetX;
		pauseMusic.x = pauseMenu.x;
		pauseRestart.x = pauseMenu.x;
		pauseSound.x = pauseMenu.x;
		// The play button straddles the panel's right edge, half on each side.
		pausePlay.x = x + TextureManager.pauseBkg.width - pausePlay.width / 2;

	}

	private void hide(float deltaTime) {
		// The panel slides out twice as fast as it slides in.
		float coef = pauseSpeed * 2 * deltaTime;
		// The test uses the play button, whose right edge sits half its width past the panel, so
		// the panel keeps moving until that button is fully off screen. x is not clamped here, and
		// the command fires on the call after the button leaves.
		if (pausePlay.x + pausePlay.width > 0) {
			x -= coef;
		} else {
			gs.executePauseCoomand(activeCommand);
			state = STATE.HIDEN;
		}
		updateButtons();

	}

	public void draw(SpriteBatch batch) {
		// The background is drawn first so the buttons appear on top of it.
		batch.draw(TextureManager.pauseBkg.texReg, x, y,
				TextureManager.pauseBkg.width, TextureManager.pauseBkg.height);
		pauseMenu.draw(batch);
		pauseRestart.draw(batch);
		pauseMusic.draw(batch);
		pauseSound.draw(batch);
		if (drawPlayBtn) {
			pausePlay.draw(batch);
		}
	}

	/**
	 * This reuses the pause slide-in, but the play button stays hidden because there is nothing to
	 * resume. It is turned off after initPauseMenu, which turns it on.
	 */
	public void initGameOver() {
		initPauseMenu();
		drawPlayBtn = false;
	}

	public void initPauseMenu() {
		x = -TextureManager.pauseBkg.width;
		state = STATE.MOVE_RIGHT;
		drawPlayBtn = true;
		pauseMenu.x = x + pauseButtonsOffsetX;
		pauseMusic.x = pauseMenu.x;
		pauseRestart.x = pauseMenu.x;
		pauseSound.x = pauseMenu.x;
		// Gives the same result as updateButtons for x = -panel width: the button's centre on the
		// screen's left edge.
		pausePlay.x = -pausePlay.width / 2;
	}

	/**
	 * Shows the panel at once in its final position, with no slide and no play button;
	 * activeCommand is left unchanged.
	 */
	public void initFreeExpired() {
		drawPlayBtn = false;
		x = maxLimitX - TextureManager.pauseBkg.width;
		updateButtons();
		state = STATE.SHOWING;
	}

}
