/*
 * Loads banner lists on an AsyncTask background thread: each URL passed to execute is fetched and
 * parsed as JSON whose "gm" array holds entries with a market URL under "mu" and an image URL
 * under "iu", and each image is downloaded and decoded. The first URL that yields at least one
 * banner supplies the result; otherwise an empty list results. onPostExecute then hands the list
 * and the error flag to the responder on the UI thread.
 */
package utils.reznic.net.android.objects.banner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.reznic.net.Utils;

public class BannerDownloader extends AsyncTask<String, Integer,  ArrayList<BannerObject>> {

	/**
	 * Set when any URL's attempt throws and never cleared, so it can be true even when a later URL
	 * succeeded.
	 */
	private boolean error = false;
	private BannerResponder responder;
	
	public BannerDownloader(BannerResponder responder) {
		super();
		// Checked up front because onPostExecute calls the responder with no null check.
		if (responder == null) throw new NullPointerException("Need BannerResponder!!!");
		this.responder = responder;
	}
	
	@Override
	protected ArrayList<BannerObject> doInBackground(String... params) {
		for (String url : params) {
			try {
				ArrayList<BannerObject> res = new ArrayList<BannerObject>();
				Utils.LOG.d(getClass(), "load banner: "+url);
				byte[] data = download(url);
				String sData = new String(data);
				// A blank body ends the whole loop through break, so later URLs are not tried and
				// an empty list is returned.
				if (data != null && !Utils.isBlank(sData) ) {
					JSONObject json = new JSONObject(sData);
					if (json.has(JSON_TAG_GAMES)) {
						JSONArray array = json.getJSONArray(JSON_TAG_GAMES);
						int num = array.length();
						for (int i = 0; i < num; i++) {
							JSONObject game = array.getJSONObject(i);
							// Entries without "mu" are skipped; an entry with "mu" but no "iu"
							// makes getString throw JSONException, which abandons this URL's list
							// and moves on to the next URL.
							if (game.has(JSON_TAG_MARKET_URL)) {
								BannerObject bobject = new BannerObject();
								String marketUrl = game.getString(JSON_TAG_MARKET_URL);
								String imageUrl = game.getString(JSON_TAG_IMAGE_URL);
								bobject.url = marketUrl;
								// A failed image download throws and abandons this URL's list; an
								// image that downloads but cannot be decoded leaves bitmap null.
								bobject.data = download(imageUrl);
								bobject.bitmap = getBitmap(bobject.data);
								res.add(bobject);
							}
						}
					}
					// A URL whose JSON yields no usable entries falls through to the next URL.
					if (!res.isEmpty()) return res;
				} else {
					break;
				}
			} catch (JSONException e) {
				Utils.logE(BannerDownloader.class, e, "");
				error = true;
			} catch (Exception e) {
				error = true;
				Utils.logE(BannerDownloader.class, e, "");
			} catch (Throwable e) {
				error = true;
				Utils.logE(BannerDownloader.class, e, "");
			}
		}
		// The result is never null, only empty.
		return new ArrayList<BannerObject>();
	}

	private Bitmap getBitmap(byte[] data) throws IOException, OutOfMemoryError {
		if (data == null) return null;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Each call builds its own client with a 3-second connect and 5-second read timeout; any
	 * status other than 200 throws IOException, and the body is buffered fully in memory.
	 */
	public byte[] download(String url) throws IOException {
		HttpGet getRequest = new HttpGet(url);
		int timeoutConnection = 3000;
		int timeoutSocket = 5000;

		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("can't connect statusCode: "+statusCode); 
			}

			InputStream is = response.getEntity().getContent();
			byte[] data = new byte[IO_BUFFER_SIZE];
			int count;
			while ((count = is.read(data)) != -1) {
				out.write(data, 0, count);
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return out.toByteArray();
		} finally {
			// Closes the connection and its response on every path, an error status included.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Runs on the UI thread after doInBackground and passes the error flag alongside the list,
	 * which may be empty.
	 */
	@Override
	protected void onPostExecute( ArrayList<BannerObject> result) {
		responder.onFinishBannerLoad(result, error);
	}

	/**
	 * Short keys expected in the banner JSON.
	 */
	private static final String JSON_TAG_GAMES = "gm";
	private static final String JSON_TAG_MARKET_URL = "mu";
	private static final String JSON_TAG_IMAGE_URL = "iu";
	private static final int IO_BUFFER_SIZE = 1024;	
}
