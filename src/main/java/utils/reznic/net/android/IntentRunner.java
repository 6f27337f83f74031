/*
 * Callbacks that shared game code uses to make the Android host show dialogs, load data, share a
 * score or open a URL.
 */
package utils.reznic.net.android;

import utils.reznic.net.Constants;

public interface IntentRunner {
	void showDialog(Constants.DIALOG_TYPE dialogType);
	void loadAndroidData();
	void onFacebookShare(int score);
	void runIntentForView(String url);
}
