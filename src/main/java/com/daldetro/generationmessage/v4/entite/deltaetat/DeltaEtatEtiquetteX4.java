/*
 * A mutable carrier of changes for one label, grouped under one `IdentiteEtatEtiquette`: lists of
 * new memory states, operations and sequences, integers naming operations to delete, and some
 * single values and flags. The class does no work on these values. It only stores them and hands
 * them back. The list fields start as empty lists, and every other field starts as null or false
 * until a setter runs. `equals` and `hashCode` take in all eleven fields and compare the array by
 * its content, so two instances filled with equal values compare equal.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeltaEtatEtiquetteX4 {
	private IdentiteEtatEtiquette identiteEtiquette;
	private List<EtatMemoireX4> newEtatsMemoireX4 = new ArrayList<>();
	private List<OperationX4> newOperations = new ArrayList<>();
	/**
	 * A list of `Integer` rather than `int`, so a setter may store null elements, and
	 * `List.equals` in `equals` will then compare them as null.
	 */
	private List<Integer> operationToDelete = new ArrayList<>();
	private List<SequenceX4> newSequences = new ArrayList<>();
	private EtatMemoirePictogrammeSystemeX4 newEtatMemoirePictogrammeSysteme;
	private boolean retourALaPageClientParDefaut;
	private AffichageBitmapZonePrincipale affichageBitmapZonePrincipal;
	/**
	 * A boxed `Integer`, so null can stand for "no new sequence number", which differs from any
	 * number, zero included; `equals` and `hashCode` both handle that null.
	 */
	private Integer newNumSequence;
	/**
	 * Stays null until `setNewValeurDesCadencesAffichage` runs, unlike the lists.
	 * `Arrays.toString`, `Arrays.hashCode` and `Arrays.equals` all accept a null array, giving
	 * "null", 0 and null-equals-null.
	 */
	private int[] newValeurDesCadencesAffichage;

	private boolean resetSequence;

	public List<EtatMemoireX4> getNewEtatsMemoireX4() {
		return newEtatsMemoireX4;
	}

    /**
     * Reads the `resetSequence` field, the one that `setResetSequence` writes.
     */
    public boolean isResetAllSequences() {
        return resetSequence;
    }	
	public List<OperationX4> getNewOperations() {
		return newOperations;
	}



	public List<SequenceX4> getNewSequences() {
		return newSequences;
	}



	public List<Integer> getOperationToDelete() {
		return operationToDelete;
	}



	public IdentiteEtatEtiquette getIdentiteEtiquette() {
		return identiteEtiquette;
	}



	public EtatMemoirePictogrammeSystemeX4 getNewEtatMemoirePictogrammeSysteme() {
		return newEtatMemoirePictogrammeSysteme;
	}



	public AffichageBitmapZonePrincipale getAffichageBitmapZonePrincipal() {
		return affichageBitmapZonePrincipal;
	}



	public Integer getNewNumSequence() {
		return newNumSequence;
	}

	public boolean isRetourALaPageClientParDefaut() {
		return retourALaPageClientParDefaut;
	}


	public int[] getNewValeurDesCadencesAffichage() {
		return newValeurDesCadencesAffichage;
	}

	/**
	 * Stores the caller's list itself, without copying, so later changes to that list show here,
	 * and storing null replaces the starting empty list. The setters below behave the same way.
	 */
	public void setNewEtatsMemoireX4(List<EtatMemoireX4> etatMemoireX4) {
		this.newEtatsMemoireX4 = etatMemoireX4;
	}

	public void setNewOperations(List<OperationX4> operation) {
		this.newOperations = operation;
	}

	public void setNewSequences(List<SequenceX4> sequence) {
		this.newSequences = sequence;
	}

	public void setOperationToDelete(List<Integer> operationASupprimer) {
		this.operationToDelete = operationASupprimer;
	}

	public void setIdentiteEtiquette(IdentiteEtatEtiquette identiteEtiquette) {
		this.identiteEtiquette = identiteEtiquette;
	}

	public void setNewEtatMemoirePictogrammeSysteme(EtatMemoirePictogrammeSystemeX4 etatMemoirePictogrammeSysteme) {
		this.newEtatMemoirePictogrammeSysteme = etatMemoirePictogrammeSysteme;
	}

	public void setAffichageBitmapZonePrincipal(AffichageBitmapZonePrincipale affichageBitmap) {
		this.affichageBitmapZonePrincipal = affichageBitmap;
	}

	public void setNewNumSequence(Integer newNumSequence) {
		this.newNumSequence = newNumSequence;
	}

	public void setRetourALaPageClientParDefaut(boolean retourALaPageClientParDefaut) {
		this.retourALaPageClientParDefaut = retourALaPageClientParDefaut;
	}


	public void setNewValeurDesCadencesAffichage(int[] newValeurDesCadencesAffichage) {
		this.newValeurDesCadencesAffichage = newValeurDesCadencesAffichage;
	}

	public void setResetSequence(boolean resetSequence) {
		this.resetSequence = resetSequence;
	}

	/**
	 * Prints one labelled field per line; `resetSequence` is not printed.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder() ;
		builder.append("identite etiquette ") ;
		builder.append(identiteEtiquette) ;
		builder.append("\nnewEtatsMemoireX4 ") ;
		builder.append(newEtatsMemoireX4) ;
		builder.append("\nnewEtatMemoirePictogrammeSysteme ") ;
		builder.append(newEtatMemoirePictogrammeSysteme) ;
		builder.append("\nnewOperations ") ;
		builder.append(newOperations) ;
		builder.append("\noperationToDelete ") ;
		builder.append(operationToDelete) ;
		builder.append("\nnewSequences ") ;
		builder.append(newSequences) ;
		builder.append("\nnewNumSequence ") ;
        builder.append(newNumSequence) ;
		builder.append("\nretourALaPageClientParDefaut ") ;
		builder.append(retourALaPageClientParDefaut) ;
	    builder.append("\naffichageBitmap principal ") ;
        builder.append(affichageBitmapZonePrincipal) ;
        builder.append("\nnewValeurDesCadencesAffichage ") ;
        builder.append(Arrays.toString(newValeurDesCadencesAffichage)) ;
		return builder.toString();
	}

	/**
	 * Folds each field into the usual 31-based running hash. A null reference adds 0 before the
	 * next multiply, which keeps the result in step with `equals`, where null equals null.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((identiteEtiquette == null) ? 0 : identiteEtiquette.hashCode());
		result = prime * result + ((newEtatsMemoireX4 == null) ? 0 : newEtatsMemoireX4.hashCode());
		result = prime * result + ((newEtatMemoirePictogrammeSysteme == null) ? 0
				: newEtatMemoirePictogrammeSysteme.hashCode());
		result = prime * result + ((newOperations == null) ? 0 : newOperations.hashCode());
		result = prime * result + ((newSequences == null) ? 0 : newSequences.hashCode());
		result = prime * result + ((affichageBitmapZonePrincipal == null) ? 0 : affichageBitmapZonePrincipal.hashCode());
		result = prime * result + ((operationToDelete == null) ? 0 : operationToDelete.hashCode());
		result = prime * result + ((newNumSequence == null) ? 0 : newNumSequence.hashCode());
		// Each boolean is mapped to a pair of distinct non-zero constants, so true and false
		// change the hash differently, e.g. true adds 456 and false adds 987 at this step.
		result = prime * result + (retourALaPageClientParDefaut ? 456 : 987);
		result = prime * result + (resetSequence ? 111 : 254);
		// The hash is taken from the array's contents, not its identity, so two different arrays
		// holding {1, 2} give the same value, as `Arrays.equals` needs.
		result = prime * result + Arrays.hashCode(newValeurDesCadencesAffichage);
		return result;
	}

	/**
	 * Field-by-field value equality over the same fields that `hashCode` uses. For the list
	 * fields, `List.equals` demands the same elements in the same order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match rather than `instanceof`, so a subclass instance never equals a
		// plain instance, which keeps the test symmetric.
		if (getClass() != obj.getClass())
			return false;
		DeltaEtatEtiquetteX4 other = (DeltaEtatEtiquetteX4) obj;
		if (identiteEtiquette == null) {
			if (other.identiteEtiquette != null)
				return false;
		} else if (!identiteEtiquette.equals(other.identiteEtiquette))
			return false;
		if (newEtatsMemoireX4 == null) {
			if (other.newEtatsMemoireX4 != null)
				return false;
		} else if (!newEtatsMemoireX4.equals(other.newEtatsMemoireX4))
			return false;
		if (newEtatMemoirePictogrammeSysteme == null) {
			if (other.newEtatMemoirePictogrammeSysteme != null)
				return false;
		} else if (!newEtatMemoirePictogrammeSysteme.equals(other.newEtatMemoirePictogrammeSysteme))
			return false;
		if (newOperations == null) {
			if (other.newOperations != null)
				return false;
		} else if (!newOperations.equals(other.newOperations))
			return false;
		if (newSequences == null) {
			if (other.newSequences != null)
				return false;
		} else if (!newSequences.equals(other.newSequences))
			return false;
		if (operationToDelete == null) {
			if (other.operationToDelete != null)
				return false;
		} else if (!operationToDelete.equals(other.operationToDelete))
			return false;
	        if (affichageBitmapZonePrincipal == null) {
	            if (other.affichageBitmapZonePrincipal != null)
	                return false;
	        } else if (!affichageBitmapZonePrincipal.equals(other.affichageBitmapZonePrincipal))
	            return false;
	        if (newNumSequence == null) {
	            if (other.newNumSequence != null)
	                return false;
	        } else if (!newNumSequence.equals(other.newNumSequence))
	            return false;
		// Compares the arrays element by element, e.g. {5, 7} equals another {5, 7}, and two null
		// arrays also compare equal.
		if (!Arrays.equals(newValeurDesCadencesAffichage, other.newValeurDesCadencesAffichage))
			return false;

		// The two flags are compared last, after all reference fields have matched.
		return retourALaPageClientParDefaut == other.retourALaPageClientParDefaut &&
		        resetSequence == other.resetSequence;
	}


}
