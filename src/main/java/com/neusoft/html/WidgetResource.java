package com.neusoft.html;

import com.chengshizhiguang.client.R;

/**
 * The skins of the in-page widgets: the page viewer registers these drawables when it is created.
 */
public class WidgetResource extends Resource {
	@Override
	protected void initResource() {
		setDrawable(BUTTON_RELEASE, R.drawable.cn_button_release);
		setDrawable(BUTTON_PRESSED, R.drawable.cn_button_pressed);
		setDrawable(RADIO_CHECKED, R.drawable.cn_radio_checked);
		setDrawable(RADIO_UNCHECKED, R.drawable.cn_radio_unchecked);
		setDrawable(AUDIO_PLAY_RELEASE, R.drawable.cn_audio_play_release);
		setDrawable(AUDIO_PAUSE_RELEASE, R.drawable.cn_audio_pause_release);
		setDrawable(AUDIO_SEEKBAR_THUMB, R.drawable.cn_audio_seekbar_thumb);
		setDrawable(VIDEO_PLAY_RRELEASE, R.drawable.cn_video_release);
		setDrawable(VIDEO_PLAY_PRESSED, R.drawable.cn_video_pressed);
	}
}
