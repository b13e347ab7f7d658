/*
 * Checks ServiceMatcher's filters with the local node name A.X. Empty lists admit every name and
 * type, a non-empty type list must contain the service's type, and each name entry matches either
 * the whole name or a tail that begins at a dot.
 */
package com.tibco.ep.sb.adapter.servicediscovery;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ServiceMatcherTest {
	private static boolean matches(List<String> names, List<String> types, boolean includeLocalServices, String serviceName, String serviceType) {
		return new ServiceMatcher(names, types, includeLocalServices, "A.X").matches(serviceName, serviceType);
	}

	@Test
	void typeFilter() {
		assertTrue(matches(List.of(), List.of(), true, "app.B.X", "anything"));
		assertTrue(matches(List.of(), List.of("eventflow", "liveview"), true, "app.B.X", "liveview"));
		assertFalse(matches(List.of("app.B.X"), List.of("eventflow"), true, "app.B.X", "liveview"));
	}

	@Test
	void namePatterns() {
		// exact.name must equal the whole name, while .B.X and Z match only as a suffix starting
		// at a dot, so app.BB.X and app.CZ fail.
		List<String> names = List.of("exact.name", ".B.X", "Z");
		assertTrue(matches(names, List.of(), true, "exact.name", "t"));
		assertFalse(matches(names, List.of(), true, "other.exact.name", "t"));
		assertTrue(matches(names, List.of(), true, "app.B.X", "t"));
		assertFalse(matches(names, List.of(), true, "app.BB.X", "t"));
		assertTrue(matches(names, List.of(), true, "app.C.Z", "t"));
		assertFalse(matches(names, List.of(), true, "app.CZ", "t"));
	}

	@Test
	void localServicesLeftOutUnlessIncluded() {
		// With includeLocalServices false, the node name alone, with app. before it, or with
		// eventflow. or liveview. before that counts as local; other.app.A.X does not.
		assertFalse(matches(List.of(), List.of(), false, "A.X", "t"));
		assertFalse(matches(List.of(), List.of(), false, "app.A.X", "t"));
		assertFalse(matches(List.of(), List.of(), false, "eventflow.app.A.X", "t"));
		assertFalse(matches(List.of(), List.of(), false, "liveview.app.A.X", "t"));
		assertTrue(matches(List.of(), List.of(), false, "other.app.A.X", "t"));
		assertTrue(matches(List.of(), List.of(), false, "app.B.X", "t"));
		assertTrue(matches(List.of(), List.of(), true, "eventflow.app.A.X", "t"));
	}
}
