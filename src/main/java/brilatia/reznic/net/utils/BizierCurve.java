package brilatia.reznic.net.utils;

import utils.reznic.net.objects.PointF;

public class BizierCurve 
{
	PointF p1;
	PointF p2;
	PointF p3;
	
	
	public void initPoints(PointF p1, PointF p2, PointF p3)
	{
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
	}
	
	// point of the quadratic curve through p1, p2, p3 at parameter t
	public PointF getNextXY(float t)
	{
		return new PointF(
			  (float)(Math.pow(1 - t, 2) * p1.x + 2 * t * (1 - t) * p2.x + Math.pow(t, 2) * p3.x),						
			  (float)(Math.pow(1 - t, 2) * p1.y + 2 * t * (1 - t) * p2.y + Math.pow(t, 2) * p3.y)
			);	
	}	
}
