/*
 * Static helpers that read and write the system screen brightness and screen-off timeout, store
 * the eye-protection flag through AppSettings, and set the brightness of a single activity window.
 * applyBrightnessMode chooses the source: in system mode the window override is cleared, otherwise
 * the stored AppSettings brightness is applied with a floor of 30 on the 0–255 scale. The
 * Settings.System reads are wrapped in try/catch, so a failed read returns the local default
 * instead of throwing.
 */
package com.obletec.bplusc.settings;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.obletec.bplusc.util.Logger;

public class BrightnessHelper {
   public static void setScreenBrightness(Context context, int brightness) {
      Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
   }

   public static int getScreenBrightness(Activity activity) {
      // 255 is what is returned when the system brightness setting can't be read.
      int brightness = 255;

      try {
         brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return brightness;
   }

   public static void applyEyeProtection(boolean apply) {
      // Saving the flag is followed by AppSettings.save(), so both calls run on each toggle.
      AppSettings.saveEyeProtection(apply);
      AppSettings.save();
   }

   public static boolean isEyeProtectionOn() {
      return AppSettings.isEyeProtectionEnabled();
   }

   public static void applyBrightnessMode(Activity activity, boolean systemMode) {
      if(systemMode) {
         setWindowBrightness(systemMode, activity, getScreenBrightness(activity));
      } else {
         setWindowBrightness(systemMode, activity, AppSettings.getBrightness());
      }

   }

   public static void setWindowBrightness(boolean systemMode, Activity activity, int brightness) {
      // 30 is the lowest brightness this branch applies; e.g. a stored 10 becomes 30 / 255 ≈
      // 0.118, while 128 gives 128 / 255 ≈ 0.502.
      int rounded = 30;
      if(systemMode) {
         WindowManager.LayoutParams params = activity.getWindow().getAttributes();
         // BRIGHTNESS_OVERRIDE_NONE removes any per-window brightness, so the window follows the
         // system setting again.
         params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
         activity.getWindow().setAttributes(params);
      } else {
         int value = Math.round(brightness);
         if(value >= 30) {
            rounded = value;
         }

         WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
         layoutParams.screenBrightness = rounded / 255.0F;
         activity.getWindow().setAttributes(layoutParams);
      }

   }

   public static int getScreenOffTime(Context context) {
      // 0 is returned when the timeout setting can't be read.
      int screenOffTime = 0;

      try {
         screenOffTime = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return screenOffTime;
   }

   public static void setScreenOffTime(Context context, int screenOffTime) {
      try {
         int current = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
         // Writes only when the value differs, so repeated calls with the same timeout leave the
         // setting untouched; if the read throws, the write is skipped too.
         if(current != screenOffTime) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
            Logger.error("shijing", "setScreenOffTime:" + screenOffTime);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Matches -1, Integer.MAX_VALUE, and 1, 3, 5 and 10 minutes in milliseconds; Integer.MAX_VALUE
    * is the value TimeoutNeverListener stores.
    */
   public static boolean isPresetTimeout(int timeoutMillis) {
      return timeoutMillis == -1 || timeoutMillis == Integer.MAX_VALUE || timeoutMillis == 60000 || timeoutMillis == 180000 || timeoutMillis == 300000 || timeoutMillis == 600000;
   }
}
