package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionState;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.CommandQPSKExecutionStateFactory;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponsePositiveDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NullDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLongReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.ThrowableReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Base for one BQPSK1 command. Every state change runs under the command manager's mutex, and the
 * manager hears of the end of a command at most once, guarded by finExecutionNotifiee, which is
 * never reset.
 */
public abstract class AbstractCommandBQPSK1 implements ICommandRequeteBQPSK1
	{

	/**
	 * Uses the concrete subclass as the logger category, so log lines show which command they come
	 * from.
	 */
	protected final Logger logger;

	private static final String NACK_RECEIVED = "nack received";
	private static final String TIMEOUT = "timeout";

	protected final CommandQPSKExecutionStateFactory stateFactory = CommandQPSKExecutionStateFactory.getInstance();

	// classe qui centralise toutes les données liées à la session de communication
	protected transient ISessionBQPSK1 session;

	protected ICommandManagerInternalBQPSK1 commandManager;

	// requete associee à la commande
	protected IRequeteBQPSK1 requete;

	/**
	 * Set only by a transport-error nack. A later nack equal to it is treated as a repeat and
	 * ignored.
	 */
	private NackReponseDataBQPSK1 previousNackData;

	private int commandIdentifier;

	private boolean executed = false;

	/**
	 * Once true, timeouts, responses and reExecute no longer reach the manager. stop() sets it
	 * without notifying.
	 */
	private boolean finExecutionNotifiee = false;

	/* retransmission */
	private static final int MAX_RE_EXECUTE = 3;

	/**
	 * Counts transport-error nacks that did not end the command. With the post-increment test, the
	 * first three only mark the response handled and the fourth ends the command in error.
	 */
	private int reExecuteCount = 0;

	// adresse du destinataire de la commande
	protected int adresseDestinataire;

	/* timeout */

	private Timer timeoutTimer;

	/* traces */

	private Date dateDEnvoiCommande;

	/**
	 * Created in execute only to keep the caller's stack. It is passed into every end state for
	 * diagnostics.
	 */
	private Exception commandCallerTrace;

	protected AbstractCommandBQPSK1()
		{
		super();
		logger = Logger.getLogger(getClass());
		}

	/**
	 * initialise la commande avec son gestionnaire de commandes<br>
	 * la variable d'instance utilisée plus tard est initialisée
	 *
	 * @param pCommandManager
	 */
	public void initialize(final ICommandManagerInternalBQPSK1 pCommandManager)
		{
		// Must be called before any other method, since they all lock on
		// commandManager.getMutex().
		commandManager = pCommandManager;
		initializeImpl();
		}

	public void execute(final ISessionBQPSK1 pSession) throws CommandException, ConnexionException, ProtocolAPIException
		{
		synchronized (commandManager.getMutex())
			{
			commandCallerTrace = new Exception("command execution caller trace");
			session = pSession;

			// The destination address is read first because the recipient-change query needs it.
			adresseDestinataire = session.getAdresseDestinataire();
			final boolean recipientChange = session.getRecipientAddressChange(adresseDestinataire);

			requete.setSession(session);

			// The identifier is taken from the session before sending, so it belongs to this send.
			commandIdentifier = session.getCommandIdentifier();

			requete.send(recipientChange);

			// Set only if send returned without throwing.
			executed = true;
			}
		}

	/**
	 * The timeout starts when the data has actually gone out, not when execute was called.
	 */
	public void dataHasBeenSent()
		{
		synchronized (commandManager.getMutex())
			{
			dateDEnvoiCommande = new Date();
			logger.info("data has been set at " + dateDEnvoiCommande + ", we start timeout manager");
			// schedule the timeout
			timeoutTimer = new Timer(getClass() + " timeout Timer", true);
			// Per Timer.schedule, the delay is in milliseconds.
			timeoutTimer.schedule(new Timeout(), session.getCommandTimeout());
			}

		}

	/**
	 * Exceptions are logged and swallowed so a failing timeout does not end silently. Errors are
	 * logged and rethrown.
	 */
	private class Timeout extends TimerTask
		{

		@Override
		public void run()
			{
			try
				{
				timeout();
				}
			catch (Exception exception)
				{
				logger.error("error", exception);
				}
			catch (Error error)
				{
				logger.error("serious error", error);
				throw error;
				}
			}

		}

	/**
	 * initialise la variable d'instance<br>
	 *
	 * @param requete
	 */
	protected void setRequete(final IRequeteBQPSK1 requete)
		{
		this.requete = requete;
		}

	// *** implementation de ICommandRequeteBQPSK1 ***

	public int getCommandIdentifier()
		{
		return commandIdentifier;
		}

	/**
	 * Does nothing once the command has ended. The timer is cancelled first so only the next send
	 * can restart it.
	 */
	public void reExecute() throws ConnexionException
		{
		synchronized (commandManager.getMutex())
			{
			if (!finExecutionNotifiee)
				{
				cancelTimer();
				/* on peut relancer la commande */
				requete.reSend();
				}
			}
		}

	/**
	 * Idempotent. Nulling the field makes a second call a no-op.
	 */
	private void cancelTimer()
		{
		if (timeoutTimer != null)
			{
			logger.debug("cancel timeout timer");
			timeoutTimer.cancel();
			timeoutTimer = null;
			}
		}

	public boolean isExecuted()
		{
		return executed;
		}

	/**
	 * No response exists on timeout, so a NullDataBQPSK1 tagged "timeout" stands as the response
	 * data.
	 */
	public void timeout()
		{
		final CommandQPSKExecutionState state = CommandQPSKExecutionStateFactory.getInstance().finExecutionTimeout(getClass(), commandCallerTrace, dateDEnvoiCommande, requete
				.getCompteurTramePC(), adresseDestinataire);

		final NullDataBQPSK1 nullDataBQPSK1 = new NullDataBQPSK1(TIMEOUT);
		nullDataBQPSK1.setAdresseDestinataire(adresseDestinataire);

		finExecution(state, nullDataBQPSK1);

		}

	public void reponseInnatendue()
		{
		final CommandQPSKExecutionState state = CommandQPSKExecutionStateFactory.getInstance().finExecutionReponseInnatendue(getClass(), commandCallerTrace, session.getReponseData(),
				dateDEnvoiCommande, requete.getCompteurTramePC(), adresseDestinataire);

		finExecution(state, session.getReponseData());
		}

	protected abstract void initializeImpl();

	/**
	 * Only the first call reaches the manager. The timer is cancelled and the response stamped
	 * with the destination address before notifying.
	 */
	protected void finExecution(final CommandQPSKExecutionState executionState, IReponseDataBQPSK1 reponseData)
		{
		synchronized (commandManager.getMutex())
			{

			if (!finExecutionNotifiee)
				{
				if (logger.isInfoEnabled())
					{
					logger.info("executionState: " + executionState + "\nreponseData: " + reponseData);
					}

				finExecutionNotifiee = true;
				cancelTimer();

				reponseData.setAdresseDestinataire(adresseDestinataire);
				session.setReponseTraitee(true);
				commandManager.finExecution(this, executionState, reponseData);
				}
			}

		}

	/**
	 * encapsule le traitement de la reponse Ack<br>
	 * si la commande gere les réponses Ack le traitement effectué dans cette méthode doit obligatoirement compris : <br>
	 * - appel de la méthode traiteReponsePositive( reponseData ) si une ack a été recue <br>
	 * la variable ackTraite doit etre mise à true
	 *
	 * @param reponseData
	 * @return true si la réponse était une ack traitée par la commande
	 */
	protected boolean traiteAck(final IReponseDataBQPSK1 reponseData)
		{
		boolean ackTraite = false;
		// Exact class match: subclasses of AckReponseDataBQPSK1 are not handled here.
		if (reponseData.getClass() == AckReponseDataBQPSK1.class)
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("traitement reponse ack par commande");
				}
			ackTraite = true;
			traiteReponsePositive(reponseData);

			if (logger.isDebugEnabled())
				{
				final AckReponseDataBQPSK1 ackReponseData = (AckReponseDataBQPSK1)reponseData;
				if (ackReponseData.isMemoryEmpty())
					{
					logger.debug("memory empty");
					}
				}
			}
		else
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("pas une reponse ack à traiter par commande");
				}
			}

		return ackTraite;
		}

	/**
	 * encapsule le traitement de la réponse positive<br>
	 * la commande se termine sauf si la réponse concerne une commande précédente<br>
	 *
	 * @param reponseData
	 */
	protected void traiteReponsePositive(final IReponseDataBQPSK1 reponseData)
		{
		// The caller must pass positive response data, or the cast throws ClassCastException.
		final IReponsePositiveDataBQPSK1 reponsePositiveData = (IReponsePositiveDataBQPSK1)reponseData;

		final CommandQPSKExecutionState state = traiteReponsePositiveData(reponsePositiveData);

		// Null means the response was for an earlier packet. The command keeps waiting and the
		// timer keeps running.
		if (state != null)
			{
			finExecution(state, reponseData);
			}
		}

	/**
	 * vérifie le compteur puis le checksum du paquet PC contenus dans la réponse positive
	 *
	 * @param reponsePositiveData
	 * @return l'état de fin d'exécution, null si la réponse concerne une commande précédente
	 */
	protected CommandQPSKExecutionState traiteReponsePositiveData(final IReponsePositiveDataBQPSK1 reponsePositiveData)
		{
		// The counter is checked first. The checksum is checked only when the response is for this
		// command's own packet, and its result replaces that state.
		CommandQPSKExecutionState state =  traiteReponsePositiveDataPartieCompteur(reponsePositiveData);

		if (state != null && ecartNumeroDePaquet(requete.getCompteurTramePC(), reponsePositiveData.getNumeroPaquetPC()) == 0)
			{
			state = traiteReponsePositiveDataPartieCheckSum(reponsePositiveData);
			}

		return state;
		}

	private CommandQPSKExecutionState traiteReponsePositiveDataPartieCheckSum(IReponsePositiveDataBQPSK1 reponsePositiveData)
		{
		CommandQPSKExecutionState state;
		final int requeteCheckSum = requete.getCheckSum();
		final int checkSumPaquetPCDansReponse = reponsePositiveData.getCheckSumPaquetPC();
		if (requeteCheckSum == checkSumPaquetPCDansReponse)
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("PC checksum in response ok " + checkSumPaquetPCDansReponse + " 0x" + Integer.toString(checkSumPaquetPCDansReponse, 16));
				}
			state = stateFactory.finExecutionOK(getClass(), commandCallerTrace, adresseDestinataire);
			}
		else
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("PC checksum PC in response error " + checkSumPaquetPCDansReponse + " 0x" + Integer.toString(checkSumPaquetPCDansReponse, 16) + " for " + requeteCheckSum + " 0x"
						+ Integer.toString(requeteCheckSum, 16) + " expected\n" + toString());
				}
			state = stateFactory.finExecutionErreurChecksumPcDansReponse(getClass(), commandCallerTrace, requeteCheckSum, checkSumPaquetPCDansReponse, dateDEnvoiCommande, requete
					.getCompteurTramePC(), adresseDestinataire);
			}
		return state;
		}

	private CommandQPSKExecutionState traiteReponsePositiveDataPartieCompteur(final IReponsePositiveDataBQPSK1 reponsePositiveData)
		{
		final int requeteCompteurTramePC = requete.getCompteurTramePC();
		final int numeroPaquetPCDeLaReponse = reponsePositiveData.getNumeroPaquetPC();

		CommandQPSKExecutionState state;

		// 0 means this command. Negative means an earlier packet, which is ignored. Positive means
		// a later packet, so this command's own response was lost.
		final int ecart = ecartNumeroDePaquet(requeteCompteurTramePC, numeroPaquetPCDeLaReponse);

		if (ecart == 0)
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("positive response for this command " + numeroPaquetPCDeLaReponse);
				}
			state = stateFactory.finExecutionOK(getClass(), commandCallerTrace, adresseDestinataire);
			}
		else if (ecart < 0)
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("positive response for previous command " + numeroPaquetPCDeLaReponse + " for " + requeteCompteurTramePC + " expected, difference=" + ecart + "\n" + toString());
				}
			// on ne fait rien, le cpt logiciel tient compte du numero de paquet (non modifié)
			state = null;
			}
		else
			{
			state = stateFactory.finExecutionReponsePerdue(getClass(), commandCallerTrace, numeroPaquetPCDeLaReponse, requeteCompteurTramePC, dateDEnvoiCommande, requete.getCompteurTramePC(),
					adresseDestinataire);
			if (logger.isDebugEnabled())
				{
				logger.debug("response loose, the response is for next commande: this one "
						+ numeroPaquetPCDeLaReponse
						+ " is positive response for " + requeteCompteurTramePC + " difference=" + ecart + "\n" + toString());
				}
			}

		return state;
		}

	/**
	 * encapsule le traitement des réponses nack<br>
	 * si la commande gère les réponses Nak le traitement doit obligatoirement comprendre : <br>
	 * - appel de la méthode traiteNackGrave( reponseData ) si le reponseData est de classe NackGraveReponseDataBQPSK1 et on met nackTraite à true <br>
	 * - appel de la méthode traiteNackLiaisonHautNiveau( reponseData ) si le reponseData est de classe NackReponseDataBQPSK1 et on met nackTraite à
	 * true <br>
	 * <br>
	 * si la méthode est surchargée elle doit retourner false lorsque le reponseData n'est pas une NAck pour être complètement
	 * générique.<br>
	 *
	 * @param reponseData
	 * @return true si la réponse était une nack traitée par la commande
	 * @throws ConnexionException
	 */
	protected boolean traiteNack(final IReponseDataBQPSK1 reponseData) throws ConnexionException
		{
		boolean nackTraite;
		if (reponseData.getClass() == NackReponseDataBQPSK1.class)
			{
			traiteNackLiaisonHautNiveau(reponseData);
			nackTraite = true;
			}
		else if (reponseData.getClass() == NackGraveReponseDataBQPSK1.class)
			{
			traiteNackGrave(reponseData);
			nackTraite = true;
			}
		else
			{
			nackTraite = false;
			if (logger.isDebugEnabled())
				{
				logger.debug("response nak not managed by the command");
				}
			}
		return nackTraite;
		}

	/**
	 * traitement du nack grave<br>
	 *
	 * @param reponseData
	 */
	protected void traiteNackGrave(final IReponseDataBQPSK1 reponseData)
		{
		session.getStatusCount().update((NackGraveReponseDataBQPSK1)reponseData);

		if (logger.isDebugEnabled())
			{
			logger.debug("command manage serious nak => end in error");
			}

		final CommandQPSKExecutionState state = stateFactory.finExecutionNackGrave(getClass(), commandCallerTrace, dateDEnvoiCommande, requete.getCompteurTramePC(), adresseDestinataire);

		finExecution(state, reponseData);

		}

	protected void traiteNackLiaisonHautNiveau(final IReponseDataBQPSK1 reponseData) throws ConnexionException
		{
		final NackReponseDataBQPSK1 nackData = (NackReponseDataBQPSK1)reponseData;

		session.getStatusCount().update(nackData);

		if (logger.isDebugEnabled())
			{
			logger.debug("commande interprete nack response:\n" + nackData.toString());
			}

		final int dernierPaquetValide = nackData.getStatusLiaison().getDernierPaquetValide();
		final int compteurTramePC = requete.getCompteurTramePC();

		// The last valid packet is compared with this command's counter. E.g. counter 10, last
		// valid 9 gives -1.
		final int ecart = ecartNumeroDePaquet(compteurTramePC, dernierPaquetValide);

		// Last valid packet just before ours means the device rejected this command's packet.
		final boolean pourCetteCommande = ecart == -1;

		// un nack identique au précédent nack de transport est ignoré
		if (nackData.equals(previousNackData))
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("nak packet already received");
				}
			// A repeated nack is only marked handled. It neither ends nor counts.
			session.setReponseTraitee(true);
			}
		else if (nackData.getStatusLiaison().isTransportError())
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("nak packet is for connection error");
				}
			nackErreurTransport(reponseData, nackData);
			}
		else
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("nak packet is for command execution error");
				}
			if (pourCetteCommande)
				{
				final CommandQPSKExecutionState state = stateFactory.finExecutionNackLiaisonHautNiveauPourCetteCommande(getClass(), commandCallerTrace, dateDEnvoiCommande, requete
						.getCompteurTramePC(), adresseDestinataire);

				finExecution(state, reponseData);
				}
			else
				{
				/* nack non traité par cette commande */
				// => on renvoie une fake reponseData

				final CommandQPSKExecutionState state = stateFactory.finExecutionNackLiaisonHautNiveauPourAutreCommande(getClass(), commandCallerTrace, dateDEnvoiCommande, requete
						.getCompteurTramePC(), adresseDestinataire);

				// The nack concerns another command, so the command ends with placeholder data
				// tagged "nack received".
				final NullDataBQPSK1 nullDataBQPSK1 = new NullDataBQPSK1(NACK_RECEIVED);
				nullDataBQPSK1.setAdresseDestinataire(adresseDestinataire);

				finExecution(state, nullDataBQPSK1);
				}
			}
		}

	private void nackErreurTransport(final IReponseDataBQPSK1 reponseData, final NackReponseDataBQPSK1 nackData) throws ConnexionException
		{
		logger.warn("transport error\n" + nackData);

		// Stored before any end, so an identical nack arriving later is ignored.
		previousNackData = nackData;

		final int dernierPaquetValide = nackData.getStatusLiaison().getDernierPaquetValide();
		final int requeteCompteurTramePC = requete.getCompteurTramePC();

		final int ecart = ecartNumeroDePaquet(requeteCompteurTramePC, dernierPaquetValide);

		// The device has validated this packet or a later one, so only the response was lost.
		if (ecart >= 0)
			{
			// on a perdu la réponse à cette commande
			if (logger.isDebugEnabled())
				{
				logger.debug("response loose, counter PC=" + requeteCompteurTramePC + " last valid=" + dernierPaquetValide);
				}

			CommandQPSKExecutionState state;

			state = stateFactory.finExecutionReponsePerdue(getClass(), commandCallerTrace, dernierPaquetValide, requeteCompteurTramePC, dateDEnvoiCommande, requete.getCompteurTramePC(),
					adresseDestinataire);
			finExecution(state, reponseData);
			}
		else
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("nak for this command or previous => resend (counter PC=" + requeteCompteurTramePC + " last valid=" + dernierPaquetValide + ")");
				}
			// nombre maximum de réexécutions atteint : la commande se termine en erreur
			if (reExecuteCount++ == MAX_RE_EXECUTE)
				{
				CommandQPSKExecutionState state;

				state = stateFactory.finExecutionErreurMaximumReexecutionAtteind(getClass(), commandCallerTrace, dateDEnvoiCommande, requete.getCompteurTramePC(), adresseDestinataire);
				finExecution(state, reponseData);
				}
			else
				{
				session.setReponseTraitee(true);
				}
			}
		}

	/* retransmission */
	/**
	 * la réponse est-elle pour un paquet précédent ou suivant?<br>
	 * le compteur PC n'est pas forcément celui prévu -> on juge sur la proximité des paquets<br>
	 *
	 * @param numeroReference
	 * @param numero
	 * @return l'écart entre numero et numeroReference, corrigé du débordement du compteur
	 */
	private static int ecartNumeroDePaquet(final int numeroReference, final int numero)
		{
		// The frame counter wraps over 64 values. Differences from -4 to 60 are taken as is, and
		// others are shifted by 64. E.g. reference 62, number 1: -61 becomes 3. Reference 1,
		// number 63: 62 becomes -2. For counters 0..63 the result always lies in -4..60.
		int ecart = numero - numeroReference;

		// débordement du compteur de trame (64 valeurs)
		if (ecart < -4)
			{
			ecart += 64;
			}
		else
			{
			if (ecart > 60)
				{
				ecart -= 64;
				}
			}
		return ecart;
		}

	protected void traiteStatusLong(final IReponseDataBQPSK1 reponseData, final boolean reboot)
		{
		// Exact class match. Other response types are only logged.
		if (reponseData.getClass() == StatusLongReponseDataBQPSK1.class)
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("response is long status");
				}
			if (reboot)
				{
				traiteReponsePositiveReboot(reponseData);
				}
			else
				{
				traiteReponsePositive(reponseData);
				}
			}
		else
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("response is not long status");
				}
			}
		}

	private void traiteReponsePositiveReboot(final IReponseDataBQPSK1 reponseData)
		{
		final IReponsePositiveDataBQPSK1 reponsePositiveData = (IReponsePositiveDataBQPSK1)reponseData;

		// After a reboot, a positive response must carry checksum 0 and packet number -1.
		final boolean executionOk = (reponsePositiveData.getCheckSumPaquetPC() == 0) && (reponsePositiveData.getNumeroPaquetPC() == -1);

		CommandQPSKExecutionState state;

		if (executionOk)
			{
			state = stateFactory.finExecutionOK(getClass(), commandCallerTrace, adresseDestinataire);
			}
		else
			{
			state = stateFactory.finExecutionErreurReponseRebootAttendue(getClass(), commandCallerTrace, dateDEnvoiCommande, requete.getCompteurTramePC(), adresseDestinataire);
			}

		finExecution(state, reponseData);
		}

	/**
	 * Ends the command directly with a buffer-counter error state instead of going through
	 * finExecution. The warning is logged even when the command had already ended.
	 */
	public void nouvelleReponseBufferCounterErreur(final byte[] paquet) throws ConnexionException, ProtocolAPIException
		{
		synchronized (commandManager.getMutex())
			{

			final int recu = session.getCompteurTrameBufferReceived();
			// 33 : adresse du buffer
			final boolean expediteurEstBuffer = session.getAdresseExpediteur() == 33;

			// The current counter depends on whether the sender was the buffer.
			final int courant = session.getCompteurTrameBuffer(expediteurEstBuffer);

			if (!finExecutionNotifiee)
				{
				finExecutionNotifiee = true;
				cancelTimer();

				IReponseDataBQPSK1 reponseData = session.getReponseData();

				reponseData.setAdresseDestinataire(adresseDestinataire);
				session.setReponseTraitee(true);

				final CommandQPSKExecutionState state = stateFactory.finExecutionErreurCompteurBuffer(getClass(), commandCallerTrace, courant, recu, reponseData, adresseDestinataire);

				commandManager.finExecution(this, state, reponseData);
				}

			logger.warn("bad buffer packet counter, received " + recu + " for expected " + courant + ", in paquet " + HelperPacketToString.frameToString(paquet));
			}

		}

	/**
	 * Wraps the throwable as response data so the manager receives it like any other end.
	 */
	public void stopAfterError(final Throwable throwable)
		{
		synchronized (commandManager.getMutex())
			{

			if (!finExecutionNotifiee)
				{
				finExecutionNotifiee = true;
				cancelTimer();

				final CommandQPSKExecutionState state = stateFactory.finExecutionThrowable(getClass(), commandCallerTrace, adresseDestinataire);

				final IReponseDataBQPSK1 reponseData = new ThrowableReponseDataBQPSK1(adresseDestinataire, throwable);

				commandManager.finExecution(this, state, reponseData);
				}
			}

		}

	/**
	 * Ends silently: the manager is not notified, and later responses and timeouts are ignored.
	 */
	public void stop()
		{
		synchronized (commandManager.getMutex())
			{

			finExecutionNotifiee = true;
			cancelTimer();
			}
		}

	/**
	 * No-op by default. Subclasses override it when they react to automatic buffer sends.
	 */
	public void envoiAutoBuffer(final boolean bufferCounterError)
		{
		}

	/**
	 * Falls back to "unknow request" when the request has not been set yet.
	 */
	@Override public String toString()
		{
		String toString;

		if (requete == null)
			{
			toString = "unknow request";
			}
		else
			{
			toString = requete.toString();
			}

		return toString;
		}

	/**
	 * Cancels a still-pending timer if the command is collected before it ended.
	 */
	@Override protected void finalize() throws Throwable
		{
		cancelTimer();
		super.finalize();
		}

	}
