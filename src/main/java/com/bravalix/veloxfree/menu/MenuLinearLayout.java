/*
 * Wraps a caller-supplied LinearLayout as one menu page: an optional styled title added first,
 * then buttons in the order they are added, each given the page's shared click listener.
 * Visibility and animation are applied to the title and buttons, not to the layout itself, while
 * the background image is switched on the layout.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Is used for menues only!
 */
public class MenuLinearLayout {
	
	Context context;
	int imageResource;
	public MyTextView title;
	LinearLayout linearLayout;
	View.OnClickListener myOnClickListener;
	public ArrayList<MyButton> myButtons = new ArrayList<MyButton>();
	
	/**
	 * Has bg-image, onClickListener, a title(/textView) and myButtons.
	 */
	public MenuLinearLayout(Context context_, LinearLayout linearLayout_, View.OnClickListener onClickListener_, int imageResource_ , String title_) {

		context = context_;
		
		imageResource = imageResource_;
		
		linearLayout = linearLayout_;
		
		// A null title skips the title view entirely, and every later method checks for null
		// before touching it.
		if (title_ !=null) {
			title = new MyTextView(context_,title_,MyTextView.styleMenuTitle);
		}
		else {
			title = null;
		}
		
		myOnClickListener = onClickListener_;
		
		if (title != null) {
			linearLayout.addView(title.textView);
		}
	}

	
	/**
	 * Show the Background...
	 */
	public void showBackground() {
		linearLayout.setBackgroundResource(imageResource);
	}
	
	public void hideBackground() {
		// Resource id 0 removes the background image.
		linearLayout.setBackgroundResource(0);
	}

	/**
	 * Buttons are identified and differed by their ids!
	 */
	public void addMyButton(MyButton myButton_) {
		
		// The page listener replaces any listener already on the button; the ids are what tell
		// buttons apart inside that listener.
		myButton_.button.setOnClickListener(myOnClickListener);
		myButtons.add(myButton_);
		linearLayout.addView(myButton_.button);
	}

	public void startAnimation(Animation animation_clockwise) {
		if (title != null) {
			title.textView.startAnimation(animation_clockwise);
		}
			
		for (int i=0; i<myButtons.size(); i++) {
			myButtons.get(i).button.startAnimation(animation_clockwise);
		}
	}

	
	public void visible() {
		if (title!=null) {	
			title.textView.setVisibility(View.VISIBLE);
		}
		for (int i=0; i<myButtons.size(); i++) {
			myButtons.get(i).button.setVisibility(View.VISIBLE);
		}
	}
	
	public void inVisible() {
		if (title!=null) {	
			title.textView.setVisibility(View.GONE);
		}
		for (int i=0; i<myButtons.size(); i++) {
			myButtons.get(i).button.setVisibility(View.GONE);
		}
	}

}
