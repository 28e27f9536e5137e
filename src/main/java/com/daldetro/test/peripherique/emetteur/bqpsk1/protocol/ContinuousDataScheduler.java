/*
 * Scheduler whose input never runs out: readLine returns the same nine-character line on every
 * call. As a result readBlock never returns null, and the send loop in run ends only once stopped
 * is set, whether by stop(), by a Nack, or by a status, start or send failure. Each protocol hook
 * is forwarded to the listener, which performs the real commands. Initialisation and the end step
 * do nothing.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ContinuousDataScheduler extends AbstractEnvoiDataScheduler {

	/**
	 * le listener de l'envoi de données continu
	 */
	private final IContinousDataSchedulerListener continousDataListener;

	/**
	 * Constructeur
	 * @param continousDataListener le listener de l'envoi de données continu
	 */
	public ContinuousDataScheduler(final IContinousDataSchedulerListener continousDataListener) {
		super();
		// Every hook goes through this listener, so a null listener makes the first forwarded call
		// throw.
		this.continousDataListener = continousDataListener;
	}

	/** {@inheritDoc} */
	@Override
	protected void runInitialisation() throws FileNotFoundException {
		// rien à initialiser
	}

	/** {@inheritDoc} */
	@Override
	protected void runEnd() throws IOException {
		// rien à faire

	}

	/** {@inheritDoc} */
	@Override
	protected String readLine() throws IOException {

		final StringBuilder stringBuilder = new StringBuilder();
		// With nine characters per line, readBlock packs 27 copies (243 characters) plus 6
		// characters of the 28th into a 249-character block. The remaining 3 characters start the
		// next block.
		stringBuilder.append("?EEEEEEEE");
		return stringBuilder.toString();

	}

	/** {@inheritDoc} */
	@Override
	protected void attenteFinDeTransmission() {
		this.continousDataListener.attenteFinDeTransmission();

	}

	/** {@inheritDoc} */
	@Override
	protected void attenteMemoireVide() {
		this.continousDataListener.attenteMemoireVide();
	}

	/** {@inheritDoc} */
	@Override
	protected void doDemarreTx() throws ProtocolAPIException, ConnexionException {
		// Exceptions from the listener reach demarreTx, which reports them and sets stopped.
		this.continousDataListener.demarreTx();

	}

	/** {@inheritDoc} */
	@Override
	protected void doPpauseEnvoiData() {
		this.continousDataListener.pauseEnvoiData();

	}

	/** {@inheritDoc} */
	@Override
	protected void enEnvoiData() {
		this.continousDataListener.enEnvoiData();
	}

	/** {@inheritDoc} */
	@Override
	protected void envoiDataException(final Exception exception) {
		this.continousDataListener.envoiDataException(exception);

	}

	/** {@inheritDoc} */
	@Override
	protected void envoiDemandeStatus(final int pAdresseDestinataire) throws ProtocolAPIException,
			ConnexionException {
		// The listener must answer with a status response passed to notification, since
		// demandeStatus waits until statusRx is set or the scheduler is stopped.
		this.continousDataListener.envoiDemandeStatus(pAdresseDestinataire);

	}

	/** {@inheritDoc} */
	@Override
	protected void envoiPaquetDonnees(final byte[] data, final int adresseDestinataire, final EnumTransmissionType transmissionType)
			throws ProtocolAPIException, ConnexionException {
		// Called for each 249-character block; failures are reported through envoiDataException
		// and stop the loop.
		this.continousDataListener.envoiPaquetDonnees(data, adresseDestinataire, transmissionType);

	}

	/** {@inheritDoc} */
	@Override
	protected void finEnvoiData() {
		this.continousDataListener.finEnvoiData();
	}

}
