/*
 * Holds the adapter's configuration as public fields that a Version carries; unset arrays stay
 * null, while the port, interval and switches start with defaults.
 */
package com.tibco.ep.streambase.configuration.servicediscoveryadapter;

import com.kabira.platform.switchconfig.Config;

/**
 * The adapter's configuration; the defaults are the adapter's own.
 */
public class ServiceDiscovery extends Config {
	public int discoveryPort = 54321;
	public String[] serviceNames;
	public String[] serviceTypes;
	public String[] discoveryHosts;
	public int discoveryBrowseIntervalSeconds = 1;
	public boolean autostart = true;
	public boolean includeLocalServices = true;
}
