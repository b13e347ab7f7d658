// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb;

public class StreamBaseException extends Exception {
	private static final long serialVersionUID = 1L;

	public StreamBaseException(String message) {
		super(message);
	}
}
