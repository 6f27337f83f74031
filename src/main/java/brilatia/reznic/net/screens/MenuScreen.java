/*
 * Runs the main menu screen: show() sets the LOADING state and starts loading menu textures, and
 * render() draws a loading view until the asset manager finishes, then calls init() once and
 * switches to PLAY. init() builds and lays out every button, the animated grass and the falling
 * food items, and installs this object as the input processor, so touch and key events reach the
 * screen only after loading. In PLAY, updateLogic() advances grass and food, and render() draws
 * the background, food, grass, logo and buttons. The touch handlers forward each press and release
 * to every button, whose listeners play a click sound, change settings, open dialogs or request a
 * screen change through Defence.changeScreenTo.
 */
package brilatia.reznic.net.screens;

import static utils.reznic.net.Constants.GAME_STATE.DISPOSE;
import static utils.reznic.net.Constants.GAME_STATE.INIT;
import static utils.reznic.net.Constants.GAME_STATE.LOADING;
import static utils.reznic.net.Constants.GAME_STATE.PLAY;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.Iterator;

import brilatia.reznic.net.Defence;
import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.android.StringFromResources;
import brilatia.reznic.net.interfaces.IGameScreen;
import brilatia.reznic.net.managers.PauseStateManager;
import brilatia.reznic.net.managers.SoundManager;
import brilatia.reznic.net.managers.SoundManager.SOUNDS;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.objects.Grass;
import brilatia.reznic.net.objects.MenuFood;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Constants.CURRENT_VIEW;
import utils.reznic.net.Constants.DIALOG_TYPE;
import utils.reznic.net.Constants.GAME_STATE;
import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.objects.SimpleButton;
import utils.reznic.net.libgdx.objects.SimpleButton.IClickListeren;
import utils.reznic.net.objects.PointF;
import utils.reznic.net.utils.MathUtils;
import utils.reznic.net.utils.Params;

public class MenuScreen implements IGameScreen, InputProcessor {

	// menu icons
	private SimpleButton menuPlayBtn, menuSoundBtn, menuTutorialBtn,
			menuBuyAdFree, menuMoreGamesBtn, helpBtn, menuFacebook, menuTwitter,
			menuFeedback, menuHeyzAp, menuShare;

	// spacing between the social icons
	private int ICONS_WIDTH_OFFSET = 10;

	/**
	 * Drives render(): LOADING polls assets, PLAY draws the menu, and INIT or DISPOSE draw
	 * nothing.
	 */
	private GAME_STATE stateGame = INIT;

	// Grass
	private ArrayList<Grass> grassAnim = new ArrayList<Grass>();

	private ArrayList<MenuFood> food = new ArrayList<MenuFood>();

	/**
	 * Seconds accumulated toward the next grass frame step; drawBckg also adds each frame's delta
	 * to it.
	 */
	private float elapsed = 0f;

	@Override
	public void show() {
		Utils.LOG.d(getClass(), "show");
		changeGameState(LOADING);
		TextureManager.loadMenu();
	}

	private void changeGameState(GAME_STATE state) {
		this.stateGame = state;
	}

