/*
 * Defines the five-field control schema that the adapter's input port must match, and builds
 * control tuples by field index. The indices are taken once from the static schema and then used
 * against whatever schema the caller passes in. That schema must therefore put the same fields at
 * the same positions.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.streambase.sb.CompleteDataType;
import com.streambase.sb.Schema;
import com.streambase.sb.Schema.Field;
import com.streambase.sb.Timestamp;
import com.streambase.sb.Tuple;
import com.streambase.sb.TupleException;

class ControlSchemaHelper
{
    public static final String SCHEMA_NAME = "ServiceDiscoveryControlSchema";
    public static final String TYPE_FIELD = "Type";
    public static final String ACTION_FIELD = "Action";
    public static final String OBJECT_FIELD = "Object";
    public static final String MESSAGE_FIELD = "Message";
    public static final String TIME_FIELD = "Time";

    private static final Field[] FIELDS = new Field[]{
            new Field(TYPE_FIELD, CompleteDataType.forString()),
            new Field(ACTION_FIELD, CompleteDataType.forString()),
            new Field(OBJECT_FIELD, CompleteDataType.forString()),
            new Field(MESSAGE_FIELD, CompleteDataType.forString()),
            new Field(TIME_FIELD, CompleteDataType.forTimestamp())
    };

    public static final Schema SCHEMA = new Schema(SCHEMA_NAME, FIELDS);

    /**
     * Resolved from SCHEMA at class load; with the field order above, Type is 0 and Time is 4.
     */
    public static final int IDX_TYPE_FIELD = SCHEMA.getFieldIndex(TYPE_FIELD);
    public static final int IDX_ACTION_FIELD = SCHEMA.getFieldIndex(ACTION_FIELD);
    public static final int IDX_OBJECT_FIELD = SCHEMA.getFieldIndex(OBJECT_FIELD);
    public static final int IDX_MESSAGE_FIELD = SCHEMA.getFieldIndex(MESSAGE_FIELD);
    public static final int IDX_TIME_FIELD = SCHEMA.getFieldIndex(TIME_FIELD);

    /**
     * Creates an empty tuple from runtimeSchema and sets all five fields by the indices of SCHEMA.
     * Nothing here checks that runtimeSchema has the same layout.
     */
    public static Tuple createControlTuple(Schema runtimeSchema, String type, String action, String object, String message, Timestamp ts) throws TupleException
    {
        Tuple tuple = runtimeSchema.createTuple();
        tuple.setString(IDX_TYPE_FIELD, type);
        tuple.setString(IDX_ACTION_FIELD, action);
        tuple.setString(IDX_OBJECT_FIELD, object);
        tuple.setString(IDX_MESSAGE_FIELD, message);
        tuple.setTimestamp(IDX_TIME_FIELD, ts);
        return tuple;
    }
}
