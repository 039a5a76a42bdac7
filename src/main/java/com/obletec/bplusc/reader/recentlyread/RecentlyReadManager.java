/*
 * Posts one low-importance notification when a download reaches the finished status. The title is
 * a fixed string and the text is the task's name. A null context, or any other status, returns
 * without posting.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.chengshizhiguang.client.R;
import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.download.DownloadStatus;

/**
 * Posts the notification of a finished download.
 */
public class RecentlyReadManager {

	private static final String CHANNEL = "download";

	public static void notifyDownload(Context context, DownloadTask task, int status, RecentlyReadType type) {
		if (context == null || status != DownloadStatus.DOWNLOAD_FINISH.ordinal()) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.plug_in_download_completed_title);
		Notification.Builder builder;
		// From Android 8.0 a notification must belong to a channel. createNotificationChannel on
		// an id that already exists only updates it, so calling it every time is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(title).setContentText(task.name);
		// The id is type.ordinal() * 10000 plus the name's hash mod 10000. Java's % keeps the
		// sign, so with ordinal 0 a hash of -12345 gives id -2345. Names that share a remainder
		// share an id, and the later post replaces the earlier.
		nm.notify(type.ordinal() * 10000 + (task.name == null ? 0 : task.name.hashCode() % 10000), builder.build());
	}
}
