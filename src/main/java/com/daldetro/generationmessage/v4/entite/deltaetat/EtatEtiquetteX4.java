/*
 * A mutable holder for a label's full state: memory states, operations, sequences, a system
 * pictogram state, a bitmap, a current sequence number, seven cadence slots and two direct-display
 * collections. The lists start empty and the pictogram state starts as a fresh default instance.
 * The current sequence number starts at -1. The two direct-display collections stay null until
 * their first `add…` call or setter. Getters return the stored objects themselves, so callers who
 * change a returned list, map or array change this state.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtatEtiquetteX4 {
	private IdentiteEtatEtiquette identiteEtiquette;
	private List<EtatMemoireX4> etatMemoireX4 = new ArrayList<>();
	private List<OperationX4> operation = new ArrayList<>();
	private List<SequenceX4> sequence  = new ArrayList<>();
	/**
	 * Starts as a real default instance rather than null, so callers can use its
	 * `setPile`/`setRx`-style methods on a new label without creating one first.
	 */
	private EtatMemoirePictogrammeSystemeX4 etatMemoirePictogrammeSysteme = new EtatMemoirePictogrammeSystemeX4();
    private AffichageBitmapZonePrincipale affichageBitmap;

    /**
     * Starts at -1 until `setCurrentNumSequence` is called; it takes part in `equals` and
     * `hashCode`.
     */
    private int currentNumSequence = -1;
	/**
	 * The array is final and fixed at seven ints, all zero at first. The three duration setters
	 * below write slots 4, 5 and 6, and any other slot can be changed only through the array that
	 * `getValeurDesCadencesAffichage` returns.
	 */
	private final int[] valeurDesCadencesAffichage = new int[7];
	/**
	 * Null until the first `addAffichageMemoireDirect` or `setAffichageMemoireDirect`, so readers
	 * of `getAffichageMemoireDirect` must be ready for null.
	 */
	private Map<EnumAfficheurX4, EnumMemoireX4> affichageMemoireDirect;
	/**
	 * Null until the first `addAffichageEANDirect` or `setAffichageEANDirect`. As a list it keeps
	 * insertion order and may hold the same display more than once.
	 */
	private List<EnumAfficheurX4> affichageEANDirect;

	private boolean affichageTestDeLaPile;

	/**
	 * Writes slot 4 of the cadence array; slots 5 and 6 are written by the next two setters, and
	 * these three fixed positions must stay in step with whatever reads the array.
	 */
	public void setDureeCadenceAffichageClignotement(int dureeCadenceAffichageClignotement) {
		valeurDesCadencesAffichage[4] = dureeCadenceAffichageClignotement ;
	}

	public void setDureeCadenceAffichageScrolling(int dureeCadenceAffichageScrolling) {
        valeurDesCadencesAffichage[5] = dureeCadenceAffichageScrolling ;
	}

	public void setDureeAffichageInformationRecente(int dureeAffichageInformationRecente) {
        valeurDesCadencesAffichage[6] = dureeAffichageInformationRecente ;
	}

	/**
	 * Creates the list on first use and then appends, so adding the same display twice stores it
	 * twice.
	 */
	public void addAffichageEANDirect(EnumAfficheurX4 targetAfficheur) {
		if (null == affichageEANDirect) {
			affichageEANDirect = new ArrayList<>();
		}
		affichageEANDirect.add(targetAfficheur) ;
	}

	/**
	 * Creates the map on first use. The map is keyed by display, so a second call for the same
	 * display replaces its memory, e.g. adding (M1, A0) then (M2, A0) leaves A0 mapped to M2.
	 */
	public void addAffichageMemoireDirect(EnumMemoireX4 memory, EnumAfficheurX4 afficheur) {
		if (null == affichageMemoireDirect) {
			affichageMemoireDirect = new HashMap<>();
		}
		affichageMemoireDirect.put(afficheur, memory);
	}

	public List<EtatMemoireX4> getEtatMemoireX4() {
		return etatMemoireX4;
	}

	public List<OperationX4> getOperation() {
		return operation;
	}

	public List<SequenceX4> getSequence() {
		return sequence;
	}

	public IdentiteEtatEtiquette getIdentiteEtiquette() {
		return identiteEtiquette;
	}

	public EtatMemoirePictogrammeSystemeX4 getEtatMemoirePictogrammeSysteme() {
		return etatMemoirePictogrammeSysteme;
	}

    public AffichageBitmapZonePrincipale getAffichageBitmap() {
        return affichageBitmap;
    }	
	
	public int getCurrentNumSequence() {
		return currentNumSequence;
	}

	/**
	 * Returns the final array itself, not a copy, so a caller who writes into it changes this
	 * label's cadences and its hash.
	 */
	public int[] getValeurDesCadencesAffichage() {
		return valeurDesCadencesAffichage;
	}

	public Map<EnumAfficheurX4, EnumMemoireX4> getAffichageMemoireDirect() {
		return affichageMemoireDirect;
	}

	public List<EnumAfficheurX4> getAffichageEANDirect() {
		return affichageEANDirect;
	}

	public boolean isAffichageTestDeLaPile() {
		return affichageTestDeLaPile;
	}

	public void setCurrentNumSequence(int currentNumSequence) {
		this.currentNumSequence = currentNumSequence;
	}

	public void setEtatMemoireX4(List<EtatMemoireX4> etatMemoireX4) {
		this.etatMemoireX4 = etatMemoireX4;
	}

	public void setOperation(List<OperationX4> operation) {
		this.operation = operation;
	}

	public void setSequence(List<SequenceX4> sequence) {
		this.sequence = sequence;
	}

	public void setIdentiteEtiquette(IdentiteEtatEtiquette identiteEtiquette) {
		this.identiteEtiquette = identiteEtiquette;
	}

	public void setEtatMemoirePictogrammeSysteme(EtatMemoirePictogrammeSystemeX4 etatMemoirePictogrammeSsyteme) {
		this.etatMemoirePictogrammeSysteme = etatMemoirePictogrammeSsyteme;
	}

    public void setAffichageBitmap(AffichageBitmapZonePrincipale affichageBitmap) {
        this.affichageBitmap = affichageBitmap;
    }
	
	/**
	 * Replaces the whole map with the caller's one, null included; later `add…` calls then write
	 * into that caller-owned map.
	 */
	public void setAffichageMemoireDirect(Map<EnumAfficheurX4, EnumMemoireX4> affichageMemoireDirect) {
		this.affichageMemoireDirect = affichageMemoireDirect;
	}

	public void setAffichageEANDirect(List<EnumAfficheurX4> affichageEANDirect) {
		this.affichageEANDirect = affichageEANDirect;
	}
	
	public void setAffichageTestDeLaPile(boolean affichageTestDeLaPile) {
		this.affichageTestDeLaPile = affichageTestDeLaPile;
	}
	/**
	 * A 31-based hash over the identity, the lists, both direct-display collections, the pictogram
	 * state, the cadence contents and the sequence number. Null references add 0, and the array is
	 * hashed by its content.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((identiteEtiquette == null) ? 0 : identiteEtiquette.hashCode());
		result = prime * result + ((etatMemoireX4 == null) ? 0 : etatMemoireX4.hashCode());
		result = prime * result + ((operation == null) ? 0 : operation.hashCode());
		result = prime * result + ((sequence == null) ? 0 : sequence.hashCode());
		result = prime * result + ((affichageMemoireDirect == null) ? 0 : affichageMemoireDirect.hashCode());
		result = prime * result + ((affichageEANDirect == null) ? 0 : affichageEANDirect.hashCode());
		result = prime * result + ((etatMemoirePictogrammeSysteme == null) ? 0 : etatMemoirePictogrammeSysteme.hashCode());
		result = prime * result + Arrays.hashCode(valeurDesCadencesAffichage);
		result = prime * result + currentNumSequence;
		return result;
	}

	/**
	 * Value equality over the same fields as `hashCode`, with the cadence array compared element
	 * by element and an exact class match required.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EtatEtiquetteX4 other = (EtatEtiquetteX4) obj;
		if (identiteEtiquette == null) {
			if (other.identiteEtiquette != null)
				return false;
		} else if (!identiteEtiquette.equals(other.identiteEtiquette))
			return false;
		if (etatMemoireX4 == null) {
			if (other.etatMemoireX4 != null)
				return false;
		} else if (!etatMemoireX4.equals(other.etatMemoireX4))
			return false;
		if (operation == null) {
			if (other.operation != null)
				return false;
		} else if (!operation.equals(other.operation))
			return false;
		if (sequence == null) {
			if (other.sequence != null)
				return false;
		} else if (!sequence.equals(other.sequence))
			return false;
		if (affichageMemoireDirect == null) {
			if (other.affichageMemoireDirect != null)
				return false;
		} else if (!affichageMemoireDirect.equals(other.affichageMemoireDirect))
			return false;
		if (affichageEANDirect == null) {
			if (other.affichageEANDirect != null)
				return false;
		} else if (!affichageEANDirect.equals(other.affichageEANDirect))
			return false;
		if (etatMemoirePictogrammeSysteme == null) {
			if (other.etatMemoirePictogrammeSysteme != null)
				return false;
		} else if (!etatMemoirePictogrammeSysteme.equals(other.etatMemoirePictogrammeSysteme))
			return false;
		if (!Arrays.equals(valeurDesCadencesAffichage, other.valeurDesCadencesAffichage))
			return false;
		if (currentNumSequence != other.currentNumSequence)
			return false;
		return true;
	}
	/**
	 * Prints one labelled field per line; the arrays are printed through `Arrays.toString` so
	 * their values appear.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("EtatEtiquetteX4 ") ;
		builder.append("identite etiquette: ") ;
		builder.append(identiteEtiquette) ;
		builder.append("\netats mémoires: ") ;
		builder.append(etatMemoireX4) ;
		builder.append("\netat mémoire pictogramme système: ") ;
		builder.append(etatMemoirePictogrammeSysteme) ;
		builder.append("\noperations: ") ;
		builder.append(operation) ;
		builder.append("\nsequences: ") ;
		builder.append(sequence) ;
		builder.append("\nCurrent num sequence: ") ;
		builder.append(currentNumSequence) ;
		builder.append("\nvaleurDesCadencesAffichage: ") ;
		builder.append(Arrays.toString(valeurDesCadencesAffichage));
		builder.append("\naffichageMemoireDirect: ") ;
		builder.append(affichageMemoireDirect) ;
		builder.append("\naffichageEANDirect: ") ;
		builder.append(affichageEANDirect) ;
		return builder.toString() ;
	}
}
