/*
 * Builds and drives the in-game HUD. The bottom bar holds a pause button, the top bar holds the
 * level counter and the gold and PB labels, and the text bar holds one feedback line plus six
 * result labels. refresh fills the texts from LevelScores and GameState. showResult turns on a
 * subset of the result labels and sets feedbackShown, so the next showFeedback or clearFeedback
 * hides them again. startProgress sets GameState.paused, which HudUpdater consumes to rewrite the
 * level counter.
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

import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.io.Constants;

/**
 *	In-game HUD with level counter, gold and personal-best times and feedback messages.
 */
public final class MessageBar {
    /**
     * Static, so each new MessageBar overwrites it with its own pause button.
     */
    public static Button pauseButton;
    TextView levelCounter;
    TextView goldLabel;
    TextView pbLabel;
    TextView feedbackLabel;
    /**
     * Result labels by index: 0 shows the target text, 1 or 2 the first time, 3 "to PB", and 4 or
     * 5 the second time; the constructor creates them GONE.
     */
    TextView[] feedbackLabels = new TextView [6];
    LinearLayout topBar;
    LinearLayout bottomBar;
    ProgressBar progressBar;
    /**
     * Shared across instances; it is true only between showResult and the next hide.
     */
    static boolean feedbackShown = false;
    public static boolean visible = true;
    Context context;
    Thread worker;
    Runnable progressUpdater = new HudUpdater (this);
    public static Handler handler = new Handler();
 
