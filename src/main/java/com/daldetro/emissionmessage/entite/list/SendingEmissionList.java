package com.daldetro.emissionmessage.entite.list;

import com.daldetro.allemission.AbstractEmissionList;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import net.sf.joafip.AssertNotNull;
import net.sf.joafip.java.util.PHashMapEntry;
import net.sf.joafip.java.util.PLinkedHashMap;
import net.sf.joafip.java.util.PLinkedHashMapEntrySet;
import net.sf.joafip.java.util.PTreeMap;

import org.apache.log4j.Logger;

/**
 * liste linkedHashMap et indexé par l'identifiant préférentiel de
 * l'émission<br>
 * liste des émission en cours ou en attente <br>
 * for a particular key, first use a map, after use second map
 * <ul>
 * <li>first map is for emission currently sending with pending message</li>
 * <li>second map is for emission currently sending without pending message</li>
 * </ul>
 * 
 * 
 */
public class SendingEmissionList extends AbstractEmissionList implements Serializable {
	private static final long serialVersionUID = 4914043801135140166L;
	/**
	 * Caps the list returned by gimeEmissionList. Emissions with pending messages are taken first,
	 * so when there are more than 700, those without pending messages are the first to be left
	 * out.
	 */
	private static final int MAX_ELEMENT = 700;
	private static final String ITERATOR_ON_EMISSION_MAP_NOT_CREATED = "iterator on emission map not created";

	private static final Logger LOGGER = Logger.getLogger(SendingEmissionList.class);

	/**
	 * ordered map with identifier as key, for emission which are sending with pending message
	 */
	@AssertNotNull
	protected final PLinkedHashMap<String, AbstractEmission> sendingEmissionMap;

	/**
	 * ordered map with identifier as key, for emission which are currently sending without any pending message
	 */
	@AssertNotNull
	private final PTreeMap<String, AbstractEmission> mapEmissionEnCoursPlusDeMessageEnAttente;

	/**
	 * iterateur sur la collection d'emissions
	 */
	private ListIterator<Map.Entry<String, AbstractEmission>> iteratorSurEmission;

	/**
	 * A given identifier is meant to be in only one of the two maps. ajouterEmission moves it back
	 * to the first map, and transmissionPendingNoWaitingMessage moves it to the second.
	 */
	public SendingEmissionList() {
		super();
		sendingEmissionMap = new PLinkedHashMap<String, AbstractEmission>();
		mapEmissionEnCoursPlusDeMessageEnAttente = new PTreeMap<String, AbstractEmission>();
		// Creates the iterator on the empty map, so the iteration methods work right after
		// construction.
		positionnerAuDebut();
	}

