/*
 * Starts banner downloads and turns the results into clickable banner objects; when an activity is
 * given, a click opens the banner's URL through an ACTION_VIEW intent. The manager is its own
 * responder unless setResponder supplies another, and then results are forwarded and the banner
 * list stays unfilled. Downloads are capped by a counter shared by every instance.
 */
package utils.reznic.net.android.objects.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import utils.reznic.net.Utils;
import utils.reznic.net.android.objects.ClickObject;

/**
 * Class handle banners loading for multiple activities
 */
public class BannerManager implements BannerResponder {
	
	/**
	 * Shared by every instance and not reset in this class; load runs only while it is at most 3,
	 * so four downloads in all, after which load does nothing.
	 */
	private static int numLoads = 0;

	protected String[] urls;
	private ArrayList<BannerClickObject> banners = new ArrayList<BannerClickObject>();
	protected BannerResponder responder;
	protected Activity activity;
	
	/**
	 * Constructor for load banners
	 * 
	 * @param urls URLs for download banners
	 */
	public BannerManager(String... urls) {
		this(null, urls);
	}
	/**
	 * Constructor for load banners
	 * 
	 * @param activity to open intent with playmarket after click on banner
	 * @param urls URLs for download banners
	 */
	public BannerManager(Activity activity, String... urls) {
		this.activity =activity;
		this.urls = urls;
	}
	
	protected void clear() {
		banners.clear();
	}
	
	public void load() {
		if (numLoads <= 3) {
			numLoads++;
			try {
				// The responder is fixed when load runs, so setResponder must come before load to
				// receive that download's results.
				if (responder == null) responder = this;
				download();
			} catch (Exception e) {
				Utils.logE(getClass(), e, "load");
			}
		}
	}

	protected void download() {
		// A fresh task each time, since one AsyncTask instance can execute only once.
		new BannerDownloader(responder).execute(urls);
	}

	public ArrayList<BannerClickObject> getBanners() {
		return this.banners;
	}

	@Override
	public void onFinishBannerLoad(ArrayList<BannerObject> bannerObjects, boolean error) {
		Utils.LOG.d(getClass(), "onFinishBannerLoad ");
		// Another responder gets the raw list, and this manager's banners stay unchanged.
		if (responder != null && responder != this) {
			responder.onFinishBannerLoad(bannerObjects, error);
		} else {
			// Once banners hold items, later results are dropped; an empty first result leaves
			// room for a later load to fill them.
			if (!banners.isEmpty()) {
				Utils.LOG.w(getClass(), "banners.isEmpty()");
				return;
			}
			for (BannerObject bo : bannerObjects) {
				BannerClickObject cbo = new BannerClickObject();
				cbo.setBannerObject(bo);
				cbo.setNormalBitmap(bo.bitmap);
				// Without an activity the banners are built with no click listener.
				if (activity != null) {
					cbo.setOnClickListener(new ClickObject.OnTouchListener() {				
						@Override
						public void onClickObjectPressed(ClickObject button) {
							BannerClickObject cl = (BannerClickObject)button;
							String url = cl.getBannerObject().url;
							// Blank URLs do nothing on click, and a failure to start the intent,
							// such as no app handling the URI, is only logged.
							if (!Utils.isBlank(url)){
								try {
									final Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(cl.getBannerObject().url));
									activity.startActivity(intent);
								} catch (Exception e) {
									Utils.logE(BannerManager.class, e, "onClickObjectPressed");
								}
							}
						}
					});
				}
				banners.add(cbo);
			}
		}
	}

	public boolean isBanners() {
		return !banners.isEmpty();
	}
	
	public void setResponder(BannerResponder responder) {
		this.responder = responder;
	}
}
