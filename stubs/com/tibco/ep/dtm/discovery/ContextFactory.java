// Small working replacement for the discovery library (not served by any registry).
package com.tibco.ep.dtm.discovery;

import java.util.List;

public final class ContextFactory {
	private ContextFactory() {
	}

	/**
	 * @param intervalMillis how long one lookup gathers replies
	 * @param port the discovery port
	 * @param hosts the hosts asked, each host or host:port; this machine when empty
	 */
	public static Lookup createLookup(long intervalMillis, int port, List<String> hosts) {
		return new Lookup(port, hosts, intervalMillis);
	}
}
