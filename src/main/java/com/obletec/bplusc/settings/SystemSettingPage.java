/*
 * Lists the system settings and reacts to each row through listener objects that receive this
 * page. The listen quality is kept as two parallel resource arrays, labels and values, matched by
 * position. Choosing a quality or restoring defaults sets savedSettingValue, shows a loading view
 * and sends the value through the presenter, whose answer goes to SettingResultHandler. The
 * screen-off dialog is rebuilt on each opening and marks the current system value.
 */
package com.obletec.bplusc.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.SaveUserSettingPresenter;
import com.obletec.bplusc.reader.ui.DrawableHelper;
import com.obletec.bplusc.util.CMTrack;

import java.util.Arrays;
import java.util.List;

/**
 * System settings: message receiving, screen timeout, eye protection, the phone's settings, the
 * listen quality saved on the platform, and restore defaults.
 */
public class SystemSettingPage extends CMActivity {
   UpdateSettingView updateView;
   String trackKey;
   String trackValue;
   boolean receiveMessageEnabled;
   View receiveMessageToggle;
   /**
    * Screen-off time read from the system when the dialog opens; applyTimeout puts it into force.
    */
   int timeoutMillis;
   Dialog timeoutDialog;
   View timeout1MinView;
   View timeout3MinView;
   View timeout5MinView;
   View timeout10MinView;
   View timeoutNeverView;
   String currentValue;
   /**
    * valueOptions holds the label for each entry of settingValues at the same position, so both
    * arrays must have the same length and order.
    */
   List valueOptions;
   int[] settingValues;
   /**
    * Set before a request is sent, so it already holds the requested value while the platform has
    * not answered.
    */
   int savedSettingValue;
   /**
    * True for a restore-defaults request and false for a plain choice.
    */
   boolean isRestoreDefault;
   TextView summaryView;
   private SaveUserSettingPresenter settingPresenter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // init runs before the stored flag and quality are read below.
      AppSettings.init(this);
      setContentView(R.layout.system_setting);
      receiveMessageEnabled = AppSettings.isReceiveMessage();
      receiveMessageToggle = findViewById(R.id.setting_receive_message_toggle);
      receiveMessageToggle.setBackgroundDrawable(DrawableHelper.getDrawable(receiveMessageEnabled ? R.drawable.open_button : R.drawable.offline_close_background));
      receiveMessageToggle.setOnClickListener(new ReceiveMessageToggleListener(this));
      findViewById(R.id.setting_screen_saver).setOnClickListener(new ScreenSaverClickListener(this));
      findViewById(R.id.setting_eye_protection).setOnClickListener(new OpenEyeProtectionListener(this));
      findViewById(R.id.setting_phone_system).setOnClickListener(new SystemSettingButtonListener(this));
      findViewById(R.id.setting_restore_default).setOnClickListener(new RestoreDefaultClickListener(this));
      findViewById(R.id.setting_listen_quality).setOnClickListener(new SettingValueClickListener(this));

