/*
 * Holds the state of four system pictograms as three parallel arrays of length four: a blink mode
 * (`FIXE` or `CLIGNOTANT`), a boolean flag and an on/off/free value. Every slot starts as `FIXE`,
 * true and `LIBRE`. `setPicto` writes one index across all three arrays, and four named setters
 * fix the index: 0 for information, 1 for recent Rx, 2 for Rx and 3 for the battery. Two nested
 * enums link each mode or value to a one-character code. Each enum can find a constant back from
 * its code.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import java.util.Arrays;

public class EtatMemoirePictogrammeSystemeX4 {
    public enum EnumEtatPictoSystemeX4 {
        CLIGNOTANT('C'), FIXE('F') ;
        
        final char valeur ;
        
        EnumEtatPictoSystemeX4(char valeur) {
            this.valeur = valeur ;
        }
        
        /**
         * Scans the constants in order and returns the one whose code matches, e.g. 'C' gives
         * `CLIGNOTANT`. Any other character, 'x' for one, throws `IllegalArgumentException`. It
         * shares its name with the instance `getValeur()` and differs only by its `char`
         * parameter.
         */
        public static EnumEtatPictoSystemeX4 getValeur(char code) {
            for (EnumEtatPictoSystemeX4 e : EnumEtatPictoSystemeX4.values()) {
                if (e.getValeur() == code) {
                    return e ;
                }
            }
            throw new IllegalArgumentException("no EnumValeurPictoSystemeX4 with value " + code) ;
        }

        public char getValeur() {
            return valeur;
        }
    }
    
    public enum EnumValeurPictoSystemeX4 {
        ALLUME('1'), ETEINDS('0'), LIBRE('?') ;
        
        final char valeur ;
        
        EnumValeurPictoSystemeX4(char valeur) {
            this.valeur = valeur ;
        }
        
        /**
         * The same scan as for the blink mode: '1' gives `ALLUME`, '0' gives `ETEINDS`, '?' gives
         * `LIBRE`, and any other character throws `IllegalArgumentException`.
         */
        public static EnumValeurPictoSystemeX4 getValeur(char code) {
            for (EnumValeurPictoSystemeX4 e : EnumValeurPictoSystemeX4.values()) {
                if (e.getValeur() == code) {
                    return e ;
                }
            }
            throw new IllegalArgumentException("no EnumValeurPictoSystemeX4 with value " + code) ;
        }

        public char getValeur() {
            return valeur;
        }
    }
    
	/**
	 * These three arrays are read by index together, so slot i of each one describes the same
	 * pictogram. Replacing one array through its setter with a different length breaks that
	 * pairing.
	 */
	private EnumEtatPictoSystemeX4[] etatPictoSystemeX4 = {EnumEtatPictoSystemeX4.FIXE, EnumEtatPictoSystemeX4.FIXE, EnumEtatPictoSystemeX4.FIXE, EnumEtatPictoSystemeX4.FIXE} ;
	private boolean[] pictoSysteme = {true, true, true, true};
	private EnumValeurPictoSystemeX4[] valeurPictoSysteme = {EnumValeurPictoSystemeX4.LIBRE, EnumValeurPictoSystemeX4.LIBRE, EnumValeurPictoSystemeX4.LIBRE, EnumValeurPictoSystemeX4.LIBRE} ;

    /**
     * `numPicto` must be a valid index of all three arrays (0 to 3 with the starting arrays), or
     * an `ArrayIndexOutOfBoundsException` is thrown. The arrays are written in order, so a failure
     * after the first write leaves that index partly updated.
     */
    public void setPicto(int numPicto, EnumEtatPictoSystemeX4 etat, EnumValeurPictoSystemeX4 state, boolean pPictoSysteme) {
        etatPictoSystemeX4[numPicto] = etat ;
        pictoSysteme[numPicto] = pPictoSysteme ;
        valeurPictoSysteme[numPicto] = state ;
    }

	/**
	 * Battery pictogram, slot 3; like the three named setters below, it always stores true in the
	 * boolean flag.
	 */
	public void setPile(EnumEtatPictoSystemeX4 etat, EnumValeurPictoSystemeX4 state) {
	    setPicto(3, etat, state, true) ;
	}
	public void setRx(EnumEtatPictoSystemeX4 etat, EnumValeurPictoSystemeX4 state) {
        setPicto(2, etat, state, true) ;
    }	
	public void setRxRecent(EnumEtatPictoSystemeX4 etat, EnumValeurPictoSystemeX4 state) {
        setPicto(1, etat, state, true) ;
    }	
	public void setInformation(EnumEtatPictoSystemeX4 etat, EnumValeurPictoSystemeX4 state) {
        setPicto(0, etat, state, true) ;
    }
	
	
	public EnumEtatPictoSystemeX4[] getEtatPictoSystemeX4() {
		return etatPictoSystemeX4;
	}
	public boolean[] getPictoSysteme() {
		return pictoSysteme;
	}
	public EnumValeurPictoSystemeX4[] getValeurPictoSysteme() {
        return valeurPictoSysteme;
    }
	/**
	 * Stores the caller's array as is, with no check on its length or content.
	 */
	public void setEtatPictoSystemeX4(EnumEtatPictoSystemeX4[] clignotant) {
		this.etatPictoSystemeX4 = clignotant;
	}
	public void setPictoSysteme(boolean[] pictoSysteme) {
		this.pictoSysteme = pictoSysteme;
	}
    public void setValeurPictoSysteme(EnumValeurPictoSystemeX4[] valeurPictoSysteme) {
        this.valeurPictoSysteme = valeurPictoSysteme;
    }	
	/**
	 * Hashes the contents of all three arrays, in step with `equals`, which compares them with
	 * `Arrays.equals`.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(etatPictoSystemeX4);
		result = prime * result + Arrays.hashCode(pictoSysteme);
		result = prime * result + Arrays.hashCode(valeurPictoSysteme);
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EtatMemoirePictogrammeSystemeX4 other = (EtatMemoirePictogrammeSystemeX4) obj;
		if (!Arrays.equals(etatPictoSystemeX4, other.etatPictoSystemeX4))
			return false;
		if (!Arrays.equals(pictoSysteme, other.pictoSysteme))
			return false;
		if (!Arrays.equals(valeurPictoSysteme, other.valeurPictoSysteme))
            return false;		
		return true;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("etatPictoSystemeX4=");
		builder.append(Arrays.toString(etatPictoSystemeX4));
		builder.append("\npictoSysteme=");
		builder.append(Arrays.toString(pictoSysteme));
        builder.append("\nvaleurPictoSysteme=");
        builder.append(Arrays.toString(valeurPictoSysteme));
		return builder.toString();
	}
	
	
}
