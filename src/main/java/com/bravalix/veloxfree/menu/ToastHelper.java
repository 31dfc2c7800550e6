/*
 * Shows toasts through a single reused Toast, swapping in one of two prebuilt StyledTextViews:
 * type 1 for long messages, type 2 for short ones.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
	Context context;
    StyledTextView longMessageView;
    StyledTextView shortMessageView;
	Toast toast;

	public ToastHelper(Context ctx) {
		context = ctx;
	// Create text views for toasts.
		longMessageView = new StyledTextView(context, "", 1);
		shortMessageView = new StyledTextView(context, "", 2);
		toast = new Toast(context);
	}

	public final void showLong(String message) {
		// The view is shared, so a new message overwrites the text of a toast that is still
		// showing.
		longMessageView.view.setText(message);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(longMessageView.view);
		toast.show();
	}

	public final void showShort(String message) {
		shortMessageView.view.setText(message);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(shortMessageView.view);
		toast.show();
	}
}
