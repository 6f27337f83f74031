/*
 * Writes debug, info, warning and error lines, each built by Utils.prepareLog from a class and
 * text parts, to one sink chosen on every call: Android's Log once setAndroid(true) is called,
 * else libGDX's application log while Gdx.app is set, else standard output.
 */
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
		log(Log.DEBUG, Utils.prepareLog(clazz, text), null);
	}

	public void i(Class clazz, String... text) {
		log(Log.INFO, Utils.prepareLog(clazz, text), null);
	}

	public void w(Class clazz, String... text) {
		log(Log.WARN, Utils.prepareLog(clazz, text), null);
	}

	public void e(Class clazz, Throwable th, String... text) {
		log(Log.ERROR, Utils.prepareLog(clazz, text), th);
	}

	private void log(int priority, String msg, Throwable th) {
		if (android) {
			// A throwable's stack trace is appended after a newline, so message and trace go out
			// as one entry.
			Log.println(priority, Utils.TAG, th == null ? msg : msg + '\n' + Log.getStackTraceString(th));
		} else if (Gdx.app == null) {
			System.out.println(Utils.TAG + ": " + msg);
			if (th != null) {
				th.printStackTrace();
			}
		} else if (th != null) {
			Gdx.app.error(Utils.TAG, msg, th);
		} else if (priority == Log.DEBUG) {
			Gdx.app.debug(Utils.TAG, msg);
		} else {
			Gdx.app.log(Utils.TAG, msg);
		}
	}
}