    public MessageBar (final Context _context, LinearLayout topBar, LinearLayout bottomBar, LinearLayout textBar, View.OnClickListener pauseClicker) {
        context = _context;
        this.topBar = topBar;
        this.bottomBar = bottomBar;

        ColoredButton pause = new ColoredButton(context, "||", 999, false, 0);
        pause.button.setGravity (Gravity.CENTER);

        ViewGroup.LayoutParams l = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        pause.button.setLayoutParams (l);
        pause.button.setMinWidth (80);
        pause.button.setOnClickListener (pauseClicker);
        bottomBar.addView (pause.button);
        pauseButton=pause.button;

        StyledTextView lc = new StyledTextView (context, "-/- ", 2);
        topBar.addView (lc.view);
        levelCounter = lc.view;

        StyledTextView mc = new StyledTextView (context, " Gold: --:--:--  ", 2);
        mc.view.setTextColor(Color.rgb(155,219,0));
        topBar.addView (mc.view);
        goldLabel = mc.view;

        mc = new StyledTextView (context, "PB: "+GameState.getBestTime()+"  ", 2);
        mc.view.setTextColor(Color.rgb(229,11,0));
        topBar.addView (mc.view);
        pbLabel = mc.view;

        // Placeholder kept INVISIBLE, which still reserves its layout space in the text bar.
        StyledTextView fbs = new StyledTextView (context, "Action Feedback123", 2);
        textBar.addView (fbs.view);
        fbs.view.setVisibility (View.INVISIBLE);
        StyledTextView fb = new StyledTextView (context, "Action Feedback", 2);
        textBar.addView (fb.view);
        feedbackLabel = fb.view;
        feedbackLabel.setVisibility (View.INVISIBLE);

        // Labels 1 and 4 use style 3, labels 2 and 5 use style 4, and the others use style 2;
        // showResult picks 2 and 5 for a personal best and a beaten gold time.
        for (int i=0; i<6; i++) {
            switch (i) {
            case 2:
            case 5:
                mc = new StyledTextView (context, "ActionFeedback", 4);
                break;
            case 1:
            case 4:
                mc = new StyledTextView (context, "ActionFeedback", 3);
                break;
            default:
                mc = new StyledTextView (context, "ActionFeedback", 2);
                break;
            }
            textBar.addView (mc.view);
            feedbackLabels[i] = mc.view;
            feedbackLabels[i].setVisibility (View.GONE);
        }

        // HudUpdater later writes GameState.selectedView into this bar.
        progressBar = new ProgressBar (context,null,android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams (lparams);
        MenuScreen.styleProgressBar(context, progressBar);
        refresh ();
    }

    private void hideFeedback() {
        MessageBar.feedbackShown = false;
        for (int i=0; i<6; i++) {
            feedbackLabels [i].setVisibility (View.GONE);
        }
    }
    public void refresh () {
        GameConfig.hudMode = 0;
        goldLabel.setText (LevelScores.getTagLabel() + GameState.getTimeLabel(LevelScores.getMode()) + " ");
        pbLabel.setText ("PB: "+GameState.getBestTime()+"  ");
        // Always starts at 1; showBars and updateLevelCounter later replace it with the computed
        // position.
        levelCounter.setText ("1/" + Constants.lastLevel + " ");
        feedbackLabels [0].setText (LevelScores.getTargetLabel());
        feedbackLabels [3].setText ("to PB");        
    }


    public void showBars (Animation anim) {
        topBar.startAnimation  (anim);
        bottomBar.startAnimation  (anim);
        topBar.setVisibility  (View.VISIBLE);
        bottomBar.setVisibility  (View.VISIBLE);

        // Example: firstLevel 3 and lastLevel 10 give "8/10 ".
        levelCounter.setText (java.lang.String.valueOf(Constants.lastLevel - Constants.firstLevel + 1) + "/" + Constants.lastLevel + " ");
    }

    public void showFeedback (String text) {
        // Result labels left over from an earlier showResult are cleared before the new text
        // appears.
        if (MessageBar.feedbackShown)
            hideFeedback();

        feedbackLabel.setText (text);
        feedbackLabel.setVisibility (View.VISIBLE);
    }

    public void showResult (boolean isPersonalBest, boolean isGoldBeaten, String feedback, String time1, String time2,  boolean lb) {
        showFeedback (feedback);
        // Set after showFeedback, so that call does not clear the labels this call is about to
        // show.
        feedbackShown = true;
        if (!isPersonalBest) {
            feedbackLabels [1].setVisibility (View.VISIBLE);
            feedbackLabels [1].setText (time1);
        } else {
            feedbackLabels [2].setVisibility (View.VISIBLE);
            feedbackLabels [2].setText (time1);
        }
        // Labels 3, 4 and 5 appear only when lb is true, while label 0 always appears.
        if (lb) {
            if (!isGoldBeaten) {
                feedbackLabels [4].setVisibility (View.VISIBLE);
                feedbackLabels [4].setText (time2);

            } else {
                feedbackLabels [5].setVisibility (View.VISIBLE);
                feedbackLabels [5].setText (time2);
            }
        }
        feedbackLabels[0].setVisibility  (View.VISIBLE);
        if (lb)  feedbackLabels[3].setVisibility  (View.VISIBLE);
    }

    public void startProgress () {
        // HudUpdater reads and clears this flag to refresh the level counter once.
        GameState.paused = true;
        worker = new Thread (new IdleTask (this));
        worker.start ();
    }

    public void hideBars (Animation anim) {
        topBar.startAnimation  (anim);
        // A bottom bar that is already GONE is not animated; the top bar always is.
        if (bottomBar.getVisibility() != View.GONE)
        bottomBar.startAnimation  (anim);
        topBar.setVisibility  (View.GONE);
        bottomBar.setVisibility  (View.GONE);
    }

    public void updateLevelCounter () {
        levelCounter.setText (java.lang.String.valueOf(Constants.lastLevel - Constants.firstLevel + 1) + "/" + Constants.lastLevel + " ");
    }

    public void clearFeedback() {
        // INVISIBLE keeps the line's space so the text bar does not shift, while the result labels
        // go GONE.
        feedbackLabel.setVisibility (View.INVISIBLE);
        if (MessageBar.feedbackShown) hideFeedback ();
    }
}
