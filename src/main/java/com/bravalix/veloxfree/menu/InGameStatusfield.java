/*
 * Builds and updates the in-game heads-up views: a pause button in one layout, a row of round,
 * medal-time and personal-best texts in another, and a feedback column with one main action text
 * plus six checkpoint texts that start hidden. The constructor creates every view and ends with
 * refreshStatusfieldToStart, so the texts hold level values before the field is shown. During
 * play, visible and inVisible animate the two top layouts, and the rounds text is rebuilt from the
 * ActionElement counters. The feedback methods swap the main text and checkpoint lines,
 * coordinated through the static checkpointMenuIsVisible flag.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.engine.ActionElement;

/**
 *Class represents and handles the visuals of the in-game statusfield (all objects on top).
 *Typically: Show Rounds (1/21), Time to win Medal (Gold: 02:4:39) and personal best (PB: 00:3:09).
 *Next to them is a pause-Button, used for pausing...
 *Second row: Actionfeedback with additional checkpoint texts for medal and personal best.
 *The velocity-Progress bar is created here as well.
 * 
 */


public class InGameStatusfield  {

	Context context;
	
	LinearLayout linearLayoutInGame;
	LinearLayout linearLayoutInGamePause;
    TextView roundsTextView;
    TextView PBTextView;
    TextView toWinTextView;

    /**
     * Fixed slot layout that showCheckpointActionFeedback relies on: index 0 is the medal label, 1
     * and 2 the red and green medal difference, 3 the PB label, and 4 and 5 the red and green PB
     * difference.
     */
    TextView[] actionFeedbackCheckpointAdditionalTextViews = new TextView[6];
	TextView actionFeedbackTextView;
	ProgressBar progressBarVelocity;
	/**
	 * Static so other code can reach the pause button; each new instance overwrites it with its
	 * own button.
	 */
	public static Button pauseButton;
	
	public static boolean refreshStatus=true;	

	Thread thread;

	/**
	 * Shows: rounds(x/y); Use for in-game return times and pb
	 */
	public InGameStatusfield (Context context_, LinearLayout linearLayoutInGame_,LinearLayout linearLayoutInGamePause_, LinearLayout linearLayoutInGameAtionFeedback_, View.OnClickListener pauseButtonListener) {

		context = context_;
		
		linearLayoutInGame = linearLayoutInGame_;
		linearLayoutInGamePause = linearLayoutInGamePause_;
	    
		// The button is built without MyButton's size option and sized here instead: wrap content
		// and at least 80 pixels wide.
		MyButton myButton = new MyButton(context, "||", GlobalsMenu.pauseID, false, 0);
	    myButton.button.setGravity(Gravity.CENTER);
	    myButton.button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    myButton.button.setMinWidth(80);
	    myButton.button.setOnClickListener(pauseButtonListener);
	    linearLayoutInGamePause.addView(myButton.button);
	    pauseButton = myButton.button;

	    MyTextView roundsMyTextView = new MyTextView(context, "-/- ", MyTextView.styleMenu);
	    linearLayoutInGame.addView(roundsMyTextView.textView); 	
	    roundsTextView = roundsMyTextView.textView;
	    
	    MyTextView toWinMyTextView = new MyTextView(context, " Gold: --:--:--  ", MyTextView.styleMenu);
	    toWinMyTextView.textView.setTextColor(Color.rgb(155, 219, 0));
	    linearLayoutInGame.addView(toWinMyTextView.textView); 	
	    toWinTextView = toWinMyTextView.textView;
		
	    // Filled once at construction and set again by refreshStatusfieldToStart for each level.
	    MyTextView PBMyTextView = new MyTextView(context, "PB: " + GlobalsMenu.getTimePersonalBestString() + "  ", MyTextView.styleMenu);
	    PBMyTextView.textView.setTextColor(Color.rgb(229, 11, 0));
	    linearLayoutInGame.addView(PBMyTextView.textView); 	
	    PBTextView = PBMyTextView.textView;

	    // INVISIBLE still takes layout space, unlike GONE, so this placeholder keeps the real
	    // feedback text below it at a stable position.
	    MyTextView actionFeedback123MyTextView = new MyTextView(context, "Action Feedback123", MyTextView.styleMenu);
	    linearLayoutInGameAtionFeedback_.addView(actionFeedback123MyTextView.textView); 	
	    actionFeedback123MyTextView.textView.setVisibility(View.INVISIBLE); //makes layouting of main text easier	

		MyTextView actionFeedbackMyTextView = new MyTextView(context, "Action Feedback", MyTextView.styleMenu);
	    linearLayoutInGameAtionFeedback_.addView(actionFeedbackMyTextView.textView); 	
	    actionFeedbackTextView = actionFeedbackMyTextView.textView;
	    // Starts INVISIBLE rather than GONE, so showing it later does not shift the other feedback
	    // views.
	    actionFeedbackTextView.setVisibility(View.INVISIBLE);
	    
		        
	    for (int j=0; j<6; j++) {
			// init all 6 additional messages under the text
			MyTextView actionFeedbackCheckpointAdditionalMyTextView;
			
			// Text colour follows the slot layout: slots 1 and 4 red, 2 and 5 green, 0 and 3 plain
			// menu style; case 3 and default build the same view.
			switch (j) {
				case 1: {
					actionFeedbackCheckpointAdditionalMyTextView = new MyTextView(context, "ActionFeedback", MyTextView.styleMenuRed);
					break;
				}
				case 2: {
					actionFeedbackCheckpointAdditionalMyTextView = new MyTextView(context, "ActionFeedback", MyTextView.styleMenuGreen);
					break;
				}
				case 3: {
					actionFeedbackCheckpointAdditionalMyTextView = new MyTextView(context, "ActionFeedback", MyTextView.styleMenu);
					break;
				}
				case 4: {
					actionFeedbackCheckpointAdditionalMyTextView = new MyTextView(context, "ActionFeedback", MyTextView.styleMenuRed);
					break;
				}
				case 5: {
					actionFeedbackCheckpointAdditionalMyTextView = new MyTextView(context, "ActionFeedback", MyTextView.styleMenuGreen);
					break;
				}
				default: {
					actionFeedbackCheckpointAdditionalMyTextView = new MyTextView(context, "ActionFeedback", MyTextView.styleMenu);
					break;
				}
			}
			linearLayoutInGameAtionFeedback_.addView(actionFeedbackCheckpointAdditionalMyTextView.textView);
			actionFeedbackCheckpointAdditionalTextViews[j] = actionFeedbackCheckpointAdditionalMyTextView.textView;
			// GONE so unused checkpoint lines take no space in the feedback column.
			actionFeedbackCheckpointAdditionalTextViews[j].setVisibility(View.GONE);

		}

		
	    
		// Horizontal bar for the velocity value; this class creates and colours it but adds it to
		// none of the layouts passed in.
		progressBarVelocity = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressBarVelocity.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AllMenues.setProgressBarColor(context_, progressBarVelocity);
	    					
		//set the initial texts:
		refreshStatusfieldToStart();
		
	}

