// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.operator;

import com.streambase.sb.StreamBaseException;

public class TypecheckException extends StreamBaseException {
	private static final long serialVersionUID = 1L;

	public TypecheckException(String message) {
		super(message);
	}
}
