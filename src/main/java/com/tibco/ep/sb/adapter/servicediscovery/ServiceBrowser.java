/*
 * Runs one discovery browse over all services and buffers each add or remove notification in a
 * concurrent queue, which the adapter drains by polling. start builds the lookup from the
 * adapter's interval, port and hosts, and must run before getBrowseResult, because the monitor is
 * created only there. stop does nothing if start never created the browse.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.tibco.ep.dtm.discovery.Browse;
import com.tibco.ep.dtm.discovery.ContextFactory;
import com.tibco.ep.dtm.discovery.DiscoveryException;
import com.tibco.ep.dtm.discovery.IBrowseMonitor;
import com.tibco.ep.dtm.discovery.IService;
import com.tibco.ep.dtm.discovery.Lookup;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

class ServiceBrowser {
	private final Logger m_logger;
	private final ServiceDiscoveryAdapter m_adapter;
	private Browse m_browse;
	private BrowseMonitor m_browseMonitor;
    
	ServiceBrowser(Logger logger, ServiceDiscoveryAdapter serviceDiscoveryAdapter) {
		m_logger = logger;
		m_adapter = serviceDiscoveryAdapter;
		
	}
	
	void start() throws DiscoveryException {
		// Browse all services, with no name or type filters.
		m_logger.debug("Starting browse services");
		// The configured browse interval in seconds is passed in milliseconds, e.g. 1 becomes
		// 1000, with the configured discovery port and hosts.
		Lookup lookup = ContextFactory.createLookup(TimeUnit.SECONDS.toMillis(m_adapter.getDiscoveryIntervalSeconds()), m_adapter.getDiscoveryPort(), m_adapter.getDiscoveryHosts());
		m_browseMonitor = new BrowseMonitor("browse services", m_logger);
        m_browse = new Browse(lookup, m_browseMonitor);
        m_browse.start(Optional.empty() /* service name filter */, Optional.empty() /* service type filter */);
	}
	
	void stop() {
		m_logger.debug("ServiceBrowser.stop()");
		if (m_browse != null) {
			m_browse.stop();
		}
	}
	
	/**
	 * Returns null when no event is waiting; the adapter keeps calling until null to drain the
	 * queue.
	 */
	ServiceBrowseResult getBrowseResult() {
		return m_browseMonitor.getResult();
	}

	private static class BrowseMonitor implements IBrowseMonitor {
		private final LinkedTransferQueue<ServiceBrowseResult> m_browseResults;

		private final Logger m_logger;
		private final String m_label;

		BrowseMonitor(String name, Logger logger) {
			m_browseResults = new LinkedTransferQueue<>();
			m_logger = logger;
			// Appending this uses Object's default toString, so the label carries an identity hash
			// that tells monitors apart in logs.
			m_label = name + "(" + this + ")"; 
		}

		@Override
		public void serviceAdded(IService service, Map<String, String> properties) {
			m_browseResults.add(new ServiceBrowseResult(ServiceDiscoveryAdapter.SERVICE_ADDED, service));
		}

		@Override
		public void serviceRemoved(IService service) {
			m_browseResults.add(new ServiceBrowseResult(ServiceDiscoveryAdapter.SERVICE_REMOVED, service));
		}
		
		@Override
		public void serviceChanged(IService service, Map<String, String> newValues, Map<String, String> oldValues) {
			// Change notifications are only logged and never queued, so the adapter emits no tuple
			// for them.
			m_logger.warn(m_label + "Unexpected service changed notification for {}", newValues.get("name"));
		}

		@Override
		public void error(final DiscoveryException e) {
			// Errors are logged only; browsing is not stopped or restarted here.
			m_logger.warn(m_label + "service browsing error: {}", e);
		}

		/**
		 * poll does not block, so an empty queue yields null at once.
		 */
		public ServiceBrowseResult getResult() {
			return m_browseResults.poll();
		}
	}
}
