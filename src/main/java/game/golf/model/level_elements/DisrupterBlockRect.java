/*
 * An axis-aligned rectangular block: its four corners are added in order, and closePath builds its
 * region and edge lines for bouncing.
 */
package game.golf.model.level_elements;

import android.graphics.PointF;

public class DisrupterBlockRect extends DisrupterBlock
{
	public DisrupterBlockRect(float left, float top, float right, float bottom)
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
