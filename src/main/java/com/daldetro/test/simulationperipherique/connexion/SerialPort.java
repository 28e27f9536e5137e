package com.daldetro.test.simulationperipherique.connexion;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;

/**
 *
 * serial port enveloppant une connexion
 */
public class SerialPort implements ISesConnexion {
	// connexion enveloppée
	private final ISesConnexion	connexion;
	
	// VARIABLE PERMETTANT DE SIMULER LA COUPURE DE LIAISON
	private boolean	deafMode	= false;
	/**
	 * Silent mode drops every write without error, so callers still see success. Deaf mode drains
	 * and discards incoming characters and reports nothing to the caller.
	 */
	private boolean	silentMode	= false;
	private SerialPortLogger	serialPortLogger;
	
	// CONSTRUCTEUR
	/**
	 * constructeur
	 * 
	 * @param connexion la connexion enveloppée
	 */
	public SerialPort(ISesConnexion connexion) {
		// The logger is created only if debug is enabled at construction time. Otherwise it stays
		// null, so every logging call below checks for null first.
		if (SerialPortLogger.isDebugEnabled()) {
			this.serialPortLogger = new SerialPortLogger(connexion.gimeSesDeviceResource().identifierString());
		}
		else {
			this.serialPortLogger = null;
		}
		this.connexion = connexion;
	}
	
	@Override
	public void open() throws ConnexionException {
		this.connexion.open();
		// The logger thread starts only after the wrapped connexion has opened. If open throws, no
		// logger thread is started.
		if (this.serialPortLogger != null) {
			this.serialPortLogger.start();
		}
	}
	
	@Override
	public void close() throws ConnexionException {
		this.connexion.close();
		if (this.serialPortLogger != null) {
			this.serialPortLogger.stop();
		}
	}
	
	@Override
	public boolean available() throws ConnexionException {
		final boolean retour;
		if (this.deafMode) {
			deafReceive();
			retour = false;
		}
		else {
			retour = this.connexion.available();
		}
		
		return retour;
	}
	
	/**
	 * Reads at most 1000 characters per call, so a continuous input stream cannot keep the caller
	 * here forever. Connexion errors are swallowed, so deaf mode never throws.
	 */
	private void deafReceive() {
		try {
			int read;
			int count = 0;
			while (count < 1000 && this.connexion.available()) {
				count++;
				read = this.connexion.read();
				if (read != -1) {
					if (null != this.serialPortLogger) {
						this.serialPortLogger.logDeafRead(read);
					}
				}
			}
		}
		catch (final ConnexionException ignored) {
			// rien
		}
	}
	
	@Override
	public void clearInput(int maxCharacter) throws ConnexionException {
		this.connexion.clearInput(maxCharacter);
	}
	
	@Override
	public void flushOutput() throws ConnexionException {
		// Deaf and silent modes do not affect the flush: an answer written before the port turns
		// deaf, such as the ACK of the last telegram block, still goes out.
		this.connexion.flushOutput();
	}
	
	@Override
	public Object getConfiguration() {
		return this.connexion.getConfiguration();
	}
	
	@Override
	public boolean isClosed() {
		return this.connexion.isClosed();
	}
	
	@Override
	public boolean isOpened() {
		return this.connexion.isOpened();
	}
	
	@Override
	public Exception getLastOpener() {
		return this.connexion.getLastOpener();
	}
	
	@Override
	public int read() throws ConnexionException {
		int retour;
		// In deaf mode pending input is discarded and -1 is returned, the same value a read
		// timeout gives.
		if (this.deafMode) {
			deafReceive();
			retour = -1;
		}
		else {
			retour = this.connexion.read();
			if (this.serialPortLogger != null && retour != -1) {
				this.serialPortLogger.logRead(retour);
			}
		}
		return retour;
	}
	
	@Override
	public void write(int value) throws ConnexionException {
		if (!this.silentMode) {
			this.connexion.write(value);
			if (this.serialPortLogger != null) {
				this.serialPortLogger.logWrited(value);
			}
		}
	}
	
	@Override
	public void write(byte[] value) throws ConnexionException {
		if (!this.silentMode) {
			this.connexion.write(value);
			if (this.serialPortLogger != null) {
				this.serialPortLogger.logWrited(value);
			}
		}
	}
	
	@Override
	public SesDeviceResource gimeSesDeviceResource() {
		return this.connexion.gimeSesDeviceResource();
	}
	
	/**
	 * active ou desactive le mode sourd
	 * 
	 * @param deafMode true pour activer le mode sourd
	 */
	public void setDeafMode(boolean deafMode) {
		this.deafMode = deafMode;
	}
	
	/**
	 * active ou desactive le mode muet
	 * 
	 * @param silentMode true pour activer le mode muet
	 */
	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}
	
	public boolean isDeafMode() {
		return this.deafMode;
	}
	
	public boolean isSilentMode() {
		return this.silentMode;
	}
}
