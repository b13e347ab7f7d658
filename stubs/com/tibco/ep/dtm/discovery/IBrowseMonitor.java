// Small working replacement for the discovery library (not served by any registry).
package com.tibco.ep.dtm.discovery;

import java.util.Map;

/**
 * Told by a Browse of each change in the services found. Properties are name, type and, when
 * announced, address.
 */
public interface IBrowseMonitor {
	void serviceAdded(IService service, Map<String, String> properties);

	void serviceRemoved(IService service);

	void serviceChanged(IService service, Map<String, String> newValues, Map<String, String> oldValues);

	void error(DiscoveryException e);
}
