/*
 * Starts the game in a 1280 by 800 desktop window and acts as its intent runner: view, dialog and
 * share requests are only logged, and banner loading runs on a new background thread.
 */
package brilatia.reznic.net;

import com.badlogic.gdx.backends.jogl.JoglApplication;

import brilatia.reznic.net.android.AndroidReferences;
import brilatia.reznic.net.android.StringFromResources;

import utils.reznic.net.Constants;
import utils.reznic.net.Utils;
import utils.reznic.net.android.IntentRunner;

public class DesktopStarter implements IntentRunner {
	public static void main(String[] args) {
		DesktopStarter des = new DesktopStarter();
		// Banner service urls given as arguments replace the built-in ones
		if (args.length > 0) StringFromResources.BANNER_URLS = args;
		new JoglApplication(new Defence(des), "Greedy Zalvelio", 1280, 800, false);
	}

	@Override
	public void runIntentForView(String url) {
		Utils.LOG.d(getClass(), "runIntentForView " + url);
	}

	@Override
	public void loadAndroidData() {
		// load() runs off the rendering thread; the banner responder posts its results back to the
		// application thread.
		new Thread() {
			public void run() {
				AndroidReferences.getInstance().bannerManager.load();
			};
		}.start();

	}

	@Override
	public void showDialog(Constants.DIALOG_TYPE type) {
		Utils.LOG.d(getClass(), "showDialog " + type);

	}

	@Override
	public void onFacebookShare(int scores) {
		Utils.LOG.d(getClass(), "onFacebookShare " + scores);

	}

}
