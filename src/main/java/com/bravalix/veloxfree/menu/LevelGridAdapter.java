/*
 * Supplies the level grid with one button per entry of LevelScores.levelNumbers, styled by the
 * state LevelProgress reports for that position. getView builds a fresh ColoredButton on every
 * call instead of reusing convertView. It attaches whatever listener setClickListener stored at
 * that moment. getItem and getItemId return only placeholders, so the button id is the only
 * per-level key the views carry.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class LevelGridAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener clickListener;

    public LevelGridAdapter(Context c) {
        context = c;
    }

    /**
     * Call this before the grid asks for views: buttons already built keep the listener they got,
     * and a null listener leaves them with none.
     */
    public final void setClickListener(View.OnClickListener listener) {
    	clickListener = listener;
    }

    @Override
    public final int getCount() {
        return LevelScores.levelNumbers.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }
	
	// create a new button for each level, styled by the level's state
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

    	final int state = LevelProgress.getInstance().getState(position);
    	ColoredButton button;
		// State 2 shows "free or full" on a transparent button with no level number. State 3 is
		// blue with three hollow stars. States 4 and 5, and any unlisted state, are green with
		// two, three or one filled stars. State 6 is a green preview, and states 1 and 7 are red
		// and locked.
		switch(state) {
		case 2:
		// Ids are position + 1000, e.g. position 4 gets id 1004, so subtracting 1000 gives back
		// the position.
		button = new ColoredButton( context,
				Html.fromHtml("<html>" + "free<br>or<br>full" + "</html>"),
				position + 1000,
				false, 0);
		break;
		case 3:
		button = new ColoredButton(
				context,
				Html.fromHtml("<html>" + String.valueOf((LevelScores.levelNumbers[position])) +
						"<br><font color=\"#999999\">&#9734&#9734&#9734</font><br>" +
						"play" + "</html>"),
				position + 1000,
				2);
		break;
		case 4:
		button = new ColoredButton(
				context,
				Html.fromHtml("<html>" + String.valueOf((LevelScores.levelNumbers[position])) +
						"<br><font color=\"#FFFFFF\">&#9733&#9733</font><font color=\"#999999\">&#9734</font><br>" +
						"play" + "</html>"),
				position + 1000,
				1);
		break;
		case 1:
		case 7:
		button = new ColoredButton(
				context,
				Html.fromHtml("<html>" + String.valueOf((LevelScores.levelNumbers[position])) +
						"<br><font color=\"#999999\">&#9734&#9734&#9734</font><br>" +
						"locked" + "</html>"),
				position + 1000,
				0);
		break;
		case 6:
		button = new ColoredButton(
				context,
				Html.fromHtml("<html>" + String.valueOf((LevelScores.levelNumbers[position])) +
						"<br><font color=\"#999999\">&#9734&#9734&#9734</font><br>" +
						"preview" + "</html>"),
				position + 1000,
				1);
		break;
		case 5:
		button = new ColoredButton(
				context,
				Html.fromHtml("<html>" + String.valueOf((LevelScores.levelNumbers[position])) +
						"<br><font color=\"#FFFFFF\">&#9733&#9733&#9733</font><br>" +
						"play" + "</html>"),
				position + 1000,
				1);
		break;
		default:
			button = new ColoredButton(
					context,
					Html.fromHtml("<html>" + String.valueOf((LevelScores.levelNumbers[position])) +
							"<br><font color=\"#FFFFFF\">&#9733</font><font color=\"#999999\">&#9734&#9734</font><br>" +
							"play" + "</html>"),
					position + 1000,
					1);
		break;
		}
		button.button.setOnClickListener(clickListener);
		return button.button;
    }
}
