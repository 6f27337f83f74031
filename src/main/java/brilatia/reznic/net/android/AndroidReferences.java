/*
 * Holds one eagerly created shared instance whose public banner-manager and intent-runner fields
 * stay null until other code assigns them.
 */
package brilatia.reznic.net.android;

import utils.reznic.net.android.IntentRunner;
import utils.reznic.net.libgdx.banner.GDXBannerManager;

public class AndroidReferences {
	
	private static final AndroidReferences instance = new AndroidReferences();
	
	private AndroidReferences(){
		
	}
	
	public static AndroidReferences getInstance(){
		return instance;
	}
	
	public GDXBannerManager bannerManager;
	public IntentRunner intentRunner;

}
