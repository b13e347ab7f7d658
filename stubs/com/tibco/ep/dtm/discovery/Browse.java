// Small working replacement for the discovery library (not served by any registry).
package com.tibco.ep.dtm.discovery;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Repeats a lookup on its own thread until stopped, and tells the monitor what changed since the
 * last one.
 */
public class Browse {
	private final Lookup m_lookup;
	private final IBrowseMonitor m_monitor;
	private Map<String, Lookup.Service> m_services = new HashMap<>();
	private volatile boolean m_running;
	private Thread m_thread;

	public Browse(Lookup lookup, IBrowseMonitor monitor) {
		m_lookup = lookup;
		m_monitor = monitor;
	}

	/**
	 * @param name when present, only the service of this name is browsed
	 * @param type when present, only services of this type are browsed
	 */
	public synchronized void start(Optional<String> name, Optional<String> type) {
		m_running = true;
		m_thread = new Thread(() -> {
			while (m_running) {
				try {
					Map<String, Lookup.Service> found = m_lookup.lookup();
					found.values().removeIf(service -> !name.orElse(service.getName()).equals(service.getName())
							|| !type.orElse(service.getType()).equals(service.getType()));
					if (m_running) {
						report(found);
					}
				} catch (DiscoveryException e) {
					m_monitor.error(e);
					m_running = false;
				}
			}
		}, "browse");
		m_thread.setDaemon(true);
		m_thread.start();
	}

	private void report(Map<String, Lookup.Service> found) {
		for (Lookup.Service service : found.values()) {
			Lookup.Service old = m_services.get(service.getName());
			if (old == null) {
				m_monitor.serviceAdded(service, service.properties());
			} else if (!old.properties().equals(service.properties())) {
				m_monitor.serviceChanged(service, service.properties(), old.properties());
			}
		}
		for (Lookup.Service old : m_services.values()) {
			if (!found.containsKey(old.getName())) {
				m_monitor.serviceRemoved(old);
			}
		}
		m_services = found;
	}

	/**
	 * Stops browsing and waits for the lookup under way to end.
	 */
	public synchronized void stop() {
		m_running = false;
		if (m_thread != null) {
			try {
				m_thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
