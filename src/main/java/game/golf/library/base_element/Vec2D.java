/*
 * Provides static 2D vector math for collision handling: normals, unit vectors, angles, dot
 * products and reflections, plus tests for where a movement path from one point to another meets a
 * circle or a set of line segments. Results go into PointF or Line2D objects the caller passes in,
 * not into return values. The circle and path methods overwrite four shared static scratch objects
 * on each call, so those calls must not overlap across threads. canVectorsRicochet filters out
 * segments before the intersection tests, and the reflection methods then turn the velocity at the
 * surface that was hit.
 */
package game.golf.library.base_element;

import android.graphics.PointF;

import java.util.Vector;

public class Vec2D
{
   public static final int FUDGE_FACTOR = 5;  // needed for floating point math/pixel rounding errors
   
   /**
    * Boxed as a Double so canVectorsRicochet can compare it with compareTo.
    */
   private static Double piover2 = (Math.PI / 2.0);
   
   /**
    * Scratch objects shared by findCircleIntersectPoint, findIntersectionPointOnPath and
    * doLinesIntersect; each call resets them before use, so nothing carries over between calls.
    */
   private static PointF mIntersectPoint = new PointF();
   private static Line2D mInputLine = new Line2D();
   
   private static Line2D tempReturnLine = new Line2D();
   private static PointF tempReturnPosition = new PointF();
   
   /**
    * The normal is (-dy, dx), the segment direction turned a quarter turn; for (0,0)->(1,0) it is
    * (0,1), which is already unit length.
    */
   public static void getNormalUnitVector(Line2D boxLine, PointF resultVector)
   {
      float normalX = -(boxLine.mEndPoint.y - boxLine.mStartPoint.y);
      float normalY = (boxLine.mEndPoint.x - boxLine.mStartPoint.x);
      
      unitVector(normalX, normalY, resultVector);
   }
   
   /**
    * Gives the same normal as getNormalUnitVector without normalizing, so its length equals the
    * segment's length.
    */
   public static float getNormalVectorX(Line2D boxLine)
   {
      return -(boxLine.mEndPoint.y - boxLine.mStartPoint.y);
   }
   
   public static float getNormalVectorY(Line2D boxLine)
   {
      return (boxLine.mEndPoint.x - boxLine.mStartPoint.x);
   }
   
   public static void getUnitVector(PointF start, PointF end, PointF resultVector)
   {
      unitVector(end.x - start.x, end.y - start.y, resultVector);
   }
   
   public static void getUnitVector(PointF velocity, PointF resultVector)
   {
      unitVector(velocity.x, velocity.y, resultVector);
   }
   
   public static void unitVector(float x, float y, PointF returnVector) 
   {
      returnVector.x = x;
      returnVector.y = y;
      
      float magnitude = returnVector.length();
      
      // A zero vector has no direction, so it yields (0,0) instead of dividing by zero; (3,4)
      // yields (0.6,0.8).
      if (0 == magnitude)
      {
         returnVector.x = 0;
         returnVector.y = 0;
      }
      else
      {
         returnVector.x = (returnVector.x / magnitude);
         returnVector.y = (returnVector.y / magnitude);
      }
   }
   
   public static double getAngleInRadians(float vectorx, float vectory)
   {
      double angle = Math.atan2(vectory, vectorx);
      
      // atan2 returns values in (-π, π]; adding 2π moves negative results into [0, 2π), so (0,-1)
      // gives 3π/2.
      if (angle < 0)
         angle = (Math.PI * 2) + angle;
      
      return angle;
   }
   
   public static double getMagnitude(PointF vector)
   {
      return vector.length();
   }
   
   public static float dotProduct(PointF unitVector, PointF lineVector)
   {
      return (unitVector.x * lineVector.x) + (unitVector.y * lineVector.y);
   }
   
   /**
    * The arguments are ordered x1, x2, y1, y2, not grouped by vector.
    */
   public static float dotProduct(float x1, float x2, float y1, float y2)
   {
      return (x1 * x2) + (y1 * y2);
   }

   public static void scalerMult(double scaler, PointF vector, PointF returnVector)
   {
      returnVector.set((float)(vector.x * scaler), (float)(vector.y * scaler));
   }

   public static void unitVector(PointF vector, PointF returnVector)
   {
      unitVector(vector.x, vector.y, returnVector);
   }
   
   public static void add(PointF a, PointF b, PointF result)
   {
      result.set(a.x + b.x, a.y + b.y);
   }
   
   public static void subtract(PointF a, PointF b, PointF result)
   {
      result.set(a.x - b.x, a.y - b.y);
   }
   
   public static void getProjectedEndPoint(PointF vectorDirection, PointF originalEndPoint, PointF intersectPoint, PointF resultProjectionPoint) {
	   
   }
   
