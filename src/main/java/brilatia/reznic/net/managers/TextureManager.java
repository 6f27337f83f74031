/*
 * Holds, as static fields, the texture regions, animations, fonts and draw sizes the game reads,
 * and loads them in stages keyed to screen height. loadFast and loadSplash read their atlases
 * directly from internal files and then call init, which replaces the shared SpriteBatch and
 * AssetManager. loadMenu and loadGame only queue tier-specific atlases on that AssetManager.
 * initMenuAtlas or initGameAtlas must run after the queue has finished, to pull those atlases out
 * and fill the fields. Sizes are rescaled with calcSize against the current height, and
 * initGameAtlas also writes enemy speeds and tower layout values into Const, while the dispose
 * methods null fields and unload or dispose what each stage created.
 */
package brilatia.reznic.net.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.textures.BulletTextures;
import brilatia.reznic.net.textures.EnemyTextures;
import brilatia.reznic.net.textures.TextureAnimParams;
import brilatia.reznic.net.textures.TextureNineParams;
import brilatia.reznic.net.textures.TextureParams;
import brilatia.reznic.net.textures.TowerTextures;
import brilatia.reznic.net.utils.Const;
import brilatia.reznic.net.utils.GradientEffect;

import utils.reznic.net.Utils;

/**
 * Static-only holder: the private constructor prevents instances, so all state lives in the static
 * fields below and is shared by every caller.
 */
public class TextureManager {
    private TextureManager(){

    }
    /**
     * Recreated by init with a 40-sprite capacity; disposeFast disposes and nulls it, so a draw
     * between disposeFast and the next init finds it null.
     */
    public static SpriteBatch mainSprite;
    /**
     * loadMenu and loadGame queue atlases on this manager and initMenuAtlas and initGameAtlas read
     * from it; init disposes it and creates a new one, dropping whatever it held.
     */
    public static AssetManager assetsManager;

    //load fast
    //----------------------------------------------------------
    public static TextureAnimParams<Sprite> loading;
    /**
     * Built from the unscaled frames rotated by -6 degrees per step, while loading above gets the
     * +6-degree frames scaled to 1.2; both are filled in loadFast.
     */
    public static TextureAnimParams<Sprite> loading2;
    public static GradientEffect gradient;
    public static TextureParams gameLogo;
    public static TextureParams facebookShare;
    /**
     * Kept so disposeFast can dispose the atlas that loading, loading2, gameLogo and facebookShare
     * take their regions from.
     */
    private static TextureAtlas fastAtlas;
    //----------------------------------------------------------

    //load menu
    //----------------------------------------------------------
    public static TextureParams menuBg;
    public static TextureParams menuButtonNormal;
    public static TextureParams menuButtonPressed;
    public static TextureParams menuBuyAdFree;
    public static TextureParams menuFacebookNormal;
    public static TextureParams menuFacebookPressed;
    public static TextureParams menuTwitterNormal;
    public static TextureParams menuTwitterPressed;
    public static TextureParams menuHeyzapNormal;
    public static TextureParams menuHeyzapPressed;
    public static TextureParams menuShareNormal;
    public static TextureParams menuSharePressed;
    public static TextureParams menuFeedbackNormal;
    public static TextureParams menuFeedbackPressed;
    public static TextureAnimParams<TextureRegion> menuGrassAnim;
    /**
     * Frames for menuGrassAnim: initMenuAtlas appends 48 regions and hands this same list to the
     * Anim, and disposeMenu clears it, so a second initMenuAtlas without disposeMenu would append
     * another 48.
     */
    public static ArrayList<TextureRegion> grass = new ArrayList<TextureRegion>();
    //----------------------------------------------------------

    //load game
    //----------------------------------------------------------
    public static ArrayList<TextureParams> clouds = new ArrayList<TextureParams>();
    /**
     * Stored as the raw atlas region with no scaled width or height, unlike the TextureParams
     * fields around it.
     */
    public static TextureRegion background;
    /**
     * Only its width is set, in initGameAtlas, as 70 percent of shop.width.
     */
    public static TextureNineParams shopMoneyBg;
    /**
     * Plain libGDX Animation rather than an Anim wrapper, built from 11 bird frames at 0.033 s
     * each and given no scaled size.
     */
    public static Animation birdAnimation;

    public static TextureParams waveButtonNormal;
    public static TextureParams waveButtonPressed;
    public static TextureParams pauseButtonNormal;
    public static TextureParams pauseButtonPressed;
    public static TextureParams goldAmount;
    public static TextureParams towerLock;
    public static TextureParams pauseBkg;
    public static TextureParams pauseMenu;
    public static TextureParams pauseMenuPressed;
    public static TextureParams pausePlay;
    public static TextureParams pausePlayPressed;
    public static TextureParams pauseRestart;
    public static TextureParams pauseRestartPressed;
    public static TextureParams pauseSoundOn;
    public static TextureParams pauseSoundOff;
    public static TextureParams pauseMusicOn;
    public static TextureParams pauseMusicOff;

    public static TextureAnimParams<TextureRegion> splash;

    public static TextureParams tutorialLight;
    public static TextureNineParams tutorialBg;
    public static TextureAnimParams<Sprite> tutorialArrowDown;
    public static TextureAnimParams<Sprite> tutorialArrowRight;

    public static TextureParams islandLeft;
    public static TextureParams islandRight;
    public static TextureParams water;

    public static TextureParams shop;
    public static TextureParams shopMoney;
    public static TextureParams shopBulletStandard;
    public static TextureParams shopBulletSlow;
    public static TextureParams shopBulletFast;
    public static TextureParams shopBulletHeavy;
    public static TextureAnimParams<TextureRegion> shopUpdateAnim;

    /**
     * One entry per tower level, filled by loadTowers in level order 1 to 4, so index 0 is level
     * 1; initGameAtlas reads towerStandart.get(0) for Const.TOWER_IMAGE_WH, and disposeGame clears
     * all four lists.
     */
    public static ArrayList<TowerTextures> towerStandart = new ArrayList<TowerTextures>();
    public static ArrayList<TowerTextures> towerFast = new ArrayList<TowerTextures>();
    public static ArrayList<TowerTextures> towerSlow = new ArrayList<TowerTextures>();
    public static ArrayList<TowerTextures> towerHeavy = new ArrayList<TowerTextures>();

    /**
     * Five-frame animation of the place regions at 0.1 s per frame, sized from the first frame.
     */
    public static TextureAnimParams<TextureRegion> towerPosion;

