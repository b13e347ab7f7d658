/*
 * Defines a five-field StreamBase schema for a service change event (a timestamp and four strings)
 * and resolves each field's position once when the class loads. createServiceTuple then fills a
 * new tuple by those cached positions, so callers pass values in schema order and never look
 * fields up by name.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.streambase.sb.CompleteDataType;
import com.streambase.sb.Schema;
import com.streambase.sb.Timestamp;
import com.streambase.sb.Tuple;
import com.streambase.sb.TupleException;

public class ServicesSchemaHelper {
	public static final String SCHEMA_NAME = "ServicesSchema";
	public static final String SERVICE_CHANGE_TIME = "serviceChangeTime";
	public static final String SERVICE_STATE = "serviceState";
	public static final String SERVICE_NAME = "serviceName";
	public static final String SERVICE_TYPE = "serviceType";
	public static final String SERVICE_ADDRESS = "serviceAddress";
	
	/**
	 * The array order fixes the field positions, with the change time first and the address last.
	 */
	private static final Schema.Field[] FIELDS = new Schema.Field[] {
		new Schema.Field(SERVICE_CHANGE_TIME, CompleteDataType.forTimestamp()),
		new Schema.Field(SERVICE_STATE, CompleteDataType.forString()),
		new Schema.Field(SERVICE_NAME, CompleteDataType.forString()),
		new Schema.Field(SERVICE_TYPE, CompleteDataType.forString()),
		new Schema.Field(SERVICE_ADDRESS, CompleteDataType.forString())
	};
	
	/**
	 * Declared after FIELDS and before the index constants, because static initializers run top to
	 * bottom and the indices read SCHEMA.
	 */
	public static final Schema SCHEMA = new Schema(SCHEMA_NAME, FIELDS);
	public static final int IDX_FIELD_SERVICE_CHANGE_TIME =  SCHEMA.getFieldIndex(SERVICE_CHANGE_TIME);
	public static final int IDX_FIELD_SERVICE_STATE       =  SCHEMA.getFieldIndex(SERVICE_STATE);
	public static final int IDX_FIELD_SERIVCE_NAME        =  SCHEMA.getFieldIndex(SERVICE_NAME);
	public static final int IDX_FIELD_SERVICE_TYPE        =  SCHEMA.getFieldIndex(SERVICE_TYPE);
	public static final int IDX_FIELD_SERVICE_ADDRESS     =  SCHEMA.getFieldIndex(SERVICE_ADDRESS);
	
	/**
	 * The indices come from SCHEMA, not runtimeSchema, so runtimeSchema must put these same field
	 * types at the same positions.
	 */
	public static Tuple createServiceTuple (Schema runtimeSchema,
			Timestamp ts, String state, String serviceName, String serviceType, String address) throws TupleException {
		Tuple tuple = runtimeSchema.createTuple();
		
		tuple.setTimestamp(IDX_FIELD_SERVICE_CHANGE_TIME, ts);
		tuple.setString(IDX_FIELD_SERVICE_STATE, state);
		tuple.setString(IDX_FIELD_SERIVCE_NAME, serviceName);
		tuple.setString(IDX_FIELD_SERVICE_TYPE, serviceType);
		tuple.setString(IDX_FIELD_SERVICE_ADDRESS, address);
		
		return tuple;
	}
}
