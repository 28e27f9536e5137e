package com.daldetro.commun.technical.transport.network;

import com.daldetro.commun.technical.transport.AbstractNotBlockingConnexion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Wraps an already-connected socket as a connexion. The open and close methods do nothing, and
 * each read, write, flush or available call first rechecks the socket. An I/O error is logged and
 * sets opened to false rather than being thrown, so callers learn of a lost link through opened or
 * a -1 read.
 */
public class SocketConnexion extends AbstractNotBlockingConnexion {
	private final Socket socket;
	protected transient BufferedInputStream bufferedInputStream;
	protected transient BufferedOutputStream bufferedOutputStream;
	
	public SocketConnexion(Socket socket, SesDeviceResource sesDeviceResource) throws ConnexionException {
		// pas de configuration pour les streams qui préexistent
		super(null, sesDeviceResource);
		
		this.socket = socket;
		
		// Once a socket has connected, isConnected stays true, even after the peer goes away. A -1
		// read or an I/O error is therefore what marks the link as lost.
		opened = socket.isConnected();
		if(opened) {
			lastCloser = null;
			lastOpener = new Exception("last opener trace");
			
			try{
				bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
				bufferedInputStream = new BufferedInputStream(socket.getInputStream());
			} catch (IOException exception) {
				logger.warn("SocketConnexion construction error", exception);
				// The streams may stay null here, but every operation checks opened before
				// touching them.
				opened = false;
			}
		}
	}

	// on ne change pas l'etat de cette connexion
	@Override
	public void open() throws ConnexionException {
	}

	// on ne change pas l'etat de cette connexion
	@Override
	public void openInternal() throws ConnexionException {
	}

	// on ne change pas l'etat de cette connexion
	@Override
	protected void openImpl() throws ConnexionException {
	}

	// on ne change pas l'etat de cette connexion
	@Override
	public void close() throws ConnexionException {
	}

	// on ne change pas l'etat de cette connexion
	@Override
	public void closeInternal() throws ConnexionException {
	}

	// on ne change pas l'etat de cette connexion
	@Override
	protected void closeImpl() throws ConnexionException {
	}

	@Override
	protected boolean availableInternal() throws IOException {
		boolean available = false;
		if(opened)
			opened = socket.isConnected();
		
		if(opened)
			try{
				available = bufferedInputStream.available() != 0;
			} catch(IOException exception) {
				logger.warn("available error", exception);
				opened = false;
				available = false;
			}
		else
			logger.warn("available failed, socket closed");
			
		return available;
	}

	@Override
	protected int readTimeout() {
		return 1000;
	}

	@Override
	protected int readInternal() throws IOException {
		int readed = -1;
		if(opened)
			opened = socket.isConnected();
		
		if(opened)
			try{
				readed = bufferedInputStream.read();
				// A -1 read means the peer closed its end; from then on, every call logs and
				// returns -1 without touching the stream.
				if(readed == -1)
					opened = false;
			} catch(IOException exception) {
				// Only an exact SocketTimeoutException counts as "no data yet" and leaves the
				// connexion open; any other IOException, subclasses included, closes it.
				if(SocketTimeoutException.class == exception.getClass()) {
					readed = -1;
				} else {
					logger.warn("read error", exception);
					opened = false;
					readed = -1;
				}
			}
		else
			logger.warn("read failed, socket closed");
		
		return readed;
	}

	@Override
	protected int writeTimeout() {
		return 0;
	}

	@Override
	protected void writeInternal(byte[] value) throws IOException {
		if(opened)
			opened = socket.isConnected();
		
		if(opened)
			try{
				// Bytes are buffered until flushOutputInternal, so a write followed by no flush
				// may never reach the peer.
				bufferedOutputStream.write(value);
			} catch(IOException exception) {
				logger.warn("write error", exception);
				opened = false;
			}
		else
			logger.warn("write failed, socket closed");
	}

	@Override
	protected void writeInternal(int value) throws IOException {
		if(opened)
			opened = socket.isConnected();
		
		if(opened)
			try{
				bufferedOutputStream.write(value);
			} catch(IOException exception) {
				logger.warn("write error", exception);
				opened = false;
			}
		else
			logger.warn("write failed, socket closed");
	}

	@Override
	protected void flushOutputInternal() throws IOException {
		if(opened)
			opened = socket.isConnected();
		
		if(opened)
			try{
				bufferedOutputStream.flush();
			} catch(IOException exception) {
				logger.warn("flushOutput error", exception);
				opened = false;
			}
		else
			logger.warn("flushOutput failed, socket closed");

	}
}
