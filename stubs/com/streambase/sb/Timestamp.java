// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb;

import java.time.Instant;

public final class Timestamp {
	private final Instant m_instant;

	private Timestamp(Instant instant) {
		m_instant = instant;
	}

	public static Timestamp now() {
		return new Timestamp(Instant.now());
	}

	@Override
	public String toString() {
		return m_instant.toString();
	}
}
