package com.obletec.bplusc.reader.ui.mainscreen;

import android.app.Activity;

/**
 * Base activity of the screens that host tab pages.
 */
public abstract class SuperAbstractActivity extends Activity {
}
