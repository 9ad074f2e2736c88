/*
 * Holds a line segment as a start point and an end point and provides geometry on it: slope and
 * intercept, the direction vector, distances, the crossing of the infinite lines through two
 * segments, and a bounding-box test for whether a point lies on a segment. Vertical lines get a
 * signed Float.MAX_VALUE slope. The intersection and point-to-line distance code handle vertical
 * lines separately before using the slope-intercept form. getBorderIntersectPoint shifts two
 * segments along their normals by a border width before intersecting them.
 */
package game.golf.library.base_element;

import android.graphics.PointF;

public class Line2D
{
	
	//-------------------------------------------------
	// Fields
	//-------------------------------------------------
	public PointF mStartPoint = new PointF( 0, 0 );
	public PointF mEndPoint = new PointF( 0, 0 );

	
	
	
	
	
	
	//-------------------------------------------------
	// Constructor(s)
	//-------------------------------------------------
	public Line2D()
	{
		// The default result is a zero-length line at the origin, whose slope comes out as
		// +Float.MAX_VALUE.
		mStartPoint.set( 0, 0 );
		mEndPoint.set( 0,0 );
	}
	
	
	public Line2D( float startX,
			         float startY,
			         float endX,
			         float endY )
	{
		mStartPoint.set( startX, startY );
		mEndPoint.set( endX, endY );
	}
	
	
	public Line2D( int startX,
            int startY,
            int endX,
            int endY )
	{
		mStartPoint.set( startX, startY );
		mEndPoint.set( endX, endY );
	}
	
	
	
	public Line2D( PointF startPoint,
			         PointF endPoint )
	{
		mStartPoint.set( startPoint.x, startPoint.y );
		mEndPoint.set( endPoint.x, endPoint.y );
	}
	
	
	

	//-------------------------------------------------
	// Public Set Method(s)
	//-------------------------------------------------	
	public void set( float startX, float startY, float endX, float endY )
	{
	   mStartPoint.set( startX, startY );
	   mEndPoint.set( endX, endY );
	}
	
	
	
	public void set( Line2D pathLine )
	{
		mStartPoint.set( pathLine.mStartPoint );
	    mEndPoint.set( pathLine.mEndPoint );
	}
	
	
	
	
	//-------------------------------------------------
	// Private Methods
	//-------------------------------------------------
	private float getYIntercept()
	{
		// Intercept b from y = m*x + b at the start point. For vertical lines the huge slope makes
		// this meaningless, so callers check for vertical lines first.
		return mStartPoint.y - mStartPoint.x * getSlope();
	}
	
	private float getSlope()
	{
		// Only exactly equal x values count as vertical. A zero-length line also lands here and
		// gets +Float.MAX_VALUE, because its end y is not greater than its start y.
		if( Float.compare( mEndPoint.x, mStartPoint.x ) == 0 )
		{
			// We have a vertical line. To keep the vectors (and collision points)
			//  consistent for lines moving "upwards" up vs "downwards", set this
			//  value to the largest (maxium range) float depending on direction
			if( Float.compare( mEndPoint.y, mStartPoint.y ) > 0 )
			{
				return -Float.MAX_VALUE;
			}
			//moving up
			return Float.MAX_VALUE;		
		}
		// For example, (0,0) to (4,2) gives 0.5.
		return (( mEndPoint.y - mStartPoint.y ) / ( mEndPoint.x - mStartPoint.x ));
	}
	
	
	
	
	

	//-------------------------------------------------
	// Public Methods which change parameters
	//-------------------------------------------------
	public void getLineVector( PointF resultVector )
	{
		// since we know the startpoint is always the
		// source for a line vector, leaving getting the
		// extended info of the vector the same, to
		// enhance performance we will only only be setting
		// the result point, and not creating a new instance
		resultVector.x = (mEndPoint.x - mStartPoint.x);
		// The vector is not normalised: (1,1) to (4,5) gives (3,4).
		resultVector.y = (mEndPoint.y - mStartPoint.y);
	}
	

	
	
	
	
