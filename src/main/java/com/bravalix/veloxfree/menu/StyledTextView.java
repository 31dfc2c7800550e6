/*
 * Creates a TextView whose text colour and background are picked by type, always in bold italic.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

    public final class StyledTextView {
		public TextView view;

		public StyledTextView(Context context, String message, int type) {
			view = new TextView(context);
			view.setText(message);
			// Types 1 and 2 differ only in background alpha, 200 versus 100. Unlisted types get no
			// background and a one pixel black shadow instead.
			switch (type) {
				case 4:
					view.setTextColor(Color.rgb(155, 219, 0));	//green
					view.setBackgroundColor(Color.argb(100, 0, 0, 0));
					break;
				case 3:
					view.setTextColor(Color.rgb(204, 10, 0));	//red
					view.setBackgroundColor(Color.argb(100, 0, 0, 0));
					break;
				case 2:
					view.setTextColor(Color.rgb(200,200,200));
					view.setBackgroundColor(Color.argb(100, 0, 0, 0));
					break;
				case 1:
					view.setTextColor(Color.rgb(200,200,200));
					view.setBackgroundColor(Color.argb(200, 0, 0, 0));
					break;
				default:
					// This red and the type 4 green match the #E50B00 and #9BDB00 font colours in
					// CreditsPanel.
					view.setTextColor(Color.rgb(229,11,0));	//red
					view.setShadowLayer(1, 1, 1, Color.rgb(0,0,0));
			}
            view.setTypeface(null, Typeface.BOLD_ITALIC);
		}
	}
