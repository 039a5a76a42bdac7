/*
 * Builds one pipe-separated status record about the push connection and hands it to the push SDK.
 * The fields are, in order: formatted time, client id, channel, user id, network type, app
 * version, the caller's type code, a login-dependent switch tag, status, a switch category and the
 * stored pay result. The status passed by the caller can be overridden by the receiver's
 * connection flags.
 */
package com.obletec.bplusc.gexin;

import android.content.Context;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.bookshelf.ShelfTimeFormat;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.httpservice.network.NetworkInfoHolder;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.util.ApkInstaller;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtil;
import com.igexin.sdk.aidl.ClientidInfo;

public class GexinMessageUploader {
	/**
	 * A null context is replaced by the current activity; if that is also null, the record is
	 * built but never sent.
	 */
	public static void uploadMessage(Context context, int type, int status) {
		if (context == null) {
			context = CMActivity.getCurrentActivity();
		}
		String Now = ShelfTimeFormat.format(System.currentTimeMillis());
		String clientId = AppSettings.getClientId();
		// When no client id is stored, the igexin SDK calls below are tried, and a fixed default
		// string is used if they yield nothing.
		if (StringUtil.isEmpty(clientId)) {
			ClientidInfo info = null;

			clientId = null;
			if (com.igexin.c.a_2.a() != null) {
				info = com.igexin.c.a_2.a().c(context);
				if (info != null) {
					clientId = info.a();
				}
			}
			if (StringUtil.isEmpty(clientId)) {
				clientId = "00000000000000000000000000000000";
			}
		}
		String channel = ApkInstaller.getChannel();
		String NetType = NetworkInfoHolder.getInstance().getNetType();
		String CallBTag = "-1";
		String pushPnSwitchType;
		// CallBTag stays "-1" for logged-out users, while logged-in users report the raw switch
		// status.
		if (LoginManager.isLoggedIn()) {
			CallBTag = AppSettings.getPushSwitchStatus() + "";
		}

		// 开关状态：4 记为 1，-1 记为 0，其余记为 2
		if (AppSettings.getPushSwitchStatus() != -1 && AppSettings.getPushSwitchStatus() != 4) {
			pushPnSwitchType = 2 + "";
		} else if (AppSettings.getPushSwitchStatus() == 4) {
			pushPnSwitchType = 1 + "";
		} else {
			pushPnSwitchType = 0 + "";
		}

		String userpayResultStr = AppSettings.getUserPayResult();

		// The receiver flags override the caller's status. Not connected gives -1, and connected
		// with a received message gives -2; otherwise the argument is kept. For example,
		// handleStatus passes 0, but a disconnected receiver still reports -1.
		if (!GexinSdkMsgReceiver.connected) {
			status = -1;
		} else if (GexinSdkMsgReceiver.messageReceived && GexinSdkMsgReceiver.connected) {
			status = -2;
		}

		String msgStr = Now + '|' + clientId + '|' + channel + '|' + AppSettings.getUserId() + '|' + NetType + '|' + ApkInstaller.getVersion() + '|' + type + '|' + CallBTag + '|' + status + '|' + pushPnSwitchType + '|' + userpayResultStr;
		if (com.igexin.c.a_2.a() != null && context != null) {
			// The current time in milliseconds, as a string, is passed together with the record,
			// which getBytes encodes in the platform default charset.
			com.igexin.c.a_2.a().a(context, "" + System.currentTimeMillis(), msgStr.getBytes());
			Logger.info("GexinSdkMsgReceiver", "gexinMessageUpload message =" + msgStr);
		}
	}

}