    public static TextureAnimParams<Sprite> fishAnimLeft;
    public static TextureAnimParams<TextureRegion> fishAnimLeftDown;
    public static TextureAnimParams<Sprite> fishAnimRight;
    public static TextureAnimParams<TextureRegion> fishAnimRightDown;
    public static TextureAnimParams<Sprite> deadFishAnim;
    public static TextureParams gameOver;
    //----------------------------------------------------------

    //load enemies and towers
    //----------------------------------------------------------

    public static EnemyTextures enemyStandart;
    /**
     * Like enemyStandart, these are set by both initGameAtlas and initMenuAtlas and nulled by both
     * disposeGame and disposeMenu, so whichever init ran last decides which atlas they point into.
     */
    public static EnemyTextures enemySlow;
    public static EnemyTextures enemyFast;
    public static EnemyTextures enemyHeavy;

    /**
     * The width, height, boomWidth and boomHeight of all four bullet sets are copied from this one
     * in initGameAtlas.
     */
    public static BulletTextures bulletStandart;
    public static BulletTextures bulletSlow;
    public static BulletTextures bulletFast;
    public static BulletTextures bulletHeavy;
    //----------------------------------------------------------

    public static void loadFast(){
        gradient = new GradientEffect(0x003300, 0x436900, GradientEffect.GRADIENT_DIRECTION.TOP_BOTTOM, 50);
        // Loaded synchronously from internal files rather than through assetsManager, which init
        // replaces at the end of this method and so could not keep it.
        TextureAtlas loadingAtlas = new TextureAtlas(Gdx.files.internal("textures/fast.pack"),
                Gdx.files.internal("textures"));
        fastAtlas = loadingAtlas;
        // Every spinner frame is a Sprite over this one region; only rotation and scale differ
        // between frames.
        TextureRegion load = new TextureRegion(loadingAtlas.findRegion("loading"));
        ArrayList<Sprite> sp = new ArrayList<Sprite>();
        ArrayList<Sprite> sp2 = new ArrayList<Sprite>();
        Sprite ss;
        // Ten frames per spinner: sp gets rotations 0, -6, ..., -54 degrees and sp2 gets 0, 6,
        // ..., 54 degrees at scale 1.2; each frame needs its own Sprite because rotation and scale
        // are stored per Sprite.
        for(int i = 0; i < 10; ++i){
            ss = new Sprite(load);
            ss.setRotation(i * (-6));
            sp.add(ss);
            ss = new Sprite(load);
            ss.setRotation(i * (6));
            ss.setScale(1.2f);
            sp2.add(ss);
        }
        // loading takes the scaled positive-rotation frames in sp2 and loading2 the negative ones
        // in sp; both advance every 0.1 s.
        loading = new TextureAnimParams<Sprite>(new Anim(0.1f, sp2));
        loading2 = new TextureAnimParams<Sprite>(new Anim(0.1f, sp));
        final TextureRegion logo = loadingAtlas.findRegion("logo");
        gameLogo = new TextureParams(logo);
        // The logo is scaled against a 720-pixel reference height: a 300-pixel-tall region on a
        // 1080-high screen gives 300 * 1080 / 720 = 450.
        final int h = Gdx.graphics.getHeight();
        gameLogo.height = calcSize(gameLogo.texReg.getRegionHeight(), h, 720);
        gameLogo.width = calcSize(gameLogo.texReg.getRegionWidth(), h, 720);

        // The share image uses 480 as its reference instead, so on a 480-high screen it keeps its
        // atlas size.
        facebookShare = new TextureParams(loadingAtlas.findRegion("fshare"));
        facebookShare.height = calcSize(facebookShare.texReg.getRegionHeight(), h, 480);
        facebookShare.width = calcSize(facebookShare.texReg.getRegionWidth(), h, 480);

        // Font sizes follow the same three height tiers as the atlases: above 600, 480 to 600, and
        // below 480; a height of exactly 600 falls into the middle tier.
        if(h > 600 ){
            fontBlack = new BitmapFont(Gdx.files.internal("fonts/font45b.fnt"),
                    Gdx.files.internal("fonts/font45b.png"), false);
            font = new BitmapFont(Gdx.files.internal("fonts/font60.fnt"),
                    Gdx.files.internal("fonts/font60.png"), false);
            fontSmall = new BitmapFont(Gdx.files.internal("fonts/font50.fnt"),
                    Gdx.files.internal("fonts/font50.png"), false);
            fontGameOver = new BitmapFont(Gdx.files.internal("fonts/font80g.fnt"),
                    Gdx.files.internal("fonts/font80g.png"), false);
        } else if(h >= 480){
            fontBlack = new BitmapFont(Gdx.files.internal("fonts/font25b.fnt"),
                    Gdx.files.internal("fonts/font25b.png"), false);
            font = new BitmapFont(Gdx.files.internal("fonts/font40.fnt"),
                    Gdx.files.internal("fonts/font40.png"), false);
            fontSmall = new BitmapFont(Gdx.files.internal("fonts/font30.fnt"),
                    Gdx.files.internal("fonts/font30.png"), false);
            fontGameOver = new BitmapFont(Gdx.files.internal("fonts/font50g.fnt"),
                    Gdx.files.internal("fonts/font50g.png"), false);
        } else {
            fontBlack = new BitmapFont(Gdx.files.internal("fonts/font16b.fnt"),
                    Gdx.files.internal("fonts/font16b.png"), false);
            font = new BitmapFont(Gdx.files.internal("fonts/font22.fnt"),
                    Gdx.files.internal("fonts/font22.png"), false);
            fontSmall = new BitmapFont(Gdx.files.internal("fonts/font16.fnt"),
                    Gdx.files.internal("fonts/font16.png"), false);
            fontGameOver = new BitmapFont(Gdx.files.internal("fonts/font40g.fnt"),
                    Gdx.files.internal("fonts/font40g.png"), false);
        }
        // init runs last, after every direct file load, and replaces the SpriteBatch and
        // AssetManager; anything already queued on the old manager is discarded with it.
        init();
    }

