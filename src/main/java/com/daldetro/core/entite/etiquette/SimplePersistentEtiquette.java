/*
 * A mutable persistent entity holding a shelf label's article code, operating data, identity,
 * state and three dates: creation, last emission and last initialization. Each field has a plain
 * getter and setter that store and return the given reference without copying it. equals and
 * hashCode add these seven fields on top of SesPersistentObject's own equality and hash, so both
 * the superclass part and every field must agree for two entities to match.
 */
package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;

import java.util.Date;

public class SimplePersistentEtiquette extends SesPersistentObject {
	private static final long serialVersionUID = 6816092488185217709L;
	//Code Article
	private CodeArticle codeArticle;
	//Fonctionnement de l'étiquette.
	private FonctionnementEtiquette fonctionnementEtiquette;
	//Identité de l'étiquette
	private IdentiteEtiquette identiteEtiquette;
	// l'état de l'étiquette
	private EnumEtiquetteState state;

	/**
	 * Date de création de l'étiquette
	 */
	private Date dateDeCreation;
	
	/**
	 * Date de la dernière émission de l'étiquette.
	 */
	private Date dateDeDerniereEmission;

	/**
	 * Date de la dernière initialisation de l'étiquette
	 */
	private Date dateDeDerniereInit;
	
	
	/**
	 * @return the codeArticle
	 */
	public CodeArticle getCodeArticle() {
		return codeArticle;
	}

	/**
	 * @return the fonctionnementEtiquette
	 */
	public FonctionnementEtiquette getFonctionnementEtiquette() {
		return fonctionnementEtiquette;
	}

	/**
	 * @return the identiteEtiquette
	 */
	public IdentiteEtiquette getIdentiteEtiquette() {
		return identiteEtiquette;
	}

	/**
	 * @return the state
	 */
	public EnumEtiquetteState getState() {
		return state;
	}

	/**
	 * @return the dateDeCreation
	 */
	public Date getDateDeCreation() {
		return dateDeCreation;
	}

	/**
	 * @return the dateDeDerniereEmission
	 */
	public Date getDateDeDerniereEmission() {
		return dateDeDerniereEmission;
	}

	/**
	 * @return the dateDeDerniereInit
	 */
	public Date getDateDeDerniereInit() {
		return dateDeDerniereInit;
	}

	/**
	 * @param codeArticle the codeArticle to set
	 */
	public void setCodeArticle(CodeArticle codeArticle) {
		this.codeArticle = codeArticle;
	}

	/**
	 * @param fonctionnementEtiquette the fonctionnementEtiquette to set
	 */
	public void setFonctionnementEtiquette(FonctionnementEtiquette fonctionnementEtiquette) {
		this.fonctionnementEtiquette = fonctionnementEtiquette;
	}

	/**
	 * @param identiteEtiquette the identiteEtiquette to set
	 */
	public void setIdentiteEtiquette(IdentiteEtiquette identiteEtiquette) {
		this.identiteEtiquette = identiteEtiquette;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(EnumEtiquetteState state) {
		this.state = state;
	}

	/**
	 * @param dateDeCreation the dateDeCreation to set
	 */
	public void setDateDeCreation(Date dateDeCreation) {
		// Stored as given, so later changes made to the same Date object through another reference
		// also change this entity.
		this.dateDeCreation = dateDeCreation;
	}

	/**
	 * @param dateDeDerniereEmission the dateDeDerniereEmission to set
	 */
	public void setDateDeDerniereEmission(Date dateDeDerniereEmission) {
		this.dateDeDerniereEmission = dateDeDerniereEmission;
	}

	/**
	 * @param dateDeDerniereInit the dateDeDerniereInit to set
	 */
	public void setDateDeDerniereInit(Date dateDeDerniereInit) {
		this.dateDeDerniereInit = dateDeDerniereInit;
	}

	/**
	 * Starts from the superclass hash and folds in the seven fields in the same order equals
	 * checks them, using 31 as the multiplier and 0 for null. With all seven fields null, the
	 * result is the superclass hash multiplied by 31 seven times, wrapping on int overflow.
	 * Because every field is settable, changing one after the entity has been placed in a HashSet,
	 * or used as a HashMap key, changes its hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((codeArticle == null) ? 0 : codeArticle.hashCode());
		result = prime * result + ((fonctionnementEtiquette == null) ? 0 : fonctionnementEtiquette.hashCode());
		result = prime * result + ((identiteEtiquette == null) ? 0 : identiteEtiquette.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((dateDeCreation == null) ? 0 : dateDeCreation.hashCode());
		result = prime * result + ((dateDeDerniereEmission == null) ? 0 : dateDeDerniereEmission.hashCode());
		result = prime * result + ((dateDeDerniereInit == null) ? 0 : dateDeDerniereInit.hashCode());
		return result;
	}

	/**
	 * Checks run in this order: the identity shortcut, then superclass equality, then an exact
	 * runtime class match, so an instance never equals a subclass instance even when every field
	 * agrees.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SimplePersistentEtiquette other = (SimplePersistentEtiquette) obj;
		// Each of the seven fields is compared the same way: two nulls match, a null against a
		// non-null differs, and otherwise the field's own equals decides; the first mismatch
		// returns false.
		if (codeArticle == null) {
			if (other.codeArticle != null) {
				return false;
			}
		} else if (!codeArticle.equals(other.codeArticle)) {
			return false;
		}
		if (fonctionnementEtiquette == null) {
			if (other.fonctionnementEtiquette != null) {
				return false;
			}
		} else if (!fonctionnementEtiquette.equals(other.fonctionnementEtiquette)) {
			return false;
		}
		if (identiteEtiquette == null) {
			if (other.identiteEtiquette != null) {
				return false;
			}
		} else if (!identiteEtiquette.equals(other.identiteEtiquette)) {
			return false;
		}
		if (state == null) {
			if (other.state != null) {
				return false;
			}
		} else if (!state.equals(other.state)) {
			return false;
		}
		// The three Date fields are compared by millisecond value, so two distinct Date objects
		// for the same instant count as equal.
		if (dateDeCreation == null) {
			if (other.dateDeCreation != null) {
				return false;
			}
		} else if (!dateDeCreation.equals(other.dateDeCreation)) {
			return false;
		}
		if (dateDeDerniereEmission == null) {
			if (other.dateDeDerniereEmission != null) {
				return false;
			}
		} else if (!dateDeDerniereEmission.equals(other.dateDeDerniereEmission)) {
			return false;
		}
		if (dateDeDerniereInit == null) {
			if (other.dateDeDerniereInit != null) {
				return false;
			}
		} else if (!dateDeDerniereInit.equals(other.dateDeDerniereInit)) {
			return false;
		}
		return true;
	}
	

}
