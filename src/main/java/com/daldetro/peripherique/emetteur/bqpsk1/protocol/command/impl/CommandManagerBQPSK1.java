/*
 * Runs commands against a transmitter over a session, sending frames through a sender and taking
 * incoming packets from a receiver through the nouveauPaquet callback. Each packet is decoded as a
 * frame, matched against the reponsePossibles decoders, and offered to every executing command;
 * packets marked as automatic sends are also matched against reponseAutoList and passed to the
 * command listener as notifications. One mutex guards the command pool and session state, which
 * both caller threads and receiver callbacks touch. The decoder arrays must be set before start,
 * which gives the session to the sender, the decoders and the receiver; a fatal error on either
 * side stops the other side and every command.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.CommandRuntimeException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.logger.IIOLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerFacadeBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseFrameDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.PaquetReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.BqpskIOLogger;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.IReceiverQPSK1Listener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.ISenderQPSK1Listener;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.ReceiverBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.ReceiverBQPSK1Exception;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1Exception;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;
import com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande;

import org.apache.log4j.Logger;

/**
 * Acts as the listener for its own pool, receiver and sender, so their callbacks all come back
 * into this object.
 */
public class CommandManagerBQPSK1 implements ICommandManagerFacadeBQPSK1, ICommandManagerInternalBQPSK1,IReceiverQPSK1Listener,ISenderQPSK1Listener
{
	private final static Logger	LOGGER	= Logger.getLogger(CommandManagerBQPSK1.class);

	// commandes requetes
	private final CommandPoolBQPSK1	commandPool;
	/**
	 * Null until start is called, and most methods read it without a check, so start must come
	 * first.
	 */
	private ISessionBQPSK1			session;
	private final IIOLogger				ioLogger;
	// decodage reponse
	private final ReceiverBQPSK1				receiver;
	// encodage commande
	private final SenderBQPSK1				sender;

	// decodage
	private final IReponseFrameDecoderBQPSK1		paquetBQPSK1;
	/**
	 * Must be set before start, which loops over it with no null check; an empty array makes every
	 * decoded packet count as unknown.
	 */
	private IReponseDataDecoderBQPSK1[]	reponsePossibles;
	// notification
	private IReponseDataDecoderBQPSK1[]	reponseAutoList;

	/**
	 * Exposed by getMutex so collaborators can lock on the same object as this manager.
	 */
	private final Object mutex = new Object();
	
	// temporisation réception dernier Ack buffer
	private boolean receptionTimeoutEnabled;
	/**
	 * In milliseconds, compared against the time since the previous automatic response; exceeding
	 * it only logs.
	 */
	private long reponseAutoReceptionTimeout;
	/**
	 * Time of the last automatic response, or of the moment the timeout check was switched on.
	 */
	private long reponseAutoBufferDate = 0;
	
	// evite de logger plusieurs fois une suite de nack bas niveau
	private boolean nackBasNiveauDejaRecu = false;
	
	
	
	/**
	 * Passes this to the pool, receiver and sender as their callback target, so they call back
	 * into an object whose other fields may not be set yet.
	 */
	public CommandManagerBQPSK1()
	{
		// liste commandes
		commandPool = new CommandPoolBQPSK1(this);

		ioLogger = new BqpskIOLogger();
		// reception qui gere les notfication(sur trame en entree)
		receiver = new ReceiverBQPSK1(this,ioLogger);

		// emission envoi trame commande avec gestion attente reponse(sur trame en sortie)
		sender = new SenderBQPSK1(this,ioLogger);

		// Obtained from getInstance; it gets its session only in start.
		paquetBQPSK1 = PaquetReponseBQPSK1.getInstance();
		
	}
	public Object getMutex()
	{
		return mutex;
	}
	// region ICommandManagerFacadeBQPSK1

	@Override
	public void setCommande(String cle,Class<? extends ICommandRequeteBQPSK1> commandClass)
	{
		commandPool.setCommande(cle, commandClass);
	}
	
	@Override
	public void setReponsePossibles(IReponseDataDecoderBQPSK1[] reponsePossibles)
	{
		this.reponsePossibles = reponsePossibles;

	}

	@Override
	public void setReponseAutoList(IReponseDataDecoderBQPSK1[] reponseAutoList)
	{
		this.reponseAutoList = reponseAutoList;
	}

