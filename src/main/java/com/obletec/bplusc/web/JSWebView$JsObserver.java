package com.obletec.bplusc.web;

import android.os.Bundle;

/**
 * Receives actions raised from page JavaScript, with their arguments in a Bundle.
 */
public interface JSWebView$JsObserver {
	public void handleJSCallback(BPlusCWebView$Actions action, Bundle bundle);
}
