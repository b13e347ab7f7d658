// Stand-in for the engine's configuration host (not served by any registry): the notification
// base for the ServiceDiscovery configuration type.
package com.tibco.ep.streambase.configuration.servicediscoveryadapter;

import com.kabira.platform.annotation.Managed;
import com.kabira.platform.switchconfig.Version;

/**
 * Told of each configuration version that is activated, deactivated or replaced, while it lives.
 */
@Managed
public abstract class ConfigurationNotifier {
	public abstract void activated(Version version);

	public abstract void deactivated(Version version);

	public abstract void replaced(Version deactivated, Version activated);
}
