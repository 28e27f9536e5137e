package com.daldetro.generationmessage.entite.model;

import com.daldetro.core.entite.template.EnumTypeValeur;

public class DefElementAssociation {
	
	/**
	 * Compared against idMemoire so an empty id counts as not defined.
	 */
	protected static final String EMPTY_STRING = "";
	
	protected EnumTypeElementAssociation typeElement;
	private String idMemoire;
	private EnumTypeValeur typeValeur;
	private int valeurMax;
	private int longueurMax;
	private IValidateurDonnees validateurDonnees;
	
	public DefElementAssociation() {
		super();
	}
	
	/**
	 * copy constructor.
	 * 
	 * @param defElementAssociation the element to copy.
	 */
	public DefElementAssociation(DefElementAssociation defElementAssociation) {
		super();
		this.typeElement = defElementAssociation.typeElement;
		this.typeValeur = defElementAssociation.typeValeur;
		this.idMemoire = defElementAssociation.idMemoire;
		this.longueurMax = defElementAssociation.longueurMax;
		this.valeurMax = defElementAssociation.valeurMax;
		this.validateurDonnees = defElementAssociation.validateurDonnees;
	}
	
	/**
	 * Throws for any element type other than MEMOIRE, including a null type.
	 */
	public String getIdMemoire() {
		if (!EnumTypeElementAssociation.MEMOIRE.equals(this.typeElement)) {
			throw new IllegalStateException("this association element "+this+" is not a memory but a "+this.typeElement);
		} // if
		return idMemoire;
	}
	/**
	 * identify if the memory id was already defined.
	 * 
	 * @return <code>true</code> when defined.
	 */
	public boolean isMemoireDefinie() {
		return (null != this.idMemoire) && (! EMPTY_STRING.equals(this.idMemoire));
	}
	
	public EnumTypeElementAssociation getTypeElement() {
		return typeElement;
	}
	public EnumTypeValeur getTypeValeur() {
		return typeValeur;
	}
	public int getLongueurMax() {
		return longueurMax;
	}
	public int getValeurMax() {
		return valeurMax;
	}
	
	public void setTypeElement(EnumTypeElementAssociation typeElement) {
		this.typeElement = typeElement;
	}
	public void setIdMemoire(String idMemoire) {
		this.idMemoire = idMemoire;
	}
	public void setTypeValeur(EnumTypeValeur typeValeur) {
		this.typeValeur = typeValeur;
	}
	public void setLongueurMax(int longueurMax) {
		this.longueurMax = longueurMax;
	}
	public void setValeurMax(int valeurMax) {
		this.valeurMax = valeurMax;
	}
	/**
	 * set the data validator.
	 * 
	 * @param pValidateurDonnees the validator.
	 */
	public void setValidateurDonnees(IValidateurDonnees pValidateurDonnees) {
		this.validateurDonnees = pValidateurDonnees;
		
		
	}

	/**
	 * return the differnece between the max length from current element with
	 * one one the destination.
	 * <p>
	 *
	 * returns:
	 * <ul>
	 * 	<li><b>negative</b> when the length is not sufficient, you should split into a number of elements</li>
	 * 	<li><b>0</b> when the length is ok.</li>
	 *  <li><b>positive</b> you can split into two parts: one contains up the max length, the second the rest.
	 *  </ul>
	 *  
	 * @param elementAssociationDestination the destination element.
	 * @return the size difference with the destination element.
	 *  see {@link DefElementAssociation#supporte(DefElementAssociation)} in order to
	 *  know the end result type.
	 * 
	 * @see #supporte(DefElementAssociation)
	 * 
	 * @throws IllegalStateException when unknow type of value.
	 */
	public int differenceTailleMax(
			DefElementAssociation elementAssociationDestination) {
		// The switch is on the destination's value type; a null type throws NullPointerException.
		int taille;
		// conversion
		EnumTypeValeur aTypeValeur = elementAssociationDestination.getTypeValeur();
		
		switch (aTypeValeur) {
		case ALPHA: {
			// the destination is alpha: we use only alpha
			taille = this.valeurMax - elementAssociationDestination.getValeurMax();
			if (taille <= 0) {
				// we can go for max length
				taille = this.longueurMax - elementAssociationDestination.getLongueurMax();
			} // if
		} break;
		case BITMAP_12_SEGMENTS:
			// fall through!!!
		case BITMAP_7_SEGMENTS: {
			// we works only with length
			taille = this.longueurMax - elementAssociationDestination.getLongueurMax();
		} break;
		case NUMERIQUE:
			// fall through!!!
		case NUMERO_PICTO: {
			taille = this.valeurMax - elementAssociationDestination.getValeurMax();
		} break;
		case COEF:
			// fall through!!!
		case PICTO:
			// fall through!!!
		case PICTO_PORTABLE:
			// fall through!!!
		case PICTO_SYS_PILE:
			// fall through!!!
		case PICTO_SYS_RX_RECENTE:
			// fall through!!!
		case PICTO_SYS_INFO:
			// fall through!!!
		case PICTO_SYS_RX:
			// fall through!!!
		case ADRESSE_LONGUE:
			// fall through!!!
		case ETAT_PILE: {
			// These types carry no size, so they always compare as fitting exactly.
			taille = 0; // no length
		} break;
		default:
			// A new EnumTypeValeur constant must be added to this switch, or this line throws for
			// it.
			throw new IllegalStateException("unknow value type "+aTypeValeur);
		} // switch
		return taille;
	}
	
