/*
 * Holds the state of one memory slot named by EnumMemoireV2: a string value with its type, a
 * pictogram integer and a packed virgule/monnaie integer. Each of the last three has a flag
 * telling whether it was defined. The value flag is raised by the three-argument constructor and
 * by setValeur, while the picto and virgule flags change only through their own setters.
 * updateVirguleMonnaie and updatePictogramme merge new data into the current state rather than
 * replace it. equals and hashCode compare every field, so two states match only when their content
 * is identical.
 */
package com.daldetro.generationmessage.v2.entite.deltaetat;

import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;

public class EtatMemoireV2 {
    private EnumMemoireV2 memoireV2 ;

    private String valeur ;

    /**
     * Stays false after the no-argument constructor; nothing in this class sets it back to false
     * once it is true.
     */
    private boolean valeurDefini = false ;

    private EnumTypeValeur valueType ;

    private boolean pictoDefini = false ;

    private boolean virguleMonnaieDefini = false ;

    private int picto = 0 ;

    private int virguleMonnaie = 0 ;

    public EtatMemoireV2() {
    }

    public EtatMemoireV2(EnumMemoireV2 memoire, String value, EnumTypeValeur valueType) {
        this.memoireV2 = memoire ;
        this.valeur = value ;
        this.valeurDefini = true ;
        this.valueType = valueType ;
    }

    /**
     * Copies every field one by one, so the copy can be changed through its setters without
     * touching the source; the String value is shared, strings being immutable.
     */
    public EtatMemoireV2(EtatMemoireV2 etat) {
        this.memoireV2 = etat.getMemoireV2() ;
        this.valeur = etat.getValeur() ;
        this.valeurDefini = etat.isValeurDefini() ;
        this.valueType = etat.valueType ;
        this.pictoDefini = etat.isPictoDefini() ;
        this.picto = etat.getPicto() ;
        this.virguleMonnaieDefini = etat.isVirguleMonnaieDefini() ;
        this.virguleMonnaie = etat.getVirguleMonnaie() ;
    }

    public EnumMemoireV2 getMemoireV2() {
        return memoireV2 ;
    }

    public String getValeur() {
        return valeur ;
    }

    public boolean isValeurDefini() {
        return valeurDefini ;
    }

    public EnumTypeValeur getValueType() {
        return valueType ;
    }

    public boolean isPictoDefini() {
        return pictoDefini ;
    }

    public boolean isVirguleMonnaieDefini() {
        return virguleMonnaieDefini ;
    }

    public int getPicto() {
        return picto ;
    }

    public int getVirguleMonnaie() {
        return virguleMonnaie ;
    }


    public void setMemoireV2(EnumMemoireV2 memoireV2) {
        this.memoireV2 = memoireV2 ;
    }

    /**
     * Also raises valeurDefini, so even a null value counts as defined after this call.
     */
    public void setValeur(String valeur) {
        this.valeur = valeur ;
        this.valeurDefini = true ;
    }

    public void setValueType(EnumTypeValeur valueType) {
        this.valueType = valueType ;
    }

    public void setPictoDefini(boolean pictoDefini) {
        this.pictoDefini = pictoDefini ;
    }

    public void setVirguleMonnaieDefini(boolean virguleMonnaieDefini) {
        this.virguleMonnaieDefini = virguleMonnaieDefini ;
    }

    public void setPicto(int picto) {
        this.picto = picto ;
    }

    public void setVirguleMonnaie(int virguleMonnaie) {
        this.virguleMonnaie = virguleMonnaie ;
    }

