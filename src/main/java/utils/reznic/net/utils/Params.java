/*
 * Mutable global screen size used by MathUtils; SCREEN_RECT starts null.
 */
package utils.reznic.net.utils;

import com.badlogic.gdx.math.Rectangle;

public class Params {

	public static int SCREEN_W = 800;
	public static int SCREEN_H = 480;
	public static Rectangle SCREEN_RECT;

}