	public boolean isValeurPourDigit() {
		// Throws NullPointerException when typeValeur was never set.
		return this.typeValeur.isValeurPourDigit();
	}
	
	public boolean isValeur() {
		return EnumTypeElementAssociation.VALEUR.equals(this.typeElement);
	}
	
	public boolean isMemoire() {
		return EnumTypeElementAssociation.MEMOIRE.equals(this.typeElement);
	}
	
	/**
	 * identify if the memory id was already defined.
	 * 
	 * @return <code>true</code> when the memory id is defined which implies an element of
	 * type of memory.
	 */
	public boolean memoireEstDefinit() {
		return isMemoire() && (null != this.idMemoire) && (! EMPTY_STRING.equals(this.idMemoire));
	}
	
	/**
	 * verify if the given value is valid.
	 * 
	 * @param valeur the value to validate
	 * @return the validated value, or the given value when no validator is set.
	 */
	public String valideValeur(String valeur) {
		
		// With no validator the value passes through unchanged.
		if (null == this.validateurDonnees) {
			return valeur;
		} //  if
		
		return this.validateurDonnees.valideValeur(this, valeur);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	@SuppressWarnings("boxing") 
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ element type="); //$NON-NLS-1$
        stringBuilder.append(this.typeElement);
        stringBuilder.append(", value type="); //$NON-NLS-1$
        stringBuilder.append(this.typeValeur);

        stringBuilder.append(", memory="); //$NON-NLS-1$
        stringBuilder.append(this.idMemoire);
       
        stringBuilder.append(", max value="); //$NON-NLS-1$
        stringBuilder.append(this.valeurMax);
        stringBuilder.append(", max length="); //$NON-NLS-1$
        stringBuilder.append(this.longueurMax);

        stringBuilder.append("]"); //$NON-NLS-1$
        return stringBuilder.toString();
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same three fields as internalEquals; the max value, max length and validator
		// never affect equality or hashing.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.idMemoire == null) ? 0 : this.idMemoire.hashCode());
		result = prime * result + ((this.typeElement == null) ? 0 : this.typeElement.hashCode());
		result = prime * result + ((this.typeValeur == null) ? 0 : typeValeurHashCode());
		return result;
	}
	
