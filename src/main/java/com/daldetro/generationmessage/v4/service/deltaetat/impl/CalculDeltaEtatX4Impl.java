/*
 * Computes the difference between two X4 label states as a DeltaEtatEtiquetteX4. The public
 * calculDeltaEtat overloads turn each Etiquette into an EtatEtiquetteX4 through the injected
 * ICalculEtatX4, rewrapping its CalculEtatX4Exception as CalculDeltaEtatX4Exception. They then
 * hand both states to differenceEtat, which compares the system pictogram, memories, operations,
 * sequences, bitmap display, current sequence number and display cadences. A missing source is
 * replaced by an empty EtatEtiquetteX4 and treated as fictive, which makes the delta describe a
 * full rewrite. initialiser only forwards the configuration to that state calculator, and
 * afterPropertiesSet makes Spring refuse a bean whose calculator is unset.
 */
package com.daldetro.generationmessage.v4.service.deltaetat.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IConfigurationLCD;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.v4.entite.deltaetat.DeltaEtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EnumAfficheurX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatEtiquetteX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.EtatMemoireX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.OperationX4;
import com.daldetro.generationmessage.v4.entite.deltaetat.SequenceX4;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculDeltaEtatX4Exception;
import com.daldetro.generationmessage.v4.service.deltaetat.CalculEtatX4Exception;
import com.daldetro.generationmessage.v4.service.deltaetat.ICalculDeltaEtatX4;
import com.daldetro.generationmessage.v4.service.deltaetat.ICalculEtatX4;
import com.daldetro.generationmessage.v4.service.deltaetat.IncompatibleStateX4Exception;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class CalculDeltaEtatX4Impl implements ICalculDeltaEtatX4, InitializingBean {

	protected final transient Logger logger = Logger.getLogger(getClass());

	private ICalculEtatX4 calculEtat;

	@Override
	public DeltaEtatEtiquetteX4 calculDeltaEtat(Etiquette dest, List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatX4Exception {
		EtatEtiquetteX4 etatEtiquetteX4Dest;
		try {
			etatEtiquetteX4Dest = calculEtat.calculEtatEtiquette(dest, createurMessageWarning);
		} catch (CalculEtatX4Exception e) {
			throw new CalculDeltaEtatX4Exception(e);
		}
		// The empty state stands for an unknown label, so with sourceIsFictive true every
		// destination element is sent and the sequence is reset.
		return differenceEtat(new EtatEtiquetteX4(), etatEtiquetteX4Dest, true, createurMessageWarning);
	}

	public DeltaEtatEtiquetteX4 calculDeltaEtat(Etiquette source, Etiquette dest, boolean sourceIsFictive,
			List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatX4Exception {
		try {
			EtatEtiquetteX4 etatEtiquetteX4Source = calculEtat.calculEtatEtiquette(source,
					sourceIsFictive ? new ArrayList<>() : createurMessageWarning);
			EtatEtiquetteX4 etatEtiquetteX4Dest = calculEtat.calculEtatEtiquette(dest, createurMessageWarning);
			return differenceEtat(etatEtiquetteX4Source, etatEtiquetteX4Dest, sourceIsFictive, createurMessageWarning);
		} catch (CalculEtatX4Exception e) {
			throw new CalculDeltaEtatX4Exception(e);
		}
	}

	@Override
	public DeltaEtatEtiquetteX4 calculDeltaEtat(Etiquette source, Etiquette dest,
			List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatX4Exception {

		if (null == source) {
			return calculDeltaEtat(dest, createurMessageWarning);
		}
		// A delta is only meaningful between two states of the same label; differing identities
		// end in IncompatibleStateX4Exception.
		if (source.getIdentiteEtiquette().equals(dest.getIdentiteEtiquette())) {
			return calculDeltaEtat(source, dest, false, createurMessageWarning);
		}

		throw new IncompatibleStateX4Exception("source identite etiquette is " + source.getIdentiteEtiquette()
				+ " and dest is " + dest.getIdentiteEtiquette()
				+ ", they are not the same. To compute a delta, they must be the same.");
	}

	/**
	 * Algorithme de calcul du delta d'etat
	 * 
	 * @param etatEtiquetteX4Source
	 *            etatEtiquette de source
	 * @param etatEtiquetteX4Dest
	 *            etatEtiquette de destination
	 * @param createurMessageWarning Collection dans laquelle sont stockes les messages d'erreurs
	 * @return delta de l'etat
	 */
	public DeltaEtatEtiquetteX4 differenceEtat(EtatEtiquetteX4 etatEtiquetteX4Source,
			EtatEtiquetteX4 etatEtiquetteX4Dest, boolean sourceIsFictive,
			List<CreateurMessageWarning> createurMessageWarning) throws CalculDeltaEtatX4Exception {

		DeltaEtatEtiquetteX4 delta = new DeltaEtatEtiquetteX4();
		// The delta always carries the destination identity, even when the source is the empty
		// fictive state.
		delta.setIdentiteEtiquette(etatEtiquetteX4Dest.getIdentiteEtiquette());

		// Handle Etat Memoire Pictogramme Systeme

		if (etatEtiquetteX4Source.getEtatMemoirePictogrammeSysteme()
				.equals(etatEtiquetteX4Dest.getEtatMemoirePictogrammeSysteme())) {
			// Null in the delta means the system pictogram memory is left as it is.
			delta.setNewEtatMemoirePictogrammeSysteme(null);
		} else {
			delta.setNewEtatMemoirePictogrammeSysteme(etatEtiquetteX4Dest.getEtatMemoirePictogrammeSysteme());
		}

		// Compute Memory status

		delta.getNewEtatsMemoireX4().addAll(getNewEtatsMemoire(etatEtiquetteX4Source, etatEtiquetteX4Dest));

		// Handle operations

		for (OperationX4 operationX4Dest : etatEtiquetteX4Dest.getOperation()) {
			// Membership uses OperationX4 equality, so an operation whose content changed is
			// resent in full.
			if (!etatEtiquetteX4Source.getOperation().contains(operationX4Dest)) {
				delta.getNewOperations().add(operationX4Dest);
			}
		}

		// A source operation missing from dest is deleted by number, unless a new operation reuses
		// that number and thus overwrites it. Example: source has operation 3 as A and dest has
		// operation 3 as B; B is added and 3 is not deleted.
		for (OperationX4 operationX4Source : etatEtiquetteX4Source.getOperation()) {
			if (!etatEtiquetteX4Dest.getOperation().contains(operationX4Source)) {
				boolean operationIsOverwrite = false;
				for (OperationX4 nouvelleOperation : delta.getNewOperations()) {
					if (nouvelleOperation.getNumeroOperation() == operationX4Source.getNumeroOperation()) {
						operationIsOverwrite = true;
						break;
					}
				}

				if (!operationIsOverwrite) {
					delta.getOperationToDelete().add(operationX4Source.getNumeroOperation());
				}
			}
		}

		// Handle sequence

		computeDeltaSequence(delta, etatEtiquetteX4Source, etatEtiquetteX4Dest);

		// Handle bitmap display

		if (etatEtiquetteX4Source.getAffichageBitmap() == null) {
			if (etatEtiquetteX4Dest.getAffichageBitmap() != null) {
				delta.setRetourALaPageClientParDefaut(true);
				delta.setAffichageBitmapZonePrincipal(etatEtiquetteX4Dest.getAffichageBitmap());
			}
		} else {
			if (etatEtiquetteX4Dest.getAffichageBitmap() == null) {
				delta.setRetourALaPageClientParDefaut(true);
			}
		}

		// Handle current sequence num

		if ((etatEtiquetteX4Source.getCurrentNumSequence() != etatEtiquetteX4Dest.getCurrentNumSequence())) {
			// A destination value of -1 sends no sequence number, so a change towards -1 leaves
			// the label's current number alone.
			if (etatEtiquetteX4Dest.getCurrentNumSequence() != -1) {
				delta.setNewNumSequence(etatEtiquetteX4Dest.getCurrentNumSequence());
			}
		}

		// From a fictive source, nothing about the label is known, so all cadences are sent and
		// the running sequence is always reset.
		if (sourceIsFictive) {

			delta.setNewValeurDesCadencesAffichage(etatEtiquetteX4Dest.getValeurDesCadencesAffichage());
			// Sans nouvelle image, on retourne a la page client. Dans tous les cas, on stoppe
			// la sequence.
			if (null == delta.getAffichageBitmapZonePrincipal()) {
				delta.setRetourALaPageClientParDefaut(true);
			}
			delta.setResetSequence(true);

			// Every non-counter memory in the delta gets both pictos defined; any undefined slot
			// is set to 0 so the label receives an explicit value for each.
			for (EtatMemoireX4 etat : delta.getNewEtatsMemoireX4()) {
				if (!EnumMemoireX4.EnumMemoireX4Type.COMPTEUR.equals(etat.getMemoireX4().getMemoryType())) {
					if (etat.isPicto1Defini()) {
						if (!etat.isPicto2Defini()) {
							etat.setPicto2(0);
							etat.setPicto2Defini(true);
						}
					} else {
						etat.setPicto1(0);
						etat.setPicto1Defini(true);
						if (!etat.isPicto2Defini()) {
							etat.setPicto2(0);
							etat.setPicto2Defini(true);
						}
					}
				}
			}

		} else {
			// Handle cadence d'affichage
			int[] sourceValeurCadence = etatEtiquetteX4Source.getValeurDesCadencesAffichage();
			int[] destValeurCadence = etatEtiquetteX4Dest.getValeurDesCadencesAffichage();

			// Only the prefix up to the last differing cadence is sent. Example: source [1,2,3]
			// and dest [1,5,3] give index 1, so [1,5] is sent; equal arrays send nothing. Dest
			// entries beyond the source length are never compared, and a dest shorter than source
			// throws ArrayIndexOutOfBoundsException.
			int maxIndiceToSend = -1;

			for (int i = 0; i < sourceValeurCadence.length; i++) {
				if (sourceValeurCadence[i] != destValeurCadence[i]) {
					maxIndiceToSend = i;
				}
			}

			if (maxIndiceToSend >= 0) {
				int[] newValeurCadence = Arrays.copyOf(destValeurCadence, maxIndiceToSend + 1);
				delta.setNewValeurDesCadencesAffichage(newValeurCadence);
			}

		} // end else f(sourceIsFictive)

		return delta;
	}

	/**
	 * Sequences are identified by the pair of number and display. New or changed destination
	 * sequences are added, and pairs that exist only in source are neutralised.
	 */
	private void computeDeltaSequence(DeltaEtatEtiquetteX4 delta, EtatEtiquetteX4 etatEtiquetteX4Source,
			EtatEtiquetteX4 etatEtiquetteX4Dest) {
		Set<Pair<Integer, EnumAfficheurX4>> sequenceDefinedInDest = new LinkedHashSet<>();
		for (SequenceX4 sequenceX4Dest : etatEtiquetteX4Dest.getSequence()) {
			sequenceDefinedInDest.add(new Pair<>(sequenceX4Dest.getNumeroSequence(), sequenceX4Dest.getAfficheur()));
			// Full SequenceX4 equality is used here, so a sequence whose memories changed is
			// resent even though its pair already exists.
			if (!etatEtiquetteX4Source.getSequence().contains(sequenceX4Dest)) {
				delta.getNewSequences().add(sequenceX4Dest);
			}
		}

		Set<Pair<Integer, EnumAfficheurX4>> sequenceDefinedInSource = new LinkedHashSet<>();
		for (SequenceX4 sequenceX4Source : etatEtiquetteX4Source.getSequence()) {
			sequenceDefinedInSource.add(new Pair<>(sequenceX4Source.getNumeroSequence(), sequenceX4Source
					.getAfficheur()));
		}

		// Les séquences qui existent en source mais pas en destination doivent être
		// supprimée.
		// On les fait redémarrer avec rien avant de les supprimer.
		for (Pair<Integer, EnumAfficheurX4> seq : sequenceDefinedInSource) {
			if (!sequenceDefinedInDest.contains(seq)) {
				// A sequence dropped by dest is redefined with four RIEN memories, which restarts
				// it with nothing to show.
				delta.getNewSequences().add(
						new SequenceX4(seq.e1, seq.e2, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN, EnumMemoireX4.RIEN,
								EnumMemoireX4.RIEN));
			}
		}
	}

	/**
	 * Obtient la liste des etats memoires ou compteurs qui ont ete change du passage de source a dest.
	 * @param etatEtiquetteX4Source
	 * @param etatEtiquetteX4Dest
	 * @return les nouveaux etats memoire a ajouter
	 */
	private List<EtatMemoireX4> getNewEtatsMemoire(EtatEtiquetteX4 etatEtiquetteX4Source,
			EtatEtiquetteX4 etatEtiquetteX4Dest) {
		// Both states are indexed by memory; if a memory appears twice in one list, the later
		// entry wins.
		Map<EnumMemoireX4, EtatMemoireX4> memToEtatSource = new HashMap<>();
		for (EtatMemoireX4 etat : etatEtiquetteX4Source.getEtatMemoireX4()) {
			memToEtatSource.put(etat.getMemoireX4(), etat);
		}
		Map<EnumMemoireX4, EtatMemoireX4> memToEtatDest = new HashMap<>();
		for (EtatMemoireX4 etat : etatEtiquetteX4Dest.getEtatMemoireX4()) {
			memToEtatDest.put(etat.getMemoireX4(), etat);
		}

		List<EtatMemoireX4> newEtatMemoire = new ArrayList<>();
		// Keys come from a HashMap, so the order of the returned states is not tied to the order
		// in dest.
		for (EnumMemoireX4 mem : memToEtatDest.keySet()) {
			EtatMemoireX4 dest = memToEtatDest.get(mem);
			EtatMemoireX4 source = memToEtatSource.get(mem);
			EtatMemoireX4 etatToAdd = null;

			if (null == source) {
				// A memory unknown in source is sent as a copy of its destination state.
				etatToAdd = new EtatMemoireX4(dest);
			} else {
				if (source.equals(dest)) {
					continue;
				}
				etatToAdd = new EtatMemoireX4(dest);

				// Si le picto etait affiche avant mais ne l'est plus, on doit le supprimer.

				if (source.isPicto1Defini() && !dest.isPicto1Defini()) {
					if (null == etatToAdd) {
						etatToAdd = new EtatMemoireX4(dest);
					}
					etatToAdd.setPicto1(0);
					etatToAdd.setPicto1Defini(true);
				}

				if (source.isPicto2Defini() && !dest.isPicto2Defini()) {
					if (null == etatToAdd) {
						etatToAdd = new EtatMemoireX4(dest);
					}
					etatToAdd.setPicto2(0);
					etatToAdd.setPicto2Defini(true);
				}
			}
			if (null != etatToAdd) {
				newEtatMemoire.add(etatToAdd);
			}

		}

		return newEtatMemoire;
	}

	@Override
	public void initialiser(IEtiquetteConfigurationTO etiquetteConfiguration, IConfigurationLCD configurationLCD,
			boolean mappingUnique) {
		// The delta calculator holds no configuration of its own; all of it lives in the state
		// calculator.
		calculEtat.initialiser(etiquetteConfiguration, configurationLCD, mappingUnique);
	}

	public ICalculEtatX4 getCalculEtat() {
		return calculEtat;
	}

	public void setCalculEtat(ICalculEtatX4 calculEtat) {
		this.calculEtat = calculEtat;
	}

	public void afterPropertiesSet() throws Exception {
		// Spring calls this after injection, so a missing calculEtat fails at startup rather than
		// at the first calculation.
		Assert.notNull(calculEtat, "calculEtat is required");
	}
}
