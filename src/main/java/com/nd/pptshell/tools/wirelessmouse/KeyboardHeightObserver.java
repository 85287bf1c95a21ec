package com.nd.pptshell.tools.wirelessmouse;

/**
 * Implemented by code that must react when the soft keyboard appears, hides or resizes.
 */
public interface KeyboardHeightObserver {

	/**
	 * Called when the keyboard is shown, hidden or its size has changed.
	 * 
	 * @param height The height of the keyboard in pixels.
	 * @param orientation The orientation either: Configuration.ORIENTATION_PORTRAIT or
	 *                    Configuration.ORIENTATION_LANDSCAPE
	 */
	public void onKeyboardHeightChanged(int height, int orientation);
}
