// Stand-in for the engine's configuration host (not served by any registry).
package com.kabira.platform.switchconfig;

/**
 * Base of each configuration type that a version holds.
 */
public abstract class Config {
}
