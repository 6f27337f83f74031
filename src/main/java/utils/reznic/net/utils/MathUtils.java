/*
 * Converts top-down screen y to libGDX's bottom-up y using Params.SCREEN_H, and tests points
 * against Params.SCREEN_RECT.
 */
package utils.reznic.net.utils;

public class MathUtils {
	public static int transY(int y) {
		return Params.SCREEN_H - y;
	}

	public static float transY(float y) {
		return Params.SCREEN_H - y;
	}

	/**
	 * Gives the bottom-up y of a box's lower edge; y 100 and height 50 on a 480 screen give 330.
	 */
	public static float transY(float y, float height) {
		return Params.SCREEN_H - y - height;
	}

	public static int negativeToZero(int num) {
		return num < 0 ? 0 : num;
	}

	/**
	 * SCREEN_RECT must be assigned first, because Params leaves it null.
	 */
	public static boolean containsScreen(int x, int y) {
		return Params.SCREEN_RECT.contains(x, y);
	}

	public static boolean containsScreen(float x, float y) {
		return Params.SCREEN_RECT.contains(x, y);
	}
}
