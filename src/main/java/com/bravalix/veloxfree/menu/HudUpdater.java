/*
 * Runnable that copies GameState.selectedView into the HUD progress bar and, when GameState.paused
 * is set, rewrites the level counter once and clears the flag.
 */
package com.bravalix.veloxfree.menu;

import com.bravalix.veloxfree.io.Constants;

/**
 *	Shows the clamped progress value and refreshes the level counter when flagged.
 */
final class HudUpdater implements Runnable {
    final MessageBar hud;

    HudUpdater(MessageBar hud) {
        this.hud = hud;
    }

    @Override
    public final void run () {

        // Only the upper bound is capped here; values below 100 pass unchanged.
        if (GameState.selectedView > 100) GameState.selectedView = 100;
        hud.progressBar.setProgress (GameState.selectedView);

        if (GameState.paused) {
            GameState.paused = false;
            hud.levelCounter.setText (java.lang.String.valueOf(Constants.lastLevel - Constants.firstLevel + 1) + "/" + Constants.lastLevel + " ");
        }
    }
}
