/*
 * Provides the byte-level plumbing shared by RS-232 connexions on top of the non-blocking base. A
 * subclass opens the device and stores its raw streams in outputStream and inputStream.
 * openInternal then wraps them in buffered streams, and every read, write and flush goes through
 * those buffers. The Rs232Configuration given at construction supplies the read timeout and the
 * line settings that equals compares.
 */
package com.daldetro.commun.technical.transport.rs232;

import com.daldetro.commun.technical.transport.AbstractNotBlockingConnexion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractRs232Connexion extends  AbstractNotBlockingConnexion {

	protected static final String BAD_PARITY = "bad parity ";

	protected transient OutputStream outputStream;

	protected transient BufferedOutputStream bufferedOutputStream;
	protected transient BufferedInputStream bufferedInputStream;

	protected transient InputStream inputStream;

	/**
	 * Kept with its concrete type so line settings can be read without casting what the base class
	 * holds.
	 */
	protected final transient Rs232Configuration configuration;

	public AbstractRs232Connexion(final Rs232Configuration configurationParam,
			final SesDeviceResource sesDeviceResourcePar) {
		super(configurationParam, sesDeviceResourcePar);
		configuration = configurationParam;
	}


	@Override
	public void openInternal() throws ConnexionException {

		// The raw streams must already be set by the subclass when this runs; the buffered
		// wrappers are built over whatever those fields hold at this moment.
		super.checkNotAlreadyOpen();
		bufferedOutputStream = new BufferedOutputStream(outputStream);
		bufferedInputStream = new BufferedInputStream(inputStream);
	}

	@Override
	protected boolean availableInternal() throws IOException {
		// Counts bytes already pulled into the buffer as well as those still waiting in the raw
		// stream, so data the buffer has read ahead is not missed.
		return bufferedInputStream.available() + inputStream.available() > 0;
	}

	@Override
	protected int readTimeout() {
		return this.configuration.getTimeout();
	}

	@Override
	public int readInternal() throws IOException {
		return bufferedInputStream.read();
	}

	@Override
	protected void writeInternal(int value) throws IOException {
		// Writes land in the buffer and reach the device only after flushOutputInternal or when
		// the buffer fills.
		bufferedOutputStream.write(value);
	}

	@Override
	protected void writeInternal(byte[] value) throws IOException {
		bufferedOutputStream.write(value);
	}

	@Override
	protected void flushOutputInternal() throws IOException {
		bufferedOutputStream.flush();
	}

	@Override
	protected int writeTimeout() {	
		// A fixed 5000 is returned whatever the configuration says.
		return 5000;
	}


	@Override
	public void closeInternal() throws ConnexionException {
		try {
			// Closing the buffered wrappers also closes the raw streams they wrap.
			bufferedInputStream.close();
			bufferedOutputStream.close();
		} catch (IOException e) {
			throw new ConnexionException("close error for ", e);
		}
	}

	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two connexions are equal only if the base comparison holds and, for RS-232 peers, baud
		// rate, bits per character, flow control, timeout, stop bits and parity all match.
		// hashCode stays the base one, which remains consistent because this equality is never
		// looser than the base.
		boolean valueReturn = super.equals(obj);

		if (valueReturn && (obj instanceof AbstractRs232Connexion))
		{
			AbstractRs232Connexion transpToCompare = (AbstractRs232Connexion) obj;
			Rs232Configuration rs232Configuration = (Rs232Configuration) transpToCompare.getConfiguration();
			if ((rs232Configuration.getBaudRate() != this.configuration.getBaudRate()) ||
					(rs232Configuration.getBitPerCharacter() != this.configuration.getBitPerCharacter()) ||
					(rs232Configuration.getControleDeFlux() != this.configuration.getControleDeFlux()) ||
					(rs232Configuration.getTimeout() != this.configuration.getTimeout()) ||
					(rs232Configuration.getStopBit() != this.configuration.getStopBit()) ||
					(rs232Configuration.getParity() != this.configuration.getParity()))
			{
				valueReturn = false;
			}
		}
		return valueReturn;	}
	
	
}
