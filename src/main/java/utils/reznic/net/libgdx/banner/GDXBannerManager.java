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
	public void load() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			super.load();
		} else {
			// Outside Android the banner list and images are fetched directly
			boolean error = false;
			ArrayList<BannerObject> res = new ArrayList<BannerObject>();
			try {
				JSONObject json = new JSONObject(new String(Utils.readFileFromURL("http://ads.example/banner/index.php?id=5")));
				if (json.has("gm")) {
					JSONArray array = json.getJSONArray("gm");
					int num = array.length();
					for (int i = 0; i < num; i++) {
						JSONObject item = array.getJSONObject(i);
						if (item.has("mu")) {
							BannerObject bobject = new BannerObject();
							String marketUrl = item.getString("mu");
							String imageUrl = item.getString("iu");
							bobject.url = marketUrl;
							bobject.data = Utils.readFileFromURL(imageUrl);
							res.add(bobject);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = true;
			} finally {
				if (responder != null) {
					responder.onFinishBannerLoad(res, error);
				}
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
