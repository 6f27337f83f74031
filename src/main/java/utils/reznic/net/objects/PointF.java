/*
 * Mutable float point with public x and y, starting at 0.
 */
package utils.reznic.net.objects;

public class PointF {
	public float x;
	public float y;

	public PointF() {
	}

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
