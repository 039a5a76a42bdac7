/*
 * Builds the update prompt in code from the intent's type and address: a message, an update button
 * and, unless the update is forced, a cancel button. A forced prompt also ignores Back and taps
 * outside. Either button closes the screen after doing its part.
 */
package com.obletec.bplusc.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chengshizhiguang.client.R;

/**
 * Offers the new version found by the update check. Type 1 is a forced update (no way to put it
 * off); type 3 may be put off. "Update" opens the download address given as "update_url".
 */
public class UpgradeDialog extends Activity implements View.OnClickListener {

	public static final String EXTRA_UPGRADE_TYPE = "upgrade_type";
	public static final int TYPE_FORCED = 1;

	private String mUpdateUrl;
	private Button mUpdateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 3, so an intent without a type gets the optional prompt; any
		// value other than 1 counts as optional.
		int type = getIntent().getIntExtra(EXTRA_UPGRADE_TYPE, 3);
		mUpdateUrl = getIntent().getStringExtra("update_url");
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.setPadding(32, 32, 32, 32);
		TextView message = new TextView(this);
		message.setTextColor(Color.DKGRAY);
		message.setText(getString(type == TYPE_FORCED ? R.string.upgrade_forced : R.string.upgrade_optional));
		content.addView(message);
		mUpdateButton = new Button(this);
		mUpdateButton.setText(R.string.upgrade_now);
		mUpdateButton.setOnClickListener(this);
		content.addView(mUpdateButton);
		if (type != TYPE_FORCED) {
			Button later = new Button(this);
			later.setText(R.string.button_cancel);
			later.setOnClickListener(this);
			content.addView(later);
		}
		setContentView(content);
		setFinishOnTouchOutside(type != TYPE_FORCED);
	}

	@Override
	public void onClick(View v) {
		// With no "update_url" extra, the update button only closes the screen, even on a forced
		// prompt.
		if (v == mUpdateButton && mUpdateUrl != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUpdateUrl)));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Reads the type again from the intent, with the same default of 3. On a forced prompt
		// Back is swallowed, so only the update button can close it.
		if (getIntent().getIntExtra(EXTRA_UPGRADE_TYPE, 3) != TYPE_FORCED) {
			super.onBackPressed();
		}
	}
}