	/**
	 * Refreshes all values when you go for a new level.
	 */
	public void refreshStatusfieldToStart() {
		
		// The shared frame counter is reset here, so calling this method restarts it for the whole
		// game, not only the texts.
		Globals.frameTimeCounter = 0;
		
		// Label comes from the medal the level is played for, followed by that medal's time and a
		// trailing space.
		toWinTextView.setText(GlobalsLevels.getMedalString() + GlobalsMenu.getTimeForMedal(GlobalsLevels.getPlayForWhichMedal()) + " ");
	    PBTextView.setText("PB: " + GlobalsMenu.getTimePersonalBestString() + "  ");
	    // Always restarts at 1 regardless of gameRoundsToGo; visible and the refresh paths
	    // recompute the number from the counters.
	    roundsTextView.setText("1/" + ActionElement.noOfRounds + " ");

	    // Labels for slots 0 and 3 are set once per level; showCheckpointActionFeedback only
	    // toggles their visibility.
	    actionFeedbackCheckpointAdditionalTextViews[0].setText(GlobalsLevels.getToMedalString());
	    actionFeedbackCheckpointAdditionalTextViews[3].setText("to PB");
	    
	}
	
	
	/**
	 * Animates and shows both top layouts, then recomputes the round: with noOfRounds 3 and
	 * gameRoundsToGo 3 it shows 1/3, and with gameRoundsToGo 1 it shows 3/3.
	 */
	public void visible(Animation animation_clockwise) {
		linearLayoutInGame.startAnimation(animation_clockwise);
		linearLayoutInGamePause.startAnimation(animation_clockwise);

		linearLayoutInGame.setVisibility(View.VISIBLE);
		linearLayoutInGamePause.setVisibility(View.VISIBLE);
		roundsTextView.setText((ActionElement.noOfRounds-ActionElement.gameRoundsToGo+1) + "/" + ActionElement.noOfRounds + " ");

	}
	

	public void inVisible(Animation animation_counterclockwise) {
		linearLayoutInGame.startAnimation(animation_counterclockwise);
		// A pause layout already GONE is not animated; both layouts end GONE either way.
		if (linearLayoutInGamePause.getVisibility()!=View.GONE) { //if not yet "gone" out via pause-menu
			linearLayoutInGamePause.startAnimation(animation_counterclockwise);
		}
		linearLayoutInGame.setVisibility(View.GONE);
		linearLayoutInGamePause.setVisibility(View.GONE);


	}
	