	//-------------------------------------------------
	// toString - for debugging purposes
	//-------------------------------------------------	
	@Override
	public String toString()
	{
		return( new String("SX=" + Float.valueOf(mStartPoint.x).toString() + 
						       " SY=" + Float.valueOf(mStartPoint.y).toString() + 
						       " EX=" + Float.valueOf(mEndPoint.x).toString() + 
						       " EY=" + Float.valueOf(mEndPoint.y).toString() ));
	}
	
	
	
	
	
	
	//-------------------------------------------------
	// Public Static Methods
	//-------------------------------------------------
	public static double distance( float x1,
			                         float y1,
			                         float x2,
			                         float y2 )
	{
        double dx = x2 - x1;
        double dy = y2 - y1;
        
        // Math.hypot avoids overflow in the squares; (0,0) to (3,4) gives 5.
        return Math.hypot( dx, dy );
	}
	
	
	
	
	
    //-------------------------------------------------
	public static double distance( PointF p1,
			                         PointF p2 )
	{
		return distance( p1.x, p1.y, p2.x, p2.y );
    }
	
	
	
	
	
	
	//-------------------------------------------------
    public static float minDistanceFromPointToLine( PointF fromPoint,
    		                                          Line2D toLine )
    {
    	// Both vertical directions give a slope of magnitude Float.MAX_VALUE, so the absolute
    	// value catches either.
    	Float absSlope = Math.abs( toLine.getSlope() );
    	float distance;
    	if( absSlope.equals( Float.MAX_VALUE ))
    	{
    		// the slope is undefined, so the distance is the horizontal gap to the line's x
    		distance = Math.abs( toLine.mEndPoint.x - fromPoint.x );
    		return distance;
    	}
    	
    	// Perpendicular distance |m*x - y + b| / sqrt(m*m + 1) to the infinite line, not the
    	// segment. For example, point (0,5) and the line from (0,0) to (4,0) give 5.
    	float numerator = Math.abs( ( toLine.getSlope() * fromPoint.x ) - 
    			                        fromPoint.y +
    			                        toLine.getYIntercept() );
    	float denomenator = (float) Math.sqrt(( toLine.getSlope() * toLine.getSlope() ) + 1 );
    	distance = numerator/denomenator;
    	return distance;
    }
    
    
    
    
    
