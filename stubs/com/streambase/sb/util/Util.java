// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.util;

public final class Util {
	private Util() {
	}

	/**
	 * Sleeps for the given time; an interrupt ends the sleep early.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// the caller checks whether it should go on
		}
	}
}
