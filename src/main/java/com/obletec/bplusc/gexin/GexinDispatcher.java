/*
 * Parses a push payload and routes it by each message's bType and effectId. A single message of
 * type 1 or 2 opens the reader app. A type 5 or 6 message with effectId 3 is stamped, stored
 * through GexinPushDao and passed to noticeLocalBookshelf. Other type 3, 5 or 6 messages also open
 * the reader. Payloads that yield two or more messages go to onMultipleMessages, whose body is
 * empty. openReader starts the reader with a view intent only when it is installed at version code
 * 83 or later; otherwise GexinUpdateChecker takes over.
 */
package com.obletec.bplusc.gexin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obletec.bplusc.plugin.PluginUtils;
import com.obletec.bplusc.reader.book.BookReaderFloatingManager;
import com.obletec.bplusc.util.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class GexinDispatcher {
	private Context context;
	public final String defaultType = "3";
	public static GexinDispatcher instance;

	private GexinDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * Lazily created singleton: the Context from the first call is kept, and later arguments are
	 * ignored.
	 */
	public static GexinDispatcher getInstance(Context context) {
		if (instance == null) {
			instance = new GexinDispatcher(context);
		}
		return instance;
	}

	public void dispatch(String jsonMesages) {
		GexinMessageParser parser = null;

		// A JSON string that cannot be parsed is logged and dropped, so nothing is stored or
		// opened.
		try {
			parser = new GexinMessageParser(jsonMesages);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		LinkedList messages = parser.getMessages();
		// The list is empty when every parsed entry lacked an extra object.
		if (messages.size() ==0) {
			return;
		}
		// The order of the tests matters: a bType 5 or 6 with effectId 3 is stored instead of
		// opened, because the third branch would otherwise match it. For example, bType "5" with
		// effectId "3" is stored, bType "5" with effectId "1" opens the reader, and bType "4" does
		// nothing.
		if (messages.size() == 1) {
			GexinMessage message = (GexinMessage) messages.get(0);
			if ("1".equals(message.bType) || "2".equals(message.bType)) {
				Logger.info("GexinSdkMsgReceiver", "startNewsReadPaper");
				openReader(message);
			}else if ("3".equals(message.effectId)
					&& ("5".equals(message.bType) || "6".equals(message.bType))) {
				Logger.info("GexinSdkMsgReceiver", "noticeLocalBookshelf");
				// The parser sets neither field, so date is stamped here as epoch milliseconds in
				// a string and isRead "0" marks the message unread before the insert.
				message.date = String.valueOf(System.currentTimeMillis());
				message.isRead = "0";
				GexinPushDao.getInstance(this.context).insertMessage(message);
				noticeLocalBookshelf(message);
			} else if ("5".equals(message.bType) || "6".equals(message.bType)||"3".equals(message.bType)) {
				Logger.info("GexinSdkMsgReceiver", "startAbstractPaper");
				openReader(message);
			}
		}else{
			onMultipleMessages(messages);
		}
	}

	public void noticeLocalBookshelf(GexinMessage message) {
		Logger.debug("xr", "[GexinDispatchWorker] noticeLocalBookshelf()");
	}

	public void openReader(GexinMessage message) {
		Logger.debug("tag", "startNewsReadPaper : url = " + message.url);

		if (isReaderInstalled()) {
			// The message url is appended as given after the url= parameter of the wrapped reader
			// link.
			String url = "obletec://http://wap.reader.example/rbc/l/v.jsp?vt=3&bid=&url=" + message.url;

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The explicit component targets the reader package, and FLAG_ACTIVITY_NEW_TASK is
			// needed because the stored context is not required to be an Activity.
			intent.setComponent(new ComponentName("com.ophone.reader.ui","com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup"));
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			launchReaderFallback();
		}
	}

	public void onMultipleMessages(List messages) {
	}

	private boolean isReaderInstalled() {
		// Both checks must pass: the package must be installed and its version code must be at
		// least 83.
		if (!BookReaderFloatingManager.isAppInstalled(context, "com.ophone.reader.ui")) {
			return false;
		}
		if (PluginUtils.getInstalledVersionCode(context,
				"com.ophone.reader.ui") < 83) {
			return false;
		}
		return true;
	}

	private void launchReaderFallback() {
		GexinUpdateChecker.getInstance(context).launchReader();
	}
}
