package com.brilerio.store.ui;

/**
 * Receives the presses a store page passes on.
 */
public interface InputHandler
{
	void touchDown(int pointer, int x, int y);
}