    public static void loadSplash(){
        // Read straight from files; the atlas is not kept in a field, only reached through the
        // regions stored in splash.
        TextureAtlas splashAtlas = new TextureAtlas(Gdx.files.internal("textures/splash.pack"),
                Gdx.files.internal("textures"));
        ArrayList<TextureRegion> anim = new ArrayList<TextureRegion>();
        // Frames are named sp1 through sp15; findRegion returns null for a missing name, which
        // would put a null frame into the list.
        for(int i = 1; i <= 15; ++i){
            anim.add(splashAtlas.findRegion("sp" + i));
        }
        splash = new TextureAnimParams<TextureRegion>(new Anim(0.1f, anim));
        // Width scales by screen width over 800 and height by screen height over 480, so the
        // splash follows the screen's aspect: at 1280 x 720 an 800 x 480 frame becomes 1280 x 720.
        splash.width = calcSize(anim.get(0).getRegionWidth(), Gdx.graphics.getWidth(), 800);
        splash.height = calcSize(anim.get(0).getRegionHeight(), Gdx.graphics.getHeight(), 480);
        // Because init follows, calling loadSplash after loadMenu or loadGame have queued atlases
        // throws that queue away.
        init();
    }

    /**
     * Frees font, fontBlack, fontSmall, the gradient, the fast atlas and the shared SpriteBatch
     * that loadFast and init created.
     */
    public static void disposeFast(){
        if(font != null){
            font.dispose();
            font = null;
        }
        if(fontBlack != null){
            fontBlack.dispose();
            fontBlack = null;
        }
        if(fontSmall != null){
            fontSmall.dispose();
            fontSmall = null;
        }
        // These spinner and logo fields hold regions of fastAtlas, so they are nulled before that
        // atlas is disposed below.
        loading = null;
        loading2 = null;
        gameLogo = null;
        if(gradient != null){
            gradient.dispose();
            gradient = null;
        }
        // After this, mainSprite stays null until loadFast or loadSplash calls init again.
        if(mainSprite != null){
            mainSprite.dispose();
            mainSprite = null;
        }
        if(fastAtlas != null){
            fastAtlas.dispose();
            fastAtlas = null;
        }
    }

    /**
     * Only queues the tier's menu atlas; nothing is usable until the AssetManager has finished
     * loading and initMenuAtlas has run, and the tier test here must match initMenuAtlas, which
     * asks the manager for the same path.
     */
    public static void loadMenu(){
        int h = Gdx.graphics.getHeight();
        // Heights above 600 use the 720 folder, 480 to 600 the 480 folder, and anything lower the
        // 320 folder.
        if(h > 600 ){
            assetsManager.load("textures/720/menu.pack", TextureAtlas.class);
        } else if(h >= 480){
            assetsManager.load("textures/480/menu.pack", TextureAtlas.class);
        } else {
            assetsManager.load("textures/320/menu.pack", TextureAtlas.class);
        }

    }

    /**
     * Queues the background and elements atlases for the current tier; initGameAtlas retrieves
     * them by the same paths, so both must see the same height or AssetManager.get fails for a
     * path that was never loaded.
     */
    public static void loadGame(){
        int h = Gdx.graphics.getHeight();
        if(h > 600 ){
            Utils.LOG.d(TextureManager.class, "load textures >= 600 (height: "+h);
            assetsManager.load("textures/720/background.pack", TextureAtlas.class);
            assetsManager.load("textures/720/elements.pack", TextureAtlas.class);

        } else if(h >= 480 ){
            Utils.LOG.d(TextureManager.class, "load textures = 480 (height: "+h);
            assetsManager.load("textures/480/background.pack", TextureAtlas.class);
            assetsManager.load("textures/480/elements.pack", TextureAtlas.class);

        } else {
            Utils.LOG.d(TextureManager.class, "load textures <= 320 (height: "+h);
            assetsManager.load("textures/320/background.pack", TextureAtlas.class);
            assetsManager.load("textures/320/elements.pack", TextureAtlas.class);
        }
    }

    /**
     * Scales a pixel size by height / coef, multiplying first so integer division drops only the
     * final fraction: calcSize(100, 720, 800) = 72000 / 800 = 90, and calcSize(45, 540, 480) =
     * 24300 / 480 = 50 after truncating 50.625. A zero coef throws ArithmeticException.
     */
    public static int calcSize(int size, int height, int coef){
        return (size * height) / coef;
    }

