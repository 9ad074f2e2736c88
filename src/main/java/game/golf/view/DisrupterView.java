/*
 * Wraps one level disrupter in the drawable that matches its type, and forwards location, boundary
 * and drawing calls to that drawable. The constructor chooses the drawable once by switching on
 * getType(). It then casts to the concrete disrupter class to pass its path, bounds, limit or the
 * object itself. Drawing is split into a base pass and a top pass, so a caller can paint other
 * content between them.
 */
package game.golf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import game.golf.model.level_elements.Disrupter;
import game.golf.model.level_elements.DisrupterAmulet;
import game.golf.model.level_elements.DisrupterBlock;
import game.golf.model.level_elements.DisrupterCannon;
import game.golf.model.level_elements.DisrupterHill;
import game.golf.model.level_elements.DisrupterHole;
import game.golf.model.level_elements.DisrupterMagnet;
import game.golf.model.level_elements.DisrupterSand;
import game.golf.model.level_elements.DisrupterWater;
import game.golf.view.drawable.disrupter.AmuletDrawable;
import game.golf.view.drawable.disrupter.BlockDrawablePath;
import game.golf.view.drawable.disrupter.CannonDrawable;
import game.golf.view.drawable.disrupter.DisrupterDrawable;
import game.golf.view.drawable.disrupter.HillDrawable;
import game.golf.view.drawable.disrupter.HoleDrawable;
import game.golf.view.drawable.disrupter.MagnetDrawable;
import game.golf.view.drawable.disrupter.SandDrawable;
import game.golf.view.drawable.disrupter.WaterDrawable;

public class DisrupterView{

    private DisrupterDrawable mDrawable;
    
    public DisrupterView(Context ctx, Disrupter d, Path boundaryPath ){
        
        // Each type code must belong to the class it is cast to, or the cast throws
        // ClassCastException. An unrecognised type leaves mDrawable null, and the check below then
        // skips setting the boundary.
        switch( d.getType() ){
            case Disrupter.HOLE_TYPE:
                mDrawable = new HoleDrawable( ctx, ((DisrupterHole)d).getLimit() );
                break;
            case Disrupter.HILL_TYPE:
                mDrawable = new HillDrawable( ctx, ((DisrupterHill)d).getBounds(), ((DisrupterHill)d).getDirection());
                break;
            case Disrupter.SAND_TYPE:
                mDrawable = new SandDrawable( ctx, ((DisrupterSand)d).getPath() );
                break;
            case Disrupter.WATER_TYPE:
                mDrawable = new WaterDrawable( ctx, ((DisrupterWater)d).getPath() );
                break;
            case Disrupter.BLOCK_TYPE:
                mDrawable = new BlockDrawablePath( ctx, ((DisrupterBlock)d).getPath() );
                break;
            case Disrupter.MAGNET_TYPE:
                mDrawable = new MagnetDrawable( ctx, ( (DisrupterMagnet)d) );
                break;
            case Disrupter.AMULET_TYPE:
                mDrawable = new AmuletDrawable( ctx, ( (DisrupterAmulet)d) );
                break;
            case Disrupter.CANNON_TYPE:
                mDrawable = new CannonDrawable(ctx, (DisrupterCannon)d);
                break;
            default:
                break;
        }
        if( mDrawable != null ){
            // The boundary given at construction is passed on here, and setBoundary can replace it
            // later.
            mDrawable.setBoundaryPath(boundaryPath);
        }
    }
    
    /**
     * The location is passed straight through, and the drawable decides how to use it.
     */
    public void setLocation( PointF location ){
        mDrawable.setLocation(location);
    }
    
    public void setBoundary( Path p ){
        mDrawable.setBoundaryPath(p);
    }
    
    public void drawBase( Canvas canvas ){
        mDrawable.drawBase(canvas);
    }
    
    public void drawTop( Canvas canvas ){
        mDrawable.drawTop(canvas);
    }
    
}
