/*
 * Runs the application lifecycle: the constructor wires banner loading, create() loads splash
 * assets and builds the menu and game screens, and render() applies requested screen switches and
 * drives the active screen. Other code asks for a switch by setting changeScreenTo, which render()
 * reads and resets on the next frame. setScreen() alone hides, disposes, shows and sizes screens.
 * pause() frees textures and banners that resume() loads again.
 */
package brilatia.reznic.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.StringFromResources;
import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.interfaces.IGameScreen;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.screens.GameScreen;
import brilatia.reznic.net.screens.MenuScreen;
import brilatia.reznic.net.screens.SplashScreen;

import utils.reznic.net.Constants;
import utils.reznic.net.Utils;
import utils.reznic.net.android.IntentRunner;
import utils.reznic.net.android.objects.banner.BannerObject;
import utils.reznic.net.android.objects.banner.BannerResponder;
import utils.reznic.net.libgdx.banner.GDXBannerManager;
import utils.reznic.net.libgdx.banner.GdxBannerClickObject;
import utils.reznic.net.libgdx.objects.SimpleButton;
import utils.reznic.net.utils.MathUtils;
import utils.reznic.net.utils.Params;

public class Defence implements ApplicationListener {

	private IGameScreen activeScreen;
	private IGameScreen menu;
	private IGameScreen game;
	/**
	 * One request causes one switch, because render() sets it back to NONE after acting on it.
	 */
	public static Constants.CURRENT_VIEW changeScreenTo = Constants.CURRENT_VIEW.NONE;

	/**
	 * Fixed logic step; fpsAcum gathers frame time until a full step has passed.
	 */
	private final static float FPS_TIME = 0.03846154f;// 26
	private static float fpsAcum = 0;
	/**
	 * Laid out on the first drawLoading() call and reused afterwards, so it keeps the position
	 * computed from that call's screen width.
	 */
	public static BitmapFontCache cashedText = null;

	public Defence(IntentRunner runner) {
		AndroidReferences.getInstance().intentRunner = runner;
		AndroidReferences.getInstance().bannerManager = new GDXBannerManager(StringFromResources.BANNER_URLS);
		AndroidReferences.getInstance().bannerManager.setResponder(new BannerResponder() {

			@Override
			public void onFinishBannerLoad(final ArrayList<BannerObject> bannerObjects, boolean error) {
				// Only this posted task touches gdxBanners, so the list is rebuilt on the
				// application thread; a failed load posts nothing and starts another load()
				// instead.
				Runnable bannerTask = new Runnable() {
					@Override
					public void run() {
						// An empty result keeps the banners from an earlier load.
						if (bannerObjects.isEmpty()) {
							Utils.LOG.w(getClass(), "banners.isEmpty()");
						} else {
							AndroidReferences.getInstance().bannerManager.gdxBanners.clear();
							for (BannerObject bannerObject : bannerObjects) {
								GdxBannerClickObject gdxb = new GdxBannerClickObject(bannerObject);
								gdxb.setClickListener(new SimpleButton.IClickListeren() {
									@Override
									public void onClicked(SimpleButton button) {
										GdxBannerClickObject cl = (GdxBannerClickObject) button;
										String url = cl.bannerObject.url;
										// A blank URL makes the click do nothing.
										if (!Utils.isBlank(url)) {
											AndroidReferences.getInstance().intentRunner.runIntentForView(url);
										}
									}

									@Override
									public void onDownPressed(SimpleButton button) {
									}
								});
								AndroidReferences.getInstance().bannerManager.gdxBanners.add(gdxb);
							}
						}
					}
				};

				if (!error) {
					Gdx.app.postRunnable(bannerTask);
				} else {
					AndroidReferences.getInstance().bannerManager.load();
				}

			}
		});
	}

	/**
	 * Expects a batch the caller has already begun; draws the gradient, the logo centred at height
	 * ty, the cached text, then two animation frames below the text.
	 */
	public static void drawLoading(SpriteBatch spriteBatch) {
		TextureManager.gradient.draw(spriteBatch);
		int ty = (int) MathUtils.transY(Params.SCREEN_H / 2 - TextureManager.font.getCapHeight());
		spriteBatch.draw(TextureManager.gameLogo.texReg, (Gdx.graphics.getWidth() - TextureManager.gameLogo.width) / 2, ty,
				TextureManager.gameLogo.width, TextureManager.gameLogo.height);

		if (cashedText == null) {
			cashedText = new BitmapFontCache(TextureManager.font);
			cashedText.setText(StringFromResources.LOADING,
					(Gdx.graphics.getWidth() - TextureManager.font.getBounds(StringFromResources.LOADING).width) / 2, ty);
		}
		cashedText.draw(spriteBatch);

		Sprite sp = TextureManager.loading2.anim.getKeyFrame();
		Sprite sp2 = TextureManager.loading.anim.getKeyFrame();

		int x = (Gdx.graphics.getWidth() - sp.getRegionWidth() * 2) / 2;
		int y = (int) (ty - sp2.getHeight() * 1.3f - cashedText.getBounds().height);
		// x centres the width of two regions, and sp2 is shifted right by a region width less a
		// seventh: with a 70 pixel region it sits 70 - 70/7 = 60 pixels right of sp, so the two
		// overlap.
		sp2.setPosition(sp.getRegionWidth() - sp.getRegionWidth() / 7 + x, y);
		sp2.draw(spriteBatch);
		sp.setPosition(x, y);
		sp.draw(spriteBatch);

	}