    //-------------------------------------------------
    public static boolean getBorderIntersectPoint( PointF startPointLine1,
    		                                         PointF endPointLine1,
    		                                         PointF startPointLine2,
    		                                         PointF endPointLine2,
    		                                         int borderWidth,
    		                                         PointF returnIP )
    {
    	// Works on copies, so the caller's points are not moved.
    	Line2D line1 = new Line2D( startPointLine1,
    							       endPointLine1 );
    	Line2D line2 = new Line2D( startPointLine2,
    			                     endPointLine2 );
    	PointF unitVec1 = new PointF();	
    	PointF unitVec2 = new PointF();

    	
    	Vec2D.getNormalUnitVector( line1, unitVec1 );
    	Vec2D.getNormalUnitVector( line2, unitVec2 );
    	
    	// Offset copies of both lines by the border width along their normals
    	float newX = line1.mStartPoint.x + (borderWidth * unitVec1.x);
    	float newY = line1.mStartPoint.y + (borderWidth * unitVec1.y);
    	line1.mStartPoint.x = newX;
    	line1.mStartPoint.y = newY;
    	newX = line1.mEndPoint.x + (borderWidth * unitVec1.x);
    	newY = line1.mEndPoint.y + (borderWidth * unitVec1.y);
    	line1.mEndPoint.set( newX, newY );
    	
    	// Each line moves by the same border width along its own normal, so the point returned is
    	// where the offset lines cross, not the original ones.
    	newX = line2.mStartPoint.x + (borderWidth * unitVec2.x);
    	newY = line2.mStartPoint.y + (borderWidth * unitVec2.y);
    	line2.mStartPoint.set( newX, newY );
    	newX = line2.mEndPoint.x + (borderWidth * unitVec2.x);
    	newY = line2.mEndPoint.y + (borderWidth * unitVec2.y);
    	line2.mEndPoint.set( newX, newY );   	
    	
    	// Now we can check for a collision
    	return Line2D.getIntersectPoint( line1,line2,returnIP );
    }

    
    
    
    //-------------------------------------------------
    public static boolean getExistingIntersectPoint( Line2D line1,
    		                                           Line2D line2,
    		                                           PointF returnIPPoint )
    {
    	// Delegates unchanged, so it also reports crossings of the extended lines outside the
    	// segments.
    	return getIntersectPoint( line1, line2, returnIPPoint );
    }
    
    
    
    
    //-------------------------------------------------
    public static boolean getIntersectPoint( Line2D line1,
    		                                   Line2D line2,
    		                                   PointF returnIPPoint )
    {
        // Equal slopes (parallel lines) and two vertical lines, whichever way each runs, have no
        // single crossing point, and returnIPPoint is left untouched.
        if( line1.getSlope() == line2.getSlope() ||
            ( Float.compare( line1.mStartPoint.x, line1.mEndPoint.x ) == 0 && Float.compare( line2.mStartPoint.x, line2.mEndPoint.x ) == 0 ))
        {
        	return false;
        }
        float x1 = line1.mStartPoint.x;

        float px, py;
        // When one line is vertical its x is fixed, so the crossing comes from evaluating the
        // other line at that x: line1 at x = 2 and line2 y = 0.5x + 1 give (2, 2).
        if( Float.compare( line1.mStartPoint.x,line1.mEndPoint.x ) == 0 )
        {
            px = x1;
            py = ( line2.getSlope() * px ) + line2.getYIntercept();
        }
        else if( Float.compare( line2.mStartPoint.x, line2.mEndPoint.x ) == 0 )
        {
            px = line2.mStartPoint.x;
            py = ( line1.getSlope() * px ) + line1.getYIntercept();
        }
        else
        {
        	// Solving m1*x + b1 = m2*x + b2 gives x = (b2 - b1) / (m1 - m2): y = x and y = -x + 4
        	// meet at (2, 2). The point lies on the infinite lines and may fall outside either
        	// segment.
        	px = ( line2.getYIntercept() - line1.getYIntercept() )/
        		 ( line1.getSlope() - line2.getSlope() );
        	py = ( line1.getSlope() * px ) + line1.getYIntercept();
        }
        
        returnIPPoint.set( px, py );
        return true;
    }


    
    
    //-------------------------------------------------
    public static boolean isPointOnLine( Line2D line,
    		                               PointF point )
    {
    	// A fudge factor of zero gives an exact bounding-box test.
    	return Line2D.isPointOnLine( line, point, 0 );
    }        
    
    
    
    //-------------------------------------------------
    public static boolean isPointOnLine( Line2D line,
    		                               PointF point,
    		                               int fudgeFactor )
    {
    	// Only checks whether the point lies within the line's bounding box,
    	// widened on each side by the fudge factor
    	float minPointX = Math.min( line.mStartPoint.x, line.mEndPoint.x );
    	float maxPointX = Math.max( line.mStartPoint.x, line.mEndPoint.x );
    	
    	float minPointY = Math.min( line.mStartPoint.y, line.mEndPoint.y );
    	float maxPointY = Math.max( line.mStartPoint.y, line.mEndPoint.y );
    	// All edges are inclusive. With line (0,0)-(10,0) and fudge 2, (5, 1.5) passes and (13, 0)
    	// fails because 13 exceeds 12.
    	if(( ( minPointX - fudgeFactor ) <= point.x && point.x <= ( maxPointX + fudgeFactor )) &&
    	   ( ( minPointY - fudgeFactor ) <= point.y && point.y <= ( maxPointY + fudgeFactor )))
    	{
       	return true;
    	}
    	return false;
    }
}
