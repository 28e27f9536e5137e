/*
 * Each side of an in-memory connexion pair takes two byte queues from the shared
 * MockDoubleFifoFactory, keyed by the pair name. It reads the queue the other side writes. Writes
 * go to the other queue one byte at a time, and nothing needs flushing. A read waits up to the
 * serial timeout and returns -1 when no byte arrives.
 */
package com.daldetro.testunitaire.mock.connexion;

import com.daldetro.commun.technical.transport.AbstractConnexion;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.rs232.Rs232Configuration;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One side of an in-memory connexion pair: it reads the queue the other side writes. A read waits
 * for a byte up to the timeout of the serial configuration, and gives -1 when none came.
 */
abstract class AbstractMockConnexion extends AbstractConnexion {

	private final BlockingQueue<Integer> input;

	private final BlockingQueue<Integer> output;

	private final int readTimeout;

	AbstractMockConnexion(final ConnexionConfiguration configuration, final String name, final SesDeviceResource sesDeviceResource,
			final boolean firstSide) {
		super(configuration, sesDeviceResource);
		// For pair "x" the first side reads "x<" and writes "x>", and the second side does the
		// reverse, so the two sides cross.
		input = MockDoubleFifoFactory.getInstance().gimeFifo(name, !firstSide);
		output = MockDoubleFifoFactory.getInstance().gimeFifo(name, firstSide);
		// A configuration that is not serial gives a timeout of 0, so a read then returns at once
		// instead of waiting.
		readTimeout = configuration.getConfiguration() instanceof Rs232Configuration ? ((Rs232Configuration) configuration.getConfiguration())
				.getTimeout() : 0;
	}

	@Override
	public void open() throws ConnexionException {
		checkNotAlreadyOpen();
		opened = true;
	}

	@Override
	public void close() throws ConnexionException {
		goToCloseState();
	}

	@Override
	protected boolean availableInternal() {
		return !input.isEmpty();
	}

	@Override
	protected int readNotBlockingInternal() throws IOException {
		try {
			final Integer value = input.poll(readTimeout, TimeUnit.MILLISECONDS);
			return null == value ? -1 : value.intValue();
		} catch (final InterruptedException e) {
			throw new IOException(e);
		}
	}

	@Override
	protected void writeNotBlockingInternal(final byte[] value) {
		for (final byte b : value) {
			writeNotBlockingInternal(b);
		}
	}

	@Override
	protected void writeNotBlockingInternal(final int value) {
		// Masking stores byte -1 as 255, so a data byte can never be read back as the -1 that
		// means no data.
		output.add(Integer.valueOf(value & 0xFF));
	}

	@Override
	protected void flushOutputNotBlockingInternal() {
	}
}
