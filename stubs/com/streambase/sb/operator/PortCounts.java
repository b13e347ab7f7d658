// Stand-in for the stream-processing engine's API (not served by any registry).
package com.streambase.sb.operator;

public class PortCounts {
	public final int inputPorts;
	public final int outputPorts;

	public PortCounts(int inputPorts, int outputPorts) {
		this.inputPorts = inputPorts;
		this.outputPorts = outputPorts;
	}
}
