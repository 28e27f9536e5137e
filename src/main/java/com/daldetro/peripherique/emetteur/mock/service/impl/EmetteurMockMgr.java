/*
 * Simulates a transmitter by keeping batches of messages in memory instead of sending them.
 * sendDataImpl appends each message to the current batch. traitementFinDeLot optionally sleeps for
 * a simulated transmission time, rejects empty messages, and copies messages containing suiviEan
 * to a backup list. It then writes text log files, publishes the batch to listDeLotDeMessage and
 * notifies the listener. Tests read results through getAndRemoveListDeLotDeMessage or
 * obtenirListeMessageEnvoye, and they can inject exceptions for the add and end-of-batch steps.
 * Starting the service clears the lists and both injected exceptions, so configure those
 * exceptions after starting.
 */
package com.daldetro.peripherique.emetteur.mock.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.IEmetteurConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bfsk.EtatEmetteurFSKTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.EmetteurException;
import com.daldetro.peripherique.emetteur.service.impl.AbstractEmetteurMgr;
import com.daldetro.transmissionsystem.service.ICommunicationLinkTestListener;
import com.daldetro.transmissionsystem.service.IFirmwareDownloadListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * mock Emetteur.
 * peut simuler des erreurs pendant l'envoi de message via des exceptions configurables.
 */
public class EmetteurMockMgr extends AbstractEmetteurMgr {

	
	/**
	 * Name of the subdirectory under repertoireLogTelegramme that receives the files listing
	 * tracked messages.
	 */
	private static final String EAN_SUIVI = "eansuivi";
	
	
	/**
	 * Milliseconds charged per message when the end of a batch simulates transmission time.
	 */
	private int tempsPourEnvoyerUnMessage;
	/**
	 * temps de réveil de l'émetteur. 
	 */
	private int tempsReveil;
	
	/**
	 * Running totals used only by the log line and the tracked-message file; each batch counts one
	 * message less than its size.
	 */
	private transient int nombreTotalMessage=0;
	private transient int nombreLot=0;
	/**
	 * Size at which sendDataImpl starts returning false. It stays 0 until its setter is called, so
	 * until then every add returns false, although the message is still stored.
	 */
	private int nombreDeMessageMaxParLot;
	/**
	 * Accumulates every message that contains suiviEan across all batches; only starting or
	 * stopping the service empties it.
	 */
	private transient LinkedList<byte[]> listDeLotDeMessageBackup;
	private String suiviEan = "";

	/**
	 * Batch being filled. At the end of a batch it is replaced by a new list, so the old list
	 * stays reachable through lotEnvoye and listDeLotDeMessage.
	 */
	private transient LinkedList<byte[]> lotCourant;
	/**
	 * Published batches in end-of-batch order, handed over and replaced by
	 * getAndRemoveListDeLotDeMessage.
	 */
	private transient List<List<byte[]>> listDeLotDeMessage;
	/**
	 * Time at which the first message of the current batch was added, used to measure how long
	 * building the batch took.
	 */
	private transient long tempsDepartEnvoye;
	/**
	 * After an end of batch, this is the same list object as the batch just added to
	 * listDeLotDeMessage, not a copy.
	 */
	private transient LinkedList<byte[]> lotEnvoye;
	private transient IEmetteurMockListener mockListener;
	/**
	 * si cette propriété est à une valeur différente de null, alors le driver lance cette exception à la place de l'ajout
	 * du message au lot courant.
	 */
	private EmetteurException exceptionOnAjouterMessageAuLotCourant;

	/**
	 * si cette propriété est à une valeur différente de null, alors le driver lance cette exception à la place du
	 * traitement de fin de lot.
	 */
	private EmetteurException exceptionOnTraitementFinDeLot;

	/**
	 * mode mono boucle, true par défaut dans le mock.
	 */
	private boolean monoBoucle = true;
	/**
	 * When true, the start of a batch empties lotEnvoye; because that list is also stored in
	 * listDeLotDeMessage, the stored batch is emptied too.
	 */
	private boolean clearLotEnvoyeSurDebutLot = false;

	/**
	 * simulation du temps.
	 * si vrai, la fin de lot attend le temps d'envoi des messages du lot et le temps de réveil.
	 * si faux, aucune attente n'est simulée.
	 */
	private boolean tempsReel=true;
	
