// Stand-in for the engine's managed-object runtime (not served by any registry). The objects of
// @Managed classes are registered here by the agent that component.Notifier installs.
package com.kabira.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public final class ManagedObject {
	private static final Set<Object> LIVE = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

	private ManagedObject() {
	}

	public static void delete(Object object) {
		LIVE.remove(object);
	}

	/**
	 * @return true for null and for an object that was deleted
	 */
	public static boolean isEmpty(Object object) {
		return object == null || !LIVE.contains(object);
	}

	/**
	 * Called at the end of each constructor of a managed class.
	 */
	public static void register(Object object) {
		LIVE.add(object);
	}

	/**
	 * @return the live objects of the class and its subclasses
	 */
	public static <T> List<T> liveObjects(Class<T> type) {
		List<T> objects = new ArrayList<>();
		synchronized (LIVE) {
			for (Object object : LIVE) {
				if (type.isInstance(object)) {
					objects.add(type.cast(object));
				}
			}
		}
		return objects;
	}
}
