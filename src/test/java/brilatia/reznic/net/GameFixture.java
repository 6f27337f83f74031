/*
 * Builds the static libGDX state the game's screens read: Gdx.files, real preferences in a fresh
 * temporary file, proxies answering every other Gdx service, a resized Defence, and
 * TextureManager's fonts, sprites and menu and game atlases. Tests call start() in their setup;
 * later calls return at once, so state one test changes persists into the next unless that test
 * restores it. unbuilt, atlas, nothing and zero also serve the tests directly.
 */
package brilatia.reznic.net;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import brilatia.reznic.net.animation.Anim;
import brilatia.reznic.net.managers.TextureManager;
import brilatia.reznic.net.textures.TextureAnimParams;
import brilatia.reznic.net.textures.TextureParams;

/**
 * libGDX's desktop setting for the game's own classes, without native code: real files and
 * preferences, an 800x480 screen, and the shipped atlases on a texture whose pixels are never
 * uploaded; GL, sound and input do nothing, and libGDX's own arial-15 stands for the fonts.
 */
public final class GameFixture {

	public static final int W = 800, H = 480;
	/**
	 * Also marks the fixture as started: start returns early once it is set.
	 */
	private static Texture blank;
	/**
	 * Set by the Application proxy's exit and never cleared here.
	 */
	public static boolean exited;

	public static synchronized void start() throws Exception {
		if (blank != null) {
			return;
		}
		// Creating and then deleting a temp file gives an unused path, so the preferences begin
		// without a stored file.
		File prefsFile = File.createTempFile("zalvelio", ".prefs");
		prefsFile.delete();
		Gdx.files = new LwjglFiles();
		final LwjglPreferences prefs = new LwjglPreferences(Gdx.files.absolute(prefsFile.getPath()));
		Gdx.audio = nothing(Audio.class);
		Gdx.input = nothing(Input.class);
		Gdx.gl = nothing(GLCommon.class);
		// Every getPreferences call, whatever name it asks for, gets this one preferences object;
		// exit records itself in exited; other calls get zero.
		Gdx.app = (Application) Proxy.newProxyInstance(GameFixture.class.getClassLoader(), new Class[] { Application.class },
				(proxy, method, args) -> method.getName().equals("getPreferences") ? prefs
						: method.getName().equals("getType") ? Application.ApplicationType.Desktop
						: method.getName().equals("exit") ? exited = true : zero(method.getReturnType()));
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(GameFixture.class.getClassLoader(), new Class[] { Graphics.class },
				(proxy, method, args) -> method.getName().equals("getWidth") ? W
						: method.getName().equals("getHeight") ? H : zero(method.getReturnType()));
		new Defence(new DesktopStarter()).resize(W, H);
		// BlankData reports compressed data that is already prepared, so the texture asks it for
		// no pixmap and its GL calls land on the do-nothing proxy.
		blank = new Texture(new BlankData());

		// what loadFast reads from fast.pack
		TextureAtlas fast = atlas("textures/fast.pack");
		// All four fonts are one BitmapFont drawn from the loading region.
		TextureManager.font = TextureManager.fontSmall = TextureManager.fontBlack = TextureManager.fontGameOver =
				new BitmapFont(Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.fnt"), fast.findRegion("loading"), false);
		ArrayList<Sprite> frames = new ArrayList<Sprite>();
		frames.add(new Sprite(fast.findRegion("loading")));
		TextureManager.loading = new TextureAnimParams<Sprite>(new Anim<Sprite>(0.1f, frames));
		TextureRegion share = fast.findRegion("fshare");
		TextureManager.facebookShare = new TextureParams(share, share.getRegionWidth(), share.getRegionHeight());
		TextureRegion logo = fast.findRegion("logo");
		TextureManager.gameLogo = new TextureParams(logo, logo.getRegionWidth(), logo.getRegionHeight());
		// a batch that is never drawn with
		TextureManager.mainSprite = unbuilt(SpriteBatch.class);
		// Loads at once instead of queueing: the atlas is built and registered inside the call, so
		// it counts as loaded without update; a file already loaded is skipped, and type.cast
		// fails for any type but TextureAtlas.
		TextureManager.assetsManager = new AssetManager() {
			@Override
			public synchronized <T> void load(String fileName, Class<T> type) {
				if (!isLoaded(fileName)) {
					addAsset(fileName, type, type.cast(atlas(fileName)));
				}
			}
		};
		TextureManager.loadMenu();
		TextureManager.initMenuAtlas();
		TextureManager.loadGame();
		TextureManager.initGameAtlas();
	}

	/** An object made without running its constructor, e.g. a batch without the native buffers it takes. */
	public static <T> T unbuilt(Class<T> type) throws Exception {
		// allocateInstance skips constructors and field initializers, so every field keeps its
		// default value.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		return type.cast(((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(type));
	}

	/** A shipped atlas with its pages on the blank texture. */
	public static TextureAtlas atlas(String pack) {
		FileHandle file = Gdx.files.internal(pack);
		TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
		// TextureAtlas loads a page image only when that page's texture is null, so presetting the
		// blank texture leaves the image files unread.
		for (TextureAtlasData.Page page : data.getPages()) {
			page.texture = blank;
		}
		return new TextureAtlas(data);
	}

	/** A 1024x1024 texture whose pixels are never uploaded. */
	private static class BlankData implements TextureData {
		public TextureDataType getType() { return TextureDataType.Compressed; }
		public boolean isPrepared() { return true; }
		public void prepare() { }
		public Pixmap consumePixmap() { return null; }
		public boolean disposePixmap() { return false; }
		public void consumeCompressedData(int target) { }
		public int getWidth() { return 1024; }
		public int getHeight() { return 1024; }
		public Pixmap.Format getFormat() { return Pixmap.Format.RGBA8888; }
		public boolean useMipMaps() { return false; }
		public boolean isManaged() { return false; }
	}

	/** An implementation that does nothing and answers zero, or another such object. */
	@SuppressWarnings("unchecked")
	static <T> T nothing(Class<T> type) {
		// Interface return types get another such proxy, so chained calls do not meet null; other
		// types go through zero.
		return (T) Proxy.newProxyInstance(GameFixture.class.getClassLoader(), new Class[] { type },
				(proxy, method, args) -> method.getReturnType().isInterface() ? nothing(method.getReturnType()) : zero(method.getReturnType()));
	}

	/**
	 * Only boolean, int, long and float get a zero; everything else, including double and object
	 * types, gets null.
	 */
	static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		return null;
	}
}