    /**
     * Requires loadGame's atlases to be fully loaded; it fills the game fields, sizes each with
     * calcSize and writes speed and layout values into Const. The top tier uses coef 800 though
     * its atlases come from the 720 folder, so on a 720-high screen art is drawn at 90 percent; in
     * the lower tiers coef equals the tier height, so a screen of exactly that height keeps atlas
     * sizes.
     */
    public static void initGameAtlas(){
        int h = Gdx.graphics.getHeight();
        int coef;
        TextureAtlas elementsAtlas, backAtlas;
        ArrayList<TextureRegion> anim;
        if(h > 600 ){
            coef = 800;
            backAtlas = assetsManager.get("textures/720/background.pack", TextureAtlas.class);
            elementsAtlas = assetsManager.get("textures/720/elements.pack", TextureAtlas.class);
        } else if(h >= 480){
            coef = 480;
            backAtlas = assetsManager.get("textures/480/background.pack", TextureAtlas.class);
            elementsAtlas = assetsManager.get("textures/480/elements.pack", TextureAtlas.class);
        } else {
            coef = 320;
            backAtlas = assetsManager.get("textures/320/background.pack", TextureAtlas.class);
            elementsAtlas = assetsManager.get("textures/320/elements.pack", TextureAtlas.class);
        }

        // Enemy speeds come from the screen height relative to 480 through the Utils percentage
        // helpers, with base figures 50, 40, 70 and 45; the int cast drops any fraction.
        Const.STANDART_ENEMY_START_MOVE_SPEED = (int) Utils
                .getValueFromPercent(Utils.getPercent(h, 480f),50f);
        Const.SLOW_ENEMY_MOVE_SPEED = (int) Utils
                .getValueFromPercent(Utils.getPercent(h, 480f),40f);
        Const.FAST_ENEMY_MOVE_SPEED = (int) Utils
                .getValueFromPercent(Utils.getPercent(h, 480f),70f);
        Const.HEAVY_ENEMY_START_MOVE_SPEED = (int) Utils
                .getValueFromPercent(Utils.getPercent(h, 480f),45f);

        Utils.LOG.d(TextureManager.class, "HEAVY_ENEMY_START_MOVE_SPEED "+Const.HEAVY_ENEMY_START_MOVE_SPEED);
        Utils.LOG.d(TextureManager.class, "STANDART_ENEMY_START_MOVE_SPEED "+Const.STANDART_ENEMY_START_MOVE_SPEED);
        Utils.LOG.d(TextureManager.class, "SLOW_ENEMY_MOVE_SPEED "+Const.SLOW_ENEMY_MOVE_SPEED);
        Utils.LOG.d(TextureManager.class, "FAST_ENEMY_MOVE_SPEED "+Const.FAST_ENEMY_MOVE_SPEED);

        ArrayList<Sprite> tutorialArrowDownList = new ArrayList<Sprite>();
        ArrayList<Sprite> tutorialArrowRightList = new ArrayList<Sprite>();
        // Two arrow frames: the down sprites keep their atlas size, while each right sprite gets
        // setSize to the scaled size.
        for(int i = 1; i <= 2; ++i){
            TextureRegion reg = elementsAtlas.findRegion("help-arrow" + i);
            tutorialArrowDownList.add(new Sprite(reg));
            Sprite sp = new Sprite(reg);
            sp.setSize(calcSize(reg.getRegionWidth(), h, coef), calcSize(reg.getRegionHeight(), h, coef));
            tutorialArrowRightList.add(sp);
        }

        gameOver = new TextureParams(elementsAtlas.findRegion("gameover"));
        gameOver.width = calcSize(gameOver.texReg.getRegionWidth(), h, coef);
        gameOver.height = calcSize(gameOver.texReg.getRegionHeight(), h, coef);
        tutorialArrowDown = new TextureAnimParams<Sprite>(new Anim(0.3f, tutorialArrowDownList));
        tutorialArrowRight = new TextureAnimParams<Sprite>(new Anim(0.3f, tutorialArrowRightList));

        // Only the first down frame is measured, and both arrow animations share the result, so
        // frames of differing sizes would all be drawn at frame 1's size.
        tutorialArrowDown.width = calcSize(tutorialArrowDownList.get(0).getRegionWidth(), h, coef);
        tutorialArrowDown.height = calcSize(tutorialArrowDownList.get(0).getRegionHeight(), h, coef);
        tutorialArrowRight.width = tutorialArrowDown.width;
        tutorialArrowRight.height = tutorialArrowDown.height;

        TextureRegion tutBg = elementsAtlas.findRegion("help-window-bg");
        // The same inset goes to all four sides: half the region width minus one, so a
        // 40-pixel-wide region gives 19, leaving 2 pixels between the left and right insets; the
        // region height is not consulted.
        int top = (tutBg.getRegionWidth() / 2 - 1);
        tutorialBg = new TextureNineParams(tutBg, top, top, top, top);
        tutorialLight = new TextureParams(elementsAtlas.findRegion("help-light"));
        tutorialLight.width = calcSize(tutorialLight.texReg.getRegionWidth(), h, coef);
        tutorialLight.height = calcSize(tutorialLight.texReg.getRegionHeight(), h, coef);

        shop = new TextureParams(elementsAtlas.findRegion("shop"));
        shop.width = calcSize(shop.texReg.getRegionWidth(), h, coef);
        shop.height = calcSize(shop.texReg.getRegionHeight(), h, coef);
        shopMoney = new TextureParams(elementsAtlas.findRegion("shop-moneta"));
        shopMoney.width = calcSize(shopMoney.texReg.getRegionWidth(), h, coef);
        shopMoney.height = calcSize(shopMoney.texReg.getRegionHeight(), h, coef);

        // initMenuAtlas also sets menuBuyAdFree from the menu atlas, so the later of the two calls
        // decides which region it holds.
        menuBuyAdFree = new TextureParams(elementsAtlas.findRegion("menu-buy"));
        menuBuyAdFree.height = calcSize(menuBuyAdFree.texReg.getRegionHeight(), h, coef);
        menuBuyAdFree.width = calcSize(menuBuyAdFree.texReg.getRegionWidth(), h, coef);

        TextureRegion treg = elementsAtlas.findRegion("shop-plashka");
        top = (treg.getRegionWidth() / 2 - 1);
        shopMoneyBg = new TextureNineParams(treg, top, top, top, top);
        // Width only, derived from the already scaled shop width and truncated: a shop width of
        // 211 gives (int) 147.7 = 147.
        shopMoneyBg.width = (int) (shop.width * 0.7);
        shopBulletStandard = new TextureParams(elementsAtlas.findRegion("shop-bullet-standard"));
        shopBulletStandard.width = calcSize(shopBulletStandard.texReg.getRegionWidth(), h, coef);
        shopBulletStandard.height = calcSize(shopBulletStandard.texReg.getRegionHeight(), h, coef);
        shopBulletSlow = new TextureParams(elementsAtlas.findRegion("shop-bullet-slow"));
        shopBulletSlow.width = calcSize(shopBulletSlow.texReg.getRegionWidth(), h, coef);
        shopBulletSlow.height = calcSize(shopBulletSlow.texReg.getRegionHeight(), h, coef);
        shopBulletFast = new TextureParams(elementsAtlas.findRegion("shop-bullet-fast"));
        shopBulletFast.width = calcSize(shopBulletFast.texReg.getRegionWidth(), h, coef);
        shopBulletFast.height = calcSize(shopBulletFast.texReg.getRegionHeight(), h, coef);
        shopBulletHeavy = new TextureParams(elementsAtlas.findRegion("shop-bullet-heavy"));
        shopBulletHeavy.width = calcSize(shopBulletHeavy.texReg.getRegionWidth(), h, coef);
        shopBulletHeavy.height = calcSize(shopBulletHeavy.texReg.getRegionHeight(), h, coef);

        background = backAtlas.findRegion("fon");

        pauseBkg = new TextureParams(elementsAtlas.findRegion("pause-bg"));
        pauseBkg.width = calcSize(pauseBkg.texReg.getRegionWidth(), h, coef);
        pauseBkg.height = calcSize(pauseBkg.texReg.getRegionHeight(), h, coef);
        pauseMenu = new TextureParams(elementsAtlas.findRegion("pause-menu"));
        pauseMenu.width = calcSize(pauseMenu.texReg.getRegionWidth(), h, coef);
        pauseMenu.height = calcSize(pauseMenu.texReg.getRegionHeight(), h, coef);
        pauseMenuPressed = new TextureParams(elementsAtlas.findRegion("pause-menu-on"));
        pauseMenuPressed.width = calcSize(pauseMenuPressed.texReg.getRegionWidth(), h, coef);
        pauseMenuPressed.height = calcSize(pauseMenuPressed.texReg.getRegionHeight(), h, coef);
        pausePlay = new TextureParams(elementsAtlas.findRegion("pause-play"));
        pausePlay.width = calcSize(pausePlay.texReg.getRegionWidth(), h, coef);
        pausePlay.height = calcSize(pausePlay.texReg.getRegionHeight(), h, coef);
        pausePlayPressed = new TextureParams(elementsAtlas.findRegion("pause-play-on"));
        pausePlayPressed.width = calcSize(pausePlayPressed.texReg.getRegionWidth(), h, coef);
        pausePlayPressed.height = calcSize(pausePlayPressed.texReg.getRegionHeight(), h, coef);
        pauseRestart = new TextureParams(elementsAtlas.findRegion("pause-restart"));
        pauseRestart.width = calcSize(pauseRestart.texReg.getRegionWidth(), h, coef);
        pauseRestart.height = calcSize(pauseRestart.texReg.getRegionHeight(), h, coef);
        pauseRestartPressed = new TextureParams(elementsAtlas.findRegion("pause-restart-on"));
        pauseRestartPressed.width = calcSize(pauseRestartPressed.texReg.getRegionWidth(), h, coef);
        pauseRestartPressed.height = calcSize(pauseRestartPressed.texReg.getRegionHeight(), h, coef);
        pauseSoundOff= new TextureParams(elementsAtlas.findRegion("pause-sound-off"));
        pauseSoundOff.width = calcSize(pauseSoundOff.texReg.getRegionWidth(), h, coef);
        pauseSoundOff.height = calcSize(pauseSoundOff.texReg.getRegionHeight(), h, coef);
        pauseSoundOn= new TextureParams(elementsAtlas.findRegion("pause-sound-on"));
        pauseSoundOn.width = calcSize(pauseSoundOn.texReg.getRegionWidth(), h, coef);
        pauseSoundOn.height = calcSize(pauseSoundOn.texReg.getRegionHeight(), h, coef);
        pauseMusicOff= new TextureParams(elementsAtlas.findRegion("pause-music-off"));
        pauseMusicOff.width = calcSize(pauseMusicOff.texReg.getRegionWidth(), h, coef);
        pauseMusicOff.height = calcSize(pauseMusicOff.texReg.getRegionHeight(), h, coef);
        pauseMusicOn= new TextureParams(elementsAtlas.findRegion("pause-music-on"));
        pauseMusicOn.width = calcSize(pauseMusicOn.texReg.getRegionWidth(), h, coef);
        pauseMusicOn.height = calcSize(pauseMusicOn.texReg.getRegionHeight(), h, coef);
        // Water and islands come from the background atlas, not the elements atlas, but use the
        // same coef.
        water = new TextureParams(backAtlas.findRegion("water"));
        water.width = calcSize(water.texReg.getRegionWidth(), h, coef);
        water.height = calcSize(water.texReg.getRegionHeight(), h, coef);
        islandLeft = new TextureParams(backAtlas.findRegion("island-left"));
        islandLeft.width = calcSize(islandLeft.texReg.getRegionWidth(), h, coef);
        islandLeft.height = calcSize(islandLeft.texReg.getRegionHeight(), h, coef);
        islandRight = new TextureParams(backAtlas.findRegion("island-right"));
        islandRight.width = calcSize(islandRight.texReg.getRegionWidth(), h, coef);
        islandRight.height = calcSize(islandRight.texReg.getRegionHeight(), h, coef);

        // Six upgrade frames at 0.033 s each give a cycle of about 0.2 s, sized from the first
        // frame.
        anim = new ArrayList<TextureRegion>();
        for(int i = 1; i <= 6; ++i){
            anim.add( elementsAtlas.findRegion("shop-update"+i));
        }
        shopUpdateAnim = new TextureAnimParams<TextureRegion>(new Anim(0.033f, anim));
        shopUpdateAnim.width = calcSize(anim.get(0).getRegionWidth(), h, coef);
        shopUpdateAnim.height = calcSize(anim.get(0).getRegionHeight(), h, coef);

        // Clouds are appended, not replaced: disposeGame must clear the list before initGameAtlas
        // runs again, or the eight clouds are added a second time.
        for(int i = 1; i <= 8; ++i){
            TextureParams t = new TextureParams(backAtlas.findRegion("oblaka"+i));
            t.height = calcSize(t.texReg.getRegionHeight(), h, coef);
            t.width= calcSize(t.texReg.getRegionWidth(), h, coef);
            clouds.add(t);
        }

        anim = new ArrayList<TextureRegion>();
        for(int i = 1; i <= 11; ++i){
            anim.add(elementsAtlas.findRegion("bird"+i));
        }
        // toArray with a zero-length array lets ArrayList allocate a TextureRegion array of the
        // right size for the Animation constructor.
        birdAnimation = new Animation(0.033f, anim.toArray(new TextureRegion[0]));

        waveButtonNormal = new TextureParams(elementsAtlas.findRegion("wave-normal"));
        waveButtonNormal.height = calcSize(waveButtonNormal.texReg.getRegionHeight(), h, coef);
        waveButtonNormal.width = calcSize(waveButtonNormal.texReg.getRegionWidth(), h, coef);

        waveButtonPressed = new TextureParams(elementsAtlas.findRegion("wave-pressed"));
        waveButtonPressed.height = calcSize(waveButtonPressed.texReg.getRegionHeight(), h, coef);
        waveButtonPressed.width = calcSize(waveButtonPressed.texReg.getRegionWidth(), h, coef);

        pauseButtonNormal = new TextureParams(elementsAtlas.findRegion("pause-normal"));
        pauseButtonNormal.height = calcSize(pauseButtonNormal.texReg.getRegionHeight(), h, coef);
        pauseButtonNormal.width = calcSize(pauseButtonNormal.texReg.getRegionWidth(), h, coef);

        pauseButtonPressed = new TextureParams(elementsAtlas.findRegion("pause-pressed"));
        pauseButtonPressed.height = calcSize(pauseButtonPressed.texReg.getRegionHeight(), h, coef);
        pauseButtonPressed.width = calcSize(pauseButtonPressed.texReg.getRegionWidth(), h, coef);

        goldAmount = new TextureParams(elementsAtlas.findRegion("pause-normal"));
        goldAmount.height = calcSize(goldAmount.texReg.getRegionHeight(), h, coef);
        goldAmount.width = calcSize(goldAmount.texReg.getRegionWidth(), h, coef);

        towerLock = new TextureParams(elementsAtlas.findRegion("lock"));
        towerLock.width = calcSize(towerLock.texReg.getRegionWidth(), h, coef);
        towerLock.height = calcSize(towerLock.texReg.getRegionHeight(), h, coef);

        // Towers must be loaded here, before Const.TOWER_IMAGE_WH below reads
        // towerStandart.get(0); on an empty list that get throws IndexOutOfBoundsException.
        loadTowers(elementsAtlas);
        anim = new ArrayList<TextureRegion>();
        for(int i = 1; i <= 5; ++i){
            anim.add(elementsAtlas.findRegion("place"+i));
        }

        towerPosion = new TextureAnimParams<TextureRegion>(new Anim(0.1f, anim));
        towerPosion.width = calcSize(anim.get(0).getRegionWidth(), h, coef);
        towerPosion.height = calcSize(anim.get(0).getRegionHeight(), h, coef);


        ArrayList<Sprite> fishTexturesRight = new ArrayList<Sprite>();
        ArrayList<Sprite> fishTexturesLeft = new ArrayList<Sprite>();

        // Each fish frame yields two sprites: one as stored in the atlas for the right-facing
        // animation and a horizontally flipped one for the left; flip acts on the new Sprite, not
        // on the atlas region.
        for(int i = 1; i <= 4; ++i){
            TextureRegion tr = elementsAtlas.findRegion("fish"+i);
            fishTexturesRight.add(new Sprite(tr));
            Sprite sp = new Sprite(tr);
            sp.flip(true, false);
            fishTexturesLeft.add(sp);
        }

        fishAnimRight = new TextureAnimParams<Sprite>(new Anim(0.1f, fishTexturesRight));
        fishAnimRight.width = calcSize(fishTexturesRight.get(0).getRegionWidth(), h, coef);
        fishAnimRight.height = calcSize(fishTexturesRight.get(0).getRegionHeight(), h, coef);

        fishAnimLeft = new TextureAnimParams<Sprite>(new Anim(0.1f, fishTexturesLeft));
        fishAnimLeft.width = calcSize(fishTexturesLeft.get(0).getRegionWidth(), h, coef);
        fishAnimLeft.height = calcSize(fishTexturesLeft.get(0).getRegionHeight(), h, coef);

        ArrayList<Sprite> deadFishTextures = new ArrayList<Sprite>();
        for(int i = 1; i <= 6; ++i){
            TextureRegion tr = elementsAtlas.findRegion("fish-dead"+i);
            deadFishTextures.add(new Sprite(tr));
        }

        deadFishAnim = new TextureAnimParams<Sprite>(new Anim(0.1f, deadFishTextures));
        deadFishAnim.height = calcSize(deadFishTextures.get(0).getRegionHeight(), h, coef);
        deadFishAnim.width = calcSize(deadFishTextures.get(0).getRegionWidth(), h, coef);

        // All four enemy sets come from the elements atlas and are then given the standard enemy's
        // scaled size, so the four are drawn at one size whatever their own region sizes.
        enemyStandart = new EnemyTextures().loadEnemies(elementsAtlas, Const.ENEMY_TYPE.STANDART);
        enemySlow = new EnemyTextures().loadEnemies(elementsAtlas, Const.ENEMY_TYPE.SLOW);
        enemyFast = new EnemyTextures().loadEnemies(elementsAtlas, Const.ENEMY_TYPE.FAST);
        enemyHeavy = new EnemyTextures().loadEnemies(elementsAtlas, Const.ENEMY_TYPE.HEAVY);

        enemyStandart.width = calcSize(enemyStandart.texReg.getRegionWidth(), h, coef);
        enemySlow.width = enemyStandart.width;
        enemyFast.width = enemyStandart.width;
        enemyHeavy.width = enemyStandart.width;
        enemyStandart.height = calcSize(enemyStandart.texReg.getRegionHeight(), h, coef);
        enemySlow.height = enemyStandart.height;
        enemyFast.height = enemyStandart.height;
        enemyHeavy.height = enemyStandart.height;

        // Bullet and explosion sizes are measured from the current key frame of the standard set's
        // bullet and boom animations and copied to the other three types.
        bulletStandart = new BulletTextures().load(elementsAtlas, Const.TOWER_TYPE.STANDART);
        bulletSlow = new BulletTextures().load(elementsAtlas, Const.TOWER_TYPE.SLOW);
        bulletFast = new BulletTextures().load(elementsAtlas, Const.TOWER_TYPE.FAST);
        bulletHeavy = new BulletTextures().load(elementsAtlas, Const.TOWER_TYPE.HEAVY);
        bulletStandart.width = calcSize(bulletStandart.bullet.getKeyFrame().getRegionWidth(), h, coef);
        bulletSlow.width = bulletStandart.width;
        bulletFast.width = bulletStandart.width;
        bulletHeavy.width = bulletStandart.width;
        bulletStandart.height = calcSize(bulletStandart.bullet.getKeyFrame().getRegionHeight(), h, coef);
        bulletSlow.height = bulletStandart.height;
        bulletFast.height = bulletStandart.height;
        bulletHeavy.height = bulletStandart.height;
        bulletStandart.boomWidth = calcSize(bulletStandart.boom.getKeyFrame().getRegionWidth(), h, coef);
        bulletSlow.boomWidth = bulletStandart.boomWidth;
        bulletFast.boomWidth = bulletStandart.boomWidth;
        bulletHeavy.boomWidth = bulletStandart.boomWidth;
        bulletStandart.boomHeight = calcSize(bulletStandart.boom.getKeyFrame().getRegionHeight(), h, coef);
        bulletSlow.boomHeight = bulletStandart.boomHeight;
        bulletFast.boomHeight = bulletStandart.boomHeight;
        bulletHeavy.boomHeight = bulletStandart.boomHeight;
        // Tower cell size is derived like the enemy speeds, from h relative to 480 with base
        // figure 65; TOWER_IMAGE_WH is the scaled width of the level-1 standard tower's downStay
        // frame.
        Const.TOWER_WH = (int) Utils.getValueFromPercent(Utils.getPercent(h, 480f),65f);
        Const.TOWER_IMAGE_WH = calcSize(towerStandart.get(0).downStay.getRegionWidth(), h, coef);

        Const.FIGHTING_TOWER_X = Const.TOWER_WH;
        // The fighting grid is anchored at the bottom: its bottom edge lies 0.7 cells above h, and
        // its top Y is that minus FIGTH_TOWER_CELL_WH cells; with h = 720, TOWER_WH = 100 and 5
        // cells, bottom Y is 650 and Y is 150.
        Const.FIGHTING_TOWER_BOTTOM_Y = (int)(h - Const.TOWER_WH * 0.7);
        Const.FIGHTING_TOWER_Y = Const.FIGHTING_TOWER_BOTTOM_Y - Const.TOWER_WH * Const.FIGTH_TOWER_CELL_WH;
        // The bubble's starting size is taken from the first eda-anim frame, scaled like the rest.
        TextureRegion booble = elementsAtlas.findRegion("eda-anim1");
        Const.ENEMY_BOOBLE_INIT_H = calcSize(booble.getRegionHeight(), h, coef);
        Const.ENEMY_BOOBLE_INIT_W = calcSize(booble.getRegionWidth(), h, coef);
        Utils.LOG.i(TextureManager.class, "Tower WH: "+Const.TOWER_WH);
        Utils.LOG.i(TextureManager.class, "FIGHTING_TOWER_X: "+Const.FIGHTING_TOWER_X);
        Utils.LOG.i(TextureManager.class, "FIGHTING_TOWER_Y: "+Const.FIGHTING_TOWER_Y);
        Utils.LOG.i(TextureManager.class, "FIGHTING_TOWER_BOTTOM_Y: "+Const.FIGHTING_TOWER_BOTTOM_Y);
        Utils.LOG.i(TextureManager.class, "BOOBLE_INIT_W: "+Const.ENEMY_BOOBLE_INIT_W);
    }