      valueOptions = Arrays.asList(getResources().getStringArray(R.array.setting_listen_quality_options));
      settingValues = getResources().getIntArray(R.array.setting_listen_quality_values);
      savedSettingValue = AppSettings.loadSettingValue();
      // An unknown stored value shows the first label; with values {16, 32} and 32 stored,
      // indexOfValue returns 1 and the second label is shown.
      currentValue = (String) valueOptions.get(indexOfValue(this, savedSettingValue));
      summaryView = (TextView) findViewById(R.id.setting_listen_quality_summary);
      summaryView.setText(currentValue);
      // The presenter reports its answer to the handler, which receives this page.
      settingPresenter = new SaveUserSettingPresenter(this, new SettingResultHandler(this));
   }

   /** Position of a setting value among the options; an unknown value counts as the first. */
   static int indexOfValue(SystemSettingPage page, int value) {
      // Linear search returning the first match, so a duplicated value always maps to its first
      // position.
      for (int i = 0; i < page.settingValues.length; i++) {
         if (page.settingValues[i] == value) {
            return i;
         }
      }
      // Also reached when settingValues is empty.
      return 0;
   }

   void startTrackOnEvent(String key, String value) {
      CMTrack.getInstance().onEvent(this, key, value);
   }

   void showTimeoutDialog() {
      // The layout is inflated again on each call, so the fields point to the newest dialog's
      // rows.
      View content = getLayoutInflater().inflate(R.layout.setting_timeout_dialog, null);
      timeout1MinView = content.findViewById(R.id.setting_timeout_1min);
      timeout3MinView = content.findViewById(R.id.setting_timeout_3min);
      timeout5MinView = content.findViewById(R.id.setting_timeout_5min);
      timeout10MinView = content.findViewById(R.id.setting_timeout_10min);
      timeoutNeverView = content.findViewById(R.id.setting_timeout_never);
      timeout1MinView.setOnClickListener(new Timeout1MinListener(this));
      timeout3MinView.setOnClickListener(new Timeout3MinListener(this));
      timeout5MinView.setOnClickListener(new Timeout5MinListener(this));
      timeout10MinView.setOnClickListener(new Timeout10MinListener(this));
      timeoutNeverView.setOnClickListener(new TimeoutNeverListener(this));
      timeoutMillis = BrightnessHelper.getScreenOffTime(this);
      // Exact matches in milliseconds pick a row, for example 180000 marks 3 minutes; any other
      // preset value marks "never", and a value that is not a preset leaves every row unchecked.
      View checked = timeoutMillis == 60000 ? timeout1MinView : timeoutMillis == 180000 ? timeout3MinView
            : timeoutMillis == 300000 ? timeout5MinView : timeoutMillis == 600000 ? timeout10MinView
            : BrightnessHelper.isPresetTimeout(timeoutMillis) ? timeoutNeverView : null;
      if (checked != null) {
         checked.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.setting_radio_button_checked));
      }
      timeoutDialog = new AlertDialog.Builder(this).setTitle(R.string.setting_screen_saver).setView(content).create();
      timeoutDialog.show();
   }

   /** Puts the chosen screen-off time into force. */
   void applyTimeout() {
      // Nothing is written when the time is not one of the presets.
      if (BrightnessHelper.isPresetTimeout(timeoutMillis)) {
         BrightnessHelper.setScreenOffTime(this, timeoutMillis);
      }
   }

   void showSystemSetting() {
      // Opens the device's own settings screen.
      startActivity(new Intent(Settings.ACTION_SETTINGS));
   }

   /** Chooses a listen quality and saves it on the platform. */
   void chooseSettingValue(int index) {
      isRestoreDefault = false;
      // The index is the dialog row, which lines up with settingValues by position.
      savedSettingValue = settingValues[index];
      showLoading();
      requestSettingValue();
   }

   void restoreDefaultSettings() {
      receiveMessageEnabled = true;
      receiveMessageToggle.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.open_button));
      // Message receiving is reset locally and stored at once; only the listen quality needs the
      // platform.
      AppSettings.saveReceiveMessage(true);
      isRestoreDefault = true;
      // The default quality is sent to the platform like a normal choice.
      savedSettingValue = AppSettings.DEFAULT_SETTING_VALUE;
      showLoading();
      requestSettingValue();
   }

   /** Sends savedSettingValue to the platform; SettingResultHandler gets the answer. */
   void requestSettingValue() {
      Bundle bundle = new Bundle();
      // The value is sent as a string under the "listenQuality" key.
      bundle.putString("listenQuality", String.valueOf(savedSettingValue));
      settingPresenter.sendRequest(bundle, true);
   }

   void showLoading() {
      // Only one loading view is added; later calls find it and add nothing.
      if (updateView == null) {
         updateView = new UpdateSettingView(this);
         addContentView(updateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }
   }

   void hideLoading() {
      if (updateView != null) {
         ((ViewGroup) updateView.getParent()).removeView(updateView);
         new DialogCancelCallback(this).cancel();
      }
   }
}