   /**
    * Computes v - 2(v·n)n; the second argument must have length 1, or the result is scaled instead
    * of reflected.
    */
   public static void getReflectionVectorFromCircle(PointF movingVector, PointF vectorFromCenterOfCircleToIntersectPoint, PointF resultVector)
   {
      float dotProduct = dotProduct(vectorFromCenterOfCircleToIntersectPoint, movingVector);
      
      resultVector.x = movingVector.x - (2 * dotProduct * vectorFromCenterOfCircleToIntersectPoint.x);
      resultVector.y = movingVector.y - (2 * dotProduct * vectorFromCenterOfCircleToIntersectPoint.y);
   }
   
   /*
    *  reflects movingVector over the unit normal of stillCWVector
    */
   public static void getReflectionVector(PointF movingVector, PointF stillCWVector, PointF resultVector)
   {
      float normalX = -stillCWVector.y;
      float normalY = stillCWVector.x;
      // resultVector first holds the unit normal and is then overwritten, so it must not be the
      // same object as movingVector. For moving (1,-1) along still (1,0), the normal is (0,1), the
      // dot product is -1, and the result is (1,1).
      unitVector(normalX, normalY, resultVector);
      
      float dotProduct = Vec2D.dotProduct(resultVector, movingVector);
      
      resultVector.x = movingVector.x - (2 * dotProduct * resultVector.x);
      resultVector.y = movingVector.y - (2 * dotProduct * resultVector.y);
   }

   /**
    * Returns true when the velocity points against the segment's normal or lies along the segment,
    * so only the side the normal faces can be hit.
    */
   public static boolean canVectorsRicochet(PointF velocityVector, Line2D impedenceLine)
   {
      double pathAngle = 0;
      double velAngle = 0;
      
      float normalX = Vec2D.getNormalVectorX(impedenceLine);
      float normalY = Vec2D.getNormalVectorY(impedenceLine);
      pathAngle = Vec2D.getAngleInRadians(normalX, normalY);
      velAngle = Vec2D.getAngleInRadians(velocityVector.x, velocityVector.y);
      
      // The difference is wrapped into [-π, π]. Example: normal (0,1) gives π/2 and velocity
      // (0,-1) gives 3π/2, so the difference is π and the result is true; velocity (0,1) gives 0
      // and the result is false.
      double diffAngle = pathAngle - velAngle;
      
      while (diffAngle < -Math.PI)
         diffAngle += 2.0 * Math.PI;
      
      while (diffAngle > Math.PI)
         diffAngle -= 2.0 * Math.PI;
      
      diffAngle = Math.abs(diffAngle);
      
      // True when π/2 <= |difference|, so a velocity exactly at right angles to the normal also
      // counts.
      return (piover2.compareTo(diffAngle) <= 0);
   }
   
   public static void findCircleIntersectPoint(PointF centerOfCircle, float radius, PointF from, PointF to, PointF intersectPoint)
   {
      // Defaults to `to`, which stays the result when the discriminant is negative.
      intersectPoint.set(to);
      
      float dx = from.x - to.x;
      float dy = from.y - to.y;
      
      float dr = (float)Math.sqrt((dx * dx) + (dy * dy));
      
      // Both points are taken relative to the circle's center; dx and dy run from `to` toward
      // `from`.
      float D = ((to.x - centerOfCircle.x) * (from.y - centerOfCircle.y)) - ((from.x - centerOfCircle.x) * (to.y - centerOfCircle.y));
      
      float discriminant = (radius * radius * dr * dr) - (D * D);
      
      mInputLine.set(from.x, from.y, to.x, to.y);
      
      // discriminant < 0 means the segment misses the circle entirely
      if (discriminant >= 0)
      {
         // With zero mapped to 1, a horizontal segment still gets two distinct roots instead of
         // losing the square-root term in x.
         float sgn = Math.signum(dy);
         
         if (sgn == 0)
            sgn = 1;
         
         // Root 1 takes the plus sign of the square-root term and root 2 the minus sign; when the
         // discriminant is zero, root 1 is kept whether or not it lies on the segment.
         float f = (float)(((D * dy) + (sgn * dx * Math.sqrt(discriminant))) / (dr * dr));
         float x1 = centerOfCircle.x + f;
         f = (float)(((-D * dx) + (Math.abs(dy) * Math.sqrt(discriminant))) / (dr * dr));
         float y1 = centerOfCircle.y + f;

         intersectPoint.set(x1, y1);
         boolean point1onLine = Line2D.isPointOnLine(mInputLine, intersectPoint);
         
         // discriminant == 0 means there is just one intersection point
         if (discriminant > 0)
         {
            float x2 = centerOfCircle.x + (float)(((D * dy) - (sgn * dx * Math.sqrt(discriminant))) / (dr * dr));
            float y2 = centerOfCircle.y + (float)(((-D * dx) - (Math.abs(dy) * Math.sqrt(discriminant))) / (dr * dr));
            
            mIntersectPoint.set(x2, y2);
            boolean point2onLine = Line2D.isPointOnLine(mInputLine, mIntersectPoint);
            
            // When both roots lie on the segment, the one nearer `from` is the first contact along
            // the path.
            if (point1onLine && point2onLine)
            {
               float dist1 = (float)Math.sqrt(((from.x - x1) * (from.x - x1)) + (from.y - y1) * (from.y - y1));
               float dist2 = (float)Math.sqrt(((from.x - x2) * (from.x - x2)) + (from.y - y2) * (from.y - y2));
               
               if (dist1 < dist2)
                  intersectPoint.set(x1, y1);
               else
                  intersectPoint.set(x2, y2);
            }
            else if (!point1onLine && point2onLine)
               intersectPoint.set(x2, y2);
            else if (point1onLine && !point2onLine)
               intersectPoint.set(x1, y1);
            else
            {
               // we have a discriminant, yet segment intersects neither point, so they're both some ways away...
               // in which case, just find closest point on the circle
               
               float dist1 = (float)Math.sqrt(((from.x - x1) * (from.x - x1)) + (from.y - y1) * (from.y - y1));
               // Point 1 is chosen when it lies nearer `from` than `to`; otherwise point 2 is
               // chosen.
               float dist2 = (float)Math.sqrt(((to.x - x1) * (to.x - x1)) + (to.y - y1) * (to.y - y1));
               
               if (dist1 < dist2)
                  intersectPoint.set(x1, y1);
               else
                  intersectPoint.set(x2, y2);
            }
         }
      }
   }
   
