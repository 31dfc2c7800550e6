/*
 * Routes touches on the GL view. During a race, pressing sets renderer.fastMode and releasing
 * clears it. In the menu, touch-down posts messages 7 and 25 and touch-up posts 26. Returning true
 * consumes each event, so the view keeps receiving the gesture.
 */
package com.bravalix.veloxfree;

import android.view.MotionEvent;
import android.view.View;

import com.bravalix.veloxfree.menu.GameState;

final class VeloxTouchListener implements View.OnTouchListener {

	final Velox velox; 
	
	VeloxTouchListener( Velox speedControl ) {
		velox = speedControl;
	}
	
	@Override
	public final boolean onTouch( View view, MotionEvent event ) {
		if ( !GameState.menuVisible ) {			
			if (event.getAction() == MotionEvent.ACTION_DOWN) velox.renderer.fastMode = true;
			if (event.getAction() == MotionEvent.ACTION_UP) velox.renderer.fastMode = false;
		} else { 
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				velox.handler.sendEmptyMessage( 7 );
				velox.handler.sendEmptyMessage( 25 );					
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				velox.handler.sendEmptyMessage( 26 );				
			}		
		}
		
		return true;
	}
}