    /**
     * Merges a packed value whose bits 2-3 (mask 12) hold the monnaie part and bits 0-1 (mask 3)
     * the virgule part; a part that is zero in the argument keeps its current value, and
     * virguleMonnaieDefini is left unchanged. Example: current 6 and argument 1 give monnaie
     * 1&12=0, so 6&12=4 is kept, and virgule 1&3=1, for a result of 5. Bits above the fourth, in
     * the argument or the current value, are dropped.
     */
    public void updateVirguleMonnaie(int pVirguleMonnaie) {
        int monnaie = pVirguleMonnaie & 12 ;
        int virgule = pVirguleMonnaie & 3 ;

        if(monnaie == 0) {
            monnaie = this.virguleMonnaie & 12 ;
        }

        if(virgule == 0) {
            virgule = this.virguleMonnaie & 3 ;
        }

        this.virguleMonnaie = virgule + monnaie ;
    }

    /**
     * ORs the new bits into the current picto when pictoDefini is true, otherwise overwrites it.
     * pictoDefini itself is left unchanged, so until a caller sets it, each call replaces the
     * previous bits. Example: picto 5 with pictoDefini set and argument 2 gives 7.
     */
    public void updatePictogramme(int pPicto) {
        if(this.pictoDefini) {
            setPicto(this.picto | pPicto) ;
        } else {
            setPicto(pPicto) ;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder() ;

        builder.append("[") ;
        builder.append("memoireV2:").append(this.memoireV2) ;
        builder.append(", value=").append(this.valeur) ;
        builder.append(", valeurDefni=").append(this.valeurDefini) ;
        builder.append(", valueType:") ;

        // A null type prints as "?" rather than as the text null.
        if(null == this.valueType) {
            builder.append("?") ;
        } else {
            builder.append(this.valueType.toString()) ;
        }

        builder.append(", pictoDefini:").append(this.pictoDefini) ;
        // picto and virguleMonnaie are printed only when their flag is set, so an unset zero does
        // not look like a real value.
        if(this.pictoDefini) {
            builder.append(" (picto=").append(this.picto).append(")") ;
        }

        builder.append(", virguleDefini:").append(this.virguleMonnaieDefini) ;
        if(this.virguleMonnaieDefini) {
            builder.append(" (virguleMonnaie=").append(this.virguleMonnaie).append(")") ;
        }

        builder.append("]") ;

        return builder.toString() ;
    }

    @Override
    public int hashCode() {
        // Mixes the same seven fields that equals compares; 1231 and 1237 are the values
        // Boolean.hashCode uses for true and false.
        final int prime = 31 ;
        int result = 1 ;

        result = prime * result + ((this.memoireV2 == null) ? 0 : this.memoireV2.hashCode()) ;
        result = prime * result + this.picto ;
        result = prime * result + (this.pictoDefini ? 1231 : 1237) ;
        result = prime * result + ((this.valeur == null) ? 0 : this.valeur.hashCode()) ;
        result = prime * result + ((this.valueType == null) ? 0 : this.valueType.hashCode()) ;
        result = prime * result + this.virguleMonnaie ;
        result = prime * result + (this.virguleMonnaieDefini ? 1231 : 1237) ;

        return result ;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true ;
        }

        if(obj == null) {
            return false ;
        }

        // Uses exact class comparison, so an instance of a subclass is never equal to an
        // EtatMemoireV2.
        if(this.getClass() != obj.getClass()) {
            return false ;
        }

        EtatMemoireV2 other = (EtatMemoireV2) obj ;
        if(this.virguleMonnaieDefini != other.virguleMonnaieDefini) {
            return false ;
        }

        if(this.memoireV2 == null) {
            if(other.memoireV2 != null) {
                return false ;
            }
        } else if(!this.memoireV2.equals(other.memoireV2)) {
            return false ;
        }

        if(this.picto != other.picto) {
            return false ;
        }

        if(this.pictoDefini != other.pictoDefini) {
            return false ;
        }

        if(this.valeur == null) {
            if(other.valeur != null) {
                return false ;
            }
        } else if(!this.valeur.equals(other.valeur)) {
            return false ;
        }

        if(this.valueType == null) {
            if(other.valueType != null) {
                return false ;
            }
        } else if(!this.valueType.equals(other.valueType)) {
            return false ;
        }

        if(this.virguleMonnaie != other.virguleMonnaie) {
            return false ;
        }

        return true ;
    }
}
