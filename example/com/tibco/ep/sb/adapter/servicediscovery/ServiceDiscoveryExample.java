package com.tibco.ep.sb.adapter.servicediscovery;

import com.kabira.platform.switchconfig.Version;
import com.streambase.sb.Timestamp;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ServiceDiscovery;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * The start: plays the engine's part for the adapter, and no more. Optional argument: a
 * configuration file (Java properties named as ServiceDiscovery's fields, lists comma-separated).
 * Prints each output tuple on its own line; each input line Type,Action,Object,Message is
 * enqueued as a control tuple. The end of input stops the adapter.
 */
public class ServiceDiscoveryExample {
	public static void main(String[] args) throws Exception {
		System.setProperty("com.kabira.platform.engine.name", System.getProperty("com.kabira.platform.engine.name", "engine"));
		System.setProperty("com.kabira.platform.node.name", System.getProperty("com.kabira.platform.node.name", "A.X"));

		ComponentNotifier component = new ComponentNotifier();
		component.postConfigurationInitialize();
		if (args.length > 0) {
			new Version("example", "servicediscovery", "1", readConfiguration(args[0])).activate();
		}

		ServiceDiscoveryAdapter adapter = new ServiceDiscoveryAdapter();
		adapter.setInputSchema(0, ControlSchemaHelper.SCHEMA);
		adapter.setOutputHandler((port, tuple) -> System.out.println(tuple));
		adapter.typecheck();
		adapter.init();

		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null;) {
			String[] fields = (line + ",,,").split(",", -1);
			adapter.processTuple(0, ControlSchemaHelper.createControlTuple(ControlSchemaHelper.SCHEMA, fields[0], fields[1], fields[2], fields[3], Timestamp.now()));
		}
		adapter.stopAdapter();
		component.postConfigurationTerminate();
	}

	private static ServiceDiscovery readConfiguration(String file) throws Exception {
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(file)) {
			properties.load(reader);
		}
		ServiceDiscovery configuration = new ServiceDiscovery();
		for (Field field : ServiceDiscovery.class.getFields()) {
			String value = properties.getProperty(field.getName());
			if (value == null) {
				continue;
			}
			if (field.getType() == int.class) {
				field.setInt(configuration, Integer.parseInt(value.trim()));
			} else if (field.getType() == boolean.class) {
				field.setBoolean(configuration, Boolean.parseBoolean(value.trim()));
			} else {
				field.set(configuration, value.trim().split("\\s*,\\s*"));
			}
		}
		return configuration;
	}
}
