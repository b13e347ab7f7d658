// Stand-in for the engine's managed-object runtime (not served by any registry); locks are not
// modelled.
package com.kabira.platform;

import com.kabira.platform.annotation.Key;

import java.util.Objects;

/**
 * Finds the live object of a managed class whose key fields hold the values asked for.
 */
public class KeyQuery<T> {
	private final Class<T> m_type;
	private final String[] m_keyFields;
	private KeyFieldValueList m_values;

	KeyQuery(Class<T> type, String keyName) {
		Key key = type.getAnnotation(Key.class);
		if (key == null || !key.name().equals(keyName)) {
			throw new IllegalArgumentException(type.getName() + " has no key " + keyName);
		}
		m_type = type;
		m_keyFields = key.fields();
	}

	public void defineQuery(KeyFieldValueList values) {
		m_values = values;
	}

	/**
	 * @return the object found, or null
	 */
	public T getSingleResult(LockMode mode) {
		for (T object : ManagedObject.liveObjects(m_type)) {
			if (hasKeyValues(object)) {
				return object;
			}
		}
		return null;
	}

	private boolean hasKeyValues(T object) {
		try {
			for (String field : m_keyFields) {
				if (!Objects.equals(m_type.getField(field).get(object), m_values.m_values.get(field))) {
					return false;
				}
			}
			return true;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
