package com.obletec.bplusc.httpservice.network;

/**
 * Kind of the active network connection.
 */
public enum NetworkType {
	/**
	 * Also used for a network that is known but not connected.
	 */
	NONE,
	WIFI,
	MOBILE
}
