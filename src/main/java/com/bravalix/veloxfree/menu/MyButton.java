/*
 * Creates an Android Button with bold italic light-grey text and a given id, then sets its
 * background by one of two schemes. One scheme uses a translucent black background with optional
 * sizing, and the other uses a tint chosen by a colour code. The String and Spanned overloads
 * behave the same; the Spanned form keeps styling such as markup parsed by Html.fromHtml.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * MyButton is a simple carrier for an button.
 * It sets default properties (text_color, bg_color) on creation conclusive with the passed parameters.
 *
 */
public class MyButton {
	
	public Button button;
	
	private void createButton(Context context, String buttonName, int id) {
		button = new Button(context);
	    button.setText(buttonName);
	    button.setTextColor(Color.rgb(200, 200, 200));
	    button.setTypeface(null, Typeface.BOLD_ITALIC);
	    button.setId(id);    
	}

	private void createButton(Context context, Spanned spanedButtonName, int id) {
		button = new Button(context);
	    button.setText(spanedButtonName);
	    button.setTextColor(Color.rgb(200, 200, 200));
	    button.setTypeface(null, Typeface.BOLD_ITALIC);
	    button.setId(id);    
	}

	/**
	 * Layout params and minimum width are applied only when andSizeSet is true, so otherwise the
	 * width argument is ignored; for example, false with 2 sets no width.
	 */
	public MyButton(Context context, String buttonName, int id, boolean andSizeSet, int onlyWithSizeAndMinWidth) {
		createButton(context, buttonName, id);
	    button.setBackgroundColor(Color.argb(100, 0, 0, 0));
	    if (andSizeSet){
	    	button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	button.setMinWidth(onlyWithSizeAndMinWidth);
	    }
	}
	
	
	public MyButton(Context context, Spanned buttonName, int id, boolean andSizeSet, int onlyWithSizeAndMinWidth) {
		createButton(context, buttonName, id);
	    button.setBackgroundColor(Color.argb(100, 0, 0, 0));
	    if (andSizeSet){
	    	button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	button.setMinWidth(onlyWithSizeAndMinWidth);
	    }
	}

	
	/**
	 * Colour code 0 gives red, 1 green and 2 blue, all at alpha 150; any other value falls back to
	 * red, so 7 looks the same as 0.
	 */
	public MyButton(Context context, String buttonName, int id, int colorR0G1) {
		createButton(context, buttonName, id);
		
		switch (colorR0G1) {
			case 0: 
			    button.setBackgroundColor(Color.argb(150, 120, 0, 0));
				break;
			case 1: 
			    button.setBackgroundColor(Color.argb(150, 0, 100, 0));
				break;
			case 2: 
			    button.setBackgroundColor(Color.argb(150, 0, 0, 80));
				break;
			default:
			    button.setBackgroundColor(Color.argb(150, 120, 0, 0));
				break;
		}

	}
	
	public MyButton(Context context, Spanned buttonName, int id, int colorR0G1) {
		createButton(context, buttonName, id);
		
		switch (colorR0G1) {
			case 0: 
			    button.setBackgroundColor(Color.argb(150, 120, 0, 0));
				break;
			case 1: 
			    button.setBackgroundColor(Color.argb(150, 0, 100, 0));
				break;
			case 2: 
			    button.setBackgroundColor(Color.argb(150, 0, 0, 80));
				break;
			default:
			    button.setBackgroundColor(Color.argb(150, 120, 0, 0));
				break;
		}

	}

}