	/**
	 * retourne l'emission en fonction de l'identifieur, identifieur préférentiel
	 * d'une emission<br>
	 * associe l'emission a la liste des emission<br>
	 * l'emission n'est pas supprimée, elle reste dans la liste
	 * 
	 * @param identifiantEmission identifieur préférentiel d'une emission
	 * @return emission, null si absente
	 * @throws EmissionException si l'identifieur est null
	 */
	public AbstractEmission emissionParIdentifiant(String identifiantEmission) throws EmissionException {
		// A null identifier is refused with a checked exception before either map is read.
		if (identifiantEmission == null) {
			throw new EmissionException("emission identifier is null");
		}
		// recherche d'une emmission en cours par l'identifiant préférentiel
		AbstractEmission emission = sendingEmissionMap.get(identifiantEmission);
		// A miss in the first map is not final: the emission may still be sending with no pending
		// message.
		if (emission == null) {
			// l'émission n'est pas une emission de la map en cours d'émission
			// mais elle peut être une emission en cours sans message en attente
			if (identifiantEmission == null) {
				throw new IllegalArgumentException("identifiantEmission is null");
			}
			emission = mapEmissionEnCoursPlusDeMessageEnAttente.get(identifiantEmission);
			if (LOGGER.isDebugEnabled() && emission != null) {
				LOGGER.debug("emission for " + identifiantEmission
						+ " from list of pending emission without pending message is:\n" + emission.toString());
			}
		} else if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("emission for " + identifiantEmission + " from pending emission list is:\n"
					+ emission.toString());
		}
		if (emission != null) {
			// Every successful lookup attaches the emission back to this list.
			emission.setEmissionList(this);
		} else if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("no emission for identifier " + identifiantEmission);
		}
		return emission;
	}

	/**
	 * ajoute emmision, si il exite deja alors fusionne le message en attente, cest
	 * une demande de mise a jour, si il existe l'ancienne est conservée
	 * 
	 * @param emission à ajouter à la liste des emission si l'identifiant
	 *       préférentiel n'existe pas, sinon ses messages en attente sont fusionnés
	 *       dans l'emission existante
	 * @throws EmissionException
	 */
	public void ajouterEmission(AbstractEmission emission) throws EmissionException {
		String identifiant = emission.gimeId();
		// conserve l'emission existant pour pouvoir fusionner
		AbstractEmission emissionExistante = sendingEmissionMap.get(identifiant);
		if (emissionExistante == null) {
			if (identifiant == null) {
				throw new IllegalArgumentException("identifiant is null");
			}
			// l'émission n'est pas une emission de la map en cours d'émission
			// mais elle peut être un emission en cours sans message en attente
			emissionExistante = mapEmissionEnCoursPlusDeMessageEnAttente.remove(identifiant);
			// An emission found among those without pending messages gets new messages from this
			// call, so it moves back to the first map before the merge below.
			if (emissionExistante != null) {
				sendingEmissionMap.put(identifiant, emissionExistante);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("existing emission from list of pending emission without pending message:\n"
							+ emissionExistante);
				}
			}
		} else if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("existing emission from pending emission list:\n" + emissionExistante);
		}
		// Only a brand-new identifier gets its priority forced to maximum and is added to the
		// cumulative totals. An existing emission keeps its object and priority, and only the
		// pending messages of the argument are merged into it.
		if (emissionExistante == null) {
			// l'emission n'existe pas encore
			// on force la priorité a maximal car cest un nouvelle emission
			emission.definitivementPrioriteMaximum();
			sendingEmissionMap.put(identifiant, emission);
			// If the iterator has run past the last entry of a non-empty map, it steps back one
			// entry, so the next emissionSuivante returns that last entry again. A fresh iterator
			// or one in mid-list is left untouched.
			if (iteratorSurEmission != null && !iteratorSurEmission.hasNext() && iteratorSurEmission.hasPrevious()) {
				iteratorSurEmission.previous();
			}
			emission.setEmissionList(this);
			addEmissionTransmissionInformation(emission);
			// Called only for new emissions, never on a merge, so each identifier is counted once
			// in the cumulative totals.
			cumulTransmissionInformation(emission);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("added emission is:\n" + emission);
			}
		} else {
			// fusionne les messages en attente dans l'emission existante
			emissionExistante.setEmissionList(this);
			// retire l'ancienne durée d'emission
			removeTransmissionInformation(emissionExistante);
			// Order matters: the old counts are subtracted before the merge and the merged counts
			// are added after it. Example: data length 100 with 30 from this emission; merging 20
			// more gives 100 - 30 + 50 = 120.
			emissionExistante.fusionnerMessageEnAttente(emission);
			// ajoute la nouvelle durée d'emission
			addEmissionTransmissionInformation(emissionExistante);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("updated existing emission is:\n" + emissionExistante);
			}
		}
	}

	/**
	 * retire l'emission de la map et l'insère à la position de l'iterateur
	 * 
	 * @param emission
	 * @throws EmissionException
	 */
	@Deprecated
	public void moveHasNext(AbstractEmission emission) throws EmissionException {
		String identifiant = emission.gimeId();
		// The emission must already be attached to this list, must be in the first map, and must
		// be equal to the stored entry.
		if (emission.getEmissionList() != this) {
			String messageErreur = "emission" + identifiant + " must be component of this list";
			throw new EmissionException(messageErreur);
		}
		AbstractEmission emissionExistante = sendingEmissionMap.remove(identifiant);
		if (emissionExistante == null) {
			String messageErreur = "emission " + emission + " is not in list";
			throw new EmissionException(messageErreur);
		}
		if (emission.equals(emissionExistante)) {
			if (identifiant == null) {
				throw new IllegalArgumentException("idetifiant is null");
			}
			// insère à la position de l'iterateur
			PHashMapEntry<String, AbstractEmission> entry = new PHashMapEntry<String, AbstractEmission>(identifiant,
					emission, null);
			// Needs an existing iterator. The entry is inserted before the cursor, and previous()
			// steps back over it, so the next emissionSuivante returns this emission. Totals are
			// unchanged because this only moves the emission.
			iteratorSurEmission.add(entry);
			iteratorSurEmission.previous();
		} else {
			String messageErreur = "emission to remove:\n" + emission + "\nemission in list:\n" + emissionExistante
					+ "\n have same identifier but not equals";
			throw new EmissionException(messageErreur);
		}
	}

	/**
	 * supprime l'emission de la liste
	 * 
	 * @param emission
	 * @throws EmissionException
	 */
	public void supprimerEmission(AbstractEmission emission) throws EmissionException {
		String identifiant = emission.gimeId();
		// rechercher l'emission
		AbstractEmission emissionExistante = sendingEmissionMap.get(identifiant);
		// Records which map held the emission, so the removal below targets that same map.
		boolean emissionAvecMessageAttente = false;
		if (emissionExistante == null) {
			if (identifiant == null) {
				throw new IllegalArgumentException("identifiant is null");
			}
			// l'émission n'est pas une emission de la map en cours d'émission
			// mais elle peut être une emission en cours sans message en attente
			emissionExistante = mapEmissionEnCoursPlusDeMessageEnAttente.get(identifiant);
		} else {
			emissionAvecMessageAttente = true;
		}
		if (emissionExistante == null) {
			String messageErreur = "emission " + emission + " is not in list";
			throw new EmissionException(messageErreur);
		}
		// Only an equal emission is removed. The subtraction uses the argument, so its counts must
		// match what was added for the stored one.
		if (emission.equals(emissionExistante)) {
			emissionExistante.setEmissionList(this);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("supprimerEmission with identifiant " + identifiant);
			}
			if (emissionAvecMessageAttente) {
				// emission présente dans la map en cours d'émission
				sendingEmissionMap.remove(identifiant);
			} else {
				// l'émission n'est pas une emission de la map en cours d'émission
				// mais elle peut être une emission en cours sans message en attente
				if (identifiant == null) {
					throw new IllegalArgumentException("identifiant is null");
				}
				mapEmissionEnCoursPlusDeMessageEnAttente.remove(identifiant);
			}
			// retire l'ancienne durée d'emission
			removeTransmissionInformation(emission);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("removed emission from "
						+ (emissionAvecMessageAttente ? "pending emission list"
								: "from list of pending emission without pending message")
						+ " is:\n" + emission);
			}
		} else {
			String messageErreur = "emission to remove:\n" + emission + "\nemission in list:\n" + emissionExistante
					+ "\n have same identifier but not equals";
			throw new EmissionException(messageErreur);
		}
	}

	/**
	 * position au debut de la liste d'émission
	 */
	public void positionnerAuDebut() {
		// ne pas mettre de if null
		iteratorSurEmission = ((PLinkedHashMapEntrySet) sendingEmissionMap.entrySet()).listIterator();
	}

	/**
	 * if exist next emission in the ordered list
	 *
	 * @return true si l'iterateur a suivant
	 */
	public boolean aEmissionSuivante() {
		// Iteration covers only the first map; emissions without pending messages are never
		// visited.
		assertIterateurOk();
		return iteratorSurEmission.hasNext();
	}

	/**
	 * retourne l'emission suivante qui succède à l'iterateur
	 * 
	 * @return l'emission suivante qui succède à l'iterateur
	 */
	public AbstractEmission emissionSuivante() {
		assertIterateurOk();
		// Call aEmissionSuivante first: past the last entry, the ListIterator contract throws
		// NoSuchElementException.
		Map.Entry<String, AbstractEmission> next = iteratorSurEmission.next();
		return next.getValue();
	}

	/**
	 * @return true si à une emission qui a précédent cette emission dans la liste
	 *         chainée
	 */
	public boolean aEmissionPrecedente() {
		assertIterateurOk();
		return iteratorSurEmission.hasPrevious();
	}

	/**
	 * récupérer l'emission précédente dans la liste chainée
	 * 
	 * @return emissionPrecedente
	 */
	public AbstractEmission emissionPrecedente() {
		assertIterateurOk();
		// Call aEmissionPrecedente first: before the first entry, the ListIterator contract throws
		// NoSuchElementException.
		Map.Entry<String, AbstractEmission> next = iteratorSurEmission.previous();
		return next.getValue();
	}
	/**
	 * The exception is logged with its stack trace before it is thrown, so it appears in the log
	 * even if a caller catches it.
	 */
	private void assertIterateurOk() {
		if (iteratorSurEmission == null) {
			EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(ITERATOR_ON_EMISSION_MAP_NOT_CREATED);
			LOGGER.info(ITERATOR_ON_EMISSION_MAP_NOT_CREATED, emissionRuntimeException);
			throw emissionRuntimeException;
		}
	}
	/**
	 * donne le nombre d'emission, les emission en cours plus les emissions en
	 * attentes
	 * 
	 * @return nombre d'emission
	 */
	public int nombreEmission() {
		// Counts both maps, so it can be larger than the number of steps the iterator can take.
		return sendingEmissionMap.size() + mapEmissionEnCoursPlusDeMessageEnAttente.size();
	}

	/**
	 * si la liste est vide
	 * 
	 * @return true si list est vide
	 */
	public boolean estVide() {
		return sendingEmissionMap.isEmpty() && mapEmissionEnCoursPlusDeMessageEnAttente.isEmpty();
	}

	/**
	 * retire toutes les emissions de la liste
	 */
	public void retirerToutesLesEmissions() {
		sendingEmissionMap.clear();
		mapEmissionEnCoursPlusDeMessageEnAttente.clear();
		clearTransmissionInformation();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("remove all emissions");
		}
	}

	/**
	 * donne les emissions
	 * 
	 * @return la liste des emissions<br>
	 *         elle est limitée à 700 elements
	 */
	public List<AbstractEmission> gimeEmissionList() {
		// The expected count is capped like the loops below. The warning at the end fires only
		// when the loops collect a different number than the maps report.
		int nombreDeEmission = sendingEmissionMap.size() + mapEmissionEnCoursPlusDeMessageEnAttente.size();
		if (nombreDeEmission > MAX_ELEMENT) {
			nombreDeEmission = MAX_ELEMENT;
		}
		// The result is a new list; removing from it does not change either map.
		List<AbstractEmission> emissionList = new ArrayList<AbstractEmission>();
		int index = 0;
		Iterator<Map.Entry<String, AbstractEmission>> iterator = sendingEmissionMap.entrySet().iterator();
		while (index < MAX_ELEMENT && iterator.hasNext()) {
			Map.Entry<String, AbstractEmission> next = iterator.next();
			AbstractEmission emission = next.getValue();
			// Each returned emission is attached back to this list.
			emission.setEmissionList(this);
			emissionList.add(emission);
			index++;
		}
		iterator = mapEmissionEnCoursPlusDeMessageEnAttente.entrySet().iterator();
		while (index < MAX_ELEMENT && iterator.hasNext()) {
			Map.Entry<String, AbstractEmission> next = iterator.next();
			AbstractEmission emission = next.getValue();
			emission.setEmissionList(this);
			emissionList.add(emission);
			index++;
		}
		if (index != nombreDeEmission) {
			LOGGER.warn(index + " emission added to list for " + nombreDeEmission + " expected");
		}
		return emissionList;
	}

	/**
	 * decrement count and duration
	 */
	@Override
	public void removeTransmissionInformation(AbstractEmission emission) {
		// Subtracts the emission's current values, which must equal what was added for it. The
		// per-emission maximum is never lowered here, so it keeps the largest value ever seen.
		setDataLength(getDataLength() - emission.getDataLength());
		setNumberOfMessage(getNumberOfMessage() - emission.gimeNumberOfMessage());
		setSlowTransmissionTime(getSlowTransmissionTime() - emission.getSlowTransmissionTime());
		setFastTransmissionTime(getFastTransmissionTime() - emission.getFastTransmissionTime());
	}
	
	/**
	 * déplace l'emission vers la map des emissions en cours sans message en attente
	 * @param emission
	 */
	public void transmissionPendingNoWaitingMessage(AbstractEmission emission) {
		// Totals are unchanged by this move. put replaces any entry with the same identifier
		// already in the second map, and the emission is placed there even if it was absent from
		// the first map.
		String identifiant = emission.gimeId();
		if (identifiant == null) {
			throw new IllegalArgumentException("identifiant is null");
		}
		sendingEmissionMap.remove(identifiant);
		mapEmissionEnCoursPlusDeMessageEnAttente.put(identifiant, emission);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("emission:\n" + emission + "\nmove from pending emission list to from list of pending emission without pending message");
		}
	}
	
	/**
	 * increment count and duration and
	 * update the maximum number of messages for one emission
	 */
	@Override
	public void addEmissionTransmissionInformation(AbstractEmission emission) {
		// Example: totals of 100 bytes and 2 messages plus an emission of 40 bytes and 3 messages
		// give 140 and 5. The maximum rises to 3 if it was below 3.
		setDataLength(getDataLength() + emission.getDataLength());
		setNumberOfMessage(getNumberOfMessage() + emission.gimeNumberOfMessage());
		setSlowTransmissionTime(getSlowTransmissionTime() + emission.getSlowTransmissionTime());
		setFastTransmissionTime(getFastTransmissionTime() + emission.getFastTransmissionTime());
		if(emission.gimeNumberOfMessage() > getNumberMaxMessagesForOneEmission()) {
			setNumberMaxMessagesForOneEmission(emission.gimeNumberOfMessage());
		}
	}
	
}
