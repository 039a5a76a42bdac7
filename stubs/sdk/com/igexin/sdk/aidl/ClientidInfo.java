package com.igexin.sdk.aidl;

/**
 * Stand-in for the Getui push SDK's client-id record (the SDK is not served): holds the client id
 * that the SDK hands the app.
 */
public class ClientidInfo {

	private final String clientId;

	public ClientidInfo(String clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return the client id
	 */
	public String a() {
		return clientId;
	}
}
