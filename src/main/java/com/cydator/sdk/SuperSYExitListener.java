package com.cydator.sdk;

/**
 * Called when the channel leaves the exit to the game.
 */
public interface SuperSYExitListener {

	void onGameExit();
}
