// Small working replacement for the discovery library (not served by any registry).
package com.tibco.ep.dtm.discovery;

public final class ContextFactory {
	private ContextFactory() {
	}

	/**
	 * @param intervalMillis how long one lookup gathers replies
	 * @return a lookup on the port of the com.tibco.discoveryport property, 54321 when unset
	 */
	public static Lookup createLookup(long intervalMillis) {
		return new Lookup(Integer.getInteger("com.tibco.discoveryport", 54321), intervalMillis);
	}
}
