/*
 * Callback that receives a web view action plus a Bundle of its data.
 */
package com.obletec.bplusc.web;

import android.os.Bundle;

public interface JsObserver {
	public void handleJSCallback(BPlusCWebViewActions action, Bundle bundle);
}
