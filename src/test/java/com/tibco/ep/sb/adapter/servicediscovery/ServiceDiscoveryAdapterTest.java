/*
 * Checks the adapter's typecheck. The full control schema is accepted and makes the services
 * schema the output of port 0, while a schema lacking the Action field is rejected. It also checks
 * that the bean info lists no properties.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.streambase.sb.CompleteDataType;
import com.streambase.sb.Schema;
import com.streambase.sb.operator.TypecheckException;

import org.junit.jupiter.api.Test;

class ServiceDiscoveryAdapterTest {
	@Test
	void typecheckAcceptsControlSchemaAndSetsOutputSchema() throws Exception {
		ServiceDiscoveryAdapter adapter = new ServiceDiscoveryAdapter();
		adapter.setInputSchema(0, ControlSchemaHelper.SCHEMA);
		adapter.typecheck();
		assertSame(ServicesSchemaHelper.SCHEMA, adapter.getOutputSchema(0));
	}

	@Test
	void typecheckRejectsControlSchemaWithoutAction() {
		ServiceDiscoveryAdapter adapter = new ServiceDiscoveryAdapter();
		// Type, Object, Message and Time without Action, so every field after Type also sits one
		// position earlier.
		adapter.setInputSchema(0, new Schema("NoAction", new Schema.Field[] {
				new Schema.Field("Type", CompleteDataType.forString()),
				new Schema.Field("Object", CompleteDataType.forString()),
				new Schema.Field("Message", CompleteDataType.forString()),
				new Schema.Field("Time", CompleteDataType.forTimestamp()) }));
		assertThrows(TypecheckException.class, adapter::typecheck);
	}

	@Test
	void beanInfoGivesNoProperties() {
		assertEquals(0, new ServiceDiscoveryAdapterBeanInfo().getPropertyDescriptors().length);
	}
}