	/**
	 * The order is sender, then decoders, then receiver, then IO logger, so no packet can arrive
	 * before every decoder has its session.
	 */
	@Override
	public void start(ISessionBQPSK1 pSession)	throws CommandException, ConnexionException
	{
		pSession.setIgnoreMauvaisPaquet(true);
		session = pSession;

		sender.setConnexion(pSession.getConnexion());

		// sender started before receiver so that received data can be handled by a running sender
		try
		{
			sender.start();
		}
		catch(SenderBQPSK1Exception exception)
		{
			// The checked sender failure is rethrown as the unchecked CommandRuntimeException, not
			// as the declared CommandException.
			throw new CommandRuntimeException(exception);
		}

		paquetBQPSK1.setSession(pSession);
		// Every decoder, in both arrays, gets the session that the receiver will fill, because the
		// decoders read from it.
		for(int indiceEmission = 0;indiceEmission<reponsePossibles.length;++indiceEmission)
		{
			IReponseDataDecoderBQPSK1 reponsePossible = reponsePossibles[indiceEmission];
			reponsePossible.setSession(pSession);
		}
		for(int indiceAuto = 0;indiceAuto<reponseAutoList.length;++indiceAuto)
		{
			IReponseDataDecoderBQPSK1 autoReponse = reponseAutoList[indiceAuto];
			autoReponse.setSession(pSession);
			
		}
		
		receiver.setSession(pSession);
		try
		{
			receiver.start();
		}
		catch(ReceiverBQPSK1Exception exception)
		{
			// try to close sender
			try
			{
				// Stops the already running sender so a failed start leaves nothing half-running;
				// an error here is only logged, so the receiver failure is what reaches the
				// caller.
				sender.stop(exception);
			}
			catch (Exception e)
			{
				// just log exception
				LOGGER.error("closing sended after receiver start failure",e);
			}
			throw new CommandRuntimeException(exception);
		}

		
		// Reached only if both sender and receiver started.
		ioLogger.start();
	}

	@Override
	public void stop() throws CommandException, ConnexionException
	{
		// Commands still executing are stopped before the transport, so none waits on a closed
		// link.
		if (!commandPool.noCommandInExecution())
		{
			// arret des commandes en cours
			for (ICommandRequeteBQPSK1 commande : commandPool.getAllCommands())
			{
				commande.stop();
			}
		}
		ConnexionException connexionException = null;
		CommandException commandException = null;
		
		try
		{
			// Receiver and sender are each stopped even if the other fails, and their errors are
			// kept until both have been tried.
			receiver.stop();
		}
		catch (ReceiverBQPSK1Exception exception)
		{	
			// keep it waiting sender stop
			commandException = new CommandException(exception);
		}
				
		
		try
		{
			sender.stop(new Exception("command manager stop"));
		}
		catch(SenderBQPSK1Exception exception)
		{
			// A sender failure replaces any receiver failure kept above, so only the later
			// CommandException is thrown.
			commandException = new CommandException(exception);
		}
		catch(ConnexionException exception)
		{
			// from sender.stop()
			connexionException = exception;
		}
		// Runs whatever the two caught failures were, before any of them is rethrown.
		ioLogger.stop();
		// throw exception in critical order
		if (commandException != null)
		{
			throw commandException;
		}
		if (connexionException != null)
		{
			throw connexionException;
		}
	}

	public void dispose()
	{
		this.receiver.dispose();
	}
	
	// endregion

	// region ICommandManagerInternalBQPSK1

	@Override
	public boolean canExecuteCommand()
	{
		boolean retour;
		// Reads under the mutex so the answer agrees with state the receiver thread may be
		// changing.
		synchronized (mutex)
		{
			retour = commandPool.canExecuteCommand();
		}
		return retour;
	}
	
	@Override
	public boolean noCommandInExecution()
	{
		boolean retour;
		synchronized (mutex)
		{
			retour = commandPool.noCommandInExecution();
		}
		return retour;

	}
	@Override
	public int numberOfCommandInExecution()
	{
		int retour;
		synchronized (mutex)
		{
			retour = commandPool.numberOfCommandInExecution();
		}
		return retour;
		
	}

	public void attendrePlusDeCommandeEnCours()
	{
			synchronized (mutex)
			{
				// Holds the mutex for the whole wait in the pool.
				commandPool.attendrePlusDeCommandeEnCours();			
			}
		
	}
	
