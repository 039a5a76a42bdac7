package com.obletec.bplusc.httpservice.base.request;

/**
 * HTTP method of a native request.
 */
public enum RequestMethod {
	/**
	 * Only HTTP_POST writes a body; anything else goes out as the connection's default method,
	 * GET.
	 */
	HTTP_GET,
	HTTP_POST
}
