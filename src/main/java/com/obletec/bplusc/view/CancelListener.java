package com.obletec.bplusc.view;

/**
 * Told when the user cancels a dialog.
 */
public interface CancelListener {
	/**
	 * HintDialog calls it from onCancel.
	 */
	void cancel();
}
