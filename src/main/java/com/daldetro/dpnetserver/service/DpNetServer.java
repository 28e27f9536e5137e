package com.daldetro.dpnetserver.service;

import com.daldetro.commun.client.service.etiquette.IInitialiseEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumPrintCause;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.tools.util.KeyTimer;
import com.daldetro.commun.technical.transport.ConnexionConfiguration;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.IConnexionFactory;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.commun.technical.transport.network.SocketConfiguration;
import com.daldetro.peripherique.dp.service.DPManagerException;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;

/**
 * The type Dp net server.
 */
public class DpNetServer extends AbstractDpNetServer implements InitializingBean, IDPLectureDonneesListener {
	
	//data
	/** The Liste operation. */
	private final List<HandheldOperationTO> listeOperation = new LinkedList<>();
	
	
	//services
	/** The Listening socket. */
	private ServerSocket listeningSocket;
	
	/** The Initialise etiquette impl. */
	private IInitialiseEtiquette initialiseEtiquetteImpl;
	
	/** The Connexion factory. */
	private IConnexionFactory connexionFactory;
	
	
	/** The Last key. */
	private long lastKey = 0;
	

	/**
	 * Start.
	 *
	 * @throws ProcessException the process exception
	 */
	@Override
	public void start() throws ProcessException {
		// Configuration and the listening socket are set up before the thread starts. On any
		// failure super.start is never reached and stopped stays true.
		try {

			initialiser();

			listeningSocket = new ServerSocket(portSocketListner);

			// Cleared only once the port is bound, so process can tell a shutdown from a real
			// socket error.
			stopped = false;
		} catch (Exception e) {
			throw new ProcessException("an error occurs during starting the process", e);
		}

		super.start();
	}
	

	/**
	 * Stop you.
	 *
	 * @return the boolean
	 */
	@Override
	public boolean stopYou() {
		return stopYou(false);
	}


	/**
	 * Internal stop.
	 */
	private void internalStop() {

		// Closing the listening socket makes a blocked accept in process throw SocketException.
		// stopped is set first so that exception is treated as expected.
		stopped = true;
        if (listeningSocket != null) {
            try {
                listeningSocket.close();
            } catch (IOException e) {
                logger.error("Exception durant closing the listening socket.", e);
            }
        }
    }

	/**
	 * Stop you.
	 *
	 * @param aForceAllWait the a force all wait
	 * @return the boolean
	 */
	@Override
	public boolean stopYou(boolean aForceAllWait) {
		// The stop flag and the socket close come before the base stop, releasing the thread
		// blocked in accept.
		internalStop();
		return super.stopYou(aForceAllWait);
	}

	/**
	 * Loop code.
	 *
	 * @throws Exception the exception
	 */
	@Override
	protected void process() throws Exception {


		// Handles one handheld connection per call; the accepted socket is closed in finally
		// whatever happens.
		Socket connectedSocket = null;
		
		try {	
			
			//waiting DpNetPortable in socket accept blocked
			connectedSocket = connectCientSocket();

			// create connection			
			SesDeviceResource deviceResource = gimeSesDeviceResource();
			
			ISesConnexion connexion = createConnection(connectedSocket, deviceResource);			

			// Later steps use the resource the connection reports, not the one built above.
			deviceResource = connexion.gimeSesDeviceResource();

			traiteConnexionDuPortable(connexion, deviceResource);

			//close only when all data have been processed
			connexion.close();

		} catch (SocketException e) {
			
			// While stopping, a SocketException comes from the closed listening socket and is only
			// logged at info. Otherwise it is also raised as an asynchronous technical problem
			// event.
			if (stopped) {
				logger.info("Exception durant closing the socket. It is OK.");
			} else {
				logger.error("Exception durant processing", e);
				createEventAsynchronousTechnicalProblem(this, e);

			}
		} catch (Exception e) {
			// Other failures are only logged; no event is fired.
			logger.error("Unexpected exception", e);
		} finally {
			// An IOException from this close propagates out of process.
			closeConnectedSocket(connectedSocket);
		}

	}

	
	/**
	 * Close connected socket.
	 *
	 * @param connectedSocket the connected socket
	 * @throws IOException the io exception
	 */
	private void closeConnectedSocket(Socket connectedSocket) throws IOException {
		if (connectedSocket != null && !connectedSocket.isClosed()) {
			connectedSocket.close();
		}
	}

