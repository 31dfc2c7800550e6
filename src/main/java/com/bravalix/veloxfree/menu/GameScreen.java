/*
 * Groups an optional header label and a list of ColoredButtons in one LinearLayout, so a menu page
 * can be shown, hidden or animated as a unit. The header is added at construction, so it sits
 * above every item added later.
 */
package com.bravalix.veloxfree.menu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 *	General menu class.
 */
public final class GameScreen {

    public StyledTextView header;
    /**
     * Holds ColoredButton objects only; show, hide and animate cast each entry back to
     * ColoredButton.
     */
    public ArrayList items;
    Context context;
    LinearLayout layout;
    int spacing;
    View.OnClickListener clickListener;

    public GameScreen (final Context _context, LinearLayout _layout, View.OnClickListener cf, int spacing, String title) {
        items = new ArrayList();
        context = _context;
        this.spacing = spacing;
        layout = _layout;
        // A null title means no header, and every later use checks header for null.
        if (title != null)
            header = new StyledTextView (context, title, 0);
        else
            header = null;
        clickListener = cf;
        if (header != null) layout.addView (header.view);
    }

    public final void show() {
        if (header != null) header.view.setVisibility (View.VISIBLE);
        for (int i=0; i<items.size(); i++) {
            ((ColoredButton)items.get (i)).button.setVisibility (View.VISIBLE);
        }
    }

    public final void animate (Animation anim) {
        if (header != null) header.view.startAnimation  (anim);
        for (int i=0; i<items.size(); i++) {
            ((ColoredButton)items.get (i)).button.startAnimation  (anim);
        }
    }

    public final void addItem (ColoredButton button) {
        // All items share one listener, so it must tell buttons apart by the clicked view.
        button.button.setOnClickListener (clickListener);
        items.add (button);
        layout.addView (button.button);
    }

    public final void hide() {
        // GONE rather than INVISIBLE, so hidden items free their layout space.
        if (header != null) header.view.setVisibility (View.GONE);
        for (int i=0; i<items.size(); i++) {
            ((ColoredButton)items.get (i)).button.setVisibility (View.GONE);
        }
    }
}
