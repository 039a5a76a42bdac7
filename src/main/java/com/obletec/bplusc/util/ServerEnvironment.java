package com.obletec.bplusc.util;

/**
 * The platform servers that the client talks to: the formal ones, or the test host.
 */
public enum ServerEnvironment {
	/**
	 * FORMAL is the default held in ApkInstaller.serverEnvironment.
	 */
	FORMAL,
	TEST
}
