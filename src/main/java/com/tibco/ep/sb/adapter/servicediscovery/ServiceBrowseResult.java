/*
 * Pairs a discovery event state (ADDED or REMOVED) with its service, passed from browser callbacks
 * to the adapter.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.tibco.ep.dtm.discovery.IService;

class ServiceBrowseResult {
	final String state;
	final IService service;
	ServiceBrowseResult(String state, IService service) {
		this.state = state;
		this.service = service;
	}
	
	public String toString() { 
		return state + " " + service.getName(); 
	}
	
}
