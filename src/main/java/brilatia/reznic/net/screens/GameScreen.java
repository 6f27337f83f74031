/*
 * Runs the in-game screen as a libGDX screen and input processor, switching on one GAME_STATE
 * value (loading, play, pause, game over, win, free-expired) both in render for drawing and in
 * updateLogic for simulation. show and resume set LOADING and queue asset loading; render polls
 * the asset manager each frame and calls init once loading completes, which builds the shop
 * towers, buttons, water and clouds, restores saved progress and switches to PLAY. During play,
 * touchDown copies an affordable shop tower, touchDragged moves that copy and touchUp asks the
 * GameManager to place it. A numbered tutorial step (-1 meaning none) runs alongside, advanced by
 * touches, the gold count and wave completion, and it changes what is drawn and which touches are
 * accepted. Most state changes go through changeGameState, which first runs their side effects
 * such as saving the best score or preparing the pause panel.
 */
package brilatia.reznic.net.screens;

import static brilatia.reznic.net.utils.Const.FIGHTING_TOWER_BOTTOM_Y;
import static brilatia.reznic.net.utils.Const.FIGHTING_TOWER_X;
import static brilatia.reznic.net.utils.Const.FREE_VERSION;
import static brilatia.reznic.net.utils.Const.HEAVY_TOWER_MINIMAL_WAVE;
import static brilatia.reznic.net.utils.Const.SLOW_TOWER_MINIMAL_WAVE;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.Iterator;

import brilatia.reznic.net.Defence;
import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.android.StringFromResources;
import brilatia.reznic.net.animation.BirdAnimation;
import brilatia.reznic.net.animation.TutorialArrowAnim;
import brilatia.reznic.net.interfaces.IGameScreen;
import brilatia.reznic.net.managers.CloudsManager;
import brilatia.reznic.net.managers.EnemyManager;
import brilatia.reznic.net.managers.GameManager;
import brilatia.reznic.net.managers.PauseStateManager;
import brilatia.reznic.net.managers.PauseStateManager.PAUSE_COMMAND;
import brilatia.reznic.net.managers.PauseStateManager.STATE;
import brilatia.reznic.net.managers.SoundManager;
import brilatia.reznic.net.managers.SoundManager.SOUNDS;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.managers.WaterManager;
import brilatia.reznic.net.objects.Enemy;
import brilatia.reznic.net.objects.GoldAmount;
import brilatia.reznic.net.objects.ShopTower;
import brilatia.reznic.net.objects.Tower;
import brilatia.reznic.net.utils.Const;
import brilatia.reznic.net.utils.Const.DIRECTION;
import brilatia.reznic.net.utils.Const.ENEMY_TYPE;
import brilatia.reznic.net.utils.Const.TOWER_TYPE;
import brilatia.reznic.net.utils.TextDrawer;

import utils.reznic.net.Constants;
import utils.reznic.net.Constants.CURRENT_VIEW;
import utils.reznic.net.Constants.DIALOG_TYPE;
import utils.reznic.net.Constants.GAME_STATE;
import utils.reznic.net.Utils;
import utils.reznic.net.libgdx.banner.GDXBannerManager;
import utils.reznic.net.libgdx.banner.GdxBannerClickObject;
import utils.reznic.net.libgdx.objects.SimpleButton;
import utils.reznic.net.libgdx.objects.SimpleButton.IClickListeren;
import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;
import utils.reznic.net.utils.Params;

public class GameScreen implements IGameScreen, InputProcessor{

	private GameManager gm;

	/**
	 * Copy of the shop tower currently being dragged. It is set only by prepareTower on touchDown
	 * and cleared on the next touchUp; while it is non-null the placement grid and the copy are
	 * drawn.
	 */
	private ShopTower selectedTower;

	/**
	 * Gold counter widget, refreshed from GameManager.gold on every play frame.
	 */
	private GoldAmount goldAmount;
	private SimpleButton menuBtn;
	private SimpleButton waveBtn;
	private SimpleButton menuBuyAdFree;
	
	/**
	 * Active bird animations; updateLogic removes off-screen birds every two seconds and keeps at
	 * most 10.
	 */
	private ArrayList<BirdAnimation> birds;

	private PauseStateManager pauseManager;

	/**
	 * The four shop entries, always added in the order standard, fast, slow, heavy; indexes 2 and
	 * 3 are used for unlocking, and 0 and 1 for the gold layout and tutorial arrows.
	 */
	private ArrayList<ShopTower> towersList;
	private WaterManager waterManager;
	/**
	 * INIT is not handled by render or updateLogic, so nothing is drawn or updated until show
	 * switches to LOADING.
	 */
	private Constants.GAME_STATE stateGame = Constants.GAME_STATE.INIT;
	/**
	 * Static and recreated by each constructor call; updateLogic advances it in whole
	 * milliseconds.
	 */
	public static TweenManager birdsTweenManager = null;
	private SimpleButton facebookShareBtn;
	/**
	 * Wall-clock time in milliseconds of the last bird spawn check.
	 */
	long lastBird = System.currentTimeMillis();
	private CloudsManager cloudsManager;
	/**
	 * -1 means no tutorial step is active; steps 1 to 8 are handled by changeTutorialStep,
	 * drawStatePlay and the touch handlers. lastTutorialStep holds the step before the latest
	 * change made with changeLastStep true, which is how the end of step 6 and of step 7 are
	 * detected.
	 */
	private int tutorialStep = -1;
	private int lastTutorialStep = -1;
	private TutorialArrowAnim tutorialArrowAnim = null;
	/**
	 * Float accumulator for the step 1 gold count-up; tutorialStep1MaxGold holds the real gold,
	 * which is restored when the count reaches it.
	 */
	private float tutorialStep1Gold;
	private float tutorialStep1MaxGold;
	private boolean isTutorial = false;
	/**
	 * The shop is drawn and accepts touches only while fewer than 25 fighting towers exist;
	 * recomputed after each placement, in init and on restart.
	 */
	private boolean drawShopTower = true;
	private Enemy tutorialEnemy;
	/**
	 * When true, updateLogic doubles every delta, so the whole simulation runs at twice its normal
	 * speed.
	 */
	public static boolean speed2X = false;

	/**
	 * Only objects that need no textures are created here; every widget that uses an atlas region
	 * is built in init after loading finishes.
	 */
	public GameScreen() {
		super();
		tutorialEnemy = null;
		gm = new GameManager(this);
		pauseManager = new PauseStateManager(this);
		birdsTweenManager = new TweenManager();
		birds = new ArrayList<BirdAnimation>();
		towersList = new ArrayList<ShopTower>();
	}

