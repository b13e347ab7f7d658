/*
 * StreamBase input adapter that browses discovery for services and emits one output tuple per
 * added or removed service that passes the configured filters. init reads this engine's runtime
 * configuration, or falls back to defaults and a system property, then builds the ServiceMatcher
 * and registers this object as its runnable. run waits until the start flag is set, starts the
 * ServiceBrowser, and then drains its event queue about once a second until the adapter stops. The
 * start flag is raised by autostart configuration or by a control tuple whose Action is CONNECTED.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import com.kabira.platform.LockMode;
import com.kabira.platform.ManagedObject;
import com.streambase.sb.Schema;
import com.streambase.sb.StreamBaseException;
import com.streambase.sb.Timestamp;
import com.streambase.sb.Tuple;
import com.streambase.sb.TupleException;
import com.streambase.sb.adapter.InputAdapter;
import com.streambase.sb.adapter.common.AdapterUtil;
import com.streambase.sb.operator.Parameterizable;
import com.streambase.sb.operator.PortCounts;
import com.streambase.sb.operator.TypecheckException;
import com.streambase.sb.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

/**
 * A StreamBase Adapter for service discovery
 */
public class ServiceDiscoveryAdapter extends InputAdapter implements Parameterizable, Runnable {
    
    public static final long serialVersionUID = 1489708638869L;

	/////////////////////////////////////////
	// Constants
	/////////////////////////////////////////
    
    public static final String SERVICE_ADDED = "ADDED";
    public static final String SERVICE_REMOVED = "REMOVED";
	
	/**
	 * Input and output both use index 0, but they are separate port lists: one control input and
	 * one services output.
	 */
	private static final int CONTROL_INPUT_PORT = 0;
	private static final int SERVICES_PORT = 0;

    // Names shown to users
    private static final String LONG_DISPLAY_NAME = "Service Discovery Input Adapter";
    private static final String SHORT_DISPLAY_NAME = "Service Discovery";
    private static final String ADAPTER_NAME = ServiceDiscoveryAdapter.class.getSimpleName();

    // name of the engine this adapter runs in
    static final String ENGINE_NAME = System.getProperty("com.kabira.platform.engine.name");

	/////////////////////////////////////////
	// Member Variables
	/////////////////////////////////////////

    /** used for logging */
    private final Logger m_logger;
	
    /** runtime configuration for this engine */
    private ServiceDiscoveryRuntime m_serviceDiscoveryRuntime;
  
    /** port specified */
    private int m_discoveryPort;

    /** name patterns */
    private final ArrayList<String> m_serviceNames = new ArrayList<>();
    
    /** type of service being reported via discovery */
    private final ArrayList<String> m_serviceTypes = new ArrayList<>();
    
    /** discovery hosts e.g. AS/Node name or host:port specification */
    private final ArrayList<String> m_discoveryHosts = new ArrayList<>();
    
    /** frequency with which we browse again */
    private int m_discoveryIntervalSeconds; 
    
    /** Whether we include or exclude services with names matching our own engine */
    private boolean m_includeLocalServices = true;

    /** Logic to determine whether to include a given service */
    private ServiceMatcher m_serviceMatcher;

    /** actual discovery browser instance */
    private ServiceBrowser m_serviceBrowser;
    
	/** Enabled on receipt of control tuple */
	private final AtomicBoolean m_start = new AtomicBoolean(true);
    
	//////////////////////////
	// Various Constructors
	//////////////////////////
	
    public ServiceDiscoveryAdapter()
    {
        // These defaults (port 54321, 1-second browse interval) apply when no runtime
        // configuration exists for this engine; init may overwrite them.
        m_logger = getLogger();
        setPortHints(1, 1);
        setDisplayName(LONG_DISPLAY_NAME);
        setShortDisplayName(SHORT_DISPLAY_NAME);
        // discovery port
        setDiscoveryPort(54321);   
        // Interval between calls to list services.
        setDiscoveryIntervalSeconds(1);
    }
    
	///////////////////////////////////////
	// Overridden Parameterizable methods
	///////////////////////////////////////

