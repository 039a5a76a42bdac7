/*
 * Asks the platform for the plugins it offers and posts the reply to the caller's handler. On code
 * "0" the answer's XML is read by parse into a list of PluginInfoData.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.Logger;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * The plugin screens' request for the plugins the platform offers. The handler gets arg1 = the
 * result code and, on 0, obj = the listed plugins (id, version, size, url).
 */
public class PluginListPresenter extends AbsPresenter {

	public PluginListPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	public void sendRequest() {
		// No parameters, and the result is to be posted to the handler.
		sendRequest(null, true);
	}

	/** Asks again after a sign-in. */
	public void retry() {
		// Sends again with the parameters kept from the last request.
		resend();
	}

	@Override
	protected String actionName() {
		return "getPluginList";
	}

	@Override
	public void handleRequest(String resultCode, Bundle data) {
		// Nothing is posted after release(), for a request sent without a UI callback, or when no
		// code arrived.
		if (!active || handler == null || resultCode == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.arg1 = Integer.valueOf(resultCode);
		if ("0".equals(resultCode)) {
			// A missing document becomes the text "null", which does not parse, so an empty list
			// is posted.
			msg.obj = parse(String.valueOf(getResultDocument()));
		}
		handler.sendMessage(msg);
	}

	/**
	 * Each Plugin start tag opens a new item; id, version, size and url tags fill the latest one,
	 * and any before the first Plugin are skipped. For example
	 * <Plugin><id>0202</id><version>2</version></Plugin> gives one item with id "0202", version
	 * "2", size and url null.
	 */
	static ArrayList<PluginInfoData> parse(String xml) {
		ArrayList<PluginInfoData> plugins = new ArrayList<PluginInfoData>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			PluginInfoData plugin = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("Plugin".equals(tag)) {
					plugin = new PluginInfoData();
					plugins.add(plugin);
				} else if (plugin != null && "id".equals(tag)) {
					plugin.id = parser.nextText();
				} else if (plugin != null && "version".equals(tag)) {
					plugin.version = parser.nextText();
				} else if (plugin != null && "size".equals(tag)) {
					plugin.size = parser.nextText();
				} else if (plugin != null && "url".equals(tag)) {
					plugin.url = parser.nextText();
				}
			}
		} catch (Exception e) {
			// Items parsed before the error are still returned.
			Logger.error("PluginListPresenter", "plugin list: " + e);
		}
		return plugins;
	}
}