	/**
	 * Creates every list up front so the service methods never meet a null list.
	 */
	public EmetteurMockMgr(EnumTransmitterModel transmitterModel) {
		super(transmitterModel);
		logger.info("EmetteurMockMgr cree");
		listDeLotDeMessageBackup=new LinkedList<byte[]>();
		lotCourant = new LinkedList<byte[]>();
		lotEnvoye = new LinkedList<byte[]>();
		listDeLotDeMessage = new LinkedList<List<byte[]>>();
	}

	
	/**
	 * The mock writes its logs through the private no-argument ecritFichierLogTelegramme instead
	 * of this inherited variant.
	 */
	@Override
	protected void ecritFichierLogTelegramme(byte[] telegrammeDonnees,
			String logFileName) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected synchronized void demarrerServiceImpl(final IEmetteurConfigurationTO pEmetteurConfiguration)
			throws EmetteurException, ConnexionException {				
		// The tracked-message subdirectory is created here because ecritFichierLogTelegramme
		// writes into it without checking that it exists.
		if (repertoireLogTelegramme != null) {
			File repertoire = new File(repertoireLogTelegramme + File.separator
									+ EAN_SUIVI);
			if (!repertoire.exists()) {
				repertoire.mkdirs();
			}
		}
		
		logger.info("démarrer service");
		this.exceptionOnTraitementFinDeLot=null;
		this.exceptionOnAjouterMessageAuLotCourant =null;
		this.tempsDepartEnvoye=0;
		this.listDeLotDeMessage.clear();		
		this.listDeLotDeMessageBackup.clear();
		this.lotCourant.clear();
		if (null !=this.lotEnvoye)
			this.lotEnvoye.clear();
	}
	
	/**
	 * Replaces the lists rather than clearing them, so lists already returned to callers keep
	 * their contents; listDeLotDeMessage is left untouched and can still be read after stopping.
	 */
	@Override
	protected synchronized void arreterServiceImpl(final Throwable throwableCause) {
		this.listDeLotDeMessageBackup=new LinkedList<byte[]>();
		this.lotCourant = new LinkedList<byte[]>();	
		this.lotEnvoye = new LinkedList<byte[]>();
		this.utilisePourEmission =false;
		this.utilisePourControle=false;
		logger.info("arrêter service");
	}
	

	@Override
	protected void debuterUtilisationPourControleImpl() throws EmetteurException,
			ConnexionException {
		//ne fait rien
		
	}


	@Override
	protected void terminerUtilisationPourControleImpl(Throwable throwableCause)
			throws EmetteurException, ConnexionException {
		//ne fait rien
		
	}
	
	@Override
	protected void debuterUtilisationPourEmissionImpl(
			boolean waitBigTelegramTransmissionTime) {
		//ne fait rien
		
	}


	@Override
	protected void terminerUtilisationPourEmissionImpl(Throwable throwableCause) {
		//ne fait rien
		
	}
	
	
	
	// ____________________
	//
	//  sendData
	// ____________________
	/**
	 * l'emetteur mock accepte autant de message qu'on lui mets dans un lot.
	 */
	@Override
	public boolean sendDataImpl(final byte[] message ) throws EmetteurException,
			ConnexionException {

		// The injected exception is thrown before any state changes, so the message is not added.
		if (null !=exceptionOnAjouterMessageAuLotCourant) throw exceptionOnAjouterMessageAuLotCourant;
		logger.info("ajoutMessageAEnvoyer " + new String(message));
		boolean bufferNotFull=true;
		// The check runs before the add. With a maximum of 3, the adds made at sizes 0, 1 and 2
		// return true; the add at size 3 returns false but still leaves 4 messages in the batch.
		if (lotCourant.size() >= nombreDeMessageMaxParLot) {
			bufferNotFull=false;
			logger.debug("batch is full\n" + new String(message));
		}
		// Starts the build timer only on the first message, so the timer covers the whole batch.
		if (lotCourant.isEmpty())
			tempsDepartEnvoye = System.currentTimeMillis();

		lotCourant.add(message);
		logger.debug("message ajouté à lot en cours\n" + new String(message));
		return bufferNotFull;
	}

