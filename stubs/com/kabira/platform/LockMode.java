// Stand-in for the engine's managed-object runtime (not served by any registry); locks are not
// modelled.
package com.kabira.platform;

public enum LockMode {
	READLOCK,
	WRITELOCK
}
