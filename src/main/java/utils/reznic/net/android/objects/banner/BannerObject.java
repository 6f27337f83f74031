package utils.reznic.net.android.objects.banner;

import android.graphics.Bitmap;

/**
 * One banner: the url a click opens, the image bytes and, on Android, the decoded image.
 */
public class BannerObject {
	/**
	 * Public fields with no constructor or checks, so any of them may be null.
	 */
	public String url;
	public byte[] data;
	public Bitmap bitmap;
}