	@Override
	public void executeCommand(String pCommandKey) throws CommandException, ConnexionException, ProtocolAPIException
	{
		synchronized (mutex)
		{
			// The execution count grows only if the pool accepted the command without throwing.
			commandPool.executeCommand(session,pCommandKey);
			StatusCount statusCount = session.getStatusCount();
			statusCount.incrementeCommandExecutionCount();
		}
	}

	public void reExecuteCommand(ICommandRequeteBQPSK1 pCommand) throws ConnexionException
	{

			// Counted before delegating, so a re-execution that then throws is still counted.
			StatusCount statusCount = session.getStatusCount();
			statusCount.incrementeCommandReexecutionCount();
			commandPool.reExecuteCommand(pCommand);
	
	}

	public void send(DonneesAvecCommande pEntites) throws SenderBQPSK1Exception, ConnexionException
	{
		sender.send(pEntites);
	}

	// fin execution commande

	public void finExecution(ICommandRequeteBQPSK1 pCommand,CommandQPSKExecutionState pExecutionState,IReponseDataBQPSK1 pReponseData)
	{
			// The command leaves the pool before the listener hears of it, so a listener that
			// starts a new command sees the freed slot.
			commandPool.finExecution(pCommand);
	
			boolean executionOk = pExecutionState.isExecutionOk();
	
			if (LOGGER.isDebugEnabled())
			{
				LOGGER.debug("execution ended state=" + pExecutionState + " " + pCommand.toString() + "\r\n" + (pReponseData==null ? "" : pReponseData.toString()));
			}
			session.getStatusCount().incrementeFinExecution(executionOk);  
	
			session.getCommandListener().finExecution(pCommand.getCommandIdentifier(),pExecutionState,pReponseData);

	}

	// endregion

	// region IReceiverQPSK1Listener

	@Override
	public void nouveauPaquet(byte[] pPaquet) throws ConnexionException, ProtocolAPIException
	{
		synchronized (mutex)
		{
	
			// The whole packet is handled under the mutex, so the handling of one packet never
			// overlaps another or a command start.
			if(LOGGER.isDebugEnabled())
			{
				LOGGER.debug("new pacquet received");
			}
			
			try
			{
				StatusCount statusCount = session.getStatusCount();

				// paquet d'un seul octet NAK (0x15) : nack bas niveau
				if (pPaquet.length == 1 && pPaquet[0] == 21)
				{
					// Only the first of a run of low-level nacks is logged; later ones are counted
					// but not logged.
					if (!nackBasNiveauDejaRecu)
					{
						LOGGER.warn("low level nack received");
						nackBasNiveauDejaRecu = true;
					}
					// The sender is told to stop sending on a low-level nack and to resume on any
					// other packet.
					sender.arretEnvoi(true);
					statusCount.incrementeNackBasNiveau();
				}
				else
				{
					// Resetting here makes the next run of low-level nacks log a warning again.
					nackBasNiveauDejaRecu = false; // reinit ll nack detector
					statusCount.incrementePaquetRecu();
					sender.arretEnvoi(false);
					// On success the frame decoder leaves the payload in the session, which is
					// read next.
					boolean decodeOk = paquetBQPSK1.decode(pPaquet);
					if (decodeOk)
					{
						byte[] data = session.getDataReceived();
						
						boolean paquetCompris = interpretePaquet(data,pPaquet);
						
						if (paquetCompris)
						{
							if (LOGGER.isDebugEnabled())
							{
								IReponseDataBQPSK1 reponse = session.getReponseData();
								LOGGER.debug("response\n" + reponse);
							}
									
							gestionReponse(pPaquet);
							// Clears the decoded response so the next packet does not see this
							// one's data.
							session.setReponseData(null);
						}
						else
						{
							LOGGER.error("paquet type is unknown\n" + HelperPacketToString.frameToString(pPaquet));
							statusCount.incrementePaquetInconnu();
						}
					}
					else
					{
						LOGGER.warn("paquet is not decoded\n" + HelperPacketToString.frameToString(pPaquet));
					}
	
				}
			}
	
			catch(ReponseException exception)
			{
				LOGGER.warn("failed decode paquet received\n" + HelperPacketToString.frameToString(pPaquet),exception);
				// Counted as a decoding failure; decodingError locks the same mutex, which Java
				// allows since the lock is reentrant.
				decodingError(exception);
			}
		}
	}
	
