// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.operator.parameter;

import java.beans.SimpleBeanInfo;

/**
 * Bean info whose property descriptors come from getPropertyDescriptorsChecked.
 */
public abstract class SBSimpleBeanInfo extends SimpleBeanInfo {
	public abstract SBPropertyDescriptor[] getPropertyDescriptorsChecked();

	@Override
	public SBPropertyDescriptor[] getPropertyDescriptors() {
		return getPropertyDescriptorsChecked();
	}
}
