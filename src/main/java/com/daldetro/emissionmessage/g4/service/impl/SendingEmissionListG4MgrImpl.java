/*
 * Holds one G4 emission message in memory and feeds it to the emitter one message at a time.
 * addEmissionMessage replaces the held message, and gimeNextMessage wraps its first waiting
 * message. notifyIsSendingOut and notifyMessageSent then mark and remove that message; once none
 * is waiting, the matching emission images move from the sending list to the sent list. The base
 * class's lot and put-back paths only log an error here, and map access and list read-modify-write
 * steps run under this object's lock.
 */
package com.daldetro.emissionmessage.g4.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.service.impl.AbstractSendingEmissionListMgr;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendingEmissionListG4MgrImpl extends AbstractSendingEmissionListMgr implements ISendingEmissionListG4Mgr {

	


	/**
	 * Bytes of the held emission message beyond 100 per target label, set in addEmissionMessage
	 * and reused by notifyMessageSent for the sent list; zero or less means no extra entry.
	 */
	private int addLength = 0;
	
	
	
	public SendingEmissionListG4MgrImpl() {
		super(EnumFamilleFirmwareEtiquette.G4);
	}
		
	/**
	 * Keyed by emission message id. addEmissionMessage clears it before putting and
	 * notifyMessageSent only removes, so it holds at most one entry.
	 */
	private final transient Map<String, EmissionMessageG4> emissionMessageMap = new HashMap<String, EmissionMessageG4>();
	
	
	
	
	@Override
	public final void putBackMessage(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
		logger.error("The method putBackMessage should never be called in G4 mode");
	}
	
	@Override
	public final void notifyIsSendingOut(MessagePourEmetteur messagePourEmetteur) throws EmissionException {
		// Messages whose emission id matches no held emission message are ignored; otherwise the
		// matching Message is passed to passerEnEmission.
		synchronized (this) {
			AbstractEmissionMessage emissionMessageG4 = gimeEmissionMessageG4(messagePourEmetteur);
			if (emissionMessageG4 != null) {
				Message message = emissionMessageG4.getMessage(messagePourEmetteur);
				emissionMessageG4.passerEnEmission(message);
			}
		}
	}
	
	protected final AbstractEmissionMessage obtenirEmissionSuivante() {
		logger.error("The method obtenirEmissionSuivante should never be called in G4 mode");
		return null;
	}
	
	@Override
	public final synchronized void notifyMessageSent(MessagePourEmetteur messageEmetteur) throws EmissionException {

		// With no held emission for this id, the message's collective and no-emission flags,
		// payload and id go to assertCollectifSansEmissionAssociee.
		EmissionMessageG4 emissionMessageG4 = gimeEmissionMessageG4(messageEmetteur);
		if (emissionMessageG4 == null) {
			assertCollectifSansEmissionAssociee(messageEmetteur.isCollectif(), messageEmetteur.isMessageSansEmission(), messageEmetteur.getValeur(), messageEmetteur.getIdentifiantEmission());
		} else {
			
			EmissionMessageG4 emissionInMap = emissionMessageMap.get(emissionMessageG4.gimeId());
			
			Message message = emissionInMap.getMessage(messageEmetteur);
			emissionInMap.removeAwaitingMessage(message);
			
			if (logger.isInfoEnabled()) { logger.info("notifyMessageSent. count of emissions remaining="+emissionInMap.getListeMessage().length); }
			
			// The emission ends only when its last waiting message is reported sent: the map entry
			// is dropped and its images are archived.
			if (emissionInMap.getListeMessage().length == 0) {
				
				if (logger.isInfoEnabled()) { logger.info("Start removing emission with id="+emissionMessageG4.gimeId()); }
				
				synchronized (this) {
					emissionMessageMap.remove(emissionMessageG4.gimeId());
					int count = 0;
					List<AbstractEmission> emissions;
					do {
						// guard against an endless loop
						count++;
						// Each pass re-queries the sending list for images of this emission
						// message and moves them. The loop ends on an empty result and throws
						// EmissionException on the 10000th pass.
						if (count < 10000) {
							
							
							emissions = gimeEmissionImageListByEmissionMessage(emissionMessageG4.gimeId());
							for (AbstractEmission emissionMessageG4b : emissions) {
								if (logger.isInfoEnabled()) { logger.info("removeEmission :" + emissionMessageG4b); }
								// on doit relire la liste à chaque itération, puisqu'elle a été modifiée par la ligne suivante
								lireListeEmissionEnCours();
								readSentEmissionList();
								moveEmissionFromSendingToSentList(emissionMessageG4b);
								ecrireListEmissionEnCours();
								saveSentEmissionList();
								
							}	
						} else {
							throw new EmissionException("Method gimeEmissionImageListByEmissionMessage never returns empty list");
						}
						
					} while (!emissions.isEmpty());
					
					
					// The surplus recorded at add time is mirrored into the sent list, with the
					// same length and slow time as the entry put in the in-progress list.
					if (addLength > 0) {
						AbstractEmission aditionalEmission = new EmissionImageG4();
						aditionalEmission.setDataLength(addLength);
						final long slowModeTransmissionTime = addLength * 54000L / 8L / 4800L;
						aditionalEmission.setSlowTransmissionTime(slowModeTransmissionTime);
						readSentEmissionList();
						sentEmissionList.addEmissionTransmissionInformation(aditionalEmission);
						saveSentEmissionList();
					}
				}
			}			
		}

		
	}

	/**
	 * The base class's per-message retrieval and put-back hooks are unused in G4 mode; these
	 * overrides only log an error and return null where a value is expected.
	 */
	@Override
	protected void remettreMessageDansLaListeImpl(Message message) {
		logger.error("The method remettreMessageDansLaListeImpl should never be called in G4 mode");

	}
	
	/**
	 * Both lot queries always answer false here.
	 */
	@Override
	public boolean doesLastMessageCloseLot() {
		return false;
	}
	@Override
	public boolean isLotBreak(){
		return false;
	}
	@Override
	protected Message obtenirMessageImpl(boolean onlyNext) throws EmissionException{
		logger.error("The method obtenirMessageImpl should never be called in G4 mode");
		return null;
	}
	
	@Override
	protected Message obtenirMessageOfExistingShelfLabelImpl(Set<IdentiteEtiquette> identiteEtiquetteSet, boolean onlyNext) throws EmissionException {
		logger.error("The method obtenirMessageOfExistingShelfLabelImpl should never be called in G4 mode");
		return null;
	}

	
	public EmissionMessageG4 gimeEmissionMessageG4(String emissionImageId) {
		return emissionMessageMap.get(emissionImageId);
	}


	public EmissionMessageG4 gimeEmissionMessageG4(MessagePourEmetteur messagePourEmetteur) {
		return gimeEmissionMessageG4(messagePourEmetteur.getIdentifiantEmission());
	}
	
	/**
	 * Only one emission message is kept at a time: the map is cleared before the new one is added.
	 */
	@Override
	public synchronized void addEmissionMessage(EmissionMessageG4 emissionMessage) throws EmissionException {
		logger.debug("addEmissionMessage");
		emissionMessageMap.clear();
		emissionMessageMap.put(emissionMessage.gimeId(), emissionMessage);
		// For example, a data length of 1500 bytes for 10 labels gives addLength 500; the slow
		// time is then 500*54000/8/4800 = 703 after long division truncation.
		addLength = emissionMessage.getDataLength() - emissionMessage.getIdentiteEtiquetteSet().size()*100;
		if (addLength > 0) {
			AbstractEmission aditionalEmission = new EmissionImageG4();
			aditionalEmission.setDataLength(addLength);
			final long slowModeTransmissionTime = addLength * 54000L / 8L / 4800L;
			aditionalEmission.setSlowTransmissionTime(slowModeTransmissionTime);
			synchronized (this) {
				lireListeEmissionEnCours();
				// notifyMessageSent later adds a counterpart of this entry to the sent list.
				listeEmissionEnCours.addEmissionTransmissionInformation(aditionalEmission);
				ecrireListEmissionEnCours();
			}
		}
	}
	
	
	/**
	 * Every element of the sending list is cast to EmissionImageG4, so the list must hold only
	 * that type; matching is by equality of the stored emission message id.
	 */
	private List<AbstractEmission> gimeEmissionImageListByEmissionMessage(String idEmissionMessage) throws EmissionException {
		List<AbstractEmission> emissions = new ArrayList<AbstractEmission>();
		for (AbstractEmission emission : gimeSendingEmissionList()) {
			EmissionImageG4 emissionImageG4 = (EmissionImageG4) emission;
			if (emissionImageG4.getEmissionMessageId().equals(idEmissionMessage)) {
				emissions.add(emissionImageG4);
			}
		}
		
		return emissions;
	}
	
	
	@Override
	public MessagePourEmetteur gimeNextMessage() {
		MessagePourEmetteur messagePourEmetteur = null;
		// because of possible concurrency problem with the map entry, we lock the entire processing
		synchronized (this) {
			Set<String> set = emissionMessageMap.keySet();
			if (logger.isDebugEnabled()) { logger.debug("size of messages:" + set.size());};
			// The result is null when nothing is held or no message waits. Otherwise it is a new
			// emitter message wrapping the first waiting Message, tagged with the key so that
			// later notifications can find the emission again.
			if (!set.isEmpty()) {
				Iterator<String> iterator = set.iterator();
				String emissionImageId = iterator.next();	
				EmissionMessageG4 emissionImageG4 = emissionMessageMap.get(emissionImageId);
				if (logger.isDebugEnabled()) { logger.debug("emissionImage:" + emissionImageG4);};
				if (emissionImageG4 != null) {
					Message message = emissionImageG4.premierMessageEnAttente();
					if (message != null) {
						messagePourEmetteur =  new MessagePourEmetteur(message);
						messagePourEmetteur.setIdentifiantEmission(emissionImageId);
					}
				} 
			}
		}

		return messagePourEmetteur;
	}

	

	
	public void addEmissionImage(EmissionImageG4 emissionImage) throws EmissionException {
		synchronized (this) {
			lireListeEmissionEnCours();
			// notifyMessageSent later finds these images in the in-progress list by their emission
			// message id.
			listeEmissionEnCours.ajouterEmission(emissionImage);
			ecrireListEmissionEnCours();
		} 
	}
	

	@Override
	public int gimeSendingNumberOfMessage() throws EmissionException {
		int numberOfMessage = 0;
		synchronized (this) {
			// Sums gimeNumberOfMessage over the held emission messages; the result is 0 when none
			// is held.
			for (EmissionMessageG4 currentEmission : emissionMessageMap.values()) {
				numberOfMessage += currentEmission.gimeNumberOfMessage();
			}	
		}
		
		return numberOfMessage;
	}
	
	
	public int gimeNumberOfEmissionImage() throws EmissionException {	
		// Calls the base class explicitly, because gimeNumberOfEmissionToSend is overridden to
		// come back here and would otherwise recurse without end.
		return super.gimeNumberOfEmissionToSend();
	}
	
	
	@Override
	public int gimeNumberOfEmissionToSend() throws EmissionException {
		return gimeNumberOfEmissionImage();
	}
	
	
	public int gimeNumberOfEmissionMessage() {	
		return emissionMessageMap.size();
	}


}
