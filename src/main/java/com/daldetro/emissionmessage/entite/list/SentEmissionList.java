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
import net.sf.joafip.java.util.PLinkedHashMap;
import net.sf.joafip.java.util.PLinkedHashMapEntrySet;

import org.apache.log4j.Logger;

/**
 * liste linkedHashMap et indexé par l'identifiant préférentiel de
 * l'émission<br>
 * liste des émissions émises
 * 
 * 
 */
public class SentEmissionList extends AbstractEmissionList implements Serializable {
	private static final long serialVersionUID = 5480977572682259216L;
	/**
	 * Caps the list returned by gimeEmissionList to the first 5000 entries in map order.
	 */
	private static final int MAX_ELEMENT = 5000;
	private static final String ITERATOR_ON_EMISSION_MAP_NOT_CREATED = "iterator on emission map not created";

	private static final Logger LOGGER = Logger.getLogger(SentEmissionList.class);

	/**
	 * ordered map with identifier as key
	 */
	@AssertNotNull
	protected final PLinkedHashMap<String, AbstractEmission> sentEmissionMap;

	/**
	 * iterator on emission collection
	 */
	private ListIterator<Map.Entry<String, AbstractEmission>> iteratorOnEmission;

	public SentEmissionList() {
		super();
		sentEmissionMap = new PLinkedHashMap<String, AbstractEmission>();
		// Creates the iterator on the empty map, so the iteration methods work right after
		// construction.
		positionnerAuDebut();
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
	public void addEmission(AbstractEmission emission) throws EmissionException {
		String identifiant = emission.gimeId();
		// A null identifier is refused before any lookup, so it never reaches the map.
		if (identifiant == null) {
			throw new IllegalArgumentException("identifiant is null");
		}
		// keep existing emission for merge waiting message
		AbstractEmission existingEmission = sentEmissionMap.get(identifiant);
		if (existingEmission == null) {
			sentEmissionMap.put(identifiant, emission);
			// If the iterator has run past the last entry of a non-empty map, it steps back one
			// entry, so the next emissionSuivante returns that last entry again.
			if (iteratorOnEmission != null && !iteratorOnEmission.hasNext() && iteratorOnEmission.hasPrevious()) {
				iteratorOnEmission.previous();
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
			// merge waiting message in existing emission
			existingEmission.setEmissionList(this);
			// remove old emission duration
			removeTransmissionInformation(existingEmission);
			// Order matters: the old counts are subtracted before the merge and the merged counts
			// are added after it, so the totals match the merged content.
			existingEmission.fusionnerMessageEnAttente(emission);
			// add new emission duration
			addEmissionTransmissionInformation(existingEmission);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("updated existing emission is:\n" + existingEmission);
			}
		}
	}

	/**
	 * @return the Sent Emission List, limited to the first 5000 elements
	 */
	public List<AbstractEmission> gimeEmissionList() {
		int sentEmissionCount = gimeSentEmissionCount();
		if (sentEmissionCount > MAX_ELEMENT) {
			// The expected count is capped like the loop below, so the warning fires only on a
			// real mismatch.
			sentEmissionCount = MAX_ELEMENT;
		}
		// return limited list if size > 5000
		List<AbstractEmission> emissionList = new ArrayList<AbstractEmission>();
		int index = 0;
		Iterator<Map.Entry<String, AbstractEmission>> iterator = sentEmissionMap.entrySet().iterator();
		while (index < MAX_ELEMENT && iterator.hasNext()) {
			Map.Entry<String, AbstractEmission> next = iterator.next();
			AbstractEmission emission = next.getValue();
			emission.setEmissionList(this);
			emissionList.add(emission);
			index++;
		}
		if (index != sentEmissionCount) {
			LOGGER.warn(index + " sent emission added to list for " + sentEmissionCount + " expected");
		}
		return emissionList;
	}

	/**
	 * delete emission
	 * 
	 * @param emission
	 * @throws EmissionException
	 */
	public void deleteEmission(AbstractEmission emission) throws EmissionException {
		String identifiant = emission.gimeId();
		if (identifiant == null) {
			throw new IllegalArgumentException("identifiant is null");
		}
		// search emission
		AbstractEmission existingEmission = sentEmissionMap.get(identifiant);
		if (existingEmission == null) {
			String messageErreur = "emission " + emission + " is not in sent list";
			throw new EmissionException(messageErreur);
		}
		// Only an equal emission is removed. The subtraction uses the argument, so its counts must
		// match the stored entry.
		if (emission.equals(existingEmission)) {
			existingEmission.setEmissionList(this);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("supprimerEmission with identifiant " + identifiant);
			}
			sentEmissionMap.remove(identifiant);
			// remove old emission duration
			removeTransmissionInformation(emission);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("removed emission from sent emission list is:\n" + emission);
			}
		} else {
			String messageErreur = "emission to remove:\n" + emission + "\nemission in sent list:\n" + existingEmission
					+ "\n have same identifier but is not equals";
			throw new EmissionException(messageErreur);
		}
	}

	/**
	 * @return Sent emission count
	 */
	public int gimeSentEmissionCount() {
		return sentEmissionMap.size();
	}

	/**
	 * @return true if no sent emission
	 */
	public boolean isEmpty() {
		return sentEmissionMap.isEmpty();
	}

	/**
	 * remove all emissions and clear transmission information
	 */
	public void removeAllEmissions() {
		sentEmissionMap.clear();
		// The totals are reset together with the map, so they stay in step with the content.
		clearTransmissionInformation();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("remove all sent emissions");
		}
	}

	/**
	 * position at collection beginning
	 */
	public void positionnerAuDebut() {
		// ne pas mettre de if null
		iteratorOnEmission = ((PLinkedHashMapEntrySet) sentEmissionMap.entrySet()).listIterator();
	}

	/**
	 * if exist next emission in the ordered list
	 *
	 * @return true if exist next emission
	 */
	public boolean aEmissionSuivante() {
		// Call this before emissionSuivante: past the last entry, the ListIterator contract throws
		// NoSuchElementException.
		assertIterateurOk();
		return iteratorOnEmission.hasNext();
	}

	/**
	 * return emission next iterator
	 * 
	 * @return emission next iterator
	 */
	public AbstractEmission emissionSuivante() {
		assertIterateurOk();
		Map.Entry<String, AbstractEmission> next = iteratorOnEmission.next();
		return next.getValue();
	}

	/**
	 * @return true si à une emission qui a précédent cette emission dans la liste
	 *         chainée
	 */
	public boolean aEmissionPrecedente() {
		assertIterateurOk();
		return iteratorOnEmission.hasPrevious();
	}

	/**
	 * récupérer l'emission précédente dans la liste chainée
	 * 
	 * @return emissionPrecedente
	 */
	public AbstractEmission emissionPrecedente() {
		assertIterateurOk();
		Map.Entry<String, AbstractEmission> next = iteratorOnEmission.previous();
		return next.getValue();
	}

	private void assertIterateurOk() {
		// The exception is logged with its stack trace before it is thrown, so it appears even if
		// a caller catches it.
		if (iteratorOnEmission == null) {
			EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(ITERATOR_ON_EMISSION_MAP_NOT_CREATED);
			LOGGER.info(ITERATOR_ON_EMISSION_MAP_NOT_CREATED, emissionRuntimeException);
			throw emissionRuntimeException;
		}
	}

	@Override
	public void removeTransmissionInformation(AbstractEmission emission) {
		// Subtracts the emission's current values. The per-emission maximum is never lowered here.
		setDataLength(getDataLength() - emission.getDataLength());
		setNumberOfMessage(getNumberOfMessage() - emission.gimeNumberOfMessage());
		setSlowTransmissionTime(getSlowTransmissionTime() - emission.getSlowTransmissionTime());
		setFastTransmissionTime(getFastTransmissionTime() - emission.getFastTransmissionTime());
	}

	@Override
	public void addEmissionTransmissionInformation(AbstractEmission emission) {
		// Example: a total of 100 bytes plus an emission of 40 bytes gives 140. The maximum is
		// raised only when this emission has more messages than any seen before.
		setDataLength(getDataLength() + emission.getDataLength());
		setNumberOfMessage(getNumberOfMessage() + emission.gimeNumberOfMessage());
		setSlowTransmissionTime(getSlowTransmissionTime() + emission.getSlowTransmissionTime());
		setFastTransmissionTime(getFastTransmissionTime() + emission.getFastTransmissionTime());
		if (emission.gimeNumberOfMessage() > getNumberMaxMessagesForOneEmission()) {
			setNumberMaxMessagesForOneEmission(emission.gimeNumberOfMessage());
		}
	}
}
