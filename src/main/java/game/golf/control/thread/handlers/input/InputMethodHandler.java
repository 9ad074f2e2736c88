/*
 * Base type for input handlers that take raw Android touch events.
 */
package game.golf.control.thread.handlers.input;

import android.view.MotionEvent;

public abstract class InputMethodHandler 
{

	public abstract void onTouchEvent( MotionEvent event );
}