	/**
	 * le lotCourant est mis dans lotEnvoye puis est publié dans la listDeLotDeMessage.
	 */
	@Override
	protected synchronized void traitementFinDeLot(final boolean secondTransmission)
			throws EmetteurException, ConnexionException {

		logger.debug("fin de lot mock emission");
		// The injected exception is thrown before any sleep or state change, so the current batch
		// stays in place.
		if (null != exceptionOnTraitementFinDeLot)throw exceptionOnTraitementFinDeLot;
		if(tempsReel ){
			final long tempsCourant = System.currentTimeMillis();
			// Full simulated duration, for example 100 ms per message with 5 messages and a 200 ms
			// wake-up gives 700.
			long tempsEnvoie = this.tempsPourEnvoyerUnMessage * lotCourant.size() + tempsReveil; //maximum possible
			// Trace with 100 ms and 5 messages: if building took 420 ms, then 420 - 500 = -80,
			// which logs a warning because it is below -60 and is clamped to 0. If building took
			// 500 ms or more, tempsEnvoie keeps the full value.
			if (tempsCourant -tempsDepartEnvoye < this.tempsPourEnvoyerUnMessage * lotCourant.size() ){
				tempsEnvoie = (tempsCourant -tempsDepartEnvoye) - this.tempsPourEnvoyerUnMessage * lotCourant.size();
				if(tempsEnvoie < 0){
					if(tempsEnvoie < -60){
						logger.warn("temps pour générer un message prend plus de temps que le temps moyen estimé pour chaque message."+tempsEnvoie+"ms");
					}
					tempsEnvoie = 0;
				}
			}
			try {
				// The two sleeps add up: in the first case above the method sleeps 0 then 700 ms,
				// in the second 700 then 700 ms.
				dors(tempsEnvoie);
				dors(this.tempsPourEnvoyerUnMessage * lotCourant.size() + tempsReveil);
			} catch (final InterruptedException e) {
				logger.warn("Exception:"+e);
			}
		}
		this.lotEnvoye = this.lotCourant;		
		
		
			// An empty message throws after lotEnvoye has been reassigned but before the batch is
			// published. The batch then stays current, the listener is not notified, and earlier
			// messages may already be in the backup list.
			for (final byte[] message : lotCourant) {
				final String value = new String(message);
				// un message vide provoque une exception.
				if("".equals(value)){
					final String string= "message sans valeur";
					throw new EmetteurException(string, null
							, EnumError.EMETTEUR_RUNTIME
							, EnumMeaningLevel.VERY_HIGH
							, false);
				}

			
			
			// The test is strictly greater than 0, so suiviEan must occur after the first
			// character; a match at position 0 is not tracked.
			if (value.indexOf(this.suiviEan)>0) {
				this.listDeLotDeMessageBackup.add(message);
			}
		}
		// Logging runs before the batch is replaced, because logEnvoi and the file writer read
		// lotCourant.
		logEnvoi();
		listDeLotDeMessage.add(lotCourant);
		this.lotCourant = new LinkedList<byte[]>();
		
		 // The listener is called last, after the batch can be read from both listDeLotDeMessage
		 // and lotEnvoye.
		 if (this.mockListener != null){
			 this.mockListener.lotEnvoye();
		 } else {
			 logger.warn("listener is null");
		 }
 	}
	
	/**
	 * Does nothing, so a cancelled batch keeps its messages until the next traitementDebutDeLot
	 * clears them.
	 */
	@Override
	protected void annuleLotImpl() throws EmetteurException, ConnexionException {
		
	}


	/**
	 * c'est dans la fonction qui dors que la boucle s'interrompt.
	 */
	private void dors(final long temps) throws InterruptedException {
		// Sleeps in slices of at most one second and checks between slices whether the service has
		// stopped. For example, 2500 ms sleeps 1000, 1000 and then 500, and a zero or negative
		// time does not sleep.
		long tempsCalculer= temps;
		// dort par tranches d'une seconde max pour réagir à l'arrêt du service.
		while(tempsCalculer>0 && ! isServiceArrete() ){
			if(tempsCalculer>1000){
				Thread.sleep(1000);
				tempsCalculer=tempsCalculer-1000;	            
			}else{
				Thread.sleep(tempsCalculer);
				tempsCalculer=0;
			}
		}
		
	}

	/**
	 * Always reports an idle transmitter that can connect.
	 */
	@Override
	protected synchronized IEtatEmetteurTO getEtatImpl() {
		logger.info("getEtat");
		final EtatEmetteurFSKTO result = new EtatEmetteurFSKTO();
		result.busy = false;
		result.canConnect=true;
		return result;
	}

	@Override
	protected synchronized boolean lireEtatImpl() throws EmetteurException, ConnexionException {
		return true;
	}
	
	
	/**
	 * Copies the list into an array, but the arrays share the same byte[] message elements as
	 * lotEnvoye.
	 */
	public synchronized byte[][] obtenirListeMessageEnvoye() {
		final byte[][] result = new byte[lotEnvoye.size()][];
		this.lotEnvoye.toArray(result);
		return result;
	}
	
