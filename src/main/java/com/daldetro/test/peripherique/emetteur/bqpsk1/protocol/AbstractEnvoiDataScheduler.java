package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Runnable that builds blocks of at most 249 characters from readLine() lines and sends each with
 * envoiPaquetDonnees. While the transmitter reports full memory it pauses and polls status.
 * stopped marks an abort; the send loop ends on a null block at end of data. A Nack, stop(), and
 * any status or send failure all set it.
 */
public abstract class AbstractEnvoiDataScheduler implements Runnable {

	// données de la transmission
	private String previousLine;

	private volatile boolean stopped = true;

	private byte[] data = null;

	private volatile boolean memoirePleine = false;

	private volatile boolean memoireVide = false;

	private boolean inTx = false;

	private boolean statusRx = false;
	private final Object mutex = new Object();
	private boolean inPause = false;

	private int adresseDestinataire;

	private EnumTransmissionType transmissionType;

	/**
	 * valorise les paramètres de la transmission
	 * @param pAdresseDestinataire recepteur
	 * @param pTransmissionType format d'émission
	 */
	public void initialize(final int pAdresseDestinataire, final EnumTransmissionType pTransmissionType) {
		this.adresseDestinataire = pAdresseDestinataire;
		this.transmissionType = pTransmissionType;
	}

	/**
	 * arrête l'envoi de paquets de data
	 */
	public void stop() {
		synchronized (this.mutex) {
			this.stopped = true;
			this.mutex.notifyAll();
		}
	}

	/**
	 * gestion de la fin d'un bloc de commande
	 * @param commandIdentifier identifiant de la commande terminée
	 * @param executionOk
	 * @param reponseData
	 */
	public void finExecution(final int commandIdentifier, final boolean executionOk, final IReponseDataBQPSK1 reponseData) {

		if (executionOk) {
			// supervision
			this.notification(reponseData);
		} else {
			this.stop();
		}

	}

