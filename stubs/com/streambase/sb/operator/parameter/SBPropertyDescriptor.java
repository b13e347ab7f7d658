// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.operator.parameter;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * One property that the engine's property sheet shows for an operator.
 */
public class SBPropertyDescriptor extends PropertyDescriptor {
	public SBPropertyDescriptor(String propertyName, Class<?> beanClass) throws IntrospectionException {
		super(propertyName, beanClass);
	}
}
