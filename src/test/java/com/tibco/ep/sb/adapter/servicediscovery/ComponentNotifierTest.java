/*
 * Checks that, once a ComponentNotifier is initialized, the runtime configuration found under the
 * engine name mirrors whichever version was last activated or swapped in, disappears on
 * deactivation, and stops following versions after termination.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.kabira.platform.LockMode;
import com.kabira.platform.switchconfig.Version;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ServiceDiscovery;

import org.junit.jupiter.api.Test;

class ComponentNotifierTest {
	private static ServiceDiscoveryRuntime runtime() {
		// A null result here means no runtime configuration exists for the engine, which the later
		// assertions rely on.
		return ServiceDiscoveryRuntime.getConfiguration(ServiceDiscoveryAdapter.ENGINE_NAME, LockMode.READLOCK);
	}

	@Test
	void runtimeConfigurationFollowsVersionsUntilTerminate() {
		ComponentNotifier component = new ComponentNotifier();
		component.postConfigurationInitialize();
		ServiceDiscovery first = new ServiceDiscovery();
		first.serviceNames = new String[] { "X" };
		Version firstVersion = new Version("group", "kind", "1", first);
		firstVersion.activate();
		assertArrayEquals(new String[] { "X" }, runtime().serviceNames);

		ServiceDiscovery second = new ServiceDiscovery();
		second.autostart = false;
		Version secondVersion = new Version("group", "kind", "2", second);
		firstVersion.replace(secondVersion);
		assertFalse(runtime().autostart);
		// The replacing config supplies every field, so serviceNames, unset there, goes back to
		// null instead of keeping X.
		assertNull(runtime().serviceNames);

		secondVersion.deactivate();
		assertNull(runtime());

		secondVersion.activate();
		assertNotNull(runtime());
		// After terminate the runtime configuration is gone even though the second version is
		// still active.
		component.postConfigurationTerminate();
		assertNull(runtime());
		// The deleted notifier is told of no more versions.
		secondVersion.activate();
		assertNull(runtime());
	}
}
