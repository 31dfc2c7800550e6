/*
 * Puts a balance button into the given layout, showing a fixed HTML header followed by the server
 * status text. show and hide toggle the whole layout. To refresh the status, remove
 * balanceButton.button from the layout and then call addBalanceButton again.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bravalix.veloxfree.config.ServerConnection;

public final class CreditsPanel {
	Context context;
	String balanceText = "<font color=\"#E50B00\">Velox 3D credits (cr)<br><br></font>" +
											"<font color=\"#9BDB00\">Your balance: <br></font>";

	ColoredButton balanceButton;
	LinearLayout layout;
	int buttonWidth;
	View.OnClickListener clickListener = new CreditsClickListener(this);

	CreditsPanel(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
		addBalanceButton();
	}

	/**
	 * The status text is read at call time, so the label is a snapshot. On the call from the
	 * constructor buttonWidth is still 0, which gives a minimum width of 0.
	 */
	final void addBalanceButton() {
		balanceButton = new ColoredButton(context,
				Html.fromHtml("<html>" + balanceText + ServerConnection.getInstance().getStatusText() + "" +
				"</html>"), 0, true, buttonWidth/3);
		balanceButton.button.setOnClickListener(clickListener);
		balanceButton.button.setGravity(Gravity.RIGHT);
		layout.addView(balanceButton.button);
	}

	public final void show() {
		layout.setVisibility(LinearLayout.VISIBLE);	// show panel on screen
	}

	public final void hide() {
		layout.setVisibility(LinearLayout.GONE);	// hide panel on screen
	}

}
