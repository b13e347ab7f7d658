// Stand-in for the engine's managed-object runtime (not served by any registry).
package com.kabira.platform;

public class KeyManager<T> {
	public KeyQuery<T> createKeyQuery(Class<T> type, String keyName) {
		return new KeyQuery<>(type, keyName);
	}
}
