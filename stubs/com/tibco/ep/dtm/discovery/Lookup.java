// Small working replacement for the discovery library (not served by any registry). One lookup
// sends a request datagram to the discovery port of each host (this machine's loopback when none
// is given) and gathers the reply datagrams until its interval ends; each reply line is one
// service: name type [address].
package com.tibco.ep.dtm.discovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class Lookup {
	private final int m_port;
	private final List<String> m_hosts;
	private final long m_intervalMillis;

	Lookup(int port, List<String> hosts, long intervalMillis) {
		m_port = port;
		m_hosts = hosts;
		m_intervalMillis = intervalMillis;
	}

	/**
	 * @return the services that answered, by name
	 */
	Map<String, Service> lookup() throws DiscoveryException {
		Map<String, Service> services = new HashMap<>();
		try (DatagramSocket socket = new DatagramSocket()) {
			byte[] request = "lookup\n".getBytes(StandardCharsets.UTF_8);
			if (m_hosts.isEmpty()) {
				socket.send(new DatagramPacket(request, request.length, InetAddress.getLoopbackAddress(), m_port));
			}
			for (String host : m_hosts) {
				int colon = host.lastIndexOf(':');
				InetSocketAddress address = colon < 0 ? new InetSocketAddress(InetAddress.getByName(host), m_port)
						: new InetSocketAddress(InetAddress.getByName(host.substring(0, colon)), Integer.parseInt(host.substring(colon + 1)));
				socket.send(new DatagramPacket(request, request.length, address));
			}
			long end = System.currentTimeMillis() + m_intervalMillis;
			byte[] buffer = new byte[65535];
			for (long left = m_intervalMillis; left > 0; left = end - System.currentTimeMillis()) {
				DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
				socket.setSoTimeout((int) left);
				try {
					socket.receive(reply);
				} catch (SocketTimeoutException e) {
					break;
				}
				for (String line : new String(buffer, 0, reply.getLength(), StandardCharsets.UTF_8).split("\n")) {
					String[] words = line.trim().split("\\s+");
					if (words.length >= 2) {
						services.put(words[0], new Service(words[0], words[1], words.length > 2 ? Optional.of(words[2]) : Optional.empty()));
					}
				}
			}
		} catch (IOException e) {
			throw new DiscoveryException("lookup on port " + m_port + " of " + m_hosts + " failed", e);
		}
		return services;
	}

	static class Service implements IService {
		private final String m_name;
		private final String m_type;
		private final Optional<String> m_address;

		Service(String name, String type, Optional<String> address) {
			m_name = name;
			m_type = type;
			m_address = address;
		}

		@Override
		public String getName() {
			return m_name;
		}

		@Override
		public String getType() {
			return m_type;
		}

		@Override
		public Optional<String> getAddress() {
			return m_address;
		}

		Map<String, String> properties() {
			Map<String, String> properties = new HashMap<>();
			properties.put("name", m_name);
			properties.put("type", m_type);
			m_address.ifPresent(address -> properties.put("address", address));
			return properties;
		}
	}
}
