package com.tibco.ep.sb.adapter.servicediscovery;

import com.streambase.sb.operator.parameter.SBPropertyDescriptor;
import com.streambase.sb.operator.parameter.SBSimpleBeanInfo;

/**
 * {@link ServiceDiscoveryAdapterBeanInfo} supplies the property descriptors for {@link ServiceDiscoveryAdapter},
 * which exposes none.
 *
 * @see com.streambase.sb.operator.parameter.SBSimpleBeanInfo
 */
public class ServiceDiscoveryAdapterBeanInfo extends SBSimpleBeanInfo {
    @Override
    public SBPropertyDescriptor[] getPropertyDescriptorsChecked() {
        // No properties are exposed; settings come from the ServiceDiscoveryRuntime configuration
        // instead.
        SBPropertyDescriptor[] propertyDescriptors = {
        };
        return propertyDescriptors;

    }
}