    @Override
    public void typecheck() throws TypecheckException
    {
        // Exactly one input is allowed, the control port, and its schema is checked against
        // ControlSchemaHelper.SCHEMA. The output schema is fixed to the layout of
        // ServicesSchemaHelper.
        requireInputPortCount(1);

        final Schema inputSchema = getInputSchema(CONTROL_INPUT_PORT);

        AdapterUtil.validateSchema(this, ControlSchemaHelper.SCHEMA, inputSchema, true, CONTROL_INPUT_PORT, "tableCreate", null, true, null);

        setOutputSchema(SERVICES_PORT, ServicesSchemaHelper.SCHEMA);
    }
    
    @Override
    public PortCounts getPortCounts()
    {
        return new PortCounts(1, 1);
    }

    @Override
    public void init() throws StreamBaseException
    {
        super.init();
        m_logger.debug("init");
        getConfigurationValues();
        // Configuration must be loaded first, because the matcher is built from the lists and flag
        // just read. It holds these same list objects, not copies. The node name from the system
        // property is what local-service exclusion compares against.
        m_serviceMatcher = new ServiceMatcher(m_serviceNames, m_serviceTypes, m_includeLocalServices, System.getProperty("com.kabira.platform.node.name"));
        registerRunnable(this, true);
    }
    
    @Override
    public void shutdown() 
    {
    	m_logger.debug("shutdown");
        if (m_serviceBrowser != null) {
        	// Null here means run has not yet created the browser.
        	m_serviceBrowser.stop();
        }
    }

	///////////////////////////////////////
	// Adapter specific
	///////////////////////////////////////

    /**
     * {@inheritDoc}
     */
	@Override
	public void run()
	{
		m_logger.debug("run");
		// Created here rather than in init, so shutdown skips stop when run never began.
		m_serviceBrowser = new ServiceBrowser(m_logger, this);
		try {

            // First loop: check the start flag once a second and, as soon as it is true, start
            // browsing and leave. If the adapter stops first, the second loop is skipped too, and
            // the finally block still calls stop.
            while (shouldRun()) {
                if (m_start.get()) {
                    m_logger.info(MessageFormat.format("{0} starting service discovery", ADAPTER_NAME));
                    m_serviceBrowser.start();
                    break;
                } else {
                    Util.sleep(1000);
                }
            }

			// Second loop: emit every queued event, then sleep about a second. Events that arrive
			// during the sleep wait in the queue for the next pass.
			while (shouldRun()) {
				checkServices(m_serviceBrowser);
				// An interrupt only cuts the sleep short; the loop exits only when shouldRun turns
				// false.
				try {
	                // Poll interval between service checks.
	                Thread.sleep(1000);
				}
                catch (final InterruptedException ex)
                {
                    // just continue
                }
			}
			m_logger.trace(MessageFormat.format("{0} exiting", ADAPTER_NAME));

		} catch (final TupleException tex) {
		    // Either catch ends run for good, including a failed browser start; browsing is not
		    // retried.
		    m_logger.warn(MessageFormat.format("{0} unexpected error creating services tuple: {1}", ADAPTER_NAME, tex.getMessage()));

		} catch (final Exception ex) {
		    m_logger.warn(MessageFormat.format("{0} unexpected exception: {1}", ADAPTER_NAME, ex.getMessage()));

		} finally {
            // Runs on every exit path; ServiceBrowser.stop does nothing if start was never
            // reached.
            m_serviceBrowser.stop();
        }
	}

	@Override
    public void processTuple(int inputPort, Tuple tuple) throws StreamBaseException
    {
    	m_logger.debug(MessageFormat.format("{0} processing tuple {1}", ADAPTER_NAME, tuple.toString(true)));
		// Only the Action field is read. CONNECTED sets the start flag, which run checks once a
		// second, and any other value is ignored. Nothing here clears the flag, so later control
		// tuples cannot stop browsing.
		final String action = tuple.getString(ControlSchemaHelper.ACTION_FIELD);
		if ("CONNECTED".equals(action)) {
			m_logger.debug(MessageFormat.format("{0} liveview ready seen", ADAPTER_NAME));
			m_start.set(true);
		}
    }