	/**
	 * Tries decoders in array order and stops at the first that accepts the data; a decoder that
	 * throws is logged at debug and the next one is tried.
	 */
	private boolean interpretePaquet(byte[] pData,byte[] pPaquet)
	{
		boolean paquetCompris = false;
		for(int indiceEmission = 0;!paquetCompris && indiceEmission<reponsePossibles.length;++indiceEmission)
		{
			IReponseDataDecoderBQPSK1 reponsePossible = reponsePossibles[indiceEmission];
			try
			{
				
				paquetCompris = reponsePossible.decode(pData,pPaquet);
			}
			catch(ReponseException excep)
			{
				// suppressed exception
				if(LOGGER.isDebugEnabled())
				{
					LOGGER.debug("decoding error", excep);
				}
			}
		}
		if(LOGGER.isDebugEnabled() && !paquetCompris)
		{
			LOGGER.debug("is not a response to a command");
		}

		return paquetCompris;
	}
	/**
	 * Checks the frame counter, updates the PC packet number, notifies commands, then handles
	 * automatic sends and a serious nack, in that order.
	 */
	private void gestionReponse(byte[] pPaquet) throws ConnexionException, ProtocolAPIException
	{

		StatusCount statusCount = session.getStatusCount();

		// adresse 0x21 : buffer
		boolean expediteurEstBuffer = session.getAdresseExpediteur() == 33;
		
		boolean erreurCompteurTrameBuffer;
		
		// The expected counter is advanced only when it matches the received one, so after a
		// mismatch the same value is expected again.
		int compteurTrameBuffer = session.getCompteurTrameBuffer(expediteurEstBuffer); 
		int compteurTrameBufferRecu = session.getCompteurTrameBufferReceived();
		
		if (compteurTrameBuffer != compteurTrameBufferRecu)
		{
			erreurCompteurTrameBuffer = true;
		}
		else
		{
			erreurCompteurTrameBuffer = false;
			// incremente le compteur de trames recues par le buffer ou le transmetteur	
			session.incrementeCompteurTrameBuffer(expediteurEstBuffer);			
		}

		miseAjourNumeroPaquetPcSuivant(expediteurEstBuffer);

		// reponse, notification : numero paquet PC a -1 pour un envoi automatique
		boolean envoiAutoBuffer = session.getNumeroPaquetPCDansReponse() == -1;

		
		IReponseDataBQPSK1 reponseData = session.getReponseData();

		// fast detection of nack hard sending failure
		NackGraveReponseDataBQPSK1 nackGraveReponseData = null;
		// An exact class match, so subclasses of NackGraveReponseDataBQPSK1 are not treated as
		// serious nacks.
		if (reponseData.getClass() == NackGraveReponseDataBQPSK1.class)
		{
			nackGraveReponseData = (NackGraveReponseDataBQPSK1)reponseData;
			String readNackGraveErrorMessage = receiver.readNackGraveErrorMessage();
			nackGraveReponseData.setErrorMessage(readNackGraveErrorMessage);
		}

		// True if at least one executing command marked the response as handled.
		boolean reponseTraitee = notifierAToutesLesCommandesEnCours(erreurCompteurTrameBuffer, envoiAutoBuffer, pPaquet);
		if(reponseTraitee)
		{
			statusCount.incrementeReponseTraiteCount();
		}
		else
		{
			// non envoi auto et commande execute -> reponse innatendue
			if (!envoiAutoBuffer)
			{
				// Only a command response that no command handled is reported as unexpected; an
				// unhandled automatic send is not.
				reponseInnatendue();
			}
		}
		// Automatic sends are always matched against the auto list, even when a command already
		// handled them.
		if(envoiAutoBuffer)
		{
			// on try si la réponse ne correspond pas à une autre liste de réponses
			traiteReponseAutoBuffer(statusCount,erreurCompteurTrameBuffer,pPaquet);
		}

		if (nackGraveReponseData != null)
		{
			// The listener hears of a serious nack only after the commands have seen the response.
			ICommandListenerBQPSK1 commandListener = session.getCommandListener();
			commandListener.nackGrave(nackGraveReponseData);
		}
		
	}


