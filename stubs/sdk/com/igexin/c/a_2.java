package com.igexin.c;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.aidl.ClientidInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's service object (the SDK is not served). It hands the app a
 * client id, kept for the installation, delivers pushes and the client id to the app's receiver
 * by broadcast, and takes the app's upstream messages, which it keeps in the order received.
 */
public class a_2 {

	/** Action of the broadcasts the SDK sends to the app's receiver. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";

	/** Extra holding a push's payload (bytes). */
	public static final String EXTRA_PAYLOAD = "payload";

	/** Extra holding the client id (string). */
	public static final String EXTRA_CLIENT_ID = "clientid";

	private static final a_2 instance = new a_2();

	private final List<String> upstream = new ArrayList<String>();

	/**
	 * @return the running SDK
	 */
	public static a_2 a() {
		return instance;
	}

	/**
	 * @return the client id of this installation, made on the first call
	 */
	public ClientidInfo c(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String id = prefs.getString(EXTRA_CLIENT_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(EXTRA_CLIENT_ID, id).commit();
		}
		return new ClientidInfo(id);
	}

	/**
	 * Sends an upstream message to the push server.
	 *
	 * @return whether it was taken
	 */
	public synchronized boolean a(Context context, String taskId, byte[] payload) {
		upstream.add(new String(payload));
		return true;
	}

	/**
	 * @return the upstream messages taken so far
	 */
	public synchronized List<String> upstreamMessages() {
		return new ArrayList<String>(upstream);
	}

	/**
	 * Hands the app its client id, as the SDK does once it is connected.
	 */
	public void sendClientId(Context context) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(EXTRA_CLIENT_ID, c(context).a()));
	}

	/**
	 * Delivers a push's payload to the app.
	 */
	public void sendPayload(Context context, byte[] payload) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(EXTRA_PAYLOAD, payload));
	}
}
