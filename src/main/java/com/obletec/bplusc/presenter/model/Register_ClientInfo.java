package com.obletec.bplusc.presenter.model;

/**
 * Client registration state. The fields are package-private, so classes in this package can bypass
 * the accessors. Registered defaults to false.
 */
public class Register_ClientInfo {
	String clientId;
	String clientName;
	String clientVersion;
	boolean registered;
	
	/**
	 * @return the clientId
	 */
	public String getClientId() {
	    return clientId;
	}
	
	/**
	 * @param clientId the clientId to set
	 */
	public void setClientId(String clientId) {
	    this.clientId = clientId;
	}
	
	/**
	 * @return the clientName
	 */
	public String getClientName() {
	    return clientName;
	}
	
	/**
	 * @param clientName the clientName to set
	 */
	public void setClientName(String clientName) {
	    this.clientName = clientName;
	}
	
	/**
	 * @return the clientVersion
	 */
	public String getClientVersion() {
	    return clientVersion;
	}
	
	/**
	 * @param clientVersion the clientVersion to set
	 */
	public void setClientVersion(String clientVersion) {
	    this.clientVersion = clientVersion;
	}
	
	/**
	 * @return the registered
	 */
	public boolean getRegistered() {
	    return registered;
	}
	
	/**
	 * @param registered the registered to set
	 */
	public void setRegistered(boolean registered) {
	    this.registered = registered;
	}
}