	private void getConfigurationValues()
	{
		// The lookup is keyed by this engine's name. If no object is found, the constructor
		// defaults stay apart from the port.
		m_serviceDiscoveryRuntime = ServiceDiscoveryRuntime.getConfiguration(ENGINE_NAME, LockMode.READLOCK);
		
		// Are values available from the switchconfig editor
		if (!ManagedObject.isEmpty(m_serviceDiscoveryRuntime)) {
			m_logger.info(MessageFormat.format("{0} configuring ServiceDiscoveryAdapter in engine {1} with {2}", ADAPTER_NAME, ENGINE_NAME, m_serviceDiscoveryRuntime));
			// Every value is replaced. A null name, type or host array clears that list to empty,
			// and for names and types an empty list means no filter.
			setDiscoveryPort(m_serviceDiscoveryRuntime.discoveryPort);
			setServiceNames(m_serviceDiscoveryRuntime.serviceNames);
			setServiceTypes(m_serviceDiscoveryRuntime.serviceTypes);
			setDiscoveryHosts(m_serviceDiscoveryRuntime.discoveryHosts);
			setDiscoveryIntervalSeconds(m_serviceDiscoveryRuntime.discoveryBrowseIntervalSeconds);
			m_includeLocalServices = m_serviceDiscoveryRuntime.includeLocalServices;
			// With autostart false, run stays in its wait loop until a CONNECTED control tuple
			// arrives. With true, or with no configuration, browsing starts at once.
			m_start.set(m_serviceDiscoveryRuntime.autostart);		
		} else {
			// Without configuration only the port can be overridden, by this integer system
			// property. If the property is absent or not an integer, 54321 stays.
			m_discoveryPort = Integer.getInteger("com.tibco.discoveryport", m_discoveryPort);
		}
	}
    
	//
	// Check for any event(s).
	//
	private void checkServices(ServiceBrowser serviceBrowser) throws TupleException {
		ServiceBrowseResult result;
		// Loops until poll returns null, so one call emits everything buffered since the last
		// pass.
		while ((result = serviceBrowser.getBrowseResult()) != null ) {
			m_logger.debug(MessageFormat.format("{0} checkServices: {1}", ADAPTER_NAME, result));
			
			// Reject anything that's not of interest.
			String name = result.service.getName();
			String type = result.service.getType();
			// The browse itself is unfiltered, so filtering happens here; a rejected event is
			// dropped, not kept.
			if (! m_serviceMatcher.matches(name, type)) {
				continue;
			}

			// A service without an address gets an empty string in the tuple instead of null.
			final String address = result.service.getAddress().orElse("");
			
			// Output it.
			final Tuple services = ServicesSchemaHelper.createServiceTuple(getOutputSchema(SERVICES_PORT), Timestamp.now(), result.state, name, type, address);					
			try {
				m_logger.debug(MessageFormat.format("{0} sending tuple {1} to port {2}", ADAPTER_NAME, services, SERVICES_PORT));
				sendOutput(SERVICES_PORT, services);
			} catch (StreamBaseException e) {
			    // A failed send is logged and that event is lost; the loop moves on to the next
			    // one.
			    m_logger.warn(MessageFormat.format("{0} sending tuple {1} to port {2} failed {3}", ADAPTER_NAME, services, SERVICES_PORT, e.getMessage()));
				continue;
			}
		}
	}

	/////////////////////////////////////////
	// Setters/Helpers/Getters (private)
	/////////////////////////////////////////
    
    private void setServiceNames(String[] serviceNames) {
    	// Each list setter clears and refills in place, so the list object itself, which
    	// ServiceMatcher holds, stays the same.
    	m_serviceNames.clear();
    	if (serviceNames != null) {
    		Collections.addAll(m_serviceNames, serviceNames);
    	}
    }

    private void setDiscoveryPort(int discoveryPort) {
    	m_discoveryPort = discoveryPort;
    }
    
    private void setServiceTypes(String[] serviceTypes) {
    	m_serviceTypes.clear();
    	if (serviceTypes != null) {
    		Collections.addAll(m_serviceTypes, serviceTypes);
    	}
    }
    
    private void setDiscoveryHosts(String[] discoveryHosts) {
    	m_discoveryHosts.clear();
    	if (discoveryHosts != null) {
    		Collections.addAll(m_discoveryHosts, discoveryHosts);
    	}

    }
    
    private void setDiscoveryIntervalSeconds(int seconds) {
    	m_discoveryIntervalSeconds = seconds;
    }
    
    /**
     * These package-private getters are read by ServiceBrowser.start when it builds the discovery
     * lookup.
     */
    int getDiscoveryIntervalSeconds() {
		return m_discoveryIntervalSeconds;
    }

    int getDiscoveryPort() {
		return m_discoveryPort;
    }

    List<String> getDiscoveryHosts() {
		// Returns the live list, not a copy.
		return m_discoveryHosts;
    }

    
}