    /**
     * Menu counterpart of initGameAtlas: needs loadMenu's atlas fully loaded, uses the same tier
     * rules and coef values (800, 480, 320), and fills the menu fields.
     */
    public static void initMenuAtlas(){
        int h = Gdx.graphics.getHeight();
        int coef;
        TextureAtlas menuAtlas;
        if(h > 600 ){
            coef = 800;
            menuAtlas = assetsManager.get("textures/720/menu.pack", TextureAtlas.class);
        } else if(h >= 480){
            coef = 480;
            menuAtlas = assetsManager.get("textures/480/menu.pack", TextureAtlas.class);
        } else {
            coef = 320;
            menuAtlas = assetsManager.get("textures/320/menu.pack", TextureAtlas.class);
        }

        menuBg = new TextureParams(menuAtlas.findRegion("menu-fon1"));
        menuBg.height = calcSize(menuBg.texReg.getRegionHeight(), h, coef);
        menuBg.width = calcSize(menuBg.texReg.getRegionWidth(), h, coef);
        menuButtonNormal = new TextureParams(menuAtlas.findRegion("menu-button-off"));
        menuButtonNormal.height = calcSize(menuButtonNormal.texReg.getRegionHeight(), h, coef);
        menuButtonNormal.width = calcSize(menuButtonNormal.texReg.getRegionWidth(), h, coef);
        menuButtonPressed = new TextureParams(menuAtlas.findRegion("menu-button-on"));
        menuButtonPressed.height = calcSize(menuButtonPressed.texReg.getRegionHeight(), h, coef);
        menuButtonPressed.width = calcSize(menuButtonPressed.texReg.getRegionWidth(), h, coef);

        menuBuyAdFree = new TextureParams(menuAtlas.findRegion("menu-buy"));
        menuBuyAdFree.height = calcSize(menuBuyAdFree.texReg.getRegionHeight(), h, coef);
        menuBuyAdFree.width = calcSize(menuBuyAdFree.texReg.getRegionWidth(), h, coef);

        menuFacebookNormal = new TextureParams(menuAtlas.findRegion("icon-facebook-normal"));
        menuFacebookNormal.height = calcSize(menuFacebookNormal.texReg.getRegionHeight(), h, coef);
        menuFacebookNormal.width = calcSize(menuFacebookNormal.texReg.getRegionWidth(), h, coef);
        menuFacebookPressed = new TextureParams(menuAtlas.findRegion("icon-facebook-pressed"));
        menuFacebookPressed.height = calcSize(menuFacebookPressed.texReg.getRegionHeight(), h, coef);
        menuFacebookPressed.width = calcSize(menuFacebookPressed.texReg.getRegionWidth(), h, coef);
        menuHeyzapNormal = new TextureParams(menuAtlas.findRegion("icon-heyzap-normal"));
        menuHeyzapNormal.height = calcSize(menuHeyzapNormal.texReg.getRegionHeight(), h, coef);
        menuHeyzapNormal.width = calcSize(menuHeyzapNormal.texReg.getRegionWidth(), h, coef);
        menuHeyzapPressed = new TextureParams(menuAtlas.findRegion("icon-heyzap-pressed"));
        menuHeyzapPressed.height = calcSize(menuHeyzapPressed.texReg.getRegionHeight(), h, coef);
        menuHeyzapPressed.width = calcSize(menuHeyzapPressed.texReg.getRegionWidth(), h, coef);
        menuTwitterNormal = new TextureParams(menuAtlas.findRegion("icon-twitter-normal"));
        menuTwitterNormal.height = calcSize(menuTwitterNormal.texReg.getRegionHeight(), h, coef);
        menuTwitterNormal.width = calcSize(menuTwitterNormal.texReg.getRegionWidth(), h, coef);
        menuTwitterPressed = new TextureParams(menuAtlas.findRegion("icon-twitter-pressed"));
        menuTwitterPressed.height = calcSize(menuTwitterPressed.texReg.getRegionHeight(), h, coef);
        menuTwitterPressed.width = calcSize(menuTwitterPressed.texReg.getRegionWidth(), h, coef);
        menuFeedbackNormal = new TextureParams(menuAtlas.findRegion("icon-feedback-normal"));
        menuFeedbackNormal.height = calcSize(menuFeedbackNormal.texReg.getRegionHeight(), h, coef);
        menuFeedbackNormal.width = calcSize(menuFeedbackNormal.texReg.getRegionWidth(), h, coef);
        menuFeedbackPressed = new TextureParams(menuAtlas.findRegion("icon-feedback-pressed"));
        menuFeedbackPressed.height = calcSize(menuFeedbackPressed.texReg.getRegionHeight(), h, coef);
        menuFeedbackPressed.width = calcSize(menuFeedbackPressed.texReg.getRegionWidth(), h, coef);
        menuShareNormal = new TextureParams(menuAtlas.findRegion("icon-share-normal"));
        menuShareNormal.height = calcSize(menuShareNormal.texReg.getRegionHeight(), h, coef);
        menuShareNormal.width = calcSize(menuShareNormal.texReg.getRegionWidth(), h, coef);
        menuSharePressed = new TextureParams(menuAtlas.findRegion("icon-share-pressed"));
        menuSharePressed.height = calcSize(menuSharePressed.texReg.getRegionHeight(), h, coef);
        menuSharePressed.width = calcSize(menuSharePressed.texReg.getRegionWidth(), h, coef);


        // 48 grass frames at 0.33 s give a cycle of about 15.8 s; they are appended to the shared
        // grass list, which is the same list passed to the Anim.
        for(int i = 1; i <= 48; ++i){
            grass.add(menuAtlas.findRegion("menu-vod"+i));
        }
        menuGrassAnim = new TextureAnimParams<TextureRegion>(new Anim(0.33f, grass));
        menuGrassAnim.height = calcSize(grass.get(0).getRegionHeight(), h, coef);
        menuGrassAnim.width = calcSize(grass.get(0).getRegionWidth(), h, coef);

        // Enemy textures are loaded again from the menu atlas, overwriting any set by
        // initGameAtlas, and resized from the standard enemy the same way.
        enemyStandart = new EnemyTextures().loadEnemies(menuAtlas, Const.ENEMY_TYPE.STANDART);
        enemySlow = new EnemyTextures().loadEnemies(menuAtlas, Const.ENEMY_TYPE.SLOW);
        enemyFast = new EnemyTextures().loadEnemies(menuAtlas, Const.ENEMY_TYPE.FAST);
        enemyHeavy = new EnemyTextures().loadEnemies(menuAtlas, Const.ENEMY_TYPE.HEAVY);

        enemyStandart.width = calcSize(enemyStandart.texReg.getRegionWidth(), h, coef);
        enemySlow.width = enemyStandart.width;
        enemyFast.width = enemyStandart.width;
        enemyHeavy.width = enemyStandart.width;
        enemyStandart.height = calcSize(enemyStandart.texReg.getRegionHeight(), h, coef);
        enemySlow.height = enemyStandart.height;
        enemyFast.height = enemyStandart.height;
        enemyHeavy.height = enemyStandart.height;
    }

