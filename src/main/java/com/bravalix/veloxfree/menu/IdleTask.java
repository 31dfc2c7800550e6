package com.bravalix.veloxfree.menu;

/**
 *	Background task started by MessageBar.startProgress; it does no work.
 */
final class IdleTask implements Runnable {
    final MessageBar hud;

    IdleTask(MessageBar hud) {
        this.hud = hud;
    }

    /**
     * Empty, so startProgress has effect only through GameState.paused.
     */
    @Override
    public final void run () {
    }
}
