package com.tibco.ep.sb.adapter.servicediscovery;

import java.util.List;

/**
 * Logic to determine whether service with a given name and type is
 * to be included based on runtime configuration.
 */
class ServiceMatcher {
	
	private final List<String> m_serviceNames;
	private final List<String> m_serviceTypes;
	private final boolean m_includeLocalServices;
	private final String m_localNodeService;
	private final long m_numScopeSeparators;

	/**
	 * Lists are held by reference, not copied. An empty list disables that filter.
	 */
	ServiceMatcher(List<String> serviceNames, List<String> serviceTypes, boolean includeLocalServices, String localNodeService) {
		m_serviceNames = serviceNames;
		m_serviceTypes = serviceTypes;
		m_includeLocalServices = includeLocalServices;
				
		// Services of the local node have names ending with the local node name.
 		m_localNodeService = localNodeService;
 		
 		// Number of '.' scope separators in the local node name.
 		m_numScopeSeparators = m_localNodeService.codePoints().filter(ch -> ch == '.').count();
	}
	
	/**
	 * The type filter comes first, then local exclusion, then name patterns.
	 */
	boolean matches(String serviceName, String serviceType) {
		// Reject anything that's not of interest.
		if (! serviceTypeMatches(serviceType))
			return false;

		if (excludeLocalService(serviceName))
			return false;
		
		if (m_serviceNames.size() == 0) {
			return true;
		}
		for (String name : m_serviceNames) {
			if (serviceName.equals(name)) {
				return true;
			}
			// A pattern starting with "." matches as a suffix: ".A.X" matches "app.A.X". A pattern
			// without any "." matches the last component: "X" matches "app.A.X" but not "app.AX".
			// Any other pattern must match exactly.
			if (name.startsWith(".")) {
				if (serviceName.endsWith(name)) {
					return true;
				}
			} else {
				if (!name.contains(".")) {
					if (serviceName.endsWith("." + name)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean serviceTypeMatches(String serviceType) {
		if (m_serviceTypes.size() == 0) {
			return true;
		}
		for (String type : m_serviceTypes) {
			if (serviceType.equals(type)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean excludeLocalService(String serviceName) {
		if (m_includeLocalServices) {
			return false;
		}
		
		if (serviceName.equals(m_localNodeService)) {
			return true;
		}
		
		if (!serviceName.endsWith("." + m_localNodeService)) {
			return false;
		}
		
		// The name ends with our node name. Drop a leading 'eventflow' and/or
		// 'liveview' component, if followed by a period; otherwise keep the
		// full name.
		
		String truncatedName = serviceName.replaceFirst("^eventflow", "");
		truncatedName = truncatedName.replaceFirst("^liveview", "");
		// E.g. "liveview.app.A.X" becomes "app.A.X". "eventflowx.app.A.X" leaves "x.app.A.X",
		// which has no leading period, so the full name is kept.
		if (truncatedName.startsWith(".")) {
			truncatedName = truncatedName.substring(1);
		} else {
			truncatedName = serviceName;
		}
 
		// Now require that the number of period-separated components
		// in the truncated name is one more than in the local service name.
		// For example, with the local node A.X this is suppressed:
		// 	eventflow.app.A.X
		// This is not:
		// 	other.app.A.X
		return (truncatedName.codePoints().filter(ch -> ch == '.').count() == 1 + m_numScopeSeparators);
	}
}
