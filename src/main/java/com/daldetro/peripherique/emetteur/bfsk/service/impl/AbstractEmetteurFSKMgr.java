/*
 * Base manager for FSK transmitters: it writes a telegram to a text log file and leaves the actual
 * sending of a telegram to subclasses.
 */
package com.daldetro.peripherique.emetteur.bfsk.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.impl.AbstractEmetteurMgr;

import java.io.FileWriter;
import java.io.IOException;

public abstract class AbstractEmetteurFSKMgr extends AbstractEmetteurMgr {
	
	public AbstractEmetteurFSKMgr(final EnumTransmitterModel transmitterModel) {
		super(transmitterModel);
	}

	@Override
	protected void ecritFichierLogTelegramme(byte[] telegrammeDonnees, String logFileName) {
		final String carriageReturn = System.getProperty("line.separator");
		try {
			// FileWriter without the append flag replaces any earlier file of that name and uses
			// the platform default charset.
			final FileWriter logTelegramWriter = new FileWriter(logFileName);
			try {
				for (final byte caractereTelegramme : telegrammeDonnees) {
					logTelegramWriter.append((char) caractereTelegramme);
					// Each byte is written as a char and a line separator follows every 'M', so
					// "SMSM" yields two lines.
					if (caractereTelegramme == 'M') {
						logTelegramWriter.append(carriageReturn);
					}
				}
			} finally {
				// Closing in finally releases the file even when a write fails; a close error is
				// only logged.
				try {
					logTelegramWriter.close();
				} catch (final IOException ioException) {
					logger.error("closing file writer", ioException);
				}
			}
		} catch (final IOException ioException) {
			// Open or write failures are logged and not rethrown, so the caller gets no sign that
			// the log is missing.
			logger.error(FAILED_LOG_TELEGRAM, ioException);
		}
	}

	/**
	 * Emmission d un telegramme
	 * @param telegrammeDonnees donnees
	 * @throws EmetteurException exception
	 * @throws ConnexionException exception
	 */
	protected abstract boolean envoiTelegrammeBoucleCourante(final byte[] telegrammeDonnees) throws EmetteurException, ConnexionException;

	private static final String FAILED_LOG_TELEGRAM = "failed to log telegram";
}
