/*
 * Supplies the level-select grid with one newly built Button per level, labelled and coloured by
 * the level's state from HighscoreHandle. getView attaches whatever listener setOnClickListener
 * stored, so that must be set before the grid requests views or the buttons get no click handling.
 * Button ids are 1000 plus the position, which lets the listener tell levels apart.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.Map;

public class MyGridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private View.OnClickListener onClickListener; 

	/**
	 * Extends BaseAdapter, creates the level buttons of the grid view.
	 * 
	 * Buttons get the id 1000 + position.
	 */
	
	public MyGridViewAdapter(Context c) {
		mContext = c;
	}
	
	/**
	 * The extra arguments are ignored; only the context is kept.
	 */
	public MyGridViewAdapter(Context context, AttributeSet attrs, Map inflateParams) {
		super();
		mContext = context;
	}

	public int getCount() {
		// Grid size equals the number of level ids.
		return GlobalsLevels.levelIds.length;
	}

	/**
	 * No item objects or ids are offered; the grid works only through getView.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public void setOnClickListener (View.OnClickListener onClickListener_) {
		onClickListener = onClickListener_;
	}

	/**
	 * convertView is never reused: each call creates a new button.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MyButton mybutton=null;
		
		// the level type decides text, stars and color of the button
		int typeForfullVersionAndMissingLevelFiles = HighscoreHandle.getInstance().getLevelTypeofLevelNo(position);
		
		// Both locked types get a red background, playable without medal blue, and silver, gold
		// and unmatched types green with matching stars. Full-version and preview use the
		// translucent black style.
		switch (typeForfullVersionAndMissingLevelFiles) {
			case GlobalsLevels.levelTypeLocked:  
			case GlobalsLevels.levelTypeLockedLevel2And3:  // locked
				{
					String starsHTML = MessageStrings.starsNoMedal;
					// The label is three lines joined by br and parsed as HTML: level id, star row
					// and state word. For example, a locked level with id 5 shows 5, three grey
					// contour stars, then locked.
					String buttonName = String.valueOf(GlobalsLevels.levelIds[position]) + "<br>" + starsHTML + "<br>" + "locked";

					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, 0);
					break;
				}
			case GlobalsLevels.levelTypeFullVersion:  // full version only
				{
					String starsHTML = MessageStrings.starsNoMedal;

					// Full-version slots show no level id.
					String buttonName = "full<br>vers.<br>" +  starsHTML;
					
					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, false, 0);
					break;
				}
					
			case GlobalsLevels.levelTypePlayNotCompletedNoMedal:  // playable, no medal
				{
					String starsHTML = MessageStrings.starsNoMedal;
					String buttonName = String.valueOf(GlobalsLevels.levelIds[position]) + "<br>" + starsHTML + "<br>" + "play";
					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, 2);
					break;
				}
	
			// This type shows the two-star silver row on a green background.
			case GlobalsLevels.levelTypePlayWonBronzeSilver:  // silver
				{
					String starsHTML = MessageStrings.starsSilver;
					String buttonName = String.valueOf(GlobalsLevels.levelIds[position]) + "<br>" + starsHTML + "<br>" + "play";

					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, 1);
					break;
				}
				
			case GlobalsLevels.levelTypePlayWonBronzeSilverGold:  // gold
				{
					String starsHTML = MessageStrings.starsGold;
					String buttonName = String.valueOf(GlobalsLevels.levelIds[position]) + "<br>" + starsHTML + "<br>" + "play";
					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, 1);
					break;
				}
				
			case GlobalsLevels.levelTypePreviewFreeVersion:  // preview
				{
					String starsHTML = MessageStrings.starsNoMedal;
					String buttonName = String.valueOf(GlobalsLevels.levelIds[position]) + "<br>" + starsHTML + "<br>" + "preview";
					
					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, false, 2);
					break;
				}
			
			// Any type not matched above gets the one-star bronze row.
			default:  // bronze
				{
					String starsHTML = MessageStrings.starsBronze;
					String buttonName = String.valueOf(GlobalsLevels.levelIds[position]) + "<br>" + starsHTML + "<br>" + "play";
					
					Spanned sizeTestSpanned = Html.fromHtml("<html>" + buttonName + "</html>");
					mybutton = new MyButton(mContext, sizeTestSpanned, 1000+position, 1);
					break;
				}
		}

		Button button = mybutton.button;

		button.setOnClickListener(onClickListener);
		
		return button;
	}

}
