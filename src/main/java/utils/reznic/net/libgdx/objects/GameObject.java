/*
 * Base for drawn game objects: public position and size, point and rectangle hit tests built on a
 * bounds rectangle refreshed from those fields, and drawing of the texture region with y flipped
 * by MathUtils.transY. update and readFromJSON do nothing here, and writeToJSON returns an empty
 * object.
 */
package utils.reznic.net.libgdx.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import org.json.JSONException;
import org.json.JSONObject;

import utils.reznic.net.objects.Point;
import utils.reznic.net.utils.MathUtils;

public class GameObject {

	public TextureRegion textureRegion;

	public float x;
	public float y;
	public int width;
	public int height;

	/**
	 * The same rectangle is reused and overwritten by every bounds() call, so callers must not
	 * keep the returned object.
	 */
	private final Rectangle bounds = new Rectangle();

	public Rectangle bounds() {
		bounds.x = x;
		bounds.y = y;
		bounds.width = width;
		bounds.height = height;
		return bounds;
	}

	public boolean intersects(Rectangle r) {
		return intersects(bounds(), r);
	}

	public boolean intersects(int x, int y) {
		return intersects(bounds(), x, y);
	}

	public boolean intersects(GameObject go) {
		return intersects(bounds(), go.bounds());
	}

	public boolean intersects(int x, int y, int w, int h) {
		return intersects(bounds(), x, y, w, h);
	}

	public static boolean intersects(Rectangle a, Rectangle b) {
		return intersects(a, b.x, b.y, b.width, b.height);
	}

	public static boolean intersects(Rectangle a, float x, float y, float w, float h) {
		// The comparisons are strict, so rectangles that only share an edge do not intersect.
		return a.x + a.width > x && a.x < x + w && a.y + a.height > y && a.y < y + h;
	}

	public static boolean intersects(Rectangle a, int x, int y) {
		// The first two terms reject zero or negative sizes. The point test includes the left and
		// top edges but excludes the right and bottom ones.
		return a.x < a.x + a.width && a.y < a.y + a.height && x >= a.x && x < a.x + a.width && y >= a.y
				&& y < a.y + a.height;

	}

	public void update(float delta) {
	}

	public void draw(SpriteBatch batch) {

		if (textureRegion != null) {
			// y counts down from the top of the screen, and transY gives libGDX's bottom-up y of
			// the lower edge. For example, y 0 and height 50 on a 480 screen draws at 430.
			batch.draw(textureRegion, x, MathUtils.transY(y, height), width, height);
		}

	}

	public Point getCenter() {
		// width / 2 and height / 2 are integer divisions, so odd sizes round down.
		return new Point((int) (x + (width / 2)), (int) (y + (height / 2)));
	}

	public JSONObject writeToJSON() throws JSONException {
		return new JSONObject();
	}

	public void readFromJSON(JSONObject obj) throws JSONException {
	}

}
