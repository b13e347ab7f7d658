// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb;

import java.util.List;

/**
 * Field values of one schema, set by position and read by field name.
 */
public class Tuple {
	private final Schema m_schema;
	private final Object[] m_values;

	Tuple(Schema schema) {
		m_schema = schema;
		m_values = new Object[schema.getFields().size()];
	}

	public void setString(int index, String value) throws TupleException {
		set(index, CompleteDataType.forString(), value);
	}

	public void setTimestamp(int index, Timestamp value) throws TupleException {
		set(index, CompleteDataType.forTimestamp(), value);
	}

	public String getString(String fieldName) throws TupleException {
		int index = m_schema.getFieldIndex(fieldName);
		check(index, CompleteDataType.forString(), fieldName);
		return (String) m_values[index];
	}

	private void set(int index, CompleteDataType type, Object value) throws TupleException {
		check(index, type, index);
		m_values[index] = value;
	}

	/**
	 * @param field the field's name or index, for the message
	 */
	private void check(int index, CompleteDataType type, Object field) throws TupleException {
		if (index < 0 || index >= m_values.length || m_schema.getFields().get(index).getCompleteDataType() != type) {
			throw new TupleException("no " + type + " field " + field + " in " + m_schema);
		}
	}

	/**
	 * @param withNames whether each value is preceded by its field name
	 * @return the values, comma-separated
	 */
	public String toString(boolean withNames) {
		StringBuilder text = new StringBuilder();
		List<Schema.Field> fields = m_schema.getFields();
		for (int i = 0; i < m_values.length; i++) {
			text.append(i == 0 ? "" : ",").append(withNames ? fields.get(i).getName() + "=" : "").append(m_values[i] == null ? "" : m_values[i]);
		}
		return text.toString();
	}

	@Override
	public String toString() {
		return toString(false);
	}
}
