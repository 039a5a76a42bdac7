package com.obletec.bplusc.reader.ui;

import com.obletec.bplusc.httpservice.base.AppContext;

/**
 * A colour of the app's resources by its id.
 */
public class ReaderUiUtils {

	public static int getColor(int colorResId) {
		// Looked up through the app context, so no activity theme applies.
		return AppContext.getContext().getResources().getColor(colorResId);
	}
}