	/**
	 * Connect cient socket.
	 *
	 * @return the socket
	 * @throws IOException     the io exception
	 * @throws SocketException the socket exception
	 */
	private Socket connectCientSocket() throws IOException, SocketException {
		//waiting DpNetPortable

		logger.info("listening on port " + portSocketListner);
		Socket connectedSocket= listeningSocket.accept();
		
		// Each read on this socket blocks for at most 1000 ms.
		connectedSocket.setSoTimeout(1000);

		// Disables Nagle batching so single-byte protocol writes go out at once.
		connectedSocket.setTcpNoDelay(true);

		logger.info("connected");

		InetAddress inetAddress =  connectedSocket.getInetAddress();
		logger.info("connectedSocket.getInetAddress: " + inetAddress);

		SocketAddress socketAddress = connectedSocket.getRemoteSocketAddress();
		logger.info("connectedSocket.getRemoteSocketAddress " + socketAddress);

		return connectedSocket;

	}

	/**
	 * Gime ses device resource.
	 *
	 * @return the ses device resource
	 */
	private SesDeviceResource gimeSesDeviceResource() {
		SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.TCP_CONNECTED, EnumConnectionDriver.TCP_CONNECTED);
		
		logger.info("device resource " + sesDeviceResource.toString());
		
		return sesDeviceResource;
	}

	/**
	 * Create connection.
	 *
	 * @param connectedSocket the connected socket
	 * @param deviceResource  the device resource
	 * @return the connexion
	 * @throws ConnexionException the connexion exception
	 */
	private ISesConnexion createConnection(Socket connectedSocket, SesDeviceResource deviceResource) throws ConnexionException {
		ConnexionConfiguration connexionConfiguration = new ConnexionConfiguration(deviceResource, new SocketConfiguration(connectedSocket));
		
		return connexionFactory.createConnection(connexionConfiguration);
	}

	@Override
	protected void forData(SesDeviceResource sesDeviceResource, DPConfigurationTO dpConfiguration) throws DPManagerException, ConnexionException {

		// Read and configure failures are each reported as events without stopping the other step.
		// configure runs even if reading failed.
		boolean atLeastOneOperationRead = false;

		//lecture des données
		try {
			atLeastOneOperationRead = lectureDonnees(sesDeviceResource, dpConfiguration);
		} catch (Exception e) {
			String message = "failure to read data from the DpNetPortable";
			logger.error(message, e);
			createEventAsynchronousTechnicalProblem( message, e);
		}

		try {
			configurer(sesDeviceResource, dpConfiguration);
		} catch (Exception e) {
			String message = "failure to configure the DpNetPortable";
			logger.error(message, e);
			createEventAsynchronousTechnicalProblem(message, e);
		}

		//purge handheld memory
		if (atLeastOneOperationRead) {
			// Erased only when at least one operation arrived, even if processing it or the
			// configure step failed. If reading threw, nothing is erased.
			dpManager.effacerDonnees(sesDeviceResource);
		}

	}

	/**
	 * Lecture donnees.
	 *
	 * @param sesDeviceResource the ses device resource
	 * @param dpConfiguration   the dp configuration
	 * @return the boolean
	 * @throws SesTechnicalException the ses technical exception
	 */
	private boolean lectureDonnees(SesDeviceResource sesDeviceResource, DPConfigurationTO dpConfiguration) throws SesTechnicalException {

		boolean atLeastOneOperationRead = false;

		// Holds the monitor that finLectureDesDonnees notifies. wait releases it while the
		// listener callbacks run.
		synchronized (this) {

			// Operations from a previous connection are dropped before a new read starts.
			listeOperation.clear();

			// the reading depends on the handheld's version: it is identified first
			dpManager.identifier(sesDeviceResource, false);

			//interrogation du dp
			dpManager.lancerLectureDonnees(sesDeviceResource, this, dpConfiguration, etiquetteConfiguration);

			//bloquer jusqu'à ce le listener soit prévenu par notifyAll()
			try {
				// Resumes on finLectureDesDonnees. On interrupt the read
				// is abandoned and the interrupt flag restored, and the operations gathered so far
				// are still processed.
				wait();
			} catch (InterruptedException e) {
				logger.warn("portable data reading interrupted", e);
				dpManager.abandonnerLectureDonnees();
				Thread.currentThread().interrupt();
			}


			//generate the UNIQUE number of the current batch
			long batchId = genererUniqueKeyNomLot();
			logger.debug("batch id " + batchId);

			//clientId used to get the printerClient
			String clientId = sessionMgr.getClientId();

			// Only the last failing operation's exception is kept and reported once after the
			// loop. The other operations are still processed.
			boolean exception = false;
			SesTechnicalException sesTechnicalException = null;

			//set userCode when available
			String userCode = null;
			// Without handheld information the user code stays null.
			if (lastinformations != null) {
				userCode = lastinformations.getUserCode();
			}
			
			// All operations share the same batchId. An empty list still finishes and comments an
			// empty batch.
			for (HandheldOperationTO handheldOperation : listeOperation) {
				
				try {
					ShelfLabelInitialisationParameters shelfLabelInitialisationParameters = new ShelfLabelInitialisationParameters(handheldOperation, EnumShelfLabelAction.PRINT_AND_TRANSMIT,
							"TODO");
					
					//!! process etiquette
					initialiseEtiquetteImpl.initialiserEtiquette(batchId, shelfLabelInitialisationParameters, new PrintInformation(String.valueOf(batchId), EnumPrintCause.DP_NET_SERVER, clientId, userCode));
				
				} catch (SesTechnicalException e) {
					
					exception = true;
					sesTechnicalException = e;
				}
				
				// Set even when processing failed, so forData purges the handheld whenever
				// anything was received.
				atLeastOneOperationRead = true;
			}

			if (exception) {
				createEventAsynchronousTechnicalProblem(this, sesTechnicalException);
			}
			
			//the lot is finished
			initialiseEtiquetteImpl.finInitialiserEtiquette(batchId);

			//set the comment to identify that the lot has been sent by the mobile wifi
			initialiseEtiquetteImpl.setCommentaire(batchId, "Wifi initialisation");
			
			logger.debug("batch #" + batchId + " terminated");
		}
		
		return atLeastOneOperationRead;
	}

	/**
	 * Genere force une seule fois à la fois.
	 */
	private long genererUniqueKeyNomLot() {

		// Keys strictly increase across calls: if KeyTimer returns 98 after lastKey 100, the key
		// becomes 101.
		synchronized (this) {
			long key = KeyTimer.getInstance().getNextKey();

			logger.info("genererUniqueKeyLot :" + key);

			// la clef peut avoir une valeur inferieure ou égale à la dernière générée
			if (key <= lastKey) {
				logger.warn("The lastKey is " + lastKey + " and the TransactionKey is " + key + ". The next KeyTimer is " + KeyTimer.getInstance().getNextKey());
				// lastKey sera incrémenté et mis dans la clef
				key = lastKey + 1;
			}

			// mémorise la clé
			lastKey = key;
			return key;
		}
	}

	private void createEventAsynchronousTechnicalProblem(Object source, Exception e) {
		// Fired asynchronously on the bus, so the calling thread does not run the handlers.
		getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(source, e));
	}

	@Override
	public void donneesLue(HandheldOperationTO operation) {
		logger.info(operation);
		// Called while lectureDonnees waits; the list is read only after the wait returns.
		listeOperation.add(operation);
	}

	@Override
	public void finLectureDesDonnees() {
		logger.info("finLectureDesDonnees");
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		return 0;
	}

	/**
	 * Sets initialise etiquette impl.
	 *
	 * @param initialiseEtiquetteImpl the initialise etiquette impl
	 */
	public void setInitialiseEtiquetteImpl(IInitialiseEtiquette initialiseEtiquetteImpl) {
		this.initialiseEtiquetteImpl = initialiseEtiquetteImpl;
	}

	/**
	 * Sets connexion factory.
	 *
	 * @param connexionFactory the connexion factory
	 */
	public void setConnexionFactory(IConnexionFactory connexionFactory) {
		this.connexionFactory = connexionFactory;
	}

	/**
	 * Gets liste operation.
	 *
	 * @return the liste operation
	 */
	public List<HandheldOperationTO> getListeOperation() {
		// Returns the live list, not a copy, so callers see and can change the current batch.
		return listeOperation;
	}

}