	/**
	 * journalise le lot courant et l'écrit dans le fichier de log texte.
	 */ 
	private void logEnvoi() {
		// il y a un faux message à l'envoi, il n'est pas compté.
		this.nombreTotalMessage=this.nombreTotalMessage+ this.lotCourant.size()-1;
		this.nombreLot ++ ;
		logger.info("simulationDeLEnvoi:"+(this.lotCourant.size()-1)+" sur "+this.nombreTotalMessage+" en "+ this.nombreLot+" fois");
		ecritFichierLogTelegramme();
		// Logs every message of the batch at debug level, including the one left out of the count.
		for (int i = 0; i< this.lotCourant.size(); i ++){
			logger
					.debug("lot.size():"+new String(this.lotCourant.get(i)));
		}
		if (this.lotCourant.isEmpty()){
			//boucle qui ne devait pas émettre
			logger.info("rien a émettre");
		}
	}
	
	private void ecritFichierLogTelegramme() {
		if (repertoireLogTelegramme != null) {
			// The file name has millisecond resolution, so two batches ended within the same
			// millisecond write to the same file.
			final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmm-ss-SSS");
			final long currentTimeMillis = System.currentTimeMillis();
			final Date date = new Date(currentTimeMillis);
			String fileName = repertoireLogTelegramme + File.separator
									+ format.format(date) + ".txt";
			if (isServiceArrete()) {
			// suffixe indiquant que le service est arrêté
            fileName += ".dis";
		}
			try {
			final FileWriter fileWriter = new FileWriter(fileName);
			// dateDebutLot and dateFinLot are inherited and are written as the batch's start and
			// end.
			fileWriter.append("start lot:"+FORMAT_DATE_DEBUT_LOT.format(dateDebutLot) );
			fileWriter.append(" .fin lot:"+ FORMAT_DATE_DEBUT_LOT.format(dateFinLot) );
			fileWriter.append('\r');
			fileWriter.append('\n');
			for (int i = 0; i< this.lotCourant.size(); i ++){
				fileWriter.append(new String(this.lotCourant.get(i)));
				fileWriter.append("\r\n");
			}
			fileWriter.close();
		} catch (final IOException exception) {
				logger.error("failed log telegram", exception);
		}
			
		// Rewritten at every end of batch with the whole cumulative backup list, because that list
		// is not emptied per batch.
		if(! listDeLotDeMessageBackup.isEmpty()){
			final String fileNameEan = repertoireLogTelegramme + File.separator
									+ EAN_SUIVI+ File.separator
									+ format.format(date) + ".txt";
			try {
				final FileWriter fileWriter = new FileWriter(fileNameEan);
				fileWriter.append("nombre message:"+this.nombreTotalMessage+" nombre de Lot:"+ this.nombreLot+"\r\n");
				for (int i = 0; i< this.listDeLotDeMessageBackup.size(); i ++){
					fileWriter.append(new String(this.listDeLotDeMessageBackup.get(i)));
					fileWriter.append("\r\n");
				}
				fileWriter.close();
			} catch (final IOException exception) {
					logger.error("failed log telegram", exception);
			}
		}
	}
	}

	/**
	 * on obtient le contenu de la liste et on la laisse vide dans l'instance courante.
	 */
	public synchronized List<List<byte[]>> getAndRemoveListDeLotDeMessage() {
		// Hands the current list to the caller and starts a new one, so later batches do not show
		// up in the returned list.
		final List<List<byte[]>> liste = listDeLotDeMessage;
		this.listDeLotDeMessage= new LinkedList<List<byte[]>>();
		return liste;
	}
	////////////////////////
	//  setters-getters ////
	////////////////////////
	/**
	 * @return the tempsPourEnvoyerUnMessage
	 */
	public int getTempsPourEnvoyerUnMessage() {
		return tempsPourEnvoyerUnMessage;
	}

	/**
	 * @param nombreDeMessageMaxParLot la propriété nombreDeMessageMaxParLot.
	 */
	public synchronized void setNombreDeMessageMaxParLot(final int nombreDeMessageMaxParLot) {
		// Sets the threshold used by sendDataImpl; it does not limit how many messages a batch
		// stores.
		this.nombreDeMessageMaxParLot = nombreDeMessageMaxParLot;
	}
	/**
	 * @return the suiviEan
	 */
	public String getSuiviEan() {
		return suiviEan;
	}

