/*
 * Mutable pair of user id and user token; the accessors store and return the given values
 * unchanged, null included.
 */
package com.obletec.bplusc.presenter.model;

public class ReaderUserInfo {
	private String userId;
	private String userToken;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