	public static void drawFPS(SpriteBatch s) {
		// A null batch makes the method begin and end mainSprite itself; a batch that is passed in
		// must already be begun.
		if (s == null) {
			TextureManager.mainSprite.begin();
			TextureManager.fontBlack.draw(TextureManager.mainSprite, "FPS: " + Gdx.graphics.getFramesPerSecond(), 0, MathUtils.transY(0));
			TextureManager.mainSprite.end();
		} else {
			TextureManager.fontBlack.draw(s, "FPS: " + Gdx.graphics.getFramesPerSecond(), 0, MathUtils.transY(0));
		}

	}

	@Override
	public void create() {
		Utils.LOG.setAndroid(Gdx.app.getType() == Application.ApplicationType.Android);
		Utils.LOG.d(getClass(), " create() " + Integer.toHexString(hashCode()));

		// Splash textures load first because showSplash() needs them; the other fast textures and
		// the Android data load after the splash is up.
		TextureManager.loadSplash();
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		// Screens left by an earlier create() on this instance are disposed before new ones are
		// built.
		if (menu != null) {
			menu.dispose();
			menu = null;
		}
		if (game != null) {
			game.dispose();
			game = null;
		}

		menu = new MenuScreen();
		game = new GameScreen();

		showSplash();

		TextureManager.loadFast();
		AndroidReferences.getInstance().intentRunner.loadAndroidData();

	}

	@Override
	public void resume() {
		Utils.LOG.d(getClass(), " resume()");
		TextureManager.loadFast();
		AndroidReferences.getInstance().intentRunner.loadAndroidData();
		if (activeScreen != null) {
			activeScreen.resume();
		} else {
			showMenu();
		}

	}

	@Override
	public void pause() {
		Utils.LOG.d(getClass(), " pause()");

		AndroidReferences.getInstance().bannerManager.gdxBanners.clear();
		if (activeScreen != null) {
			// The screen stays referenced after dispose, so resume() calls resume() on it rather
			// than showing the menu.
			activeScreen.hide();
			activeScreen.dispose();
		}
		TextureManager.disposeFast();
	}

	@Override
	public void dispose() {
		Utils.LOG.d(getClass(), "dispose()");
		if (activeScreen != null) {
			activeScreen.dispose();
		}
		AndroidReferences.getInstance().bannerManager.gdxBanners.clear();

		TextureManager.disposeFast();

	}

	@Override
	public void render() {
		if (changeScreenTo != Constants.CURRENT_VIEW.NONE) {
			switch (changeScreenTo) {
			case MAIN_MENU:
				showMenu();
				break;
			case GAME:
				showGame();
				break;
			default:
				break;
			}
			changeScreenTo = Constants.CURRENT_VIEW.NONE;
		}

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(255, 255, 255, 255);

		if (activeScreen != null) {
			fpsAcum += Gdx.graphics.getDeltaTime();
			// Below 26 frames per second, logic uses the real frame time; otherwise it advances in
			// FPS_TIME steps, at most one per frame. At 60 frames per second each frame adds about
			// 0.0167, so logic runs on the third frame (0.050 ≥ 0.0385) and 0.0115 carries over.
			if (Gdx.graphics.getFramesPerSecond() < 26) {
				activeScreen.render(Gdx.graphics.getDeltaTime());
				activeScreen.updateLogic(Gdx.graphics.getDeltaTime());
				fpsAcum = 0;
			} else {
				activeScreen.render(fpsAcum);
				if (fpsAcum >= FPS_TIME) {
					activeScreen.updateLogic(FPS_TIME);
					fpsAcum -= FPS_TIME;
				}
			}
		}

	}

	@Override
	public void resize(int w, int h) {
		Utils.LOG.d(getClass(), " resize(" + w + "x" + h + ")");
		Params.SCREEN_W = w;
		Params.SCREEN_H = h;
		Params.SCREEN_RECT = new Rectangle(0, 0, w, h);
		if (activeScreen != null) {
			activeScreen.resize(w, h);
		}
	}

	public void showSplash() {
		setScreen(new SplashScreen(new Anim.AnimResponder() {
			@Override
			public void onFinish() {
				showMenu();
			}
		}, 3000));
	}

	public void showMenu() {
		setScreen(menu);
	}

	public void showGame() {
		setScreen(game);
	}

	public void setScreen(IGameScreen newScreen) {
		synchronized (this) {

			if (activeScreen != null) {
				// Asking for the active screen returns without hiding or disposing it; menu and
				// game are reused, so show() runs on them again after an earlier dispose().
				if (activeScreen == newScreen) {
					return;
				}

				activeScreen.hide();
				activeScreen.dispose();
			}

			activeScreen = newScreen;

			activeScreen.show();
			activeScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
}
