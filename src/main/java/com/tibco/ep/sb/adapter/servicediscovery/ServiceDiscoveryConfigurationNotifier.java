/*
 * Keeps one ServiceDiscoveryRuntime per engine in step with configuration versions. Activation
 * creates one from each ServiceDiscovery config in the version, while deactivation and shutdown
 * delete the one keyed by this engine's name. replaced runs deactivated before activated, so the
 * old object is gone before a new one with the same key is created. ComponentNotifier creates this
 * object and calls shutdown when configuration terminates.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.kabira.platform.LockMode;
import com.kabira.platform.ManagedObject;
import com.kabira.platform.switchconfig.Config;
import com.kabira.platform.switchconfig.Version;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ConfigurationNotifier;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ServiceDiscovery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notified of switch version config lifecycle events.
 * @see com.tibco.ep.streambase.configuration.servicediscoveryadapter.ConfigurationNotifier
 */
public class ServiceDiscoveryConfigurationNotifier extends ConfigurationNotifier {

    private static final Logger m_logger = LoggerFactory.getLogger(ServiceDiscoveryConfigurationNotifier.class);


    @Override
    public void activated(Version version) {
    	m_logger.debug(this.getClass().getSimpleName() + ".activated(" + version.groupId + " " + version.groupKindId + " " + version.versionId);
        for (Config config : version.getConfigs()) {
            if (config instanceof ServiceDiscovery) {
                // The constructor copies the config's values; the new object is not kept here but
                // is found later by engine name.
                new ServiceDiscoveryRuntime((ServiceDiscovery)config);
            }
        }
    }

    @Override
    public void deactivated(Version version) {
    	// Deletion goes by engine name, not by the version passed in; WRITELOCK is taken because
    	// the object is deleted.
    	ServiceDiscoveryRuntime serviceDiscoveryRuntime = ServiceDiscoveryRuntime.getConfiguration(ServiceDiscoveryAdapter.ENGINE_NAME, LockMode.WRITELOCK);
        if (!ManagedObject.isEmpty(serviceDiscoveryRuntime)) {
            ManagedObject.delete(serviceDiscoveryRuntime);
        }
    }

    @Override
    public void replaced(Version deactivated, Version activated) {
        deactivated(deactivated);
        activated(activated);
    }
    
    /**
     * Removes the runtime configuration of this engine.
     */
    void shutdown() {
    	ServiceDiscoveryRuntime serviceDiscoveryRuntime = ServiceDiscoveryRuntime.getConfiguration(ServiceDiscoveryAdapter.ENGINE_NAME, LockMode.WRITELOCK);
        if (!ManagedObject.isEmpty(serviceDiscoveryRuntime)) {
            ManagedObject.delete(serviceDiscoveryRuntime);
        }
    }
}
