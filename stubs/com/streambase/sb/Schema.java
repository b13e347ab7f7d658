// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb;

import java.util.List;

/**
 * A named list of typed fields.
 */
public class Schema {
	private final String m_name;
	private final List<Field> m_fields;

	public Schema(String name, Field[] fields) {
		m_name = name;
		m_fields = List.of(fields);
	}

	/**
	 * @return the field's position, or -1 when the schema has no field of that name
	 */
	public int getFieldIndex(String name) {
		for (int i = 0; i < m_fields.size(); i++) {
			if (m_fields.get(i).m_name.equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public List<Field> getFields() {
		return m_fields;
	}

	public Tuple createTuple() {
		return new Tuple(this);
	}

	@Override
	public String toString() {
		return m_name + m_fields;
	}

	public static class Field {
		private final String m_name;
		private final CompleteDataType m_type;

		public Field(String name, CompleteDataType type) {
			m_name = name;
			m_type = type;
		}

		public String getName() {
			return m_name;
		}

		public CompleteDataType getCompleteDataType() {
			return m_type;
		}

		@Override
		public String toString() {
			return m_name + " " + m_type;
		}
	}
}