	/**
	 * getShopTower supplies a new tower, so dragging never moves the shop icon itself. The stored
	 * offset keeps the grab point under the finger: a shop tower at x=600 touched at x=620 gives
	 * offsetX 20, and dragging to 300 puts the copy at 280. Any open upgrade menu is closed, and
	 * tutorial step 4 (pick a tower) moves on to step 5 (drop it).
	 */
	private void prepareTower(ShopTower tow, int x, int y) {
		selectedTower = tow.getShopTower();
		selectedTower.tower.offsetX = (int)Math.abs(x - tow.tower.x);
		selectedTower.tower.offsetY = (int)Math.abs(y - tow.tower.y);
		startPositionAnim();
		gm.towerManager.cancelDrawUpgrade();
		SoundManager.playSound(SOUNDS.TOWER_DOWN);
		if(tutorialStep == 4) {
			changeTutorialStep(5, true);
		}
	}

	/**
	 * Restarts the placement-highlight animation from frame 0 each time a new drag begins.
	 */
	private void startPositionAnim() {
		TextureManager.towerPosion.anim.setIndex(0);
		TextureManager.towerPosion.anim.start();
	}

	@Override
	public void render(float delta) {
		// INIT and DISPOSE fall through without drawing anything.
		switch (stateGame) {
		case LOADING:
			TextureManager.mainSprite.begin();
			Defence.drawLoading(TextureManager.mainSprite);
			TextureManager.mainSprite.end();

			// Each call loads a slice of the queue and returns true only when everything is
			// loaded, so init runs on the first frame after loading completes.
			boolean loaded = TextureManager.assetsManager.update();
			if(loaded) {
				init();
				Defence.cashedText = null;
			}
			break;

		case PLAY:
			drawStatePlay();
			break;
		case PAUSE:
			drawStatePause();
			break;
			
		case GAME_OVER:
		case GAME_OVER_WIN:
			drawGameOver();
			break;
		case FREE_EXPIRED:
			drawFreeExpired();
			break;
		}
	}

