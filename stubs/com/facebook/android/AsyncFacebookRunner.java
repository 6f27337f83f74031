// Stand-in for the old Facebook Android SDK (a sign-in service, not rebuilt here): a request is
// recorded and answered as done.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public static final List<Bundle> requests = new ArrayList<Bundle>();

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Records the request and answers at once on the calling thread, whereas the SDK sends it to
	 * the Graph API on a background thread.
	 */
	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		if (!facebook.isSessionValid()) {
			listener.onFacebookError(new FacebookError("no session"), state);
			return;
		}
		Bundle request = new Bundle(parameters);
		request.putString("path", graphPath);
		request.putString("method", httpMethod);
		requests.add(request);
		listener.onComplete("{\"id\":\"" + requests.size() + "\"}", state);
	}
}
