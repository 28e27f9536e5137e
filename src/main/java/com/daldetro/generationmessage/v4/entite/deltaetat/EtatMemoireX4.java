/*
 * Holds the state of one memory named by an EnumMemoireX4: its string value, a scrolling flag, and
 * two optional pictogram numbers. Each pictogram has a defined flag, and the first also has a
 * comma flag. The copy constructor makes a separate holder, so its setters can change one field
 * without touching the source. equals and hashCode compare the memory, the value, both pictograms
 * and the three defined flags, but not scrolling. Two states that differ only in scrolling are
 * therefore equal and share a hash.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;

public class EtatMemoireX4 {
    
    private EnumMemoireX4 memoireX4;
    private String valeur;
    /**
     * Starts true in the no-argument and two-argument constructors; the copy constructor takes the
     * source's flag instead.
     */
    private boolean scrolling= true;
    /**
     * Tells whether picto1 carries a meaningful number; toString prints picto1, and the comma
     * note, only when this flag is set.
     */
    private boolean picto1Defini;
    private boolean picto1VirguleDefini;
    private boolean picto2Defini;
    /**
     * Stays 0 until setPicto1 runs, and equals compares it whether or not picto1Defini is set.
     */
    private int picto1 =0;
    private int picto2= 0;

    public EtatMemoireX4() {

    }

    public EtatMemoireX4(EnumMemoireX4 memoireX4, String valeur) {

        this.memoireX4 = memoireX4;
        this.valeur = valeur;

    }

    /**
     * copy constructor
     * @param dest
     */
    public EtatMemoireX4(EtatMemoireX4 dest) {
        // Copies all eight fields from dest, the state being copied, including scrolling even
        // though equals ignores it. The enum and String references are assigned, so both holders
        // point to the same value objects.
        super();
        this.memoireX4 = dest.getMemoireX4();
        this.valeur = dest.getValeur();
        this.picto1 = dest.getPicto1();
        this.picto2 = dest.getPicto2();
        this.picto1VirguleDefini = dest.isPicto1VirguleDefini();
        this.picto1Defini = dest.isPicto1Defini();
        this.picto2Defini = dest.isPicto2Defini();
        this.scrolling = dest.isScrolling();
    }

    public EnumMemoireX4 getMemoireX4() {
        return memoireX4;
    }

    public String getValeur() {
        return valeur;
    }

    public boolean isPicto1Defini() {
        return picto1Defini;
    }

    public int getPicto1() {
        return picto1;
    }

    public int getPicto2() {
        return picto2;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isPicto2Defini() {
        return picto2Defini;
    }

    public boolean isPicto1VirguleDefini() {
        return picto1VirguleDefini;
    }

    public void setMemoireX4(EnumMemoireX4 memoireX4) {
        this.memoireX4 = memoireX4;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }

    public void setPicto1Defini(boolean pictoDefini) {
        this.picto1Defini = pictoDefini;
    }



    public void setPicto1(int picto1) {
        this.picto1 = picto1;
    }

    public void setPicto2(int picto2) {
        this.picto2 = picto2;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setPicto2Defini(boolean pictoDefini2) {
        this.picto2Defini = pictoDefini2;
    }

    public void setPicto1VirguleDefini(boolean picto1VirguleDefini) {
        this.picto1VirguleDefini = picto1VirguleDefini;
    }


    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("memoireX4 " + this.memoireX4);
        stringBuilder.append(" valeur " + this.valeur);
        stringBuilder.append(" scrolling " + this.scrolling);
        stringBuilder.append(" picto1Defini " + this.picto1Defini);
        // The comma note is nested so it only appears next to a defined picto1;
        // picto1VirguleDefini alone prints nothing.
        if (this.picto1Defini){

            stringBuilder.append(" picto1 " + this.picto1);

            if (this.picto1VirguleDefini){
                stringBuilder.append(" picto1 virgule défini");
            }

        }

        stringBuilder.append(" picto2Defini " + this.picto2Defini);
        if (this.picto2Defini){
            stringBuilder.append(" picto2 " + this.picto2);
        }

        return stringBuilder.toString();
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.memoireX4 == null) ? 0 : this.memoireX4.hashCode());
        result = prime * result + (this.picto1);
        result = prime * result + (this.picto2);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. No term is added
        // for scrolling, which matches equals.
        result = prime * result + ((this.picto1Defini) ? 1231 : 1237);
        result = prime * result + ((this.picto2Defini) ? 1231 : 1237);
        result = prime * result + ((this.picto1VirguleDefini) ? 1231 : 1237);
        result = prime * result + ((this.valeur == null) ? 0 : this.valeur.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        final EtatMemoireX4 other = (EtatMemoireX4) obj;
        if (this.memoireX4 == null) {
            if (other.memoireX4 != null) {
                return false;
            }
        } else if (!this.memoireX4.equals(other.memoireX4)) {
            return false;
        }

        if (this.picto1 != other.picto1) {
            return false;
        }

        if (this.picto2 != other.picto2) {
            return false;
        }

        if (this.picto1VirguleDefini != other.picto1VirguleDefini) {
            return false;
        }

        if (this.picto1Defini != other.picto1Defini) {
            return false;
        }

        if (this.picto2Defini != other.picto2Defini) {
            return false;
        }

        if (this.valeur == null) {
            if (other.valeur != null) {
                return false;
            }
        } else if (!this.valeur.equals(other.valeur)) {
            return false;
        }

        return true;
    }

}
