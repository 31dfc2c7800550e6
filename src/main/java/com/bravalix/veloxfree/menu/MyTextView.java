/*
 * Creates a TextView with the given text in one of five colour styles, always bold italic.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

public class MyTextView {
	
	public TextView textView;
	/**
	 * Style codes for the constructor; any other code gets the same look as styleMenuTitle.
	 */
	public static final int styleMenuTitle=0;
	public static final int styleMenuRed=3;
	public static final int styleMenuGreen=4;
	public static final int styleMenu=2;
	public static final int styleToast=1;
	
	public MyTextView(Context context, String text, int style) {
		
		textView = new TextView(context);
		textView.setText(text);
		// The title style has red text, a one-pixel black shadow and no background. The toast
		// style has a darker translucent background than the menu styles, which share alpha 100
		// and differ only in text colour.
		switch (style) {
			case styleMenuTitle:
		  	    textView.setTextColor(Color.rgb(229, 11, 0));
		        textView.setShadowLayer(1, 1, 1, Color.rgb(0, 0, 0));
		        break;
			case styleToast:
				textView.setTextColor(Color.rgb(200, 200, 200));
		        textView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		        break;
			case styleMenu:
				textView.setTextColor(Color.rgb(200, 200, 200));
		        textView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		        break;
			case styleMenuRed:
				textView.setTextColor(Color.rgb(204, 10, 0));
		        textView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		        break;			        
			case styleMenuGreen:
				textView.setTextColor(Color.rgb(155, 219, 0));
		        textView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		        break;			        
			default:   
		  	    textView.setTextColor(Color.rgb(229, 11, 0));
		        textView.setShadowLayer(1, 1, 1, Color.rgb(0, 0, 0));
		}
		
        textView.setTypeface(null, Typeface.BOLD_ITALIC);
	}


}
