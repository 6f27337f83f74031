/*
 * Adapts the banner manager to libGDX and keeps its banners as clickable buttons in gdxBanners. On
 * Android, downloading goes through the parent class; on other platforms the list is fetched and
 * parsed inline. Either way the result goes to the responder. Touch-down and touch-up points are
 * forwarded to every banner in that list. isBanners and clear read and empty only that list.
 */
package utils.reznic.net.libgdx.banner;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.reznic.net.Utils;
import utils.reznic.net.android.objects.banner.BannerManager;
import utils.reznic.net.android.objects.banner.BannerObject;

public class GDXBannerManager extends BannerManager {

	public ArrayList<GdxBannerClickObject> gdxBanners = new ArrayList<GdxBannerClickObject>();

	public GDXBannerManager(String... urls) {
		super(urls);
	}

	@Override
	protected void download() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			super.download();
		} else {
			// Outside Android the banner list and images are fetched directly, each url in turn
			// until one gives banners, as BannerDownloader does
			boolean error = false;
			ArrayList<BannerObject> res = new ArrayList<BannerObject>();
			// A url that throws or yields no usable items leaves res empty, so the loop moves on
			// to the next url. The first url that adds any banner stops the loop.
			for (int u = 0; u < urls.length && res.isEmpty(); u++) try {
				JSONObject json = new JSONObject(new String(Utils.readFileFromURL(urls[u])));
				if (json.has("gm")) {
					JSONArray array = json.getJSONArray("gm");
					int num = array.length();
					for (int i = 0; i < num; i++) {
						JSONObject item = array.getJSONObject(i);
						// Items without "mu" are skipped silently.
						if (item.has("mu")) {
							BannerObject bobject = new BannerObject();
							String marketUrl = item.getString("mu");
							// getString throws if "iu" is missing, which abandons this whole url
							// through the catch below.
							String imageUrl = item.getString("iu");
							bobject.url = marketUrl;
							// Each image is downloaded synchronously, one after another, on the
							// calling thread.
							bobject.data = Utils.readFileFromURL(imageUrl);
							res.add(bobject);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = true;
				// Banners parsed before the failure are dropped, so a partly read url counts as
				// empty and the next url is tried.
				res.clear();
			}
			// If every url fails, the responder gets an empty list and error set to true.
			if (responder != null) {
				responder.onFinishBannerLoad(res, error);
			}
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<GdxBannerClickObject> getGdxBanners() {
		return gdxBanners;
	}

	@Override
	protected void clear() {
		gdxBanners.clear();
	}

	public void onTouchDown(float x, float y) {
		for (GdxBannerClickObject banner : gdxBanners) {
			banner.onDownPressed(x, y);
		}
	}

	public void onTouchUp(float x, float y) {
		for (GdxBannerClickObject banner : gdxBanners) {
			banner.onUpPressed(x, y);
		}
	}

	@Override
	public boolean isBanners() {
		return !gdxBanners.isEmpty();
	}

}