	/**
	 * prise en compte de la réponse
	 * @param reponseData
	 */
	public void notification(final IReponseDataBQPSK1 reponseData) {
		// prise en compte du bloc réponse
		if (reponseData != null) {
			final Class<? extends IReponseDataBQPSK1> reponseDataClass = reponseData.getClass();
			// Classes are compared exactly, so a subclass of these response types matches no
			// branch and is ignored. A null response is ignored too.
			if (reponseDataClass == AckReponseDataBQPSK1.class) {
				final AckReponseDataBQPSK1 ackReponseData = (AckReponseDataBQPSK1) reponseData;
				this.memoirePleine = ackReponseData.isMemoryFull();
				this.memoireVide = ackReponseData.isMemoryEmpty();
			} else if (reponseDataClass == NackReponseDataBQPSK1.class) {
				// Both kinds of Nack end the run. They wake any thread waiting in pause() or
				// demandeStatus().
				synchronized (this.mutex) {
					this.stopped = true;
					this.mutex.notifyAll();
				}
			} else if (reponseDataClass == NackGraveReponseDataBQPSK1.class) {
				synchronized (this.mutex) {
					this.stopped = true;
					this.mutex.notifyAll();
				}
			} else if (reponseDataClass == StatusLiaisonReponseDataBQPSK1.class) {
				// Memory and transmission flags are written before statusRx is set under the
				// mutex. This way demandeStatus sees the fresh values when it wakes.
				final StatusLiaisonReponseDataBQPSK1 statusLiaisonReponseData = (StatusLiaisonReponseDataBQPSK1) reponseData;
				final StatusLiaisonDataBQPSK1 statusLiaison = statusLiaisonReponseData.getStatusLiaison();
				this.memoirePleine = statusLiaison.isMemoryFull();
				this.memoireVide = statusLiaison.isMemoryEmpty();
				this.inTx = statusLiaison.isRadioTransmission();
				synchronized (this.mutex) {
					this.statusRx = true;
					this.mutex.notifyAll();
				}
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			// If initialisation fails, run() returns without calling enEnvoiData or finEnvoiData.
			this.runInitialisation();
		} catch (final Exception e) {
			this.envoiDataException(e);
			return;
		}

		// Both flags are reset here, so a pauseEnvoiData() or stop() call made before run() starts
		// is dropped.
		this.inPause = false;
		this.stopped = false;
		this.enEnvoiData();
		this.demandeStatus();
		boolean enEnvoi = true;
		while (!this.stopped) {

			this.getDataBlock();
			if (this.data == null) {
				// fin des données
				break;
			}
			// enEnvoi makes doPpauseEnvoiData fire once per full-memory episode, not once per
			// status poll.
			while (!this.stopped && this.memoirePleine) {
				if (enEnvoi) {
					enEnvoi = false;
					this.doPpauseEnvoiData();
				}
				// passage en pause
				this.pause();
				// gestion du temps nécessaire au robot pour vider la mémoire
				this.demandeStatus();

				// mémoire pleine : les paquets ne peuvent pas être envoyés tant que la mémoire n'a pas été vidée
				if (!this.inTx && !this.memoireVide) {
					// si on n'est pas déjà en train d'émettre et si la mémoire pas complétement vide
					// on démarre immédiatement l'émission, sans attendre que la totalité des données soit
					// émise pour optimiser les délais
					this.demarreTx();
				}
			}

			if (!this.stopped) {
				if (!enEnvoi) {
					this.enEnvoiData();
					enEnvoi = true;
				}

				// tous les paquets de données ne sont pas encore envoyé
				// on en envoie un maximum
				this.envoiData();
			}
		}

		if (!this.stopped) {
			// Send are terminated, start transmission if it is not the case
			// and wait for empty memory and terminated transmission
			this.attenteMemoireVide();

			do {

				// attente d'avoir totalement envoyé les paquets au robot
				this.demandeStatus();
				// memory not empty, but transmission not launched
				if (!this.memoireVide && !this.inTx) {
					this.demarreTx();
				}

				if (!this.stopped && !this.memoireVide) {
					this.pause();
				}
			} while (!this.stopped && !this.memoireVide);
		}

		this.attenteFinDeTransmission();
		// on ne déclare la fin de la transmission
		// que lorsqu'elle est réellement terminée
		// i.e. attendre la fin de chaque transmission
		while (!this.stopped && this.inTx) {
			// attente de la fin d'émission
			this.demandeStatus();
		}

		// A runEnd failure is reported, but finEnvoiData is still called.
		try {
			this.runEnd();
		} catch (final Exception e) {
			this.envoiDataException(e);
		}

		this.finEnvoiData();

	}

	/**
	 * Doit être implémenter par le sous type pour signaler la mise en pause de l'envoi de données
	 */
	protected abstract void doPpauseEnvoiData();

	/**
	 * Doit être implémenter par le sous type pour savoir si la transmission de données est terminée
	 */
	protected abstract void finEnvoiData();

	/**
	 * Doit être implémenter par le sous type pour savoir si la transmission est terminée
	 */
	protected abstract void attenteFinDeTransmission();

	/**
	 * Doit être implémenter par le sous type pour savoir si la memoire de l'emetteur est vide
	 */
	protected abstract void attenteMemoireVide();

	/**
	 * Doit être implémenter par le sous type pour savoir si la transmission de données à commencer
	 */
	protected abstract void enEnvoiData();

	/**
	 * Doit être implémenter par le sous type pour la gérer les exceptions d'envoi
	 * @param exception
	 */
	protected abstract void envoiDataException(Exception exception);

	/**
	 * Doit être implémenter par le sous type pour la gérer l'initialisation du runner
	 * @throws FileNotFoundException
	 */
	protected abstract void runInitialisation() throws FileNotFoundException;

	/**
	 * Doit être implémenter par le sous type pour la gérer l'arrêt du runner
	 * @throws IOException
	 */
	protected abstract void runEnd() throws IOException;

	/**
	 * attente de la réouverture de l'envoi de données
	 */
	private void pause() {
		synchronized (this.mutex) {

			// Waits only while a pause is requested. resumeEnvoiData(), stop(), a Nack, or an
			// interrupt releases it. An interrupt also stops the run.
			while (this.inPause && !this.stopped) {
				try {
					this.mutex.notifyAll();
					this.mutex.wait();
				} catch (final InterruptedException exception) {
					this.envoiDataException(exception);
					this.stopped = true;
				}
			}
		}
	}

	/**
	 * lecture de la transmission de données
	 */
	private void getDataBlock() {

		try {
			this.data = this.readBlock();
		} catch (final IOException e) {
			this.envoiDataException(e);
			this.stopped = true;
		}
	}

	/**
	 * connaître le statut de l'émetteur
	 */
	private void demandeStatus() {
		// The mutex is held from sending the request until wait() releases it. A response thread
		// calling notification() therefore cannot set statusRx before this thread is waiting.
		// statusRx is reset first so an earlier response is not taken for this one.
		synchronized (this.mutex) {
			try {
				this.statusRx = false;
				this.envoiDemandeStatus(this.adresseDestinataire);
				// The wait has no timeout. Only a status response, stop(), a Nack, or an interrupt
				// ends it. Other notifyAll calls just loop back here.
				do {
					this.mutex.notifyAll(); // optimisation si la réponse à la commande de status est venue
					// avant le premier wait...
					try {
						this.mutex.wait();
					} catch (final InterruptedException exception) {
						this.envoiDataException(exception);
						this.stopped = true;
					}
				} while (!this.statusRx && !this.stopped);

			} catch (final ProtocolAPIException e) {
				this.envoiDataException(e);
				this.stopped = true;
			} catch (final ConnexionException e) {
				this.envoiDataException(e);
				this.stopped = true;
			}
		}
	}

	/**
	 * envoie la commande de connaître le statut de l'émetteur
	 * @param pAdresseDestinataire destinataire de la commande de status
	 * @throws ProtocolAPIException
	 * @throws ConnexionException
	 */
	protected abstract void envoiDemandeStatus(int pAdresseDestinataire) throws ProtocolAPIException,
			ConnexionException;

	/**
	 * démarre l'émission de data
	 */
	private void demarreTx() {
		try {
			this.doDemarreTx();
		} catch (final ProtocolAPIException e) {
			this.envoiDataException(e);
			this.stopped = true;
		} catch (final ConnexionException e) {
			this.envoiDataException(e);
			this.stopped = true;
		}
	}

	protected abstract void doDemarreTx() throws ProtocolAPIException, ConnexionException;

	/**
	 * envoie les données
	 */
	private void envoiData() {
		try {
			this.envoiPaquetDonnees(this.data, this.adresseDestinataire, this.transmissionType);
		} catch (final ProtocolAPIException e) {
			this.envoiDataException(e);
			this.stopped = true;
		} catch (final ConnexionException e) {
			this.envoiDataException(e);
			this.stopped = true;
		}
	}

	/**
	 * envoie un paquet de données
	 * @param data données
	 * @param adresseDestinataire adresse de l'emetteur
	 * @param transmissionType type d'émission data&label
	 * @throws ProtocolAPIException
	 * @throws ConnexionException
	 */
	protected abstract void envoiPaquetDonnees(byte[] data, int adresseDestinataire,
			EnumTransmissionType transmissionType) throws ProtocolAPIException,
			ConnexionException;

	/**
	 * lecture d'un bloc de données
	 * @return les données lue, null si le fichier ou plus simplement la stream est terminée
	 * @throws IOException Si une erreur d'I/O s'est produite
	 */
	private byte[] readBlock() throws IOException {
		// Lines are packed up to 249 characters, and the rest of a line is carried in
		// previousLine. For example, with 245 characters built and a 9-character line read, left =
		// 4: 4 are appended and 5 are kept. A carried remainder is cut to this limit as well.
		final StringBuilder builder = new StringBuilder();
		// utilisation de la dernière ligne si disponible
		if (this.previousLine != null) {
			if (this.previousLine.length() > 249) {
				builder.append(this.previousLine.substring(0, 249));
				this.previousLine = this.previousLine.substring(249);
			} else {
				builder.append(this.previousLine);
				this.previousLine = null;
			}
		}

		// lecture jusqu'à compléter les données avec de nouvelles lignes
		boolean done = builder.length() >= 249;
		while (!done) {
			final int allLength = builder.length();
			this.previousLine = this.readLine();
			if (this.previousLine == null) {
				// dernière ligne
				done = true;
			} else if (allLength >= 249) {
				// bloc complet, la dernière ligne est à conserver
				done = true;
			} else {
				final int previousLength = this.previousLine.length();
				if (previousLength + allLength > 249) {
					// dernière ligne est en partie trop grande, à conserver
					final int left = 249 - allLength;
					builder.append(this.previousLine.substring(0, left));
					this.previousLine = this.previousLine.substring(left);
					done = true;
				} else {
					// toute la dernière ligne est ok, à conserver
					builder.append(this.previousLine);
				}
			}

		}

		final byte[] bytes;
		// Nothing read means end of input. The null ends the send loop in run().
		if (builder.length() == 0) {
			bytes = null;
		} else {
			// The limit counts chars, not bytes. getBytes() uses the platform default charset, so
			// non-ASCII text can give more than 249 bytes.
			bytes = builder.toString().getBytes();
		}
		return bytes;
	}

	/**
	 * lecture d'une ligne
	 * @return une ligne de type String
	 * @throws IOException
	 */
	protected abstract String readLine() throws IOException;

	/**
	 * arrêt temporaire de l'envoi de data
	 */
	public void pauseEnvoiData() {
		synchronized (this.mutex) {
			this.inPause = true;
			this.mutex.notifyAll();
		}
	}

	/**
	 * redémarrage de l'envoi de data
	 */
	public void resumeEnvoiData() {
		synchronized (this.mutex) {
			this.inPause = false;
			this.mutex.notifyAll();
		}
	}

}