	/**
	 * Only commands currently executing are told; idle pool entries are skipped.
	 */
	private void reponseInnatendue()
	{		
		ICommandRequeteBQPSK1[] itCommande = commandPool.getAllCommands();
		for(int indice = 0;indice<itCommande.length;++indice)
		{
			ICommandRequeteBQPSK1 commande = itCommande[indice];
			if(commande.isExecuted())
			{
				commande.reponseInnatendue();
			}
		}
	}
	/**
	 * Every executing command is called, with no early exit, and the session flag is reset before
	 * each so it reflects that command alone.
	 */
	private boolean notifierAToutesLesCommandesEnCours(boolean erreurCompteurTrameBuffer, boolean envoiAutoBuffer, byte[] pPaquet) throws ConnexionException, ProtocolAPIException
	{
		// par defaut on en a pas fini
		boolean reponseTraitee = false;
		
		ICommandRequeteBQPSK1[] itCommande = commandPool.getAllCommands();
		if(LOGGER.isDebugEnabled())
		{
			StringBuilder builder = new StringBuilder();
			for(int indice = 0;indice<itCommande.length;++indice)
			{
				builder.append("pending command #");builder.append(indice);builder.append("\r\n");
				builder.append(itCommande[indice].toString());builder.append("\r\n");
			}
			LOGGER.debug(builder.toString());
		}
		for(int indice = 0;indice<itCommande.length;++indice)
		{
			ICommandRequeteBQPSK1 commande = itCommande[indice];
			
			if(commande.isExecuted())
			{
				// initialise
				session.setReponseTraitee(false);
				
				// appel a toutes les commandes en cours d'execution
				if (envoiAutoBuffer)
				{
					// On an automatic send the command only learns whether the counter check
					// failed.
					commande.envoiAutoBuffer(erreurCompteurTrameBuffer);
				}
				else
				{
					if(erreurCompteurTrameBuffer)
					{
						commande.nouvelleReponseBufferCounterErreur(pPaquet);
					}
					else
					{
						commande.nouvelleReponseBufferCounterOk();
					}
				}
				// est ce que cette commande est a terminé
				boolean reponseTraiteePourCetteCommande = session.getReponseTraitee();
				if(reponseTraiteePourCetteCommande)
				{
					reponseTraitee = true;
				}
			}
		}
		return reponseTraitee;
	}

	/**
	 * Decodes an automatic send with the first matching auto decoder and passes it to the command
	 * listener as a notification.
	 */
	private void traiteReponseAutoBuffer(StatusCount pCompteurs,boolean pErreurCompteurTrame, byte[] pPaquet)
	{
		byte[] data = session.getDataReceived();
		// on try si la réponse ne correspond pas à une autre liste de réponse
		boolean paquetCompris = false;
		for(int indiceAuto = 0;!paquetCompris && indiceAuto<reponseAutoList.length;++indiceAuto)
		{
			IReponseDataDecoderBQPSK1 iReponseDecoderBQPSK1 = reponseAutoList[indiceAuto];
			try
			{
				boolean decode = iReponseDecoderBQPSK1.decode(data,pPaquet);
				
				if(decode)
				{
					paquetCompris = true;
					IReponseDataBQPSK1 reponseData = session.getReponseData();
					reponseData.setIsAutoSentByTransmitter();
		
					int expediteur = session.getAdresseExpediteur();
					int enTransparence = session.getEnTransparence();
					// The destination is the transparency address unless that is -1, in which case
					// it is the sender address.
					if(enTransparence == -1)
					{
						reponseData.setAdresseDestinataire(expediteur);
					}
					else
					{
						reponseData.setAdresseDestinataire(enTransparence);
					}
					boolean expediteurEstBuffer = expediteur == 0x21;
		 
					// These counter values are read after gestionReponse, so on a match the
					// expected counter has already been advanced.
					int compteurTrameBuffer = session.getCompteurTrameBuffer(expediteurEstBuffer); 
					int compteurTrameBufferRecu = session.getCompteurTrameBufferReceived();
					
					session.getCommandListener().notification(reponseData,pErreurCompteurTrame, compteurTrameBuffer, compteurTrameBufferRecu);
					
					
					// gestion receptionTimeout
					if (receptionTimeoutEnabled)
					{
						long timestamp = System.currentTimeMillis();
						// For example, with a timeout of 5000, a previous response at 10000 and
						// now 16000, elapsed is 6000 and is logged; the stored date then becomes
						// 16000.
						long elapsed = timestamp - reponseAutoBufferDate;
						
						if (elapsed > reponseAutoReceptionTimeout)
						{
							String log = "RX TIMEOUT elapsed " + elapsed + " mS";
							LOGGER.info(log);
						}
						
						reponseAutoBufferDate = timestamp;						
					}
					
				}
	 
			}
			catch(ReponseException excep)
			{
				decodingError(excep);
			}
			
		}
		
		if (!paquetCompris)
		{
			// Counted when no auto decoder accepts the data or each one throws.
			pCompteurs.incrementeReponseNonTraite();
			if(LOGGER.isDebugEnabled())
			{
				LOGGER.debug("unexpected response");
				decodingError(null);
			}
		}
	}

