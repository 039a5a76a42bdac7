/*
 * Opens the eye-protection settings screen on a long press. It builds an explicit Intent for
 * EyeProtectionSettingPage and starts it from the indicator bar's hostContext, and it leaves the
 * stored eye-protection flag unchanged.
 */
package com.obletec.bplusc.reader.widget;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.settings.EyeProtectionSettingPage;

        class EyeProtectionLongClickListener implements View.OnLongClickListener {
            final AbsScrollableIndicatorBar indicatorBar;

            EyeProtectionLongClickListener(AbsScrollableIndicatorBar indicatorBar) {
                this.indicatorBar = indicatorBar;
            }

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(indicatorBar.hostContext, EyeProtectionSettingPage.class);
                indicatorBar.hostContext.startActivity(intent);

                // The long press is consumed, so the icon's click does not also toggle protection.
                return true;
            }
        }
