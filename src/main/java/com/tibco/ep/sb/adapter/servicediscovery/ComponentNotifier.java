/*
 * Ties the discovery configuration notifier to the engine component's lifecycle. It is created
 * after configuration initializes, and shut down and then deleted after configuration terminates.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.kabira.platform.ManagedObject;
import com.kabira.platform.component.Notifier;

//
// Invoked on engine component activation and deactivation.
//
public class ComponentNotifier extends Notifier {
	
	private ServiceDiscoveryConfigurationNotifier m_notifier;

	@Override
    protected void postConfigurationInitialize() {
		m_notifier = new ServiceDiscoveryConfigurationNotifier();
	}

	@Override
    protected void postConfigurationTerminate() {
		m_notifier.shutdown();
		ManagedObject.delete(m_notifier);
	}
}
