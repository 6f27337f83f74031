package utils.reznic.net.android.objects.banner;

import java.util.ArrayList;

/**
 * Told the banners a load found, and whether any url failed on the way.
 */
public interface BannerResponder {
	/**
	 * A non-empty list and error true may arrive together.
	 */
	void onFinishBannerLoad(ArrayList<BannerObject> bannerObjects, boolean error);
}
