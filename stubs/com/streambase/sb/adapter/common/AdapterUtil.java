// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.adapter.common;

import com.streambase.sb.Schema;
import com.streambase.sb.operator.TypecheckException;

public final class AdapterUtil {
	private AdapterUtil() {
	}

	/**
	 * Checks that the actual schema holds every field of the expected schema, with the same type
	 * and at the same position. The options after the port are taken as given and not used here.
	 *
	 * @throws TypecheckException naming the port and the first field that differs
	 */
	public static void validateSchema(Object operator, Schema expected, Schema actual, boolean strict, int port, String purpose,
			Object option1, boolean option2, Object option3) throws TypecheckException {
		for (int i = 0; i < expected.getFields().size(); i++) {
			Schema.Field field = expected.getFields().get(i);
			int index = actual.getFieldIndex(field.getName());
			if (index != i || actual.getFields().get(index).getCompleteDataType() != field.getCompleteDataType()) {
				throw new TypecheckException("input port " + port + " needs field " + field + " at position " + i + ", schema is " + actual);
			}
		}
	}
}
