/*
 * Copies brightness settings sent in an intent into AppSettings and saves them. Only the
 * "office_bright_broadcast_receiver" action is handled. Each of the three values is written only
 * when its extra is present, so a sender can change one without resetting the others.
 */
package com.obletec.bplusc.reader.office;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.settings.AppSettings;

public class OfficeBrightBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;
        int brightness = 0;
        boolean isFirstInReader = true;
        boolean isAutoBright = true;
        if (intent != null) {
            action = intent.getAction();
            brightness = intent.getIntExtra("BRIGHTNESS", 0);
            isFirstInReader = intent.getBooleanExtra("FIRSTINREADER", true);
            isAutoBright = intent.getBooleanExtra("ISAUTOBRIGHT", true);
        }

        if (action != null && action.equals("office_bright_broadcast_receiver")) {
            // AppSettings is initialised on demand before any setter is called.
            if (!AppSettings.isInitialized()) {
                AppSettings.init(context);
            }
            try {
                if (intent.hasExtra("BRIGHTNESS")) {
                    AppSettings.setBrightness(brightness);
                }
                if (intent.hasExtra("FIRSTINREADER")) {
                    AppSettings.setFirstInReader(isFirstInReader);
                }
                if (intent.hasExtra("ISAUTOBRIGHT")) {
                    AppSettings.setAutoBrightness(isAutoBright);
                }
                // Any exception from the setters or from save is ignored.
                AppSettings.save();
            } catch (Exception e) {
            }
        }
    }
}
