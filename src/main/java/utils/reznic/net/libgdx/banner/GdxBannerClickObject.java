/*
 * Turns a downloaded banner's image bytes into a libGDX texture and shows it as a button that
 * starts at the image's pixel size.
 */
package utils.reznic.net.libgdx.banner;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import utils.reznic.net.android.objects.banner.BannerObject;
import utils.reznic.net.libgdx.objects.SimpleButton;

public class GdxBannerClickObject extends SimpleButton {

	Texture texture;
	public BannerObject bannerObject;

	public GdxBannerClickObject(BannerObject object) {

		bannerObject = object;

		prepareTexture(bannerObject.data);

	}

	/**
	 * The bytes must be an encoded image that Pixmap can decode. Creating the Texture needs the GL
	 * context, so this runs on the rendering thread.
	 */
	public void prepareTexture(byte[] data) {

		Pixmap pixmap = new Pixmap(data, 0, data.length);
		texture = new Texture(pixmap);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		textureRegion = new TextureRegion(texture);

		width = pixmap.getWidth();
		height = pixmap.getHeight();
		// The texture is unmanaged and already holds the pixels, so the pixmap's native memory is freed.
		pixmap.dispose();
	}

	/**
	 * Sets the width to needWidth and scales the height by the same factor to keep the aspect
	 * ratio, truncating to an int. For example, a 400x100 image resized to 200 gives coe 2 and
	 * height 50.
	 */
	public void resize(int needWidth) {

		float iw = width;
		float ih = height;
		width = needWidth;

		float coe = iw / needWidth;

		height = (int) (ih / coe);

	}
}
