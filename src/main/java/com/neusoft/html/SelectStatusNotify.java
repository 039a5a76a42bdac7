/*
 * Listener for text selection; MebReadPannel.registSelectObserver casts its observer to this type.
 */
package com.neusoft.html;

import android.graphics.PointF;

public interface SelectStatusNotify {
	public void onSelectStart();
	public void onSelectRange(PointF startPoint, float startOffset, PointF endPoint, float endOffset);
	public void onSelectStop();
	public void onSelectCleared();
	public void onSelectDismiss();
}
