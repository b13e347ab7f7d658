// Stand-in for the stream-processing engine's API (not served by any registry). Besides the
// members that adapters call, it holds the engine's side (setInputSchema, setOutputHandler,
// stopAdapter), which the tests and the example call in the engine's place.
package com.streambase.sb.adapter;

import com.streambase.sb.Schema;
import com.streambase.sb.StreamBaseException;
import com.streambase.sb.Tuple;
import com.streambase.sb.operator.PortCounts;
import com.streambase.sb.operator.TypecheckException;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of an adapter that takes input from outside the engine and sends it out as tuples.
 */
public abstract class InputAdapter {
	private final Map<Integer, Schema> m_inputSchemas = new TreeMap<>();
	private final Map<Integer, Schema> m_outputSchemas = new TreeMap<>();
	private final List<Thread> m_threads = new CopyOnWriteArrayList<>();
	private volatile boolean m_running = true;
	private volatile BiConsumer<Integer, Tuple> m_outputHandler = (port, tuple) -> { };
	private int m_inputPortHint;
	private int m_outputPortHint;
	private String m_displayName;
	private String m_shortDisplayName;

	public Logger getLogger() {
		return LoggerFactory.getLogger(getClass());
	}

	public void setPortHints(int inputPorts, int outputPorts) {
		m_inputPortHint = inputPorts;
		m_outputPortHint = outputPorts;
	}

	public void setDisplayName(String name) {
		m_displayName = name;
	}

	public void setShortDisplayName(String name) {
		m_shortDisplayName = name;
	}

	public PortCounts getPortCounts() {
		return new PortCounts(m_inputPortHint, m_outputPortHint);
	}

	public void typecheck() throws TypecheckException {
	}

	public void requireInputPortCount(int count) throws TypecheckException {
		if (m_inputSchemas.size() != count) {
			throw new TypecheckException(m_displayName + " needs " + count + " input ports, has " + m_inputSchemas.size());
		}
	}

	public Schema getInputSchema(int port) {
		return m_inputSchemas.get(port);
	}

	public void setOutputSchema(int port, Schema schema) {
		m_outputSchemas.put(port, schema);
	}

	public Schema getOutputSchema(int port) {
		return m_outputSchemas.get(port);
	}

	public void init() throws StreamBaseException {
	}

	/**
	 * Starts the runnable on its own thread.
	 */
	public void registerRunnable(Runnable runnable, boolean daemon) {
		Thread thread = new Thread(runnable, m_shortDisplayName);
		thread.setDaemon(daemon);
		m_threads.add(thread);
		thread.start();
	}

	public boolean shouldRun() {
		return m_running;
	}

	public void sendOutput(int port, Tuple tuple) throws StreamBaseException {
		m_outputHandler.accept(port, tuple);
	}

	public void processTuple(int inputPort, Tuple tuple) throws StreamBaseException {
	}

	public void shutdown() {
	}

	// The engine's side.

	public void setInputSchema(int port, Schema schema) {
		m_inputSchemas.put(port, schema);
	}

	/**
	 * @param handler takes the output port and each tuple that the adapter sends out
	 */
	public void setOutputHandler(BiConsumer<Integer, Tuple> handler) {
		m_outputHandler = handler;
	}

	/**
	 * Turns shouldRun false, calls shutdown, then waits for the registered runnables to end.
	 */
	public void stopAdapter() throws InterruptedException {
		m_running = false;
		shutdown();
		for (Thread thread : m_threads) {
			thread.interrupt();
			thread.join();
		}
	}
}
