/*
 * Builds a rectangular solid block from four corners; closePath then makes its region and edges,
 * and the ball bounces off them.
 */
package game.golf.model.level_elements;

import android.graphics.PointF;

public class DisrupterMagnetRound extends DisrupterBlock
{
	public DisrupterMagnetRound(float left, float top, float right, float bottom)
	{
		super();

		// TL, BL, BR, TR
		addPoint(new PointF(left, top));
		addPoint(new PointF(left, bottom));
		addPoint(new PointF(right, bottom));
		addPoint(new PointF(right, top));

		closePath();
	}
}
