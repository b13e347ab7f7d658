// Stand-in for the engine's configuration host (not served by any registry). Besides the members
// that notifiers read, it holds the engine's side (activate, deactivate, replace), which the tests
// and the example call in the engine's place.
package com.kabira.platform.switchconfig;

import com.kabira.platform.ManagedObject;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ConfigurationNotifier;

import java.util.List;
import java.util.function.Consumer;

/**
 * One version of a configuration, with the configs it holds.
 */
public class Version {
	public final String groupId;
	public final String groupKindId;
	public final String versionId;
	private final List<Config> m_configs;

	public Version(String groupId, String groupKindId, String versionId, Config... configs) {
		this.groupId = groupId;
		this.groupKindId = groupKindId;
		this.versionId = versionId;
		m_configs = List.of(configs);
	}

	public List<Config> getConfigs() {
		return m_configs;
	}

	// The engine's side: each tells every live configuration notifier.

	public void activate() {
		tellNotifiers(notifier -> notifier.activated(this));
	}

	public void deactivate() {
		tellNotifiers(notifier -> notifier.deactivated(this));
	}

	/**
	 * Deactivates this version and activates the given one in its place.
	 */
	public void replace(Version activated) {
		tellNotifiers(notifier -> notifier.replaced(this, activated));
	}

	private static void tellNotifiers(Consumer<ConfigurationNotifier> notification) {
		ManagedObject.liveObjects(ConfigurationNotifier.class).forEach(notification);
	}
}