	/**
	 * Only an exact NackReponseDataBQPSK1 resets the next PC packet number; other responses leave
	 * it unchanged.
	 */
	private void miseAjourNumeroPaquetPcSuivant(boolean buffer)
	{
		IReponseDataBQPSK1 reponseData = session.getReponseData();
	
		if(reponseData.getClass() == NackReponseDataBQPSK1.class)
		{
			NackReponseDataBQPSK1 nackReponse = (NackReponseDataBQPSK1)reponseData;
			// mise à jour automatique
			setNumeroPaquetPcSuivant(nackReponse, buffer);
		}
	}

	public void setNumeroPaquetPcSuivant(NackReponseDataBQPSK1 pNackReponse, boolean buffer)
	{
		// The next number is the last valid one plus one, kept to six bits: 10 gives 11, and 63
		// gives 64, masked to 0.
		int dernierPaquetValide = pNackReponse.getStatusLiaison().getDernierPaquetValide();
		dernierPaquetValide++;
		dernierPaquetValide &=0x3F;
		session.setCompteurTramePC(dernierPaquetValide,buffer);
	}

	@Override
	public void decodingError(ReponseException excep)
	{
		// reponse non reconnu, incompréhensible...
		synchronized (mutex)
		{
			// Counted under the mutex because receiver callbacks and decoding both call this.
			session.getStatusCount().incrementeEchecDecodagePaquetCount();  
		}
		 
		
	}
	// region IReceiverQPSK1Listener
	
	@Override
	public void receiverFatalError(Throwable pThrowable)
	{
		// close sender to avoid resources uneeded

		try
		{
			// Stopping the sender and the commands happens outside the mutex; only the listener
			// call is locked.
			sender.stop(pThrowable);
		}
		catch (Exception exception)
		{
			// just log
			LOGGER.error("closing sender after receiver fatal error",exception);
		}
		
		// cancel current execution or future ones
		stopCommandAfterError(pThrowable);
		
		synchronized (mutex)
		{		
			// The listener hears of the failure after the sender and all commands have been
			// stopped.
			session.getCommandListener().fatalError(pThrowable);
		}
	}
	
	// region ISenderQPSK1Listener
	
	@Override
	public void senderFatalError(Throwable pThrowable)
	{

		// close receiver to avoid resources uneeded
		
		try
		{
			// Mirrors receiverFatalError with the roles swapped; a failure to stop the receiver is
			// only logged.
			receiver.stop();
		}
		catch (Exception exception)
		{
			// just log
			LOGGER.error("closing receiver after sender fatal error",exception);
		}
		
		// cancel current execution or future ones
		stopCommandAfterError(pThrowable);
		
		synchronized (mutex)
		{
			session.getCommandListener().fatalError(pThrowable);		
		}
	}
	
	private void stopCommandAfterError(Throwable pThrowable)
	{

		// Every pool entry is stopped, executing or not, so later executions are cancelled too.
		ICommandRequeteBQPSK1[] itCommandes = commandPool.getAllCommands();
		for(int indiceCommand = 0;indiceCommand<itCommandes.length;++indiceCommand)
		{
			ICommandRequeteBQPSK1 commande = itCommandes[indiceCommand];
			commande.stopAfterError(pThrowable);
		}
	}


	@Override
	public void setReceptionTimeout(long timeout)
	{
		// Takes effect from the next automatic response; it does not restart the measured
		// interval.
		reponseAutoReceptionTimeout = timeout;
	}
	@Override
	public void setReceptionTimeoutEnabled(boolean enabled)
	{
		boolean oldenabled = receptionTimeoutEnabled;
		// The start time is reset only when switching from disabled to enabled, so the first
		// interval counts from enabling and re-enabling while on changes nothing.
		if(enabled && !oldenabled)
		{
			reponseAutoBufferDate = System.currentTimeMillis();	
		}
		receptionTimeoutEnabled = enabled;
	}
	// endregion
}