	public void startRefresh() {

		// Raising roundsRefresh makes the next run of myRunnable rewrite the rounds text.
		GlobalsMenu.roundsRefresh=true;

		  thread = new Thread(new Runnable() {
		       public void run() {
		       }     
		    }); 
		    thread.start();  
		    
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class.
	 */
	public static Handler mHandler = new Handler();
	
	
	/**
	 * Writes the clamp back into the shared global, so for example 130 becomes 100 and the bar,
	 * with its default maximum of 100, shows full. The flag is cleared before the text is rebuilt,
	 * so one request gives one rewrite.
	 */
	Runnable myRunnable = new Runnable() {
		public void run(){
			
			if (GlobalsMenu.inGame_velocity>100){
				GlobalsMenu.inGame_velocity = 100;
			}
			progressBarVelocity.setProgress(GlobalsMenu.inGame_velocity);

			if ((GlobalsMenu.roundsRefresh)) { 
				GlobalsMenu.roundsRefresh= false;
				//round changed: update the rounds text
				roundsTextView.setText((ActionElement.noOfRounds-ActionElement.gameRoundsToGo+1) + "/" + ActionElement.noOfRounds + " ");
			}
	
		}	
	};
	
	public void refreshRoundsInStatusbar(){
		
		// Same formula as visible, for a direct update without the flag.
		roundsTextView.setText((ActionElement.noOfRounds-ActionElement.gameRoundsToGo+1) + "/" + ActionElement.noOfRounds + " ");
		
	}
	

	/**
	 * Clears any checkpoint lines first, so a plain action never appears with stale lines from an
	 * earlier checkpoint.
	 */
	public void refreshActionFeedbackWithNewText(String actionName) {

		if (checkpointMenuIsVisible) {
			hideCheckpointActionFeedback();  //in case that we have checkpoint layout
		}
		
		actionFeedbackTextView.setText(actionName);
		actionFeedbackTextView.setVisibility(View.VISIBLE);
		
	}
	
	public void hideActionFeedback(){
		
		// The main text keeps its space (INVISIBLE) while checkpoint lines collapse (GONE).
		actionFeedbackTextView.setVisibility(View.INVISIBLE);
		
		if (checkpointMenuIsVisible) {
			hideCheckpointActionFeedback();  //in case that we have an actionName and an additional:  Not only hide the actionName - also hide all below this actionName... 
		}

	}
	
	/**
	 * Static, so it is shared by all instances; it records whether checkpoint lines may be showing
	 * and lets the hide paths skip the loop otherwise.
	 */
	static boolean checkpointMenuIsVisible = false;


	public void hideCheckpointActionFeedback() {
		checkpointMenuIsVisible = false;
		// make them all gone
		for (int i = 0; i < 6; i++) {
			actionFeedbackCheckpointAdditionalTextViews[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each boolean picks the red slot when false and the green slot when true; PB lines appear
	 * only when PrrsonalBestExists. Example: medal true, PB false, PB existing gives slots 0, 2, 3
	 * and 4 visible. If the flag were set before the refresh call, that call would hide every
	 * line.
	 */
	public void showCheckpointActionFeedback (boolean MedalRed0Green1,  boolean PBRed0Green1, String main, String referedToMedalText, String referedToPBText, boolean PrrsonalBestExists) {
		
		refreshActionFeedbackWithNewText(main); // this does also hide all optional-arrays
		
		checkpointMenuIsVisible = true; //enter not before we had hide in refreshActionFeedbackWithNewText
		
	    if (!MedalRed0Green1) {
	    	actionFeedbackCheckpointAdditionalTextViews[1].setVisibility(View.VISIBLE);
	    	actionFeedbackCheckpointAdditionalTextViews[1].setText(referedToMedalText);
	    }
	    else {
	    	actionFeedbackCheckpointAdditionalTextViews[2].setVisibility(View.VISIBLE);
	    	actionFeedbackCheckpointAdditionalTextViews[2].setText(referedToMedalText);
	    }

	    if (PrrsonalBestExists) {
	    	
		    if (!PBRed0Green1) {
		    	actionFeedbackCheckpointAdditionalTextViews[4].setVisibility(View.VISIBLE);
		    	actionFeedbackCheckpointAdditionalTextViews[4].setText(referedToPBText);
		    }
		    else {
		    	actionFeedbackCheckpointAdditionalTextViews[5].setVisibility(View.VISIBLE);
		    	actionFeedbackCheckpointAdditionalTextViews[5].setText(referedToPBText);
		    }
	    	
	    }
	    
		// add the named ones
	    actionFeedbackCheckpointAdditionalTextViews[0].setVisibility(View.VISIBLE);
	    if (PrrsonalBestExists) {
			actionFeedbackCheckpointAdditionalTextViews[3].setVisibility(View.VISIBLE);
	    }

	    
	}
	
}