	/**
	 * calculate the value type hash code correcting it for maintaining the 'equals' contract.
	 * the new type value is then the correcponding value 'NUMERIQUE'.
	 * 
	 * @return the hash code.
	 */
	private int typeValeurHashCode() {
		int hashCode;
		
		// Folds the types that typeValeurEquals groups onto one hash: NUMERO_PICTO and
		// PICTO_PORTABLE hash as PICTO, ADRESSE_LONGUE as NUMERIQUE.
		if (EnumTypeValeur.NUMERO_PICTO.equals(this.typeValeur)
			|| EnumTypeValeur.PICTO_PORTABLE.equals(this.typeValeur)
		) {
			hashCode = EnumTypeValeur.PICTO.hashCode();
		} else {
			if (EnumTypeValeur.ADRESSE_LONGUE.equals(this.typeValeur)) {
				hashCode = EnumTypeValeur.NUMERIQUE.hashCode();
			} else {
				hashCode = this.typeValeur.hashCode();
			}
		} // else
		
		return hashCode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DefElementAssociation)) {
			return false;
		}
		DefElementAssociation other = (DefElementAssociation) obj;
		
		return internalEquals(other);
	}

	/**
	 * Does not check other for null, unlike equals, so a null argument throws
	 * NullPointerException.
	 */
	public boolean internalEquals(DefElementAssociation other) {
		if (this.idMemoire == null) {
			if (other.idMemoire != null) {
				return false;
			}
		} else if (!this.idMemoire.equals(other.idMemoire)) {
			return false;
		}
		if (this.typeElement == null) {
			if (other.typeElement != null) {
				return false;
			}
		} else if (!this.typeElement.equals(other.typeElement)) {
			return false;
		}


		if (this.typeValeur == null) {
			if (other.typeValeur != null) {
				return false;
			}
		} else {
			if (! typeValeurEquals(other.typeValeur)) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean typeValeurEquals(EnumTypeValeur pTypeValeur) {
		boolean equals;
		// address = numeric
		if (
			   ((EnumTypeValeur.ADRESSE_LONGUE.equals(pTypeValeur) || EnumTypeValeur.NUMERIQUE.equals(pTypeValeur))
				&&	(EnumTypeValeur.NUMERIQUE.equals(this.typeValeur) || EnumTypeValeur.ADRESSE_LONGUE.equals(this.typeValeur))
			)
		) {
			equals = true;
		} else {
			// number picto = picto
			if (
				   (EnumTypeValeur.NUMERO_PICTO.equals(this.typeValeur) || EnumTypeValeur.PICTO.equals(this.typeValeur) || EnumTypeValeur.PICTO_PORTABLE.equals(this.typeValeur))
					&& (EnumTypeValeur.NUMERO_PICTO.equals(pTypeValeur) || EnumTypeValeur.PICTO.equals(pTypeValeur)  || EnumTypeValeur.PICTO_PORTABLE.equals(pTypeValeur))
			) {
				equals = true;
			} else {
				equals = this.typeValeur.equals(pTypeValeur);
			}
		} // else
		return equals;
	}
	

	/**
	 * prevent if this element is supported by the given destination.
	 * 
	 * @param elementAssociationDestination the destination element.
	 * 
	 * @return <code>true</code> when this element is supported by the given destination.
	 * 
	 * @throws IllegalStateException when unknow type of value.
	 */
	public boolean supporte(DefElementAssociation elementAssociationDestination) {
		boolean supporte;
		
		// conversion
		EnumTypeValeur aTypeValeur = elementAssociationDestination.getTypeValeur();

		supporte = supporte(aTypeValeur);
		
		return supporte;
	}

	/**
	 * Support is narrower than equality. NUMERO_PICTO accepts PICTO but not PICTO_PORTABLE, and
	 * only ALPHA, NUMERIQUE and ADRESSE_LONGUE accept an ADRESSE_LONGUE destination. A null
	 * typeValeur throws NullPointerException.
	 */
	public boolean supporte(EnumTypeValeur pTypeValeur) {
		boolean supporte;
		
		switch (this.typeValeur) {
		case ALPHA: {
			// the destination is alpha: we use only alpha
			supporte = EnumTypeValeur.ALPHA.equals(pTypeValeur)
					|| EnumTypeValeur.ADRESSE_LONGUE.equals(pTypeValeur);
		} break;
		case BITMAP_12_SEGMENTS: {
			supporte = EnumTypeValeur.BITMAP_12_SEGMENTS.equals(pTypeValeur);
		} break;
		case BITMAP_7_SEGMENTS: {
			supporte = EnumTypeValeur.BITMAP_7_SEGMENTS.equals(pTypeValeur);
		} break;
		case NUMERIQUE: {
			supporte = EnumTypeValeur.NUMERIQUE.equals(pTypeValeur)
					|| EnumTypeValeur.ADRESSE_LONGUE.equals(pTypeValeur);
		} break;
		case NUMERO_PICTO: {
			supporte = EnumTypeValeur.NUMERO_PICTO.equals(pTypeValeur)
					|| EnumTypeValeur.PICTO.equals(pTypeValeur);
		} break;
		case COEF: {
			supporte = EnumTypeValeur.COEF.equals(pTypeValeur);
		} break;
		case PICTO:
			// fall through!!!
		case PICTO_PORTABLE: {
			supporte = EnumTypeValeur.PICTO.equals(pTypeValeur)
					|| EnumTypeValeur.PICTO_PORTABLE.equals(pTypeValeur);
		} break;
		case PICTO_SYS_PILE: {
			supporte = EnumTypeValeur.PICTO_SYS_PILE.equals(pTypeValeur);
		} break;
		case PICTO_SYS_RX_RECENTE: {
			supporte = EnumTypeValeur.PICTO_SYS_RX_RECENTE.equals(pTypeValeur);
		} break;
		case PICTO_SYS_INFO: {
			supporte = EnumTypeValeur.PICTO_SYS_INFO.equals(pTypeValeur);
		} break;
		case PICTO_SYS_RX: {
			supporte = EnumTypeValeur.PICTO_SYS_RX.equals(pTypeValeur);
		} break;
		case ADRESSE_LONGUE: {
			supporte = EnumTypeValeur.ADRESSE_LONGUE.equals(pTypeValeur);
		} break;
		case ETAT_PILE: {
			supporte = EnumTypeValeur.ETAT_PILE.equals(pTypeValeur);
		} break;
		default: {
			// A new EnumTypeValeur constant must be added here too.
			throw new IllegalStateException("unknow value type "+this.typeValeur);
		} // default
		} // switch

		return supporte;
	}


}
