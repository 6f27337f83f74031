/*
 * Drives Defence's banner loading under Robolectric, on the desktop path and the Android path,
 * against a local HTTP server, and checks the banners it builds, their sizes, a click and the
 * failure and empty cases. Each test calls start, which installs a proxy Gdx.app and the banner
 * urls, constructs a Defence and reads the manager from AndroidReferences. runPosted then pumps
 * the main looper and runs the runnable handed to postRunnable, and only after that is gdxBanners
 * filled. The shadow classes let Pixmap decode PNG bytes through ImageIO and let Texture keep its
 * data without GL calls, so banner widths and heights come from the real images. setUp saves every
 * static that start or Defence overwrites and tearDown restores it, so no test leaves state behind
 * for later ones in the same JVM.
 */
package utils.reznic.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import banner.BannerServer;
import brilatia.reznic.net.Defence;
import brilatia.reznic.net.DesktopStarter;
import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.StringFromResources;
import utils.reznic.net.android.IntentRunner;
import utils.reznic.net.android.objects.banner.BannerManager;
import utils.reznic.net.libgdx.banner.GDXBannerManager;
import utils.reznic.net.libgdx.banner.GdxBannerClickObject;

/**
 * Banners from the stand-in banner service (stubs/banner): the desktop load, the Android
 * BannerDownloader, Defence's responder and click listener. libGDX has no natives here (Arm), so
 * Pixmap decodes through ImageIO and Texture does no GL (shadows below); Gdx.app is a stand-in
 * whose postRunnable hands the runnable to the test, which runs it as the render thread would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.badlogic.gdx.graphics",
		shadows = { BannerTest.ShadowPixmap.class, BannerTest.ShadowTexture.class, BannerTest.ShadowGLTexture.class })
public class BannerTest {

	@Implements(value = Pixmap.class, isInAndroidSdk = false)
	public static class ShadowPixmap {
		/**
		 * ImageIO.read gives null for bytes that no installed reader recognises, so a body that is
		 * not an image leaves this null and the size getters then throw.
		 */
		BufferedImage image;

		@Implementation
		protected void __constructor__(byte[] data, int offset, int len) throws IOException {
			image = ImageIO.read(new ByteArrayInputStream(data, offset, len));
		}

		@Implementation
		protected int getWidth() {
			return image.getWidth();
		}

		@Implementation
		protected int getHeight() {
			return image.getHeight();
		}

		@Implementation
		protected Pixmap.Format getFormat() {
			// The format is fixed whatever the decoded type, so the served TYPE_INT_RGB images
			// still report RGBA8888.
			return Pixmap.Format.RGBA8888;
		}

		/**
		 * No native pixmap was made, so there is nothing to free.
		 */
		@Implementation
		protected void dispose() {
		}
	}

	@Implements(value = Texture.class, isInAndroidSdk = false)
	public static class ShadowTexture extends ShadowGLTexture {
		@RealObject
		Texture real;

		@Implementation
		protected void load(TextureData data) {
			// Storing the TextureData in Texture's private field without uploading it lets the
			// Texture getters that read data still answer with the decoded size.
			ReflectionHelpers.setField(real, "data", data);
		}
	}

	@Implements(value = GLTexture.class, isInAndroidSdk = false)
	public static class ShadowGLTexture {
		@Implementation
		protected static int createGLHandle() {
			// A fixed non-zero handle takes the place of a GL handle, because there is no GL
			// context under the JVM.
			return 1;
		}

		/**
		 * Left empty so that no GL call is made.
		 */
		@Implementation
		protected void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
		}
	}

	// Records each url before DesktopStarter's own handling, so clickOpensTheBannersUrl can
	// compare the list of opened urls.
	static class Runner extends DesktopStarter {
		final List<String> opened = new ArrayList<String>();

		@Override
		public void runIntentForView(String url) {
			opened.add(url);
			super.runIntentForView(url);
		}
	}

	// Filled by the proxy's postRunnable. The tests either take one runnable from it or assert
	// that it stayed empty, which shows that no result was posted.
	final LinkedBlockingQueue<Runnable> posted = new LinkedBlockingQueue<Runnable>();
	// JUnit builds a new test instance for each test, so opened starts empty in every test.
	final Runner runner = new Runner();
	HttpServer server;
	String base;
	Application savedApp;
	String[] savedUrls;
	GDXBannerManager savedManager;
	IntentRunner savedRunner;
	int savedLoads;

	@Before
	public void setUp() throws IOException {
		savedApp = Gdx.app;
		savedUrls = StringFromResources.BANNER_URLS;
		savedManager = AndroidReferences.getInstance().bannerManager;
		savedRunner = AndroidReferences.getInstance().intentRunner;
		// Zeroed so that a load limit reached by earlier tests in this JVM cannot stop the loads
		// here. tearDown puts back the saved count.
		savedLoads = ReflectionHelpers.getStaticField(BannerManager.class, "numLoads");
		ReflectionHelpers.setStaticField(BannerManager.class, "numLoads", 0);
		// Port 0 binds any free port, and base is built from the port actually bound.
		server = BannerServer.start(0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner/";
		// These contexts are added to the already running server: nomu.php lists an entry with an
		// image url but no "mu", and empty.php lists nothing.
		serve("nomu.php", "{\"gm\":[{\"iu\":\"" + base + "1.png\"}]}");
		serve("empty.php", "{\"gm\":[]}");
	}

	@After
	public void tearDown() {
		server.stop(0);
		Gdx.app = savedApp;
		StringFromResources.BANNER_URLS = savedUrls;
		AndroidReferences.getInstance().bannerManager = savedManager;
		AndroidReferences.getInstance().intentRunner = savedRunner;
		ReflectionHelpers.setStaticField(BannerManager.class, "numLoads", savedLoads);
	}

	void serve(String name, String json) {
		server.createContext("/banner/" + name, ex -> {
			// sendResponseHeaders takes a byte count while length() counts chars. The two agree
			// only because both bodies are ASCII.
			ex.sendResponseHeaders(200, json.length());
			ex.getResponseBody().write(json.getBytes());
			ex.close();
		});
	}

	/** A Defence on the given platform with the given banner urls, as the starts make it. */
	GDXBannerManager start(ApplicationType type, String... urls) {
		// A method returning a primitive other than getType would fail here, because null cannot
		// be unboxed. Any other call with two or more arguments prints its second one, so log(tag,
		// message) shows the message.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getType")) return type;
					if (method.getName().equals("postRunnable")) posted.add((Runnable) args[0]);
					else if (args != null && args.length > 1) System.out.println(method.getName() + ": " + args[1]);
					return null;
				});
		// Set before Defence is built, since the tests expect the manager it creates to use these
		// urls.
		StringFromResources.BANNER_URLS = urls;
		new Defence(runner);
		return AndroidReferences.getInstance().bannerManager;
	}

	/** Waits for the responder's posted runnable (idling the main looper for AsyncTask), then runs it. */
	void runPosted() throws InterruptedException {
		Runnable task = null;
		// 500 polls of 10 ms each bound the wait at about 5 s, which matches the assertion
		// message.
		for (int i = 0; i < 500 && task == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			task = posted.poll(10, TimeUnit.MILLISECONDS);
		}
		assertNotNull("no banner result within 5 s", task);
		// Runs on the test thread, where the render thread would run it. Banners appear in the
		// manager only after this call.
		task.run();
	}

	GDXBannerManager desktopLoad() throws InterruptedException {
		// Gives an empty list first and then the full one. The test expects only the two banners
		// of the second.
		GDXBannerManager manager = start(ApplicationType.Desktop, base + "empty.php", base + "index.php?id=5");
		// The load goes through the starter's loadAndroidData rather than manager.load().
		runner.loadAndroidData();
		runPosted();
		return manager;
	}

	@Test
	public void desktopLoadsListAndImagesFromTheManagersUrls() throws Exception {
		GDXBannerManager manager = desktopLoad();
		assertEquals(2, manager.gdxBanners.size());
		// Index 1 is the second served banner, so it has game2's url and the 256x128 image.
		assertEquals("market://details?id=net.example.game2", manager.gdxBanners.get(1).bannerObject.url);
		assertEquals(256, manager.gdxBanners.get(1).width);
		assertEquals(128, manager.gdxBanners.get(1).height);
	}

	@Test
	public void androidBannerDownloaderLoadsFromTheStandIn() throws Exception {
		// With the Android type, the same url is loaded through BannerDownloader, whose decoded
		// bitmap is checked below.
		GDXBannerManager manager = start(ApplicationType.Android, base + "index.php?id=5");
		manager.load();
		runPosted();
		assertEquals(2, manager.gdxBanners.size());
		GdxBannerClickObject banner = manager.gdxBanners.get(0);
		assertEquals("market://details?id=net.example.game1", banner.bannerObject.url);
		assertEquals(256, banner.bannerObject.bitmap.getWidth());
		assertEquals(256, banner.width);
	}

	@Test
	public void clickOpensTheBannersUrl() throws Exception {
		GDXBannerManager manager = desktopLoad();
		// Moves the second banner to y 200, so that a touch at (10, 250), 50 pixels into its
		// 128-pixel height, lands on it.
		manager.gdxBanners.get(1).y = 200;
		manager.onTouchDown(10, 250);
		manager.onTouchUp(10, 250);
		// A touch down and up on the same banner should open exactly one url.
		assertEquals(List.of("market://details?id=net.example.game2"), runner.opened);
	}

	@Test
	public void noServiceLogsFourFailuresAndPlaysOn() throws Exception {
		int port;
		// The socket is closed at once, so nothing listens on this port and each connection is
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GDXBannerManager manager = start(ApplicationType.Desktop, "http://127.0.0.1:" + port + "/banner/index.php?id=5");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream savedErr = System.err;
		// stderr is captured and is restored in finally, even if a load throws.
		System.setErr(new PrintStream(err, true));
		try {
			manager.load();
			manager.load();
		} finally {
			System.setErr(savedErr);
		}
		// split with limit -1 keeps trailing empty parts, so n matches give n + 1 parts. Two loads
		// with two refusals each give 4.
		assertEquals(4, err.toString().split("java.net.ConnectException", -1).length - 1);
		// A failed load posts nothing and adds no banner.
		assertTrue(posted.isEmpty());
		assertTrue(manager.gdxBanners.isEmpty());
	}

	@Test
	public void listsWithoutUrlsGiveNoBanners() throws Exception {
		// Both platforms share one posted queue. Each pass takes its own runnable out, so the
		// second pass starts with the queue empty.
		for (ApplicationType type : new ApplicationType[] { ApplicationType.Desktop, ApplicationType.Android }) {
			// nomu.php's entry has no "mu" and empty.php has no entries, so neither list should
			// give a banner.
			GDXBannerManager manager = start(type, base + "nomu.php", base + "empty.php");
			manager.load();
			runPosted();
			assertTrue(manager.gdxBanners.isEmpty());
		}
	}
}
