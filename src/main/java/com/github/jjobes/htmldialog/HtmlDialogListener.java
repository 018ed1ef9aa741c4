package com.github.jjobes.htmldialog;

/**
 * Subclasses must handle both buttons. Overriding the cancel callback is optional.
 */
public abstract class HtmlDialogListener {
	/**
	 * Called when the positive button is pressed.
	 */
	public abstract void onPositiveButtonPressed();
	
	/**
	 * Called when the negative button is pressed.
	 */
	public abstract void onNegativeButtonPressed();
	
	/**
	 * Called when the dialog is cancelled. Does nothing by default.
	 */
	public void onDialogCancel() {};
}