	/**
	 * @return the tempsReveil
	 */
	public int getTempsReveil() {
		return tempsReveil;
	}

	

	/**
	 * @param mockListener la propriété mockListener.
	 */
	public synchronized void setMockListener(final IEmetteurMockListener mockListener) {
		this.mockListener = mockListener;
	}


	
	/**
	 * @param tempsPourEnvoyerUnMessage la propriété tempsPourEnvoyerUnMessage.
	 */
	public synchronized void setTempsPourEnvoyerUnMessage(final int tempsPourEnvoyerUnMessage) {
		this.tempsPourEnvoyerUnMessage = tempsPourEnvoyerUnMessage;
	}

	/**
	 * @return la propriété nombreDeMessageMaxParLot.
	 */
	public synchronized int getNombreDeMessageMaxParLot() {
		return nombreDeMessageMaxParLot;
	}
	/**
	 * @param suiviEan la propriété suiviEan.
	 */
	public synchronized void setSuiviEan(final String suiviEan) {
		// Text searched for in each sent message to decide whether it is copied to the
		// tracked-message list.
		this.suiviEan = suiviEan;
	}
	/**
	 * @param tempsReveil la propriété tempsReveil.
	 */
	public synchronized void setTempsReveil(final int tempsReveil) {
		this.tempsReveil = tempsReveil;
	}


	/**
	 * @return la propriété exceptionOnAjouterMessageAuLotCourant.
	 */
	public synchronized EmetteurException getExceptionOnAjouterMessageAuLotCourant() { 
		return exceptionOnAjouterMessageAuLotCourant;
	}


	/**
	 * @param exceptionOnAjouterMessageAuLotCourant la propriété exceptionOnAjouterMessage au lot courant.
	 */
	public synchronized void setExceptionOnAjouterMessageAuLotCourant(
			final EmetteurException exceptionOnAjouterMessageAuLotCourant) {
		this.exceptionOnAjouterMessageAuLotCourant = exceptionOnAjouterMessageAuLotCourant;
	}

	/**
	 * retourne le numero de boucle en mode mono boucle, lance une exception sinon.
	 */
	@Override
	public int getNumeroBoucleModeMonoBoucle() throws EmetteurException{
		// In mono-loop mode this returns 1, while getNumeroBoucleMonoBoucle returns 0.
		if (! monoBoucle ){
			final String string = "not mono-loop mode" ;
			throw new EmetteurException(
					string
					, null
					, EnumError.EMETTEUR_RUNTIME
					, EnumMeaningLevel.VERY_HIGH
					, false);
			
		}
		return 1;
	}


	/**
	 * @return la propriété exceptionOnTraitementFinDeLot.
	 */
	public EmetteurException getExceptionOnTraitementFinDeLot() {
		return exceptionOnTraitementFinDeLot;
	}


	/**
	 * @param exceptionTraitementFinDeLot la propriété exceptionTraitementFinDeLot.
	 */
	public synchronized void setExceptionOnTraitementFinDeLot(
			final EmetteurException exceptionTraitementFinDeLot) {
		this.exceptionOnTraitementFinDeLot = exceptionTraitementFinDeLot;
	}


	@Override
	public boolean isMonoBoucle() {
		return monoBoucle;
	}

	@Override
	public int getNumeroBoucleMonoBoucle(){
		// Always 0, whatever the monoBoucle setting.
		return 0;
	}


	@Override
	public boolean isMonoBoucleAleatoire() throws EmetteurException {
		return false;
	}


	@Override
	public boolean isMonoBoucleDefinie() throws EmetteurException {
		return false;
	}
	 
	
	/**
	 * Emptying lotCourant discards any messages added before the batch was opened.
	 */
	@Override
	protected synchronized void traitementDebutDeLot(
		final EnumTransmissionType transmissionType,
		final String codeMagasin,
		final int numeroDeBoucle,
		final boolean transmitterSendWakeup,
		final boolean forcerEnvoi
	) throws EmetteurException,	ConnexionException {
		// vide le buffer d'envoi
		this.lotCourant.clear();
		if (this.clearLotEnvoyeSurDebutLot && (null !=this.lotEnvoye)){
			this.lotEnvoye.clear();
		}
	}


	@Override
	public void resetImpl() {
		
	}


