/*
 * Base class for commands sent to a QPSK transmitter through a session. execute copies the
 * session's mutex, protocol API, invoker and destination address into fields, registers the
 * command with the invoker to get an identifier, then runs the subclass's executeImpl. The
 * protocol layer later reports the outcome through the callbacks. Each callback except
 * notification builds a ResultatEmetteurQPSKApiCommand from an execution state and response data,
 * then hands it to the abstract setResultatCommande. Subclasses decide whether that result is
 * stored directly in the session or queued.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ResultatEmetteurQPSKApiCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionStateFactory;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NullDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.ThrowableReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.service.EmetteurRuntimeException;

import org.apache.log4j.Logger;

public abstract class AbstractEmetteurQPSKApiCommand implements
		IEmetteurQPSKApiCommand {
	
	protected Logger logger = Logger.getLogger(this.getClass());

	protected ISessionEmetteurQPSK session;

	protected IProtocolBQPSK1API protocolBQPSK1API;

	protected IEmetteurQPSKApiCommandInvoker apiCommandInvoker;

	protected int  adresseDestinataire;
	
	protected int commandIdentifier;

	protected Object mutex;


	/**
	 * The fields must be set before ajouterCommande, because callbacks can arrive once the command
	 * is registered and they read session and adresseDestinataire.
	 */
	@Override
	public void execute(ISessionEmetteurQPSK pSession)
			throws CommandException {
		this.mutex = pSession.getMutex();
		this.protocolBQPSK1API = pSession.getProtocolAPI();
		this.apiCommandInvoker = pSession.getApiCommandInvoker();
		this.session = pSession;
		this.adresseDestinataire = pSession.getAddresseDestinataire();

		// on signale le debut de la commande
		commandIdentifier = apiCommandInvoker.ajouterCommande(this);
		
		// execution
		try {
			// Only ProtocolAPIException and ConnexionException are caught. They make the invoker
			// drop the command before being wrapped in CommandException, and runtime exceptions
			// leave this method unchanged.
			executeImpl();	
		// erreur fonctionnelle de la lecture de reception
		} catch (ProtocolAPIException exception) {
			apiCommandInvoker.finDeLaCommande(commandIdentifier);
			// une exception doit être levée pour intercepter les erreurs
			throw new CommandException(exception);
		// probleme de comutication avec l'emetteur
		} catch (ConnexionException exception) {	
			apiCommandInvoker.finDeLaCommande(commandIdentifier);
			// une exception doit être levée pour intercepter les erreurs
			throw new CommandException(exception);
		}
	}
	
	
	protected abstract void executeImpl() throws ProtocolAPIException, ConnexionException;

	/**
	 * Any call here is treated as an error. It stores a ThrowableReponseDataBQPSK1 with the
	 * sender's address and a timeout state directly in the session, bypassing setResultatCommande.
	 * A null reponseData throws NullPointerException.
	 */
	@Override
	public void notification(IReponseDataBQPSK1 reponseData, boolean bufferCounterError, int courant, int recu) {
		String message = "must not be invoked";
		ThrowableReponseDataBQPSK1 errorReponseData = new ThrowableReponseDataBQPSK1(reponseData.getAdresseExpediteur(), new EmetteurRuntimeException(message, null, EnumError.EMETTEUR, EnumMeaningLevel.VERY_HIGH, false));
		CommandQPSKExecutionState state = CommandQPSKExecutionStateFactory.getInstance().finExecutionTimeout(null, null, null, -1, adresseDestinataire);
		ResultatEmetteurQPSKApiCommand resultatCommande = new ResultatEmetteurQPSKApiCommand(state, errorReponseData);
		session.setResultatCommande(resultatCommande);
	}
	@Override
	public void finExecution(int pCommandIdentifier, CommandQPSKExecutionState state, IReponseDataBQPSK1 reponseData) {
		if (logger.isDebugEnabled()) {
			logger.debug("execution end state=" + state);
		}
		ResultatEmetteurQPSKApiCommand resultatCommande = new ResultatEmetteurQPSKApiCommand(state, reponseData);
		setResultatCommande(resultatCommande);
	}

	@Override
	public void fatalError(Throwable throwable) {
		if (logger.isDebugEnabled()) {
			logger.debug("fatal error", throwable);
		}
		// The timeout state is reused for fatal errors, with null arguments, -1, and the
		// destination address.
		CommandQPSKExecutionState state = CommandQPSKExecutionStateFactory.getInstance().finExecutionTimeout(null, null, null, -1, adresseDestinataire);
		// The sender address is set to 0 because no response frame is tied to this error.
		ThrowableReponseDataBQPSK1 errorReponseData = new ThrowableReponseDataBQPSK1(0, throwable);
		ResultatEmetteurQPSKApiCommand resultatCommande = new ResultatEmetteurQPSKApiCommand(state, errorReponseData);
		setResultatCommande(resultatCommande);
	}

	@Override
	public void receptionTimeout() {
		if (logger.isDebugEnabled()) {
			logger.debug("reception timeout");
		}
		// Timeouts carry a NullDataBQPSK1 tagged with the destination address, so the result still
		// names the transmitter that did not answer.
		CommandQPSKExecutionState state = CommandQPSKExecutionStateFactory.getInstance().finExecutionTimeout(null, null, null, -1, adresseDestinataire);
		NullDataBQPSK1 nullDataBQPSK1 = new NullDataBQPSK1("timeout");
		nullDataBQPSK1.setAdresseDestinataire(adresseDestinataire);
		ResultatEmetteurQPSKApiCommand resultatCommande = new ResultatEmetteurQPSKApiCommand(state, nullDataBQPSK1);
		setResultatCommande(resultatCommande);
	}

	/**
	 * Does nothing at this level; both subclasses override it to drop the command from the
	 * invoker.
	 */
	@Override
	public void stop() {
	}

	@Override
	public void nackGrave(NackGraveReponseDataBQPSK1 nackGraveReponseData) {
		if (logger.isDebugEnabled()) {
			logger.debug("session closed for serious nack\n" + nackGraveReponseData);
		}
		
		// Uses the serious-nack end state, and the stored result keeps the nack data itself.
		CommandQPSKExecutionState state = CommandQPSKExecutionStateFactory.getInstance().finExecutionNackGrave(null, null, -1);
		ResultatEmetteurQPSKApiCommand resultatCommande = new ResultatEmetteurQPSKApiCommand(state, nackGraveReponseData);
		setResultatCommande(resultatCommande);
		
	}
	
	protected abstract void setResultatCommande(ResultatEmetteurQPSKApiCommand resultatCommande);
}
