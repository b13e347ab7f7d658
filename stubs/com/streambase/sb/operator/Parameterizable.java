// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.operator;

/**
 * Marks an operator whose settings the engine can inspect.
 */
public interface Parameterizable {
}