	@Override
	public boolean positionnerGroupeEmetteurImpl(
		final int numeroEmetteur,
		final int numeroGroupe
	) throws EmetteurException, ConnexionException {
		// This and the following transmitter operations do nothing and report false, zero or
		// success without any effect.
		return false;
	}


	@Override
	public void positionnerBouclePourEmissionImpl(final int numeroBoucle)
			throws EmetteurException, ConnexionException {
		
	}


	@Override
	public boolean arreterEmissionContinueImpl(final int numeroEmetteur)
			throws EmetteurException, ConnexionException {
		return false;
	}


	@Override
	public synchronized boolean  demarrerEmissionContinueImpl(
		final int numeroBoucle, 
		final EnumTransmissionType transmissionType
	) throws EmetteurException, ConnexionException {
		return false;
	}



	/**
	 * n'est pas appliqué dans le cas du driver mock.
	 */
   @Override
   protected  boolean demarrerEmissionContinueImpl(
	final int numeroEmetteur, 
	final int numeroGroupe, 
	final EnumTransmissionType transmissionType
) throws EmetteurException, ConnexionException {
	   return false;
   }

	@Override
	protected boolean emettreMessageSurBoucleImpl(
		final EnumTransmissionType transmissionType, 
		final String codeMagasin, 
		final int loopNumber,
		final String messageThatWillBeDirectlyBypassed,
		final int tryNumber,
		final int tryInterval,
		final int messageDuration
	) {
		return false;
	}

	@Override
	public void validerConfigBuffer() throws EmetteurException {
	}

	/**
	 * Only affects whether getNumeroBoucleModeMonoBoucle throws; isMonoBoucle returns this value.
	 */
	public synchronized void setMonoBoucle(boolean monoBoucle) {
		this.monoBoucle = monoBoucle;
	}


	public synchronized boolean  isClearLotEnvoyeSurDebutLot() {
		return clearLotEnvoyeSurDebutLot;
	}


	public synchronized void setClearLotEnvoyeSurDebutLot(boolean clearLotEnvoyeSurDebutLot) {		
		this.clearLotEnvoyeSurDebutLot = clearLotEnvoyeSurDebutLot;
	}


	/**
	 * False skips both sleeps in traitementFinDeLot, so batches are published immediately.
	 */
	public void setTempsReel(boolean tempsReel) {
		this.tempsReel = tempsReel;	
		
	}


	@Override
	public void notifyForcedStop(boolean forcedStop) {
		
	}


	@Override
	public boolean fastMode() {
		return false;
	}


	/**
	 * The mock always reports slow mode and never fast mode.
	 */
	@Override
	public boolean slowMode(){
		return true;
	}
	
	@Override
	protected boolean communicationLinkTestStartImpl(final int transmitterNumber, final boolean rs232Only, final boolean fiberRadioTest, final ICommunicationLinkTestListener communicationLinkTestListener) throws EmetteurException, ConnexionException {
		return false;
	}
	@Override
	protected void communicationLinkTestStopImpl(){
	}

	@Override
	protected void checkTransmissionType(final EnumTransmissionType transmissionType) throws EmetteurException {
	}

	/**
	 * Accepts every transmission type, and checkTransmissionType never throws.
	 */
	@Override
	public boolean supportTransmissiontype(final EnumTransmissionType transmissionType) {
		return true;
	}
	@Override
	public boolean communicationLinkTestStart(final int transmitterNumber, final boolean rs232Only, final boolean fiberRadioTest, final ICommunicationLinkTestListener communicationLinkTestListener) throws EmetteurException, ConnexionException {
		return false;
	}


	@Override
	public void communicationLinkTestStop() {
		
	}


	@Override
	protected boolean firmwareDownloadImpl(final byte[] firmwareFileData, final IFirmwareDownloadListener firmwareDownloadListener) throws EmetteurException, ConnexionException {
		return false;
	}


	/**
	 * All three data-size counters stay at 0 because the mock never transmits.
	 */
	@Override
	public int gimeSentToTransmitterDataSize() {
		return 0;
	}


	@Override
	public int gimeStoredDataSize() {
		return 0;
	}


	@Override
	public int gimeTransmittedDataSize() {
		return 0;
	}


	@Override
	public void startTransmission() throws EmetteurException, ConnexionException {
	}


	@Override
	public boolean gimeTransmissionStarted() {
		return false;
	}


	@Override
	protected void startTransmissionImpl() throws EmetteurException, ConnexionException {
	}


	@Override
	public boolean isModeDemo() throws EmetteurException {
		return false;
	}
}
