/*
 * Mutable integer point with Euclidean distance and value equality; hashCode 31*x+y agrees with
 * equals, e.g. (1,2) hashes to 33.
 */
package utils.reznic.net.objects;

/**
 * Integer screen point; two points are equal when both coordinates match.
 */
public class Point {
	public int x;
	public int y;

	public Point() {
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public float distance(Point p) {
		return (float) Math.hypot(p.x - x, p.y - y);
	}

	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}

	/**
	 * The casts truncate toward zero: 2.7 gives 2 and -2.7 gives -2.
	 */
	public void setLocation(float x, float y) {
		this.x = (int) x;
		this.y = (int) y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return x + "x" + y;
	}
}
