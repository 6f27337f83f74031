package utils.reznic.net.android.objects.banner;

import utils.reznic.net.android.objects.ClickObject;

/**
 * A clickable banner; the banner object holds the url a click opens.
 */
public class BannerClickObject extends ClickObject {

	/**
	 * Null until setBannerObject is called. The object passed in is kept, not a copy.
	 */
	private BannerObject bannerObject;

	public BannerObject getBannerObject() {
		return bannerObject;
	}

	public void setBannerObject(BannerObject bannerObject) {
		this.bannerObject = bannerObject;
	}
}
