package utils.reznic.net;

import android.util.Log;

import com.badlogic.gdx.Gdx;

/**
 * Logs through Android's Log under {@link Utils#TAG} once set to Android, else through libGDX's
 * log when an application runs, else to standard output.
 */
public class LibGdxLogger {

	private boolean android;

	public void setAndroid(boolean android) {
		this.android = android;
	}

	public void d(Class clazz, String... text) {
		String msg = Utils.prepareLog(clazz, text);
		if (android) {
			Log.d(Utils.TAG, msg);
		} else if (Gdx.app != null) {
			Gdx.app.debug(Utils.TAG, msg);
		} else {
			System.out.println(Utils.TAG + ": " + msg);
		}
	}

	public void i(Class clazz, String... text) {
		String msg = Utils.prepareLog(clazz, text);
		if (android) {
			Log.i(Utils.TAG, msg);
		} else if (Gdx.app != null) {
			Gdx.app.log(Utils.TAG, msg);
		} else {
			System.out.println(Utils.TAG + ": " + msg);
		}
	}

	public void w(Class clazz, String... text) {
		String msg = Utils.prepareLog(clazz, text);
		if (android) {
			Log.w(Utils.TAG, msg);
		} else if (Gdx.app != null) {
			Gdx.app.log(Utils.TAG, msg);
		} else {
			System.out.println(Utils.TAG + ": " + msg);
		}
	}

	public void e(Class clazz, Throwable th, String... text) {
		String msg = Utils.prepareLog(clazz, text);
		if (android) {
			Log.e(Utils.TAG, msg, th);
		} else if (Gdx.app != null) {
			Gdx.app.error(Utils.TAG, msg, th);
		} else {
			System.err.println(Utils.TAG + ": " + msg);
			th.printStackTrace();
		}
	}
}
