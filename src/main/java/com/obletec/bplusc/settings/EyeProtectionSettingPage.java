package com.obletec.bplusc.settings;

import android.app.Activity;

/**
 * The eye-protection settings screen, opened by a long press on the reader's eye icon and from the
 * system settings. Its controls belong to the settings screens.
 */
public class EyeProtectionSettingPage extends Activity
{
}
