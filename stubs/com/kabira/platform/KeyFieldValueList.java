// Stand-in for the engine's managed-object runtime (not served by any registry).
package com.kabira.platform;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that a key query looks for, by key field name.
 */
public class KeyFieldValueList {
	final Map<String, Object> m_values = new HashMap<>();

	public void add(String fieldName, Object value) {
		m_values.put(fieldName, value);
	}
}