	/**
	 * Called by render() once loading completes; the atlas is initialised before any texture
	 * region is read, and the state becomes PLAY only at the end, so render never draws buttons
	 * that are not yet built.
	 */
	public void init() {

		Gdx.input.setInputProcessor(this);

		SoundManager.loadMenu();

		TextureManager.initMenuAtlas();

		// Main btns init
		menuPlayBtn = new SimpleButton(TextureManager.menuButtonNormal.texReg,
				TextureManager.menuButtonPressed.texReg);
		menuPlayBtn.width = TextureManager.menuButtonNormal.width;
		menuPlayBtn.height = TextureManager.menuButtonNormal.height;

		// Splits the height left after 1.5 logo heights and three button rows into three equal
		// gaps. Example: SCREEN_H 800, logo 200, button 100 gives (800 - 300 - 300) / 3 = 66.67,
		// so Play sits at y 266.67, the second row at 433.33 and the third at 600.
		float yOffest = (Params.SCREEN_H
				- TextureManager.gameLogo.height * 1.5f - menuPlayBtn.height * 3) / 3.0f;

		menuPlayBtn.x = (Params.SCREEN_W - menuPlayBtn.width) / 2;
		menuPlayBtn.y = TextureManager.gameLogo.height + yOffest;
		menuPlayBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				// Only records the requested view; the screen switch is carried out by whatever
				// reads Defence.changeScreenTo.
				Defence.changeScreenTo = CURRENT_VIEW.GAME;
			}
		});

		menuPlayBtn.setText(StringFromResources.PLAY_BTN,
				TextureManager.font);

		menuSoundBtn = new SimpleButton(TextureManager.menuButtonNormal.texReg,
				TextureManager.menuButtonPressed.texReg);
		menuSoundBtn.width = TextureManager.menuButtonNormal.width;
		menuSoundBtn.height = TextureManager.menuButtonNormal.height;

		// Sound and Tutorial share the second row, centred at 30% and 70% of the screen width;
		// both use the Play button's width for centring.
		menuSoundBtn.x = Params.SCREEN_W * 0.3f - menuPlayBtn.width / 2;
		menuSoundBtn.y = menuPlayBtn.y + menuPlayBtn.height + yOffest;

		menuSoundBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				// Flips the stored setting, the pause manager's flag and the label together so the
				// three stay in step.
				if (Settings.isSound()) {
					menuSoundBtn.setText(StringFromResources.SOUND_OFF_BTN,
							TextureManager.font);
					Settings.disableSound();
					PauseStateManager.soundEnabled = false;
				} else {
					menuSoundBtn.setText(StringFromResources.SOUND_ON_BTN,
							TextureManager.font);
					Settings.enableSound();
					PauseStateManager.soundEnabled = true;
				}
			}
		});

		// Sets the label and PauseStateManager.soundEnabled from the saved setting so they match
		// it before the first toggle.
		if (Settings.isSound()) {
			PauseStateManager.soundEnabled = true;
			menuSoundBtn.setText(StringFromResources.SOUND_ON_BTN,
					TextureManager.font);
		} else {
			PauseStateManager.soundEnabled = false;
			menuSoundBtn.setText(StringFromResources.SOUND_OFF_BTN,
					TextureManager.font);
		}

		menuTutorialBtn = new SimpleButton(
				TextureManager.menuButtonNormal.texReg,
				TextureManager.menuButtonPressed.texReg);
		menuTutorialBtn.width = TextureManager.menuButtonNormal.width;
		menuTutorialBtn.height = TextureManager.menuButtonNormal.height;

		menuTutorialBtn.x = Params.SCREEN_W * 0.7f - menuPlayBtn.width / 2;
		menuTutorialBtn.y = menuPlayBtn.y + menuPlayBtn.height + yOffest;
		menuTutorialBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				// Resets the saved data first, then sets the tutorial flag, then requests the game
				// view.
				Settings.restoreDefaultData();

				Settings.enableTutorial();
				Defence.changeScreenTo = CURRENT_VIEW.GAME;
			}
		});
		menuTutorialBtn.setText(StringFromResources.TUTORIAL_BTN,
				TextureManager.font);

		menuMoreGamesBtn = new SimpleButton(
				TextureManager.menuButtonNormal.texReg,
				TextureManager.menuButtonPressed.texReg);
		menuMoreGamesBtn.width = TextureManager.menuButtonNormal.width;
		menuMoreGamesBtn.height = TextureManager.menuButtonNormal.height;

		// Third row mirrors the second: this button takes Sound's x and the help button takes
		// Tutorial's x.
		menuMoreGamesBtn.x = menuSoundBtn.x;
		menuMoreGamesBtn.y = menuTutorialBtn.y + menuTutorialBtn.height
				+ yOffest;
		menuMoreGamesBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				// Hands a fixed store query string to the platform intent runner for viewing.
				AndroidReferences
				.getInstance()
				.intentRunner
						.runIntentForView(
								"market://search?q=pub:Sample+Studio");
			}
		});

		helpBtn = new SimpleButton(TextureManager.menuButtonNormal.texReg,
				TextureManager.menuButtonPressed.texReg);
		helpBtn.width = TextureManager.menuButtonNormal.width;
		helpBtn.height = TextureManager.menuButtonNormal.height;

		helpBtn.x = menuTutorialBtn.x;
		helpBtn.y = menuTutorialBtn.y + menuTutorialBtn.height + yOffest;
		helpBtn.setText(StringFromResources.HELP, TextureManager.font);

		helpBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.HELP);
			}
		});
		menuMoreGamesBtn.setText(StringFromResources.MORE_GAMES_BTN,
				TextureManager.font);

		// The same region is used for normal and pressed, so this button shows no pressed look; it
		// is drawn and receives touches only when Const.FREE_VERSION is set.
		menuBuyAdFree = new SimpleButton(TextureManager.menuBuyAdFree.texReg,
				TextureManager.menuBuyAdFree.texReg);
		menuBuyAdFree.width = TextureManager.menuBuyAdFree.width;
		menuBuyAdFree.height = TextureManager.menuBuyAdFree.height;

		menuBuyAdFree.x = 0;
		// Anchored so its bottom edge meets the bottom of the screen height used for layout.
		menuBuyAdFree.y = Params.SCREEN_H - menuBuyAdFree.height;
		menuBuyAdFree.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.BUY_FULL_VERSION);
			}
		});

		// MENU social ICONS.
		menuHeyzAp = new SimpleButton(TextureManager.menuHeyzapNormal.texReg,
				TextureManager.menuHeyzapPressed.texReg);
		menuHeyzAp.width = TextureManager.menuHeyzapNormal.width;
		menuHeyzAp.height = TextureManager.menuHeyzapNormal.height;
		menuHeyzAp.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.HEYZAP);
			}
		});

		menuFacebook = new SimpleButton(
				TextureManager.menuFacebookNormal.texReg,
				TextureManager.menuFacebookPressed.texReg);
		menuFacebook.width = TextureManager.menuFacebookNormal.width;
		menuFacebook.height = TextureManager.menuFacebookNormal.height;
		menuFacebook.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.FACEBOOK);
			}
		});
		menuTwitter = new SimpleButton(
				TextureManager.menuTwitterNormal.texReg,
				TextureManager.menuTwitterPressed.texReg);

		menuTwitter.width = TextureManager.menuTwitterNormal.width;
		menuTwitter.height = TextureManager.menuTwitterNormal.height;
		menuTwitter.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.TWITTER);
			}
		});

		menuFeedback = new SimpleButton(
				TextureManager.menuFeedbackNormal.texReg,
				TextureManager.menuFeedbackPressed.texReg);
		menuFeedback.width = TextureManager.menuFeedbackNormal.width;
		menuFeedback.height = TextureManager.menuFeedbackNormal.height;
		menuFeedback.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.FEEDBACK);
			}
		});

		menuShare = new SimpleButton(
				TextureManager.menuShareNormal.texReg,
				TextureManager.menuSharePressed.texReg);
		menuShare.width = TextureManager.menuShareNormal.width;
		menuShare.height = TextureManager.menuShareNormal.height;
		menuShare.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}

			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner
				.showDialog(DIALOG_TYPE.SHARE);
			}
		});

		// Total row width is the five icon widths plus four gaps of ICONS_WIDTH_OFFSET. Example:
		// five 60-pixel icons give 300 + 40 = 340, so on a 480-wide screen the first icon starts
		// at x 70.
		int controlsWidth = menuHeyzAp.width + menuFacebook.width
				+ menuFeedback.width + menuShare.width + menuTwitter.width
				+ ICONS_WIDTH_OFFSET * 4;
		menuHeyzAp.x = (Params.SCREEN_W - controlsWidth) / 2;
		// Centres the icon row vertically in the space between the bottom of the third button row
		// and SCREEN_H. Example: that row ends at 700, SCREEN_H 800, icon 50 tall: y = 700 + (800
		// - 700 - 50) / 2 = 725.
		float heyZapOffset = menuMoreGamesBtn.y + menuMoreGamesBtn.height;
		menuHeyzAp.y = heyZapOffset
				+ (Params.SCREEN_H - heyZapOffset - menuHeyzAp.height) / 2.0f;

		menuFacebook.x = menuHeyzAp.x + menuHeyzAp.width
				+ ICONS_WIDTH_OFFSET;
		menuFacebook.y = menuHeyzAp.y;

		menuTwitter.x = menuFacebook.x + menuFacebook.width
				+ ICONS_WIDTH_OFFSET;
		menuTwitter.y = menuHeyzAp.y;

		menuFeedback.x = menuTwitter.x + menuTwitter.width
				+ ICONS_WIDTH_OFFSET;
		menuFeedback.y = menuHeyzAp.y;

		menuShare.x = menuFeedback.x + menuFeedback.width
				+ ICONS_WIDTH_OFFSET;
		menuShare.y = menuHeyzAp.y;
		// Menu social ICONS END.

		// GRASS init: first half on the left quarter, second half on the right quarter.
		for (int i = 0; i < 30; i++) {
			// Each grass gets its own clone of the shared animation so scaling one below does not
			// resize the others.
			Grass grass = new Grass(TextureManager.menuGrassAnim.clone());

			// Indices 15 to 29 keep this right-quarter x; indices 0 to 14 replace it with a random
			// x in the left quarter, leaving the centre free for the buttons.
			float x = Params.SCREEN_W * 3 / 4
					+ Utils.getRandomFloat(Params.SCREEN_W / 4);
			if (i < 15) {
				x = Utils.getRandomFloat(Params.SCREEN_W / 4);
			}
			PointF p = new PointF(x, 0);

			grass.setIndex(Utils.getRandomInt(TextureManager.grass.size()));
			float coef = 1f;
			// Picks one of four sizes, 0.4, 0.6, 0.8 or 1.0 of the clone's size; any other value
			// leaves the scale at 1.
			switch (Utils.getRandomInt(4)) {
			case 0:
				coef = 0.4f;
				break;
			case 1:
				coef = 0.6f;
				break;
			case 2:
				coef = 0.8f;
				break;
			case 3:
				coef = 1f;
				break;
			default:
				break;
			}
			grass.setP(p);
			grass.grassAnimation.height *= coef;
			grass.grassAnimation.width *= coef;
			grassAnim.add(grass);
		}

		for (int i = 0; i < 8; i++) {
			// Eight food items, each with a random type from 1 to 4 and a random x, starting at a
			// negative y up to one screen height away.
			MenuFood mf = new MenuFood(Utils.getRandomInt(4) + 1);
			mf.x = Utils.getRandomFloat(Params.SCREEN_W);
			mf.y = -Utils.getRandomFloat(Params.SCREEN_H);

			mf.initFoodOptions();
			mf.foodTexture.boobleAnim.start();
			food.add(mf);
		}

		changeGameState(PLAY);
	}

	// Engine
	@Override
	public void updateLogic(float delta) {

		// Grass steps one frame for the whole list once at least 0.2 seconds have gathered;
		// elapsed resets only when some grass was updated, so with an empty grass list it keeps
		// growing.
		elapsed += delta;
		boolean calc = false;
		for (int i = 0; i < grassAnim.size(); i++) {
			if (elapsed >= 0.2f) {
				grassAnim.get(i).update();
				calc = true;
			}
		}
		if (calc) {
			elapsed = 0f;
		}

		// Nothing to advance before init() fills the list or after dispose() clears it.
		if (food == null || food.isEmpty()) {
			return;
		}
		for (Iterator<MenuFood> it = food.iterator(); it.hasNext();) {
			MenuFood mf = it.next();
			// Recycles a finished item instead of removing it: new options, new random start
			// position, restarted bubble animation and both flags cleared, so the count stays at
			// eight. It skips update for that frame.
			if (mf.gone) {
				mf.initFoodOptions();
				mf.x = Utils.getRandomFloat(Params.SCREEN_W);
				mf.y = -Utils.getRandomFloat(Params.SCREEN_H);

				mf.foodTexture.boobleAnim.start();
				mf.gone = false;
				mf.dead = false;
				continue;
			}

			mf.update(delta);
		}
	}

	// Draw
	@Override
	public void render(float delta) {
		switch (stateGame) {
		case LOADING:
			TextureManager.mainSprite.begin();
			Defence.drawLoading(TextureManager.mainSprite);
			TextureManager.mainSprite.end();
			// The asset manager loads a bit more on each call; once it reports completion, init()
			// builds the menu and the cached text in Defence is cleared.
			boolean loaded = TextureManager.assetsManager.update();
			if (loaded) {
				init();
				Defence.cashedText = null;
			}
			break;
		case PLAY:
			TextureManager.mainSprite.begin();
			// Background first, so the buttons and icons drawn after it appear on top.
			drawBckg(delta);
			menuPlayBtn.draw(TextureManager.mainSprite);
			menuSoundBtn.draw(TextureManager.mainSprite);
			menuTutorialBtn.draw(TextureManager.mainSprite);
			menuMoreGamesBtn.draw(TextureManager.mainSprite);
			// The ad-free button appears only in the free build; touchDown and touchUp check the
			// same flag.
			if (Const.FREE_VERSION) {
				menuBuyAdFree.draw(TextureManager.mainSprite);
			}
			helpBtn.draw(TextureManager.mainSprite);

			// social menu icons draw.
			menuFacebook.draw(TextureManager.mainSprite);
			menuFeedback.draw(TextureManager.mainSprite);
			menuHeyzAp.draw(TextureManager.mainSprite);
			menuShare.draw(TextureManager.mainSprite);
			menuTwitter.draw(TextureManager.mainSprite);
			TextureManager.mainSprite.end();
			break;
		default:
			break;
		}

	}

	/**
	 * Draws background, food, grass and logo
	 * 
	 * @param delta time since the last frame
	 */
	private void drawBckg(float delta) {
		// Shares elapsed with updateLogic, so frame time from drawing also counts toward the 0.2
		// second grass step.
		elapsed += delta;
		TextureManager.mainSprite.draw(TextureManager.menuBg.texReg, 0, 0,
				Params.SCREEN_W, Params.SCREEN_H);

		// Food is drawn before the grass, so grass covers food that overlaps it.
		for (MenuFood mf : food) {
			mf.draw(TextureManager.mainSprite);
		}

		for (int i = 0; i < grassAnim.size(); i++) {
			grassAnim.get(i).draw(TextureManager.mainSprite);
		}

		// LOGO
		int x = (Gdx.graphics.getWidth() - TextureManager.gameLogo.width) / 2;
		// The logo's y goes through MathUtils.transY, the same conversion touchDown applies to
		// touch y for food hits.
		TextureManager.mainSprite.draw(TextureManager.gameLogo.texReg, x,
				MathUtils.transY(0, TextureManager.gameLogo.height),
				TextureManager.gameLogo.width, TextureManager.gameLogo.height);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Rerunning show() puts the screen back into LOADING, so the menu assets are reloaded and
		// init() runs again from render().
		show();
	}

	@Override
	public void dispose() {
		// DISPOSE makes render() draw nothing, and the lists are cleared so updateLogic returns
		// early; any exception during release is logged rather than thrown.
		changeGameState(DISPOSE);
		Utils.LOG.d(getClass(), "dispose()");
		try {
			TextureManager.disposeMenu();
			grassAnim.clear();
			food.clear();
			SoundManager.disposeMenu();
		} catch (Exception e) {
			Utils.LOG.e(TextureManager.class, e, "dispose");
		}
	}

	@Override
	public void resize(int w, int h) {

	}

	@Override
	public boolean keyDown(int keycode) {
		Utils.LOG.d(getClass(), "keyDown " + keycode);
		// Back or Escape leaves the game
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			Gdx.app.exit();
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		// Every button sees each press; each button decides from the coordinates whether the press
		// is its own.
		menuPlayBtn.onDownPressed(x, y);
		menuSoundBtn.onDownPressed(x, y);
		menuTutorialBtn.onDownPressed(x, y);
		menuMoreGamesBtn.onDownPressed(x, y);
		if (Const.FREE_VERSION) {
			menuBuyAdFree.onDownPressed(x, y);
		}
		// social menu icons.
		menuFacebook.onDownPressed(x, y);
		menuFeedback.onDownPressed(x, y);
		menuHeyzAp.onDownPressed(x, y);
		menuShare.onDownPressed(x, y);
		helpBtn.onDownPressed(x, y);
		menuTwitter.onDownPressed(x, y);

		// Food bounds are tested after y goes through MathUtils.transY, while buttons receive raw
		// coordinates. The break means one tap kills at most one food item, the first in list
		// order whose bounds contain it.
		for (MenuFood mf : food) {
			if (mf.bounds().contains(x, MathUtils.transY(y))) {
				SoundManager.playSound(SOUNDS.MENU_BULIK);
				mf.dead = true;
				mf.foodTexture.deadAnim.start();
				break;
			}
		}

		// Always reports the press as handled, even when no button or food was hit.
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Releases go to the same buttons as presses, under the same free-version check, so each
		// button can complete a click.
		menuPlayBtn.onUpPressed(x, y);
		menuSoundBtn.onUpPressed(x, y);
		menuTutorialBtn.onUpPressed(x, y);
		menuMoreGamesBtn.onUpPressed(x, y);
		if (Const.FREE_VERSION) {
			menuBuyAdFree.onUpPressed(x, y);
		}
		// social menu icons.
		helpBtn.onUpPressed(x, y);
		menuFacebook.onUpPressed(x, y);
		menuFeedback.onUpPressed(x, y);
		menuHeyzAp.onUpPressed(x, y);
		menuShare.onUpPressed(x, y);
		menuTwitter.onUpPressed(x, y);

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
