package com.daldetro.testunitaire.mock.connexion;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The byte queues of the in-memory connexion pairs, two a pair name: what the first side writes
 * and the second side reads, and the way back.
 */
public final class MockDoubleFifoFactory {

	private static final MockDoubleFifoFactory INSTANCE = new MockDoubleFifoFactory();

	private final Map<String, BlockingQueue<Integer>> fifoMap = new HashMap<String, BlockingQueue<Integer>>();

	private MockDoubleFifoFactory() {
	}

	public static MockDoubleFifoFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Forgets every pair and the bytes left in it.
	 */
	public synchronized void clear() {
		fifoMap.clear();
	}

	/**
	 * @param toSecondSide true for the queue from the first side to the second
	 */
	synchronized BlockingQueue<Integer> gimeFifo(final String name, final boolean toSecondSide) {
		final String key = name + (toSecondSide ? ">" : "<");
		BlockingQueue<Integer> fifo = fifoMap.get(key);
		if (null == fifo) {
			fifo = new LinkedBlockingQueue<Integer>();
			fifoMap.put(key, fifo);
		}
		return fifo;
	}
}
