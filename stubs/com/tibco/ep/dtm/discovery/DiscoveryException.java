// Small working replacement for the discovery library (not served by any registry).
package com.tibco.ep.dtm.discovery;

public class DiscoveryException extends Exception {
	private static final long serialVersionUID = 1L;

	public DiscoveryException(String message, Throwable cause) {
		super(message, cause);
	}
}
