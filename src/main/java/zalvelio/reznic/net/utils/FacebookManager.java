/*
 * Posts the player's score to the user's Facebook wall. prepareFacebook() restores the saved token
 * and expiry, then either asks for authorization or posts straight away; a completed authorization
 * saves the new token and expiry and then posts. score must be set before the post is built, and
 * the request runs asynchronously, with its outcome only logged.
 */
package zalvelio.reznic.net.utils;

import android.os.Bundle;

import zalvelio.reznic.net.ZalvelioActivity;

import vallenia.reznic.net.R;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import brilatia.reznic.net.android.Settings;
import brilatia.reznic.net.android.StringFromResources;

import utils.reznic.net.Utils;

public class FacebookManager {

	private AsyncFacebookRunner mAsyncRunner;
	private final ZalvelioActivity instance;
	public Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	/**
	 * Appended to the wall message when postOnWall() builds it.
	 */
	public int score;

	public FacebookManager(ZalvelioActivity activity) {
		instance = activity;
	}

	public void prepareFacebook() {
		String access_token = Settings.getFacebookAccesToken();
		long expires = Settings.getFacebookAccesExpires();

		if (access_token != null) {
			facebook.setAccessToken(access_token);
		}
		// An expiry of 0 counts as not stored, so the value the library already holds is kept.
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}

		if (!facebook.isSessionValid()) {
			autohrize();
		} else {
			postOnWall();
		}
	}

	private void autohrize() {
		// Only onComplete acts; an error or cancel leaves the session invalid and posts nothing
		// until the next prepareFacebook() or postOnWall() call.
		facebook.authorize(instance, new String[] { "publish_stream", "read_stream", "offline_access" }, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				Settings.setFacebookAccesToken(facebook.getAccessToken());
				Settings.setFacebookAccesExpires(facebook.getAccessExpires());
				mAsyncRunner = new AsyncFacebookRunner(facebook);
				postOnWall();
			}

			@Override
			public void onFacebookError(FacebookError e) {
			}

			@Override
			public void onError(DialogError e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public void postOnWall() {
		if (facebook.isSessionValid()) {
			try {
				Bundle params = new Bundle();
				params.putString("access_token", facebook.getAccessToken());
				// The message is the wall post text, then the score, then a store link built from
				// the app's packageName string resource.
				params.putString("message", StringFromResources.FACEBOOK_WALL_POST + score + " http://play.google.com/store/apps/details?id="
						+ instance.getString(R.string.packageName));

				// a session restored from settings has no runner yet
				if (mAsyncRunner == null) {
					mAsyncRunner = new AsyncFacebookRunner(facebook);
				}
				// Posts to the feed asynchronously; any exception while building or sending the
				// request is logged, not rethrown.
				mAsyncRunner.request("me/feed", params, "POST", new SampleUploadListener(), null);
			} catch (Exception e) {
				Utils.logE(getClass(), e, " postOnWall");
			}
		} else {
			autohrize();
		}
	}

	public class SampleUploadListener implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			Utils.logI(getClass(), "onMalformedURLException");
		}

		@Override
		public void onIOException(IOException e, Object state) {
			Utils.logI(getClass(), "onIOException");
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			Utils.logI(getClass(), "onFileNotFoundException");
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Utils.logI(getClass(), "onFacebookError");
		}

		@Override
		public void onComplete(String response, Object state) {
			Utils.logI(getClass(), "onComplete");
		}
	}
}
