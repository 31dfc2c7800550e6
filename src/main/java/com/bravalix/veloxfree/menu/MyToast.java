/*
 * Shows toasts with custom views: one reusable Toast plus two styled text views, the toast style
 * for long messages and the menu style for short ones. Each call sets the text, duration and view
 * on the same Toast and shows it again, so every message reuses that one Toast object.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.text.Spanned;
import android.widget.Toast;

/**
 * An Alternative to the Standard-Toast-message. See MyToastMessages for Toasts helper class.
 * Uses own text views, one for long toasts and one for short toasts, each with its own style.
 *
 */
public class MyToast {
	
	MyTextView textViewLongTost;
	MyTextView textViewShortTost;
	Toast toastForShortMessageStrings;

	Context context;
	
	Toast toast;
	
	public MyToast(Context context_) {
		context = context_;
		textViewLongTost = new MyTextView(context, "", MyTextView.styleToast);
		
		textViewShortTost = new MyTextView(context, "", MyTextView.styleMenu);

		// A Toast built with new needs a view before show, and every make method sets one first.
		toast = new Toast(context);
	}
	
	
	public void makeLongToast(final String toastText) {
		// The text view is changed in place, so a toast still on screen with this view shows the
		// new text too.
		textViewLongTost.textView.setText(toastText);
		final int long_toast_duration = Toast.LENGTH_LONG;
		toast.setDuration(long_toast_duration);
	    toast.setView(textViewLongTost.textView);
	    toast.show();
	}
	

	public void makeShortToast(final String toastText) {
		textViewShortTost.textView.setText(toastText);
		final int short_toast_duration = Toast.LENGTH_SHORT;
		toast.setDuration(short_toast_duration);
	    toast.setView(textViewShortTost.textView);
	    toast.show();
	}

	public void makeShortToast(final Spanned toastText) {
		textViewShortTost.textView.setText(toastText);
		final int short_toast_duration = Toast.LENGTH_SHORT;
		toast.setDuration(short_toast_duration);
	    toast.setView(textViewShortTost.textView);
	    toast.show();
	}


	public void makeLongToast(Spanned toastText) {
		textViewLongTost.textView.setText(toastText);
		final int long_toast_duration = Toast.LENGTH_LONG;
		toast.setDuration(long_toast_duration);
	    toast.setView(textViewLongTost.textView);
	    toast.show();
		
	}
	


}