   /*
    *  use to check if a path (defined by (from, to)) intersects a segment;
    *  when using to check boxes (walls or obstacles), "from" is really the reflection
    *  ball would have taken to intersect the box at the corner
    */
   public static boolean findIntersectionPointOnPath(boolean useAlternative, PointF velocity, Vector<Line2D> lines, PointF from, PointF to, PointF returnPosition, Line2D returnLine)
   {
      // mInputLine holds the path so each segment's intersection can be checked against it.
      mInputLine.set(from.x, from.y, to.x, to.y);
      mIntersectPoint.set(0, 0);
      
      boolean foundAlternative = false;
      double minDist = Double.MAX_VALUE;
      
      for (int i = 0; i < lines.size(); i++)
      {
         Line2D l = lines.get(i);
         
         // Segments the velocity cannot ricochet off are skipped, even if the path crosses them.
         if (canVectorsRicochet(velocity, l))
         {
            if (Line2D.getExistingIntersectPoint(l, mInputLine, mIntersectPoint))
            {
               // An exact hit returns at once, so list order decides between exact hits, and any
               // close candidate found earlier is dropped.
               if (Line2D.isPointOnLine(l, mIntersectPoint) && Line2D.isPointOnLine(mInputLine, mIntersectPoint))
               {
                  returnLine.set(l.mStartPoint.x, l.mStartPoint.y, l.mEndPoint.x, l.mEndPoint.y);
                  returnPosition.set(mIntersectPoint.x, mIntersectPoint.y);
                  
                  return true;
               }
               else if (useAlternative && Line2D.isPointOnLine(l, mIntersectPoint, Vec2D.FUDGE_FACTOR) && Line2D.isPointOnLine(mInputLine, mIntersectPoint, Vec2D.FUDGE_FACTOR))
               {
                  // Among close hits that pass only the looser check taking FUDGE_FACTOR, the one
                  // nearest `to` wins; ties keep the earlier segment.
                  double tempDist = Line2D.distance(mIntersectPoint, to);
                  
                  if (tempDist < minDist)
                  {
                     foundAlternative = true;
                     minDist = tempDist;
                     
                     tempReturnLine.set(l.mStartPoint.x, l.mStartPoint.y, l.mEndPoint.x, l.mEndPoint.y);
                     tempReturnPosition.set(mIntersectPoint.x, mIntersectPoint.y);
                  }
               }
            }
         }
      }
      
      // A close candidate is used only when no segment produced an exact hit.
      if (foundAlternative)
      {
         returnLine.set(tempReturnLine.mStartPoint.x, tempReturnLine.mStartPoint.y, tempReturnLine.mEndPoint.x, tempReturnLine.mEndPoint.y);
         returnPosition.set(tempReturnPosition.x, tempReturnPosition.y);
         
         return true;
      }
      
      // On false, returnPosition and returnLine are left unchanged.
      return false;
   }
   
   /**
    * Applies the same ricochet and exact on-both-segments test as findIntersectionPointOnPath to
    * one segment, without any tolerance.
    */
   public static boolean doLinesIntersect(PointF velocity, Line2D line, PointF from, PointF to)
   {
      mInputLine.set(from.x, from.y, to.x, to.y);
      mIntersectPoint.set(0, 0);
      
      if (canVectorsRicochet(velocity, line))
         if (Line2D.getExistingIntersectPoint(line, mInputLine, mIntersectPoint))
            return (Line2D.isPointOnLine(line, mIntersectPoint) && Line2D.isPointOnLine(mInputLine, mIntersectPoint));

      return false;
   }
   
   public static double getDifferenceBetweenAnglesInRadians(double angle1, double angle2)
   {
      double diffAngle = Math.abs(angle1 - angle2);
      
      // Gives the smaller angle between two directions in [0, 2π); for 0.1 and 6.2 the raw
      // difference 6.1 becomes about 0.183.
      if (diffAngle > Math.PI)
         diffAngle = 2.0 * Math.PI - diffAngle;
      
      return diffAngle;
   }
}
