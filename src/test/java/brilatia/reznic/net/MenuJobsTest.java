/*
 * Opens MenuScreen as the game does, show then init, with a platform runner that records each
 * dialog type and url it is asked for, then taps buttons through private fields and checks screen
 * requests, sound settings, stored preferences and the batch state the splash leaves. tearDown
 * restores the static runner, screen request and free-build flag.
 */
package brilatia.reznic.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.managers.PauseStateManager;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.objects.MenuFood;
import brilatia.reznic.net.screens.MenuScreen;
import brilatia.reznic.net.screens.SplashScreen;
import brilatia.reznic.net.utils.Const;

import utils.reznic.net.Constants;
import utils.reznic.net.Constants.CURRENT_VIEW;
import utils.reznic.net.Constants.DIALOG_TYPE;
import utils.reznic.net.android.IntentRunner;
import utils.reznic.net.libgdx.objects.GameObject;
import utils.reznic.net.utils.MathUtils;

/** The main menu, shown and loaded as Defence shows it, and tapped. */
public class MenuJobsTest {

	private MenuScreen menu;
	private final List<Object> asked = new ArrayList<Object>();
	private final IntentRunner desktop = AndroidReferences.getInstance().intentRunner;

	@Before
	public void setUp() throws Exception {
		GameFixture.start();
		AndroidReferences.getInstance().intentRunner = new IntentRunner() {
			public void showDialog(Constants.DIALOG_TYPE dialogType) {
				asked.add(dialogType);
			}

			public void loadAndroidData() {
			}

			public void onFacebookShare(int score) {
			}

			public void runIntentForView(String url) {
				asked.add(url);
			}
		};
		// Sound starts on, so the first sound tap turns it off.
		Settings.enableSound();
		menu = new MenuScreen();
		menu.show();
		menu.init();
	}

	@After
	public void tearDown() {
		AndroidReferences.getInstance().intentRunner = desktop;
		Defence.changeScreenTo = CURRENT_VIEW.NONE;
		Const.FREE_VERSION = false;
	}

	/**
	 * Looks up the named private MenuScreen field and presses and releases at its centre.
	 */
	private void tap(String button) throws Exception {
		Field f = MenuScreen.class.getDeclaredField(button);
		f.setAccessible(true);
		GameObject o = (GameObject) f.get(menu);
		int x = (int) (o.x + o.width / 2), y = (int) (o.y + o.height / 2);
		menu.touchDown(x, y, 0, 0);
		menu.touchUp(x, y, 0, 0);
	}

	@Test
	public void buttonsOpenTheGameSwitchSoundAndAskThePlatform() throws Exception {
		tap("menuPlayBtn");
		assertEquals(CURRENT_VIEW.GAME, Defence.changeScreenTo);

		tap("menuSoundBtn");
		assertFalse(Settings.isSound());
		assertFalse(PauseStateManager.soundEnabled);
		tap("menuSoundBtn");
		assertTrue(Settings.isSound());

		tap("menuMoreGamesBtn");
		tap("helpBtn");
		tap("menuFacebook");
		tap("menuTwitter");
		tap("menuFeedback");
		tap("menuHeyzAp");
		tap("menuShare");
		tap("menuBuyAdFree");
		assertEquals("the full build has no Buy button", 7, asked.size());
		assertTrue(((String) asked.get(0)).startsWith("market://"));
		assertEquals(DIALOG_TYPE.HELP, asked.get(1));
		assertTrue(asked.containsAll(Arrays.asList(DIALOG_TYPE.FACEBOOK, DIALOG_TYPE.TWITTER,
				DIALOG_TYPE.FEEDBACK, DIALOG_TYPE.HEYZAP, DIALOG_TYPE.SHARE)));
		// In the free build the same button asks for BUY_FULL_VERSION, the eighth request.
		Const.FREE_VERSION = true;
		tap("menuBuyAdFree");
		assertEquals(DIALOG_TYPE.BUY_FULL_VERSION, asked.get(7));
	}

	@Test
	public void tutorialButtonResetsTheStoredGameAndTurnsTheTutorialOn() throws Exception {
		Settings.disableTutorial();
		// The fixture's Application proxy returns the same preferences object for any name, so
		// these writes reach the store the game reads.
		Preferences stored = Gdx.app.getPreferences("reznic.buprlings.");
		stored.putInteger("reznic.buprlings.WAVE", 12);
		stored.putString("reznic.buprlings.TOWERS", "{}");
		tap("menuTutorialBtn");
		assertEquals(CURRENT_VIEW.GAME, Defence.changeScreenTo);
		assertTrue(Settings.isTutorial());
		// The tutorial button sets the stored wave back to 0 and removes the stored towers.
		assertEquals(0, stored.getInteger("reznic.buprlings.WAVE"));
		assertFalse(stored.contains("reznic.buprlings.TOWERS"));
	}

	@Test
	public void tappedFoodBubblePopsAndBackQuits() throws Exception {
		Field f = MenuScreen.class.getDeclaredField("food");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		MenuFood food = ((List<MenuFood>) f.get(menu)).get(0);
		food.x = 300;
		food.y = 200;
		// Touch x is the food's centre as placed; touch y goes through MathUtils.transY first.
		menu.touchDown(300 + food.width / 2, (int) MathUtils.transY(200 + food.height / 2), 0, 0);
		assertTrue(food.dead);

		menu.keyDown(Keys.ESCAPE);
		// ESCAPE calls the application's exit, which the fixture records in exited.
		assertTrue(GameFixture.exited);
	}

	/** A batch that only keeps whether it is open, and refuses a second begin as libGDX's does. */
	static class OpenBatch extends SpriteBatch {
		/**
		 * Starts false when made by GameFixture.unbuilt, which skips SpriteBatch's constructor.
		 */
		boolean open;

		@Override
		public void begin() {
			if (open) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
			open = true;
		}

		@Override
		public void end() {
			open = false;
		}

		/**
		 * Drawing is ignored, so rendering needs no textures or buffers.
		 */
		@Override
		public void draw(TextureRegion region, float x, float y, float width, float height) {
		}
	}

	@Test
	public void splashResumedEndsWithTheBatchClosedSoTheMenuCanDraw() throws Exception {
		SpriteBatch fixtureBatch = TextureManager.mainSprite;
		// The splash is given a batch that fails on a second begin; the fixture's batch is put
		// back in finally.
		OpenBatch batch = GameFixture.unbuilt(OpenBatch.class);
		final List<String> finished = new ArrayList<String>();
		SplashScreen splash = new SplashScreen(new Anim.AnimResponder() {
			public void onFinish() {
				finished.add("menu");
			}
		}, 3000);
		TextureManager.mainSprite = batch;
		try {
			// resume and one render at time 0 must call the finish responder and leave the batch
			// ended.
			splash.resume();
			splash.render(0);
		} finally {
			TextureManager.mainSprite = fixtureBatch;
		}
		assertFalse(finished.isEmpty());
		assertFalse(batch.open);
	}
}
