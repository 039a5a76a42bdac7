package com.obletec.bplusc.reader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.chengshizhiguang.client.R;

/**
 * The ongoing notification shown while a book is read aloud.
 */
public class TtsPlaybackNotifier {
	private static final String CHANNEL = "tts";
	private static final int NOTIFICATION_ID = 9001;
	private final NotificationManager manager;
	private final Context context;

	private TtsPlaybackNotifier(Context context) {
		// The application context is kept, so a notifier never holds on to an Activity.
		this.context = context.getApplicationContext();
		this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A notifier over the application's notifications (it holds no state of its own). */
	public static TtsPlaybackNotifier getInstance(Context context) {
		return new TtsPlaybackNotifier(context);
	}

	/** Shows that the named book is being read aloud. */
	public void onPlaybackStart(String title) {
		String text = context.getString(R.string.tts_playing);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8 and later need a channel before a notification can be posted. It is
			// created again on every start.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, text, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(title).setContentText(text).setOngoing(true);
		// Each start uses the same id, so a new title replaces the shown notification instead of
		// adding a second one.
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	public void onPlaybackEnd() {
		// Cancels by the same id, so the ongoing notification goes away only here.
		manager.cancel(NOTIFICATION_ID);
	}
}