    //recreates the sprite batch and the asset manager
    private static void init(){
        // Called at the end of loadFast and loadSplash, after their direct file loads.
        Utils.LOG.d(TextureManager.class, "init()");
        if(mainSprite != null){
            mainSprite.dispose();
            mainSprite = null;
        }
        // Disposing the old manager unloads every asset it held, so regions taken from its atlases
        // lose their textures; the fresh manager starts with an empty queue.
        if(assetsManager != null){
            assetsManager.dispose();
            assetsManager = null;
        }
        // The new batch holds up to 40 sprites before it has to flush.
        mainSprite = new SpriteBatch(40);
        assetsManager = new AssetManager();
    }

    /**
     * Appends levels 1 to 4 for each tower type in the order standard, fast, slow, heavy, so list
     * index is level minus one; calling it again before disposeGame clears the lists appends a
     * second set.
     */
    private static void loadTowers(TextureAtlas atlas){
        towerStandart.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.STANDART.getName(), 1));
        towerStandart.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.STANDART.getName(), 2));
        towerStandart.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.STANDART.getName(), 3));
        towerStandart.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.STANDART.getName(), 4));
        towerFast.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.FAST.getName(), 1));
        towerFast.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.FAST.getName(), 2));
        towerFast.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.FAST.getName(), 3));
        towerFast.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.FAST.getName(), 4));
        towerSlow.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.SLOW.getName(), 1));
        towerSlow.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.SLOW.getName(), 2));
        towerSlow.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.SLOW.getName(), 3));
        towerSlow.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.SLOW.getName(), 4));
        towerHeavy.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.HEAVY.getName(), 1));
        towerHeavy.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.HEAVY.getName(), 2));
        towerHeavy.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.HEAVY.getName(), 3));
        towerHeavy.add(new TowerTextures().loadTowers(atlas, Const.TOWER_TYPE.HEAVY.getName(), 4));
    }

    /**
     * Clears the whole AssetManager, which unloads every loaded atlas and drops any queued load,
     * the menu's included, then nulls the listed game fields.
     */
    public static void disposeGame() throws Exception{
        Utils.LOG.d(TextureManager.class, "dispose()");
        // clear rather than dispose keeps the manager itself usable for the next loadMenu or
        // loadGame.
        if(assetsManager != null){
            assetsManager.clear();
        }

        waveButtonNormal = null;
        waveButtonPressed = null;
        pauseButtonNormal = null;
        pauseButtonPressed = null;
        goldAmount = null;
        background = null;
        birdAnimation = null;
        islandLeft = null;
        islandRight = null;
        water = null;
        towerLock = null;
        bulletStandart = null;
        bulletFast = null;
        bulletSlow = null;
        bulletHeavy = null;
        enemyStandart = null;
        enemySlow = null;
        enemyFast = null;
        enemyHeavy = null;
        shop = null;
        shopMoney = null;
        shopMoneyBg = null;
        shopBulletStandard = null;
        shopBulletSlow = null;
        shopBulletFast = null;
        shopBulletHeavy = null;
        towerPosion = null;

        fishAnimLeft = null;
        fishAnimRight = null;
        deadFishAnim = null;

        pauseBkg = null;
        pauseMenu = null;
        pauseMenuPressed = null;
        pausePlay = null;
        pausePlayPressed = null;
        pauseRestart = null;
        pauseRestartPressed = null;
        pauseSoundOff = null;
        pauseSoundOn = null;
        pauseMusicOn = null;
        pauseMusicOff = null;

        // The lists are emptied, not replaced, because initGameAtlas and loadTowers append to
        // these same instances.
        if(clouds != null){
            clouds.clear();
        }
        if(towerStandart != null){
            towerStandart.clear();
        }
        if(towerFast != null){
            towerFast.clear();
        }
        if(towerSlow != null){
            towerSlow.clear();
        }
        if(towerHeavy != null){
            towerHeavy.clear();
        }
    }

    /**
     * Nulls the menu fields and the enemy sets shared with the game stage, then clears the
     * AssetManager, which also unloads any game atlases it still holds.
     */
    public static void disposeMenu() throws Exception{
        menuBg = null;
        menuButtonNormal = null;
        menuButtonPressed = null;
        menuBuyAdFree = null;
        menuGrassAnim = null;
        enemyStandart = null;
        enemySlow = null;
        enemyFast = null;
        enemyHeavy = null;
        if(assetsManager != null){
            assetsManager.clear();
        }
        // Clearing grass also empties the list that menuGrassAnim was built from; that field has
        // already been nulled above.
        if(grass != null){
            grass.clear();
        }
    }

    /**
     * All four fonts are created only in loadFast, picked by height tier; disposeFast disposes and
     * nulls font, fontBlack and fontSmall.
     */
    public static BitmapFont fontBlack;
    public static BitmapFont font;
    public static BitmapFont fontSmall;
    public static BitmapFont fontGameOver;
}
