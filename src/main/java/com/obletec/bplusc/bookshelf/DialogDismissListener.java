package com.obletec.bplusc.bookshelf;

/**
 * Asked to close the dialog that its owner shows.
 */
public interface DialogDismissListener {
	/**
	 * Names no dialog; the owner decides what closing means.
	 */
	void dismissDialog();
}
