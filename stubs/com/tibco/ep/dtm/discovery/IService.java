// Small working replacement for the discovery library (not served by any registry).
package com.tibco.ep.dtm.discovery;

import java.util.Optional;

/**
 * A service that a node announces.
 */
public interface IService {
	String getName();

	String getType();

	Optional<String> getAddress();
}
