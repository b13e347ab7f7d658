/*
 * Managed, engine-keyed copy of a ServiceDiscovery configuration, created when a configuration
 * version activates and read by the adapter at init. Its ByEngineName key on engineName lets
 * getConfiguration find the object for one engine. The notifier deletes it on deactivation and on
 * shutdown. All fields are public and final, set once in the constructor.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.kabira.platform.KeyFieldValueList;
import com.kabira.platform.KeyManager;
import com.kabira.platform.KeyQuery;
import com.kabira.platform.LockMode;
import com.kabira.platform.annotation.Key;
import com.kabira.platform.annotation.Managed;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ServiceDiscovery;

/**
 * Switch config container at runtime.
 */
@Managed
@Key(name = ServiceDiscoveryRuntime.BY_ENGINE_NAME_KEY, fields = { ServiceDiscoveryRuntime.ENGINE_NAME_KEY_FIELD })
public final class ServiceDiscoveryRuntime {
	
	public static final String BY_ENGINE_NAME_KEY = "ByEngineName";
	
	public static final String ENGINE_NAME_KEY_FIELD = "engineName";
	
	// Initialized from the engine-name system property, so the key is the engine that created the
	// object, not a configuration value.
	public final String engineName = ServiceDiscoveryAdapter.ENGINE_NAME;
    public final int discoveryPort;
    // These arrays are stored as received from the configuration and may be null; the adapter
    // turns null into an empty list.
    public final String[] serviceNames;
    public final String[] serviceTypes;
    public final String[] discoveryHosts;
    public final int discoveryBrowseIntervalSeconds;
    public final boolean autostart;
    public final boolean includeLocalServices;


	// The notifier discards the new reference and relies on getConfiguration to find the object
	// again by engine name.
	ServiceDiscoveryRuntime(final ServiceDiscovery serviceDiscovery)
	{  
        discoveryPort = serviceDiscovery.discoveryPort;
        serviceNames = serviceDiscovery.serviceNames;
        serviceTypes = serviceDiscovery.serviceTypes;
        discoveryHosts = serviceDiscovery.discoveryHosts;
        discoveryBrowseIntervalSeconds = serviceDiscovery.discoveryBrowseIntervalSeconds;
        autostart = serviceDiscovery.autostart;
        includeLocalServices = serviceDiscovery.includeLocalServices;
        
	}

    /**
     * Query the ServiceDiscoveryRuntime class using the given lock mode.
     * 
     * @return The ServiceDiscoveryRuntime instance for the specified engine, or null if not found.
     * 
     */
    public static ServiceDiscoveryRuntime getConfiguration(String engineName, LockMode mode) {
        // Builds a key query on ByEngineName with engineName as its only field and returns the
        // single match under the given lock. The adapter reads with READLOCK, and the notifier
        // deletes with WRITELOCK.
        KeyManager<ServiceDiscoveryRuntime> km = new KeyManager<ServiceDiscoveryRuntime>();
        KeyQuery<ServiceDiscoveryRuntime> query = km.createKeyQuery(ServiceDiscoveryRuntime.class, BY_ENGINE_NAME_KEY);
        KeyFieldValueList search = new KeyFieldValueList();

        search.add(ENGINE_NAME_KEY_FIELD, engineName);

        query.defineQuery(search);
        return query.getSingleResult(mode);
    }
    
    @Override
    public String toString() {
    	// Each list entry is followed by a separator. For example, serviceNames {a, b} prints as
    	// "serviceNames = { a, b, }", and a null array prints as "{ }".
    	StringBuilder description = new StringBuilder();
    	description.append("engineName = ");
    	description.append(engineName);
    	description.append(", discoveryPort = ");
    	description.append(discoveryPort);
        description.append(", serviceNames = { ");
        if (serviceNames != null) {
	        for (String name : serviceNames) {
	        	description.append(name);
	        	description.append(", ");
	        }
        }
        description.append("}");
        description.append(", serviceTypes = { ");
        if (serviceTypes != null) {
        	for (String type : serviceTypes) {
        		description.append(type);
        		description.append(", ");
        	}
        }
        description.append("}");
        description.append(", discoveryHosts = { ");
        if (discoveryHosts != null) {
        	for (String host : discoveryHosts) {
        		description.append(host);
        		description.append(", ");
        	}
        }
        description.append("}");
    	description.append(", discoveryBrowseIntervalSeconds = ");
    	description.append(discoveryBrowseIntervalSeconds);
    	description.append(", ");
    	description.append(", autostart = ");
    	description.append(autostart);
    	description.append(", ");
    	return description.toString();
    }

}
