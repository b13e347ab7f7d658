/*
 * Drives the adapter through the calls the engine would make, against a UDP peer on the loopback
 * interface that counts each request and answers it with the current announcement text. One test
 * activates a configuration with autostart off. It checks that browsing waits for a CONNECTED
 * control tuple, keeps only services matching both name and type, reports ADDED and then REMOVED,
 * and sends no requests once stopAdapter returns. The other test runs with no configuration and
 * expects a browse at init, with the peer's port taken from a system property.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.kabira.platform.switchconfig.Version;
import com.streambase.sb.Timestamp;
import com.streambase.sb.Tuple;
import com.tibco.ep.streambase.configuration.servicediscoveryadapter.ServiceDiscovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the adapter as the engine does, against a discovery peer on a loopback port.
 */
class ServiceBrowseTest {
	private final BlockingQueue<Tuple> m_output = new LinkedBlockingQueue<>();
	private final AtomicInteger m_requests = new AtomicInteger();
	/**
	 * Text sent back for every request, one service per line as name, type and an optional
	 * address. It is volatile because the test thread changes it while the peer thread reads it.
	 */
	private volatile String m_announced = "";
	private DatagramSocket m_peer;

	@BeforeEach
	void startPeer() throws IOException {
		// Port 0 lets the system choose a free port, which the tests then give the adapter as the
		// discovery port.
		m_peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// The peer loops until stopPeer closes the socket, which makes receive throw and ends the
		// thread.
		new Thread(() -> {
			try {
				while (true) {
					DatagramPacket request = new DatagramPacket(new byte[100], 100);
					m_peer.receive(request);
					m_requests.incrementAndGet();
					byte[] reply = m_announced.getBytes(StandardCharsets.UTF_8);
					m_peer.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
				}
			} catch (IOException closed) {
				// the test is over
			}
		}).start();
	}

	@AfterEach
	void stopPeer() {
		m_peer.close();
		// Cleared so the port set by one test cannot leak into the next.
		System.clearProperty("com.tibco.discoveryport");
	}

	private ServiceDiscoveryAdapter startAdapter() throws Exception {
		ServiceDiscoveryAdapter adapter = new ServiceDiscoveryAdapter();
		adapter.setInputSchema(0, ControlSchemaHelper.SCHEMA);
		adapter.setOutputHandler((port, tuple) -> m_output.add(tuple));
		adapter.typecheck();
		adapter.init();
		return adapter;
	}

	private static Tuple control(String action) throws Exception {
		return ControlSchemaHelper.createControlTuple(ControlSchemaHelper.SCHEMA, "liveview", action, "", "", Timestamp.now());
	}

	@Test
	void connectedControlTupleStartsFilteredBrowseUntilStop() throws Exception {
		ComponentNotifier component = new ComponentNotifier();
		component.postConfigurationInitialize();
		ServiceDiscovery configuration = new ServiceDiscovery();
		configuration.autostart = false;
		configuration.serviceNames = new String[] { "X" };
		configuration.serviceTypes = new String[] { "eventflow" };
		configuration.discoveryPort = m_peer.getLocalPort();
		configuration.discoveryHosts = new String[] { "localhost" };
		new Version("group", "kind", "1", configuration).activate();
		// Only A1 and B match both the name X and the type eventflow; C has the wrong name and D
		// the wrong type.
		m_announced = "app.A1.X eventflow\napp.B.X eventflow host:1\napp.C.Y eventflow host:2\napp.D.X liveview host:3\n";
		ServiceDiscoveryAdapter adapter = startAdapter();

		adapter.processTuple(0, control("DISCONNECTED"));
		// With autostart off, DISCONNECTED must neither emit a tuple nor reach the peer within
		// three seconds.
		assertNull(m_output.poll(3, SECONDS));
		assertEquals(0, m_requests.get());

		adapter.processTuple(0, control("CONNECTED"));
		Map<String, String> added = new HashMap<>();
		for (int i = 0; i < 2; i++) {
			Tuple tuple = m_output.poll(5, SECONDS);
			assertEquals("ADDED", tuple.getString(ServicesSchemaHelper.SERVICE_STATE));
			added.put(tuple.getString(ServicesSchemaHelper.SERVICE_NAME), tuple.getString(ServicesSchemaHelper.SERVICE_ADDRESS));
		}
		// A line with no address yields an empty address field.
		assertEquals(Map.of("app.A1.X", "", "app.B.X", "host:1"), added);

		// A service that did not match would come out before this.
		m_announced = "app.B.X eventflow host:1\n";
		// Once A1 leaves the announcement, a later browse reports it REMOVED; five seconds spans
		// several browses at the default one-second interval.
		Tuple removed = m_output.poll(5, SECONDS);
		assertEquals("REMOVED app.A1.X", removed.getString(ServicesSchemaHelper.SERVICE_STATE) + " " + removed.getString(ServicesSchemaHelper.SERVICE_NAME));

		adapter.stopAdapter();
		int requests = m_requests.get();
		// Waiting longer than the one-second default interval shows that no further request
		// arrives after stopAdapter.
		Thread.sleep(1500);
		assertEquals(requests, m_requests.get());
		component.postConfigurationTerminate();
	}

	@Test
	void browsesAtOnceWithoutConfiguration() throws Exception {
		m_announced = "app.B.Y liveview\n";
		// No version is activated here, so the peer's port reaches the adapter only through this
		// property, and the liveview service passes unfiltered.
		System.setProperty("com.tibco.discoveryport", String.valueOf(m_peer.getLocalPort()));
		ServiceDiscoveryAdapter adapter = startAdapter();
		Tuple tuple = m_output.poll(5, SECONDS);
		adapter.stopAdapter();
		assertEquals("ADDED app.B.Y", tuple.getString(ServicesSchemaHelper.SERVICE_STATE) + " " + tuple.getString(ServicesSchemaHelper.SERVICE_NAME));
	}
}