	/**
	 * Draws the paused scene in gray, the pause panel in white, and then a message box centred in
	 * the space right of pauseManager.maxLimitX. With SCREEN_W 800, maxLimitX 200 and w 400, x =
	 * 200 + (800 - 200 - 400) / 2 = 300.
	 */
	private void drawFreeExpired() {
		TextureManager.mainSprite.begin();
		TextureManager.mainSprite.setColor(Color.GRAY);
		drawBackground(TextureManager.mainSprite);
		waterManager.drawOnlyWater(TextureManager.mainSprite, 0, 7);
		TextureManager.mainSprite.setColor(Color.WHITE);
		pauseManager.draw(TextureManager.mainSprite);

		int w = Params.SCREEN_W/2;
		int cy = TextureManager.gameOver.height + Params.SCREEN_H/3;

		int x = (int) (pauseManager.maxLimitX + (Params.SCREEN_W - pauseManager.maxLimitX - w) / 2);
		
		TextBounds bounds = TextDrawer.drawTextWithBg(StringFromResources.FREE_EXPIRED, TextureManager.shopMoneyBg.texture, TextureManager.fontSmall, TextureManager.mainSprite, x, cy, w, 40);
		// The buy button is centred inside the message box width and placed below the height
		// returned for the drawn text.
		menuBuyAdFree.x = (w - menuBuyAdFree.width) / 2+ x;
		menuBuyAdFree.y = MathUtils.transY(cy) + bounds.height;
		menuBuyAdFree.draw(TextureManager.mainSprite);

		TextureManager.mainSprite.end();
	}
	/**
	 * Creates the arrow on first use, records the old step in lastTutorialStep only when
	 * changeLastStep is true, restarts the arrow animation, then positions the arrow and sets the
	 * batch tint for the new step. Step 8 only swaps in the downward arrow; its position is set by
	 * the caller in updateLogic. Step -1 and any other value not listed restore the white tint.
	 */
	public void changeTutorialStep(int step, boolean changeLastStep) {
		Utils.LOG.d(getClass(), "changeTutorialStep "+step+", "+changeLastStep);
		if(tutorialArrowAnim == null) {
			tutorialArrowAnim = new TutorialArrowAnim(TextureManager.tutorialArrowRight);
			tutorialArrowAnim.width = TextureManager.tutorialArrowRight.width;
			tutorialArrowAnim.height = TextureManager.tutorialArrowRight.height;
		}
		if(changeLastStep) {
			lastTutorialStep = tutorialStep;
		}
		this.tutorialStep = step;
		tutorialArrowAnim.startAnim();
		switch (step) {
		case 1:
			// The tint stays on the shared batch, so everything drawn afterwards is darkened until
			// step 2 sets white again.
			TextureManager.mainSprite.setColor(Color.DARK_GRAY);
			tutorialStep1Gold = 0;
			// The real gold is saved and gold is zeroed so that updateLogic can count it back up
			// as an animation.
			tutorialStep1MaxGold = GameManager.gold;
			GameManager.gold = 0;
			break;
		case 2: {
			TextureManager.mainSprite.setColor(Color.WHITE);
		} 
		break;
		case 3: {

			TextureManager.mainSprite.setColor(Color.WHITE);
			ShopTower sh = towersList.get(0);
			tutorialArrowAnim.x = sh.x - tutorialArrowAnim.width;
			tutorialArrowAnim.y = sh.y;
			// Demo enemy with 100 life points, shown only inside the step 3 explanation.
			tutorialEnemy = new Enemy(ENEMY_TYPE.STANDART);
			tutorialEnemy.updateGraphics();
			tutorialEnemy.setLifePoints(100);
		}
		break;
		case 4: {
			tutorialArrowAnim.setDirection(DIRECTION.RIGHT);
			TextureManager.mainSprite.setColor(Color.WHITE);
			ShopTower sh = towersList.get(0);
			tutorialArrowAnim.x = sh.x - tutorialArrowAnim.width;
			tutorialArrowAnim.y = sh.y;
		}
		break;
		case 5: {
			// Points at the drop area of the fighting towers for step 5.
			tutorialArrowAnim.x = FIGHTING_TOWER_X-tutorialArrowAnim.width;
			tutorialArrowAnim.y = FIGHTING_TOWER_BOTTOM_Y - tutorialArrowAnim.height;
		}
		break;
		case 6: {
			tutorialArrowAnim.x = waveBtn.x - tutorialArrowAnim.width;
			tutorialArrowAnim.y = waveBtn.y + 10;
		}
		break;
		case 7: {
			tutorialArrowAnim.setParam(TextureManager.tutorialArrowDown, DIRECTION.DOWN);
			tutorialArrowAnim.x = (Params.SCREEN_W-tutorialArrowAnim.width)/2;
			tutorialArrowAnim.y = FIGHTING_TOWER_BOTTOM_Y - tutorialArrowAnim.height;
		}
		break;
		case 8: {
			tutorialArrowAnim.setParam(TextureManager.tutorialArrowDown, DIRECTION.DOWN);
		}
		break;
		default:
			TextureManager.mainSprite.setColor(Color.WHITE);
			break;
		}
	}
	/**
	 * Draw order sets the layering: background, the first water call, the placement grid while
	 * dragging, game objects, wave button, upgrade UI, gold, a second water call above them, shop
	 * towers, the dragged copy, the pause button, and the tutorial overlay last. The overlay
	 * therefore sits on top of everything.
	 */
	private void drawStatePlay() {
		TextureManager.mainSprite.begin();
		drawBackground(TextureManager.mainSprite);
		waterManager.draw(TextureManager.mainSprite, 0, 3);

		if(selectedTower != null) {
			gm.towerManager.drawFithtingTowerPosition(TextureManager.mainSprite);
		}
		gm.draw(TextureManager.mainSprite);
		waveBtn.draw(TextureManager.mainSprite);

		gm.towerManager.drawTowerUpgrade(TextureManager.mainSprite);

		goldAmount.updateGoldAmount(GameManager.gold);
		goldAmount.draw(TextureManager.mainSprite);
		waterManager.draw(TextureManager.mainSprite, 3, 4);

		if(drawShopTower) {
			for (ShopTower tow : towersList) {
				tow.draw(TextureManager.mainSprite);
			}
		}
		if(selectedTower != null) {
			selectedTower.draw(TextureManager.mainSprite);
		}
		menuBtn.draw(TextureManager.mainSprite);
		// Each case leaves x, y and w at the last caption it drew, and the light sprite after the
		// switch is placed from those values.
		if(tutorialStep > 0) {
			int x, y, w;
			x = y = 1000;
			// Default wrap width for tutorial captions is half the screen height.
			w = Params.SCREEN_H/2;
			y = (int) tutorialArrowAnim.y;
			int pad = Params.SCREEN_H/15;
			switch (tutorialStep) {
			// Redraws the gold counter untinted over the darkened scene so only the counting gold
			// stands out, then restores the dark tint.
			case 1: {
				TextureManager.mainSprite.setColor(Color.WHITE);
				goldAmount.draw(TextureManager.mainSprite);
				TextureManager.mainSprite.setColor(Color.DARK_GRAY);
				break;
			}
			case 2: {
				 w = Params.SCREEN_W - Params.SCREEN_W/5;
				 // Centres the caption vertically from its wrapped height at width w: with
				 // SCREEN_H 480 and a text height of 100, the value passed to transY is (480 -
				 // 100) / 2 = 190.
				 y = (int)MathUtils.transY( (Params.SCREEN_H -     TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL01, w).height ) / 2f   );
				 x = Params.SCREEN_W/10;
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL01, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				break;
			}
			// Step 3 shows three captions in one frame by moving and redrawing the single arrow:
			// beside the first shop tower, at the pause button, and above the demo enemy. The
			// enemy is updated and positioned under the arrow at the fighting-tower baseline, and
			// a tap-to-continue line is centred near the bottom of the screen.
			case 3: {
				ShopTower sh = towersList.get(0);
				tutorialArrowAnim.x = sh.x - tutorialArrowAnim.width;
				tutorialArrowAnim.y = sh.y;
				tutorialArrowAnim.setDirection(DIRECTION.RIGHT);
				x = (int) (tutorialArrowAnim.x-w);
				y = (int) MathUtils.transY(tutorialArrowAnim.y + TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL02, w).height * 2f  );
				
				// Only the first draw advances the arrow with the frame delta; the later draws
				// pass 0, so the shared animation moves only once per frame.
				tutorialArrowAnim.draw(TextureManager.mainSprite, Gdx.graphics.getDeltaTime());
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL02, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				TextureManager.mainSprite.draw(TextureManager.tutorialLight.texReg, x+w-TextureManager.tutorialLight.width/2, y-TextureManager.tutorialLight.height/3, TextureManager.tutorialLight.width, TextureManager.tutorialLight.height);


				x = (int) (menuBtn.x+menuBtn.width);
				TextBounds bounds = TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL03, w);

				y = (int) MathUtils.transY(FIGHTING_TOWER_BOTTOM_Y - tutorialArrowAnim.height - tutorialEnemy.height/2);
				tutorialArrowAnim.y = MathUtils.transY(y);
				tutorialArrowAnim.x = x + bounds.width/2f;
				tutorialArrowAnim.setDirection(DIRECTION.DOWN);
				tutorialArrowAnim.draw(TextureManager.mainSprite, 0);
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL03, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				TextureManager.mainSprite.draw(TextureManager.tutorialLight.texReg, x+w-TextureManager.tutorialLight.width/2, y-TextureManager.tutorialLight.height/3, TextureManager.tutorialLight.width, TextureManager.tutorialLight.height);

				// The third caption starts one tower width left of the first shop tower.
				x = (int) (towersList.get(0).x-Const.TOWER_WH);
				bounds = TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL04, w);
				tutorialArrowAnim.x = x + bounds.width/2f;
				tutorialEnemy.update(Gdx.graphics.getDeltaTime());
				tutorialEnemy.y = FIGHTING_TOWER_BOTTOM_Y - tutorialEnemy.height;
				y = (int) MathUtils.transY(tutorialEnemy.y - tutorialArrowAnim.height - tutorialEnemy.height/2);
				tutorialArrowAnim.y = MathUtils.transY(y-bounds.height);
				tutorialEnemy.x = tutorialArrowAnim.x;
				tutorialArrowAnim.setDirection(DIRECTION.DOWN);
				tutorialArrowAnim.draw(TextureManager.mainSprite, 0);
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL04, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				tutorialEnemy.draw(TextureManager.mainSprite);
				
				
				TextureManager.fontBlack.draw(TextureManager.mainSprite, StringFromResources.TAP_TO_CONTINUE, (Params.SCREEN_W - TextureManager.fontBlack.getBounds(StringFromResources.TAP_TO_CONTINUE).width)/2f, MathUtils.transY(Params.SCREEN_H-TextureManager.fontBlack.getCapHeight() - TextureManager.fontBlack.getAscent()));
				break;
			}
			case 4: {
				// The caption sits left of the arrow that points at the first shop tower, raised
				// by the text's wrapped height.
				y = (int) MathUtils.transY(tutorialArrowAnim.y + TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL2, w).height);
				x = (int) (tutorialArrowAnim.x-w);
				tutorialArrowAnim.draw(TextureManager.mainSprite, Gdx.graphics.getDeltaTime());
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL2, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				break;
			}
			case 5: {
				// Step 5 places the caption at the left edge (x = 10), above the arrow by the
				// caption's wrapped height.
				y = (int) MathUtils.transY(tutorialArrowAnim.y - TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL3, w).height);
				x = 10;
				tutorialArrowAnim.draw(TextureManager.mainSprite, Gdx.graphics.getDeltaTime());
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL3, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				break;
			}
			case 6: {
				// A narrower wrap width (a third of the screen height) for the caption beside the
				// wave button; the text is centred vertically on the arrow's height.
				w = Params.SCREEN_H/3;
				y = (int) MathUtils.transY(tutorialArrowAnim.y + (tutorialArrowAnim.height - TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL4, w).height)/2f);
				x = (int) (tutorialArrowAnim.x-w);
				tutorialArrowAnim.draw(TextureManager.mainSprite, Gdx.graphics.getDeltaTime());
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL4, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				break;
			}
			case 7: {
				// Centres the caption horizontally over the downward arrow.
				x = (int) (tutorialArrowAnim.x +tutorialArrowAnim.width/2 - w/2);
				y = (int) MathUtils.transY(tutorialArrowAnim.y - TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL5, w).height);
				tutorialArrowAnim.draw(TextureManager.mainSprite, Gdx.graphics.getDeltaTime());
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL5, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				break;
			}
			case 8: {
				tutorialArrowAnim.draw(TextureManager.mainSprite, Gdx.graphics.getDeltaTime());
				x = (int) (tutorialArrowAnim.x +tutorialArrowAnim.width/2 - w/2);
				// Same as step 7, but lifted by one extra padding.
				y = (int) MathUtils.transY(tutorialArrowAnim.y - TextureManager.fontBlack.getWrappedBounds(StringFromResources.TUTORIAL6, w).height - pad);
				TextDrawer.drawTextWithBg(StringFromResources.TUTORIAL6, TextureManager.tutorialBg.texture, TextureManager.fontBlack, TextureManager.mainSprite, x, y, w, pad);
				break;
			}
			}

			// Light sprite at the top-right corner of the caption last placed by the case above.
			TextureManager.mainSprite.draw(TextureManager.tutorialLight.texReg, x+w-TextureManager.tutorialLight.width/2, y-TextureManager.tutorialLight.height/3, TextureManager.tutorialLight.width, TextureManager.tutorialLight.height);
		}
		TextureManager.mainSprite.end();
	}

	/**
	 * Draws the grayed scene and the pause panel with its play button hidden, because a finished
	 * game cannot be resumed. Then it draws the win or lose banner centred right of maxLimitX and
	 * a score box half the screen wide and a fifth tall, with the score text centred inside. The
	 * share button is placed at the text's left edge, at the bottom of the screen.
	 */
	private void drawGameOver() {
		TextureManager.mainSprite.begin();
		TextureManager.mainSprite.setColor(Color.GRAY);
		drawBackground(TextureManager.mainSprite);
		waterManager.drawOnlyWater(TextureManager.mainSprite, 0, 7);
		TextureManager.mainSprite.setColor(Color.WHITE);
		pauseManager.drawPlayBtn = false;
		pauseManager.draw(TextureManager.mainSprite);

		int x = (int) (pauseManager.maxLimitX + (Params.SCREEN_W - pauseManager.maxLimitX - TextureManager.gameOver.width) / 2f);
		TextureManager.mainSprite.draw(TextureManager.gameOver.texReg, x, MathUtils.transY(0f, TextureManager.gameOver.height), TextureManager.gameOver.width, TextureManager.gameOver.height);

		// Vertical offset that centres the banner text within the banner height.
		float ty = (TextureManager.gameOver.height - TextureManager.font.getCapHeight())/2;
		
		if(stateGame == GAME_STATE.GAME_OVER) {
			TextBounds bounds = TextureManager.fontGameOver.getBounds(StringFromResources.GAME_OVER_LOSE);
			TextureManager.fontGameOver.draw(TextureManager.mainSprite, StringFromResources.GAME_OVER_LOSE, x + (TextureManager.gameOver.width - bounds.width)/2f, MathUtils.transY(ty));
		} else {
			TextBounds bounds = TextureManager.fontGameOver.getBounds(StringFromResources.GAME_OVER_WIN);
			TextureManager.fontGameOver.draw(TextureManager.mainSprite, StringFromResources.GAME_OVER_WIN, x + (TextureManager.gameOver.width - bounds.width)/2f, MathUtils.transY(ty));
		}

		int w = Params.SCREEN_W/2;
		int h = Params.SCREEN_H/5;
		int cy = TextureManager.gameOver.height + Params.SCREEN_H/3;
		x = (int) (pauseManager.maxLimitX + (Params.SCREEN_W - pauseManager.maxLimitX - w) / 2f);

		String text = StringFromResources.SCORE+gm.score;
		TextureManager.shopMoneyBg.texture.draw(TextureManager.mainSprite, x, MathUtils.transY(cy), w, h);
		
		TextBounds tb = TextureManager.font.getBounds(text);
		// Centres the score text vertically in the box: with cy 300, h 96 and a text height of 30,
		// cy becomes 300 - 96 + 33 = 237.
		cy = (int) (cy - h + (h-tb.height)/2);
		x = (int) (x +(w - tb.width) / 2f);

		TextureManager.font.draw(TextureManager.mainSprite, text, x, MathUtils.transY(cy));

		facebookShareBtn.x = x;
		facebookShareBtn.y = Params.SCREEN_H - facebookShareBtn.height;
		facebookShareBtn.draw(TextureManager.mainSprite);

		TextureManager.mainSprite.end();
	}
	/**
	 * Banners are drawn only once the pause panel is fully shown (STATE.SHOWING), not while it
	 * slides.
	 */
	private void drawStatePause() {
		TextureManager.mainSprite.begin();
		TextureManager.mainSprite.setColor(Color.GRAY);
		drawBackground(TextureManager.mainSprite);
		waterManager.drawOnlyWater(TextureManager.mainSprite, 0, 7);
		TextureManager.mainSprite.setColor(Color.WHITE);
		pauseManager.draw(TextureManager.mainSprite);
		if(pauseManager.state == STATE.SHOWING) {
			GDXBannerManager banMan = AndroidReferences.getInstance().bannerManager;
			if(banMan.isBanners()) {
				int allBannerH = 0;
				// Each banner is resized to a third of the screen width before heights are summed,
				// so the spacing uses the resized heights.
				for (GdxBannerClickObject ban : banMan.getGdxBanners()) {
					ban.resize(Params.SCREEN_W/3);
					allBannerH += ban.height;
				}
				int i = 0;
				GdxBannerClickObject firstBanner = banMan.gdxBanners.get(0);
				// Splits the leftover height into n + 1 equal gaps. For SCREEN_H 480 and two
				// 100-pixel banners, paddingY = 280 / 3 = 93, so the banners land at y 93 and 100
				// + 93 + 93 = 286.
				int paddingY = (Params.SCREEN_H - allBannerH)/(banMan.gdxBanners.size()+1);
				for (GdxBannerClickObject ban : banMan.getGdxBanners()) {
					ban.x = pauseManager.x + TextureManager.pauseBkg.width + (Params.SCREEN_W - TextureManager.pauseBkg.width - ban.width)/2;
					// Offsets use the first banner's height for every step, so spacing is even
					// when all banners share that height.
					ban.y = firstBanner.height*i+paddingY + paddingY*i;
					ban.draw(TextureManager.mainSprite);
					i ++;
				}
			}
		}
		TextureManager.mainSprite.end();
	}

	/**
	 * Shared backdrop for every state: sky, clouds, birds and both islands sitting on the
	 * fighting-tower baseline. Birds advance their frames here with the frame delta, so they
	 * animate only while a background is being drawn.
	 */
	public void drawBackground(SpriteBatch batch) {
		batch.draw(TextureManager.background, 0, 0, Params.SCREEN_W, Params.SCREEN_H);
		cloudsManager.draw(batch);
		for (BirdAnimation bird : birds) {
			bird.draw(batch, Gdx.graphics.getDeltaTime());
		}
		TextureManager.mainSprite.draw(TextureManager.islandLeft.texReg, 0, MathUtils.transY(FIGHTING_TOWER_BOTTOM_Y), TextureManager.islandLeft.width, TextureManager.islandLeft.height);
		TextureManager.mainSprite.draw(TextureManager.islandRight.texReg, Params.SCREEN_W - TextureManager.islandRight.width, MathUtils.transY(FIGHTING_TOWER_BOTTOM_Y), TextureManager.islandRight.width, TextureManager.islandRight.height);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		Utils.LOG.d(getClass(), "show");
		changeGameState(GAME_STATE.LOADING);
		TextureManager.loadGame();
	}

	/**
	 * Returns early unless loading progress has reached 1. Otherwise it takes input, loads sound
	 * and music only when enabled, and lays out the shop as a 2x2 grid at the right edge: fast at
	 * top right, standard to its left, slow below standard and heavy below fast, with slow and
	 * heavy locked. It then builds the buttons, gold widget, water and clouds, reads saved data,
	 * resumes any tutorial and switches to PLAY.
	 */
	public void init() {
		if(TextureManager.assetsManager.getProgress()<1) {
			return;
		}
		

		TextureManager.loading.anim.start();
		
		Utils.LOG.d(getClass(), "init()");
		Gdx.input.setInputProcessor(this);

		TextureManager.initGameAtlas();
		
		if(Settings.isSound()) {
			SoundManager.loadGame();
		}
		if(Settings.isMusic()) {
			SoundManager.loadAndPlayMusic();
		}

		// Tutorial progress is reset before Settings.readGame, so only a restored value can start
		// from a later step.
		tutorialStep = -1;
		lastTutorialStep = -1;

		ShopTower fastTower = new ShopTower(TOWER_TYPE.FAST, true);
		fastTower.y = TextureManager.goldAmount.height + TextureManager.shopBulletFast.height / 10;
		fastTower.x = Params.SCREEN_W - TextureManager.shop.width;
		fastTower.width = TextureManager.shop.width;
		fastTower.height = TextureManager.shop.width;

		ShopTower standartTower = new ShopTower(TOWER_TYPE.STANDART, true);
		standartTower.x = fastTower.x - TextureManager.shop.width;
		standartTower.y = fastTower.y;
		standartTower.width = fastTower.width;
		standartTower.height = fastTower.height;


		ShopTower slowTower = new ShopTower(TOWER_TYPE.SLOW, true);
		slowTower.x = standartTower.x;
		slowTower.y = standartTower.y + TextureManager.shop.height + TextureManager.shopMoneyBg.height/3;
		slowTower.width = fastTower.width;
		slowTower.height = fastTower.height;
		slowTower.tower.locked = true;

		ShopTower heavyTower = new ShopTower(TOWER_TYPE.HEAVY, true);
		heavyTower.x = fastTower.x;
		heavyTower.y = slowTower.y;
		heavyTower.width = fastTower.width;
		heavyTower.height = fastTower.height;
		heavyTower.tower.locked = true;
		
		standartTower.font = TextureManager.font;
		fastTower.font = TextureManager.font;
		slowTower.font = TextureManager.font;
		heavyTower.font = TextureManager.font;
		
		standartTower.updateData();
		fastTower.updateData();
		slowTower.updateData();
		heavyTower.updateData();
		
		towersList.add(standartTower);
		towersList.add(fastTower);
		towersList.add(slowTower);
		towersList.add(heavyTower);

		gm.init();
		
		facebookShareBtn = new SimpleButton(TextureManager.facebookShare.texReg, null);
		facebookShareBtn.width = TextureManager.facebookShare.width;
		facebookShareBtn.height = TextureManager.facebookShare.height;
		facebookShareBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {}
			@Override
			public void onClicked(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
				AndroidReferences.getInstance().intentRunner.onFacebookShare(gm.score);
			}
		});

		waveBtn = new SimpleButton(TextureManager.waveButtonNormal.texReg, TextureManager.waveButtonPressed.texReg);
		waveBtn.width = TextureManager.waveButtonNormal.width;
		waveBtn.height = TextureManager.waveButtonNormal.height;
		waveBtn.x = (Params.SCREEN_W-waveBtn.width)/2;
		waveBtn.y = 0;

		waveBtn.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
			}
			
			@Override
			public void onClicked(SimpleButton button) {
				SoundManager.playSound(SOUNDS.WAVE_START);
				// In the free version, pressing the button at wave 15 or later switches to
				// FREE_EXPIRED instead of starting a wave. Otherwise the wave starts, the label
				// shows its number, and slow and heavy towers unlock once their minimal wave is
				// reached.
				if(FREE_VERSION && EnemyManager.currentWave >= 15) {
					changeGameState(GAME_STATE.FREE_EXPIRED);
				} else {
					Utils.LOG.d(getClass(), "score: "+gm.score);
					gm.enemyManager.startWave();
					waveBtn.setText(StringFromResources.WAVE+EnemyManager.currentWave, TextureManager.font);
					if(towersList.get(2).tower.locked == true && EnemyManager.currentWave >= SLOW_TOWER_MINIMAL_WAVE) {
						towersList.get(2).tower.locked = false;
					}
					if(towersList.get(3).tower.locked == true && EnemyManager.currentWave >= HEAVY_TOWER_MINIMAL_WAVE) {
						towersList.get(3).tower.locked = false;
					}
					// Leaving step 6 records 6 as the last step, which updateLogic uses to show
					// step 7 when the first wave ends.
					if(tutorialStep == 6) {
						changeTutorialStep(-1, true);
					}
				}
			}
		});
		waveBtn.setText(StringFromResources.START_WAVE, TextureManager.font);

		menuBuyAdFree = new SimpleButton(TextureManager.menuBuyAdFree.texReg, TextureManager.menuBuyAdFree.texReg);
		menuBuyAdFree.width = TextureManager.menuBuyAdFree.width;
		menuBuyAdFree.height = TextureManager.menuBuyAdFree.height;
		menuBuyAdFree.x = 0;
		menuBuyAdFree.y = Params.SCREEN_H - menuBuyAdFree.height;
		
		menuBuyAdFree.setClickListener(new IClickListeren() {
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}
			
			@Override
			public void onClicked(SimpleButton button) {
				AndroidReferences.getInstance().intentRunner.showDialog(DIALOG_TYPE.BUY_FULL_VERSION);
			}
		});
		
		goldAmount = new GoldAmount(TextureManager.shopMoneyBg.texture, TextureManager.shopMoney);
		// The gold background runs from the widget's centre to 70% across the second shop tower:
		// with moneyBkgX 500, tower x 700 and width 100, the width is 700 + 70 - 500 = 270.
		goldAmount.x = towersList.get(0).shopBullet.x + towersList.get(0).width/4;
		goldAmount.moneyBkgX = (goldAmount.x + goldAmount.width/2);
		goldAmount.moneyBkgWidht = (int) (towersList.get(1).x + towersList.get(1).width*0.7 - goldAmount.moneyBkgX);
		goldAmount.moneyBkgHeight = TextureManager.shopMoneyBg.height;

		goldAmount.moneyBkgY = waveBtn.y + 10;
		// The counter icon is centred vertically inside its background, which sits 10 pixels below
		// the wave button's y.
		goldAmount.y = goldAmount.moneyBkgY + (goldAmount.moneyBkgHeight - goldAmount.height)/2f;

		menuBtn = new SimpleButton(TextureManager.pauseButtonNormal.texReg, TextureManager.pauseButtonPressed.texReg);
		menuBtn.width = TextureManager.pauseButtonNormal.width;
		menuBtn.height = TextureManager.pauseButtonNormal.height;
		menuBtn.x = 0;
		menuBtn.y = Params.SCREEN_H - menuBtn.height;
		// Toggles between PLAY and PAUSE; any state other than PLAY resumes play.
		menuBtn.setClickListener(new IClickListeren() {
			@Override
			public void onClicked(SimpleButton button) {
				if(stateGame == GAME_STATE.PLAY) {
					changeGameState(GAME_STATE.PAUSE);
				} else {
					changeGameState(GAME_STATE.PLAY);
				}
			}
			
			@Override
			public void onDownPressed(SimpleButton button) {
				SoundManager.playSound(SOUNDS.MENU_BTN_PRESSED);
			}
		});


		lastBird = System.currentTimeMillis();

		initWaterManager();
		cloudsManager = new CloudsManager();
		// Cloud textures are taken in pairs, one pair per line, so the list must have an even size
		// or get(i + 1) goes out of range. Line speeds are 8 - i for i = 0, 2, 4, giving 8, 6, 4,
		// and each line's y adds the first cloud's height plus a random offset.
		int firstLineSpeed = 8;
		int y = 0;
		for (int i = 0; i < TextureManager.clouds.size(); i+=2) {
			y += TextureManager.clouds.get(i).height + Utils.getRandomInt(10);
			cloudsManager.addCloudLine(y, TextureManager.clouds.get(i), TextureManager.clouds.get(i+1), firstLineSpeed - i);
		}
		pauseManager.init();
		// readGame receives this screen, and the unlock and tutorial checks below run after it so
		// they see whatever it restored. The unlock check repeats the wave-button rule because the
		// restored wave may already be past the minimal waves.
		Settings.readGame(this);
		isTutorial = Settings.isTutorial();
		if(EnemyManager.currentWave >= SLOW_TOWER_MINIMAL_WAVE) {
			towersList.get(2).tower.locked = false;
			if(EnemyManager.currentWave >= HEAVY_TOWER_MINIMAL_WAVE) {
				towersList.get(3).tower.locked = false;
			}
		}
		if(isTutorial) {
			// With no saved step and no last step, the tutorial starts at step 1. A saved step is
			// re-entered without overwriting lastTutorialStep, and a state with step -1 but a
			// recorded last step starts nothing.
			if(tutorialStep == -1) {
				if(this.lastTutorialStep == -1)
					changeTutorialStep(1, true);
			} else {
				changeTutorialStep(tutorialStep, false);
			}
		}
		waterManager.clear();
		// The number of fish drawn follows the remaining lives.
		waterManager.reAddFishes(gm.getLifes());
		drawShopTower = gm.towerManager.getSize() < 25;
		
		changeGameState(GAME_STATE.PLAY);
	}

	private void initWaterManager() {
		if(waterManager == null) {
			waterManager = new WaterManager(TextureManager.water.texReg);
			int i;
			int pad = TextureManager.water.height/6;
			int y = FIGHTING_TOWER_BOTTOM_Y - pad;
			for (i = 2; i >= 0; i--) {
				y -= i*i + pad;
			}
			for (i = 0; i < 3; i++) {
				waterManager.addWaterLine(i%2 == 0 ? DIRECTION.LEFT : DIRECTION.RIGHT, y, TextureManager.water, false);
				y += pad - i*i;
			}

			pad = TextureManager.water.height/6;
			y = FIGHTING_TOWER_BOTTOM_Y - pad;
			for (i = 3; i < 7; i++) {
				waterManager.addWaterLine(i%2 == 0 ? DIRECTION.LEFT : DIRECTION.RIGHT, y, TextureManager.water, i != 6);
				y += pad + i;
			}


		}
	}

	/**
	 * Resets the wave, fish, gold, lives and saved data, clears the tutorial step and any drag,
	 * and re-locks the slow and heavy shop towers before resuming play.
	 */
	public void restarGame() {
		gm.init();
		EnemyManager.currentWave = 0;
		waterManager.clear();
		waterManager.reAddFishes(Const.INITIAL_LIFES);
		GameManager.gold = Const.INITIAL_GOLD;
		gm.setLifes(Const.INITIAL_LIFES);
		Settings.restoreDefaultData();
		tutorialStep = -1;
		initWaterManager();
		selectedTower = null;
		drawShopTower = gm.towerManager.getSize() < 25;
		towersList.get(2).tower.locked = true;
		towersList.get(3).tower.locked = true;
		changeGameState(GAME_STATE.PLAY);
	}

	/**
	 * Step 1 had zeroed gold for its count-up, so INITIAL_GOLD is put back before saving. Step 5
	 * (mid-drag) is rolled back to 4, so a restored game asks for a new pick. Finished games are
	 * not saved, which keeps the defaults written by changeGameState.
	 */
	@Override
	public void hide() {
		if(tutorialStep == 1)
			GameManager.gold = Const.INITIAL_GOLD;
		if(tutorialStep == 5)
			tutorialStep = 4;

		if(stateGame != GAME_STATE.GAME_OVER && stateGame != GAME_STATE.GAME_OVER_WIN)
			Settings.saveGame(this);		
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Assets are reloaded through LOADING, and render calls init again once they are ready.
		changeGameState(GAME_STATE.LOADING);
		TextureManager.loadGame();
	}

	@Override
	public void dispose() {
		// DISPOSE is set first so render and updateLogic do nothing from here on. Any exception is
		// logged, and the releases after the failing call are skipped.
		stateGame = GAME_STATE.DISPOSE;
		Utils.LOG.d(getClass(), "dispose()");
		try {
			if(birdsTweenManager!=null) {
				birdsTweenManager.killAll();
			}
			birds.clear();
			towersList.clear();
			if(waterManager != null) {
				waterManager.dispose();
				waterManager = null;
			}
			if(cloudsManager != null) {
				cloudsManager.dispose();
			}
			TextureManager.disposeGame();
			if(SoundManager.track != null)
				SoundManager.track.stop();
			SoundManager.disposeGame();
		} catch (Exception e) {
			Utils.LOG.e(TextureManager.class, e, "dispose");
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		boolean handled = false;
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if(stateGame == GAME_STATE.PLAY) {
				changeGameState(GAME_STATE.PAUSE);
			} else if(stateGame == GAME_STATE.PAUSE) {
				pauseManager.activeCommand = PAUSE_COMMAND.RESUME;
				pauseManager.state = STATE.MOVE_LEFT;
			}
			handled = true;
		}
		return handled;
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
		boolean handled = true;

		switch (stateGame) {
		case PLAY:
			for (ShopTower tow : towersList) {
				if(isTutorial) {
					if(tutorialStep == 1 || tutorialStep == 2 || tutorialStep == 3) {
						// This break leaves only the for loop, so during steps 1 to 3, or with the
						// shop hidden, the touch still reaches the handling after the loop.
						break;
					}
				}
				if(drawShopTower == false) {
					break;
				}
				if(tow.onDownPressed(x, y)) {
					// A shop tower is picked only if the player can pay for it and, for slow and
					// heavy towers, the current wave has reached their minimum; otherwise the next
					// shop tower is tried.
					if(GameManager.gold >= tow.tower.getPrice()) {
						switch (tow.tower.type) {
						case STANDART:
						case FAST:
							prepareTower(tow, x, y);
							return handled;
						case SLOW:
							if(EnemyManager.currentWave >= SLOW_TOWER_MINIMAL_WAVE) {
								prepareTower(tow, x, y);
								return handled;
							}
							break;
						case HEAVY:
							if(EnemyManager.currentWave >= HEAVY_TOWER_MINIMAL_WAVE) {
								prepareTower(tow, x, y);
								return handled;
							}
							break;
						default:
							break;
						}
					}
				}
			}
			// A touch on a placed tower is consumed here; at step 8, which points at an upgradable
			// tower, this also ends the tutorial for good.
			if(gm.towerManager.onTouchDownPressed(x, y)) {
				if(isTutorial && tutorialStep == 8) {
					isTutorial = false;
					Settings.disableTutorial();
					changeTutorialStep(-1, true);
				}
				break;
			}
			gm.towerManager.cancelDrawUpgrade();
			if(gm.enemyManager.active == false) {
				// The wave button reacts only while no wave runs and the tutorial is either off or
				// at step 6 or later.
				if(tutorialStep == -1 || tutorialStep >= 6)
					waveBtn.onDownPressed(x, y);
			}
			menuBtn.onDownPressed(x, y);
			// Any tap in steps 2 and 3 advances to the next step, and a tap in step 7 ends the
			// visible tutorial; updateLogic can still raise step 8 later.
			if(isTutorial) {
				if(tutorialStep == 2) {
					changeTutorialStep(3, true);
					break;
				} else {
					if(tutorialStep == 3) {
						changeTutorialStep(4, true);
						break;
					}
				}
				if(tutorialStep == 7) {
					changeTutorialStep(-1, true);
				}
			}
			break;
		case PAUSE:
			pauseManager.pauseMenu.onDownPressed(x, y);
			pauseManager.pauseMusic.onDownPressed(x, y);
			pauseManager.pausePlay.onDownPressed(x, y);
			pauseManager.pauseRestart.onDownPressed(x, y);
			pauseManager.pauseSound.onDownPressed(x, y);
			AndroidReferences.getInstance().bannerManager.onTouchDown(x, y);
			break;
		case GAME_OVER:
		case GAME_OVER_WIN:
			pauseManager.pauseMenu.onDownPressed(x, y);
			pauseManager.pauseMusic.onDownPressed(x, y);
			pauseManager.pauseRestart.onDownPressed(x, y);
			pauseManager.pauseSound.onDownPressed(x, y);
			facebookShareBtn.onDownPressed(x, y);
			break;
		case FREE_EXPIRED:
			pauseManager.pauseMenu.onDownPressed(x, y);
			pauseManager.pauseMusic.onDownPressed(x, y);
			pauseManager.pauseRestart.onDownPressed(x, y);
			pauseManager.pauseSound.onDownPressed(x, y);
			menuBuyAdFree.onDownPressed(x, y);
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// Drops the dragged copy at the release point. If placement succeeds in step 5, the
		// tutorial moves to step 6, so the later step 5 check fails. A failed drop leaves step 5
		// in place, and that check sends the player back to step 4 to pick again.
		boolean handled = true;

		switch (stateGame) {
		case PLAY:
			for (ShopTower tow : towersList) {
				if(tow.onUpPressed(x, y)) {
					break;
				}
			}
			if(selectedTower != null) {
				boolean added = gm.addFightingTower(selectedTower.tower, x, y);
				if(added) {
					SoundManager.playSound(SOUNDS.TOWER_UP);
				}
				if(isTutorial && tutorialStep == 5) {
					if(added) {
						changeTutorialStep(6, true);
					}
				}
				selectedTower = null;
				// The shop hides once 25 fighting towers are placed.
				drawShopTower = gm.towerManager.getSize() < 25;
			}
			if(gm.enemyManager.active == false) {
				waveBtn.onUpPressed(x, y);
			}
			menuBtn.onUpPressed(x, y);
			if(isTutorial && tutorialStep == 5) {
				changeTutorialStep(4, true);
			}
			break;

		case PAUSE:
			pauseManager.pauseMenu.onUpPressed(x, y);
			pauseManager.pauseMusic.onUpPressed(x, y);
			pauseManager.pausePlay.onUpPressed(x, y);
			pauseManager.pauseRestart.onUpPressed(x, y);
			pauseManager.pauseSound.onUpPressed(x, y);
			AndroidReferences.getInstance().bannerManager.onTouchUp(x, y);
			break;
		case GAME_OVER:
		case GAME_OVER_WIN:
			pauseManager.pauseMenu.onUpPressed(x, y);
			pauseManager.pauseMusic.onUpPressed(x, y);
			pauseManager.pauseRestart.onUpPressed(x, y);
			pauseManager.pauseSound.onUpPressed(x, y);
			facebookShareBtn.onUpPressed(x, y);
			break;
		case FREE_EXPIRED:
			pauseManager.pauseMenu.onUpPressed(x, y);
			pauseManager.pauseMusic.onUpPressed(x, y);
			pauseManager.pauseRestart.onUpPressed(x, y);
			pauseManager.pauseSound.onUpPressed(x, y);
			menuBuyAdFree.onUpPressed(x, y);

		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Keeps the grab offset recorded in prepareTower so the copy follows the finger without
		// jumping.
		if(stateGame == GAME_STATE.PLAY) {
			if(selectedTower != null) {
				selectedTower.tower.x = x - selectedTower.tower.offsetX;
				selectedTower.tower.y = y - selectedTower.tower.offsetY;
			}
		}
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

	@Override
	public void updateLogic(float delta) {
		if(speed2X) {
			delta *= 2;
		}
		switch (stateGame) {
		case PLAY:

			if(isTutorial) {
				if(this.tutorialStep == 1) {
					// Counts gold up at 30 per second of (possibly doubled) time: 200 gold takes
					// about 6.7 s at normal speed, and then the exact saved value is set and step
					// 2 begins.
					if(GameManager.gold < tutorialStep1MaxGold) {
						tutorialStep1Gold += 30*delta;
						GameManager.gold = (int) tutorialStep1Gold;
					} else {
						GameManager.gold = (int) tutorialStep1MaxGold;
						changeTutorialStep(2, true);
					}
				} else if(lastTutorialStep == 7 && tutorialStep == -1) {
					// After step 7 has ended, every placed tower is checked each frame; a tower
					// that can be upgraded with the current gold triggers step 8 with the arrow on
					// it. If several qualify, the last one scanned keeps the arrow.
					for (Tower[] towRow : gm.towerManager.fightingTowers) {
						for (Tower tower : towRow) {
							if(tower != null) {
								if(tower.canUpgrade(GameManager.gold)) {
									changeTutorialStep(8, true);
									tutorialArrowAnim.x = tower.x;
									tutorialArrowAnim.y = tower.y - tower.height;
								}
							}
						}
					}
				}
			}
			waterManager.update(delta);
			cloudsManager.update(delta);
			// Read before waveComplete() is called, so the finish sound plays only when the enemy
			// manager was active before the check.
			boolean wasActive = gm.enemyManager.active;
			if(gm.enemyManager.waveComplete()) {
				waveBtn.setText(StringFromResources.START_WAVE, TextureManager.font);
				if(isTutorial && EnemyManager.currentWave == 1 && this.lastTutorialStep == 6) {
					changeTutorialStep(7, true);
				}
				if(wasActive) {
					SoundManager.playSound(SOUNDS.WAVE_FINISH);
				}
				// Reaching TOTAL_WAVES with no wave running ends the game as a win.
				if(EnemyManager.currentWave == Const.TOTAL_WAVES) {
					this.changeGameState(GAME_STATE.GAME_OVER_WIN);
				}
			} else {
				waveBtn.setText(StringFromResources.WAVE+EnemyManager.currentWave, TextureManager.font);
			}
			// While step 8 points at an upgrade, the game and the birds are frozen; water and
			// clouds keep moving.
			if(tutorialStep != 8) {
				gm.update(delta);
				// The tween manager takes milliseconds: a delta of 0.016 s becomes 16.
				birdsTweenManager.update((int)(delta*1000));

				// Uses wall-clock time, so the two-second spawn interval ignores speed2X.
				if(lastBird + 2000 < System.currentTimeMillis()) {
					lastBird = System.currentTimeMillis();
					Iterator<BirdAnimation> iterator = birds.iterator();
					while (iterator.hasNext()) {
						BirdAnimation b = iterator.next();
						if(!MathUtils.containsScreen(b.current.x, b.current.y)) {
							iterator.remove();
						}
					}

					// New birds fly across from a random side, starting in the upper half of the
					// screen's height range and ending 5 pixels past the opposite edge, with the
					// end y shifted by a random amount.
					if(birds.size() < 10) {
						BirdAnimation b = new BirdAnimation(TextureManager.birdAnimation);
						if(Utils.getRandomInt(2) == 0) {
							Point s = new Point(0, Utils.getRandomInt(Gdx.graphics.getHeight()/2));
							b.start(s, new Point(Gdx.graphics.getWidth()+5, s.y + Utils.getRandomInt(30)), birdsTweenManager);
						} else {
							Point s = new Point(Gdx.graphics.getWidth(), Utils.getRandomInt(Gdx.graphics.getHeight()/2));
							b.start(s, new Point(-5, s.y - Utils.getRandomInt(30)), birdsTweenManager);
						}
						birds.add(b);
					}
				}
			}
			
			break;

		case PAUSE:
			pauseManager.update(delta);
			waterManager.update(delta);
			cloudsManager.update(delta);
			birdsTweenManager.update((int)(delta*1000));
			break;
		case GAME_OVER:
		case GAME_OVER_WIN:
			pauseManager.update(delta);
			waterManager.update(delta);
			cloudsManager.update(delta);
			birdsTweenManager.update((int)(delta*1000));
			break;
		case FREE_EXPIRED:
			pauseManager.update(delta);
			break;
		}
	}

	/**
	 * MENU only sets Defence.changeScreenTo; the screen switch itself happens outside this class.
	 */
	public void executePauseCoomand(PAUSE_COMMAND activeCommand) {
		Utils.LOG.d(getClass(), ""+activeCommand);
		switch (activeCommand) {
		case RESTART:
			restarGame();
			break;
		case RESUME:
			changeGameState(GAME_STATE.PLAY);
			break;
		case MENU:
			Defence.changeScreenTo = CURRENT_VIEW.MAIN_MENU;
			break;
		case SOUND_ON:
			Settings.enableSound();
			break;
		case SOUND_OFF:
			Settings.disableSound();
			break;
		case MUSIC_ON:
			Settings.enableMusic();
			break;
		case MUSIC_OFF:
			Settings.disableMusic();
			break;

		}
	}
	/**
	 * Side effects run before the new state is stored. Both game-over states save the best score
	 * and reset the saved data to defaults, and hide skips saving in those states so the reset is
	 * kept.
	 */
	public void changeGameState(GAME_STATE newState) {
		if(newState == GAME_STATE.PAUSE) {
			pauseManager.initPauseMenu();
		} else if(newState == GAME_STATE.GAME_OVER) {
			SoundManager.playSound(SOUNDS.GAMEOVER);
			Settings.saveBestScore(gm.score);
			Settings.restoreDefaultData();
			pauseManager.initGameOver();
		} else if(newState == GAME_STATE.FREE_EXPIRED) {
			pauseManager.initFreeExpired();
		} else if(newState == GAME_STATE.GAME_OVER_WIN) {
			SoundManager.playSound(SOUNDS.WAVE_FINISH);
			Settings.saveBestScore(gm.score);
			Settings.restoreDefaultData();
			pauseManager.initGameOver();
		}
		stateGame = newState;
	}
	public int getLastTutorialStep() {
		return lastTutorialStep;
	}
	public void setLastTutorialStep(int lastTutorialStep) {
		this.lastTutorialStep = lastTutorialStep;
	}

	/**
	 * Assigns the step directly, with no arrow or tint setup; init re-enters a restored step
	 * through changeTutorialStep.
	 */
	public void setTutorialStep(int tutorialStep) {
		this.tutorialStep = tutorialStep;
	}
	public int getTutorialStep() {
		return tutorialStep;
	}
	public GameManager getGameManager() {
		return gm;
	}
}
