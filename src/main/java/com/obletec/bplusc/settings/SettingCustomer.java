/*
 * Builds the settings screen and points each row at a listener object that receives this activity.
 * onCreate loads settings, creates the tasks, wires the rows and draws the plugin row from the
 * stored new-plugin flag. onResume picks the login row's task and text from the current sign-in
 * state, since it can change while the screen is in the background. A static reference to the open
 * screen is set in onCreate and cleared in onDestroy only if it still points to this instance.
 */
package com.obletec.bplusc.settings;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.login.RefreshAgent;
import com.obletec.bplusc.util.CMTrack;

/**
 * 设置页面
 */
public class SettingCustomer extends CMActivity
{
	/**
	 * Points to the most recently created screen; onDestroy clears it only when it is still this
	 * one.
	 */
	private static SettingCustomer current = null;

	String trackKey;

	String trackValue;

	/** The tasks that the login flow runs after signing in from each row. */
	RefreshAgent accountBindTask;

	RefreshAgent feedbackTask;

	RefreshAgent loginOptionTask;

	/**
	 * Task that finishes this activity, built in onCreate together with the other tasks.
	 */
	RefreshAgent logoutCallback;

	private TextView loginOptionView;

	View pluginRedDot;

	TextView pluginView;

	Drawable pluginIcon;

	Drawable pluginIconDefault;

	/**
	 * The settings screen while it is open, else null.
	 */
	public static SettingCustomer getCurrent()
	{
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		current = this;
		AppSettings.init(this);
		setContentView(R.layout.setting_customer);
		// The tasks are created before the row listeners are attached, so they already exist when
		// a row is clicked.
		accountBindTask = new ThirdPartyLoginTask(this);
		feedbackTask = new CommentIssueTask(this);
		logoutCallback = new FinishActivityTask(this);

		findViewById(R.id.setting_about).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.setting_help).setOnClickListener(new HelpClickListener(this));
		findViewById(R.id.setting_feedback).setOnClickListener(new FeedbackClickListener(this));
		findViewById(R.id.setting_account_bind).setOnClickListener(new AccountBindClickListener(this));
		loginOptionView = (TextView) findViewById(R.id.setting_login_option);
		loginOptionView.setOnClickListener(new LoginOptionClickListener(this));
		findViewById(R.id.setting_logout).setOnClickListener(new LogoutClickListener(this));
		findViewById(R.id.setting_system).setOnClickListener(new OpenSystemSettingListener(this));

		pluginRedDot = findViewById(R.id.setting_plugin_red_dot);
		pluginView = (TextView) findViewById(R.id.setting_plugin_manage);
		// Both icons get explicit bounds because setCompoundDrawables draws drawables at the
		// bounds they already have.
		pluginIcon = boundedDrawable(R.drawable.setting_plugin_icon_video);
		pluginIconDefault = boundedDrawable(R.drawable.setting_item_arrow);
		boolean hasNewPlugin = AppSettings.hasNewPlugin();
		pluginRedDot.setVisibility(hasNewPlugin ? View.VISIBLE : View.GONE);
		// With a new plugin the red dot shows and the right-hand arrow is removed; otherwise the
		// dot is hidden and the arrow shown.
		pluginView.setCompoundDrawables(pluginIcon, null, hasNewPlugin ? null : pluginIconDefault, null);
		pluginView.setOnClickListener(new PluginManageClickListener(this));
	}

	private Drawable boundedDrawable(int id)
	{
		Drawable drawable = getResources().getDrawable(id);
		// 24 dp in pixels: density 3.0 gives a 72 by 72 px icon.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	/**
	 * Signed in, the login row opens the account's information; signed out, it signs in and then
	 * refreshes the bookshelf.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		boolean signedIn = LoginManager.isLoggedIn();
		// Chosen again on every resume, so signing in or out elsewhere is picked up when the user
		// returns.
		loginOptionTask = signedIn ? new OpenUserInfoTask(this) : new BookshelfCheckTask(this);
		loginOptionView.setText(signedIn ? R.string.setting_user_info : R.string.setting_login_option);
	}

	void startTrackOnEvent(String key, String value)
	{
		CMTrack.getInstance().onEvent(this, key, value);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A newer screen may already have replaced the reference, and clearing it here would lose
		// that one.
		if (current == this)
		{
			current = null;
		}
	}
}
