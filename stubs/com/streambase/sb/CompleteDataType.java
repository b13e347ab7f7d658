// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb;

/**
 * A field's data type; each type is one shared instance, so types compare by identity.
 */
public final class CompleteDataType {
	private static final CompleteDataType STRING = new CompleteDataType("string");
	private static final CompleteDataType TIMESTAMP = new CompleteDataType("timestamp");

	private final String m_name;

	private CompleteDataType(String name) {
		m_name = name;
	}

	public static CompleteDataType forString() {
		return STRING;
	}

	public static CompleteDataType forTimestamp() {
		return TIMESTAMP;
	}

	@Override
	public String toString() {
		return m_name;
	}
}
