// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb;

public class TupleException extends StreamBaseException {
	private static final long serialVersionUID = 1L;

	public TupleException(String message) {
		super(message);
	}
}
