/*
 * Describes one numbered display sequence for an EnumAfficheurX4 as four alternation slots, each
 * naming an EnumMemoireX4 or null. The slots are reached through one getter and setter per slot,
 * or by index 0 to 3 through getMemoireAlternance and setMemoireAlternance. These throw
 * IllegalArgumentException for any other index. shiftLeftMemoireAlternance packs the non-null
 * slots to the front in their original order. getCountMemoireAlternanceDefined counts only leading
 * non-null slots, so it gives the total number of defined memories only once the slots are packed.
 * equals and hashCode cover the display, all four slots and the sequence number.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;

public class SequenceX4 {
    
    private int numeroSequence;
    private EnumAfficheurX4 afficheur;
    private EnumMemoireX4 memoireAlternance0;
    private EnumMemoireX4 memoireAlternance1;
    private EnumMemoireX4 memoireAlternance2;
    private EnumMemoireX4 memoireAlternance3;

    public SequenceX4() {

    }

    public SequenceX4(int numeroSequence, EnumAfficheurX4 afficheur, EnumMemoireX4 memoireAlternance0,
            EnumMemoireX4 memoireAlternance1, EnumMemoireX4 memoireAlternance2,
            EnumMemoireX4 memoireAlternance3) {

        this.numeroSequence = numeroSequence;
        this.afficheur = afficheur;
        this.memoireAlternance0 = memoireAlternance0;
        this.memoireAlternance1 = memoireAlternance1;
        this.memoireAlternance2 = memoireAlternance2;
        this.memoireAlternance3 = memoireAlternance3;
    }

    /**
     * decales le contenu des memoireAlternance pour que tous les valeur non nulles se suivent
     */
    public void shiftLeftMemoireAlternance() {

        // The first pass records the highest non-null index and how many slots are non-null. The
        // slots are already packed exactly when the count equals that index plus one. All-null
        // slots give -1 and 0, which also counts as packed.
        int maxMemoryIndexDefined = -1;
        int countMemoryDefined = 0;
        for (int i = 0; i < 4 ; i++) {
            if ( null != getMemoireAlternance(i)){
                maxMemoryIndexDefined = i;
                countMemoryDefined++;
            }
        }
        // test if already shifted left
        if (countMemoryDefined != maxMemoryIndexDefined + 1)
        {
            // currentIndex is the next free front slot. It advances only on non-null slots, so it
            // never passes i, and a move never overwrites a memory not yet visited.
            int currentIndex = 0;
            // The loop stops at the highest non-null index because nothing beyond it needs moving.
            // Example: null, A, null, B give max 3 and count 2, so A moves from 1 to 0 and B from
            // 3 to 1, leaving A, B, null, null.
            for (int i = 0; i <= maxMemoryIndexDefined ; i++) {
                EnumMemoireX4 current = getMemoireAlternance(i);
                if (current != null)
                {
                    // sauf si index deja ok pour eviter de mettre a null une memoire encore en place
                    if (currentIndex != i) {
                        setMemoireAlternance(currentIndex, current);
                        // Nulling the source slot after copying keeps the memory from appearing
                        // twice, once at its new and once at its old position.
                        setMemoireAlternance(i, null);
                    }
                    currentIndex++;
                }
            }
        }
    }

    /**
     * Counts from slot 0 and stops at the first null, so A, null, B, null gives 1, not 2; call
     * shiftLeftMemoireAlternance first to get the full number of defined memories.
     */
    public int getCountMemoireAlternanceDefined() {

        int countMemoireAlternanceDefined = 0;
        for (int i = 0; i < 4 ; i++) {
            if ( null == getMemoireAlternance(i)){
                break;
            }
            countMemoireAlternanceDefined++;
        }
        return countMemoireAlternanceDefined;
    }


    public int getNumeroSequence() {

        return numeroSequence;
    }

    public EnumAfficheurX4 getAfficheur() {

        return afficheur;
    }

    public EnumMemoireX4 getMemoireAlternance0() {

        return memoireAlternance0;
    }

    public EnumMemoireX4 getMemoireAlternance1() {

        return memoireAlternance1;
    }

    public EnumMemoireX4 getMemoireAlternance2() {

        return memoireAlternance2;
    }

    public EnumMemoireX4 getMemoireAlternance3() {

        return memoireAlternance3;
    }

    public void setNumeroSequence(int numeroSequence) {

        this.numeroSequence = numeroSequence;
    }

    public void setAfficheur(EnumAfficheurX4 afficheur) {

        this.afficheur = afficheur;
    }

    public void setMemoireAlternance0(EnumMemoireX4 memoireAlternance0) {

        this.memoireAlternance0 = memoireAlternance0;
    }

    public void setMemoireAlternance1(EnumMemoireX4 memoireAlternance1) {

        this.memoireAlternance1 = memoireAlternance1;
    }

    public void setMemoireAlternance2(EnumMemoireX4 memoireAlternance2) {

        this.memoireAlternance2 = memoireAlternance2;
    }

    public void setMemoireAlternance3(EnumMemoireX4 memoireAlternance3) {

        this.memoireAlternance3 = memoireAlternance3;
    }

    /**
     * Maps indexes 0 to 3 onto the four slot fields; shiftLeftMemoireAlternance and the count
     * method rely on this pair to walk the slots by number.
     */
    public void setMemoireAlternance(int numAlternance, EnumMemoireX4 memoire) {

        switch (numAlternance) {
            case 0:
                this.memoireAlternance0 = memoire;
                break;
            case 1:
                this.memoireAlternance1 = memoire;
                break;
            case 2:
                this.memoireAlternance2 = memoire;
                break;
            case 3:
                this.memoireAlternance3 = memoire;
                break;
            default:
                throw new IllegalArgumentException("alternance number " + numAlternance+ " is unknown. Values must be between 0 and 3");
        }

    }
    
    public EnumMemoireX4 getMemoireAlternance(int numAlternance) {

        // Reading an index outside 0 to 3 throws IllegalArgumentException, the same rule as the
        // setter, so any loop over slots must stay within those bounds.
        switch (numAlternance) {
            case 0:
                return this.memoireAlternance0;
            case 1:
                return this.memoireAlternance1;
            case 2:
                return this.memoireAlternance2;
            case 3:
                return this.memoireAlternance3;
            default:
                throw new IllegalArgumentException("alternance number " + numAlternance+ " is unknown. Values must be between 0 and 3");
        }
     
    }

    @Override
    public String toString() {

        final StringBuilder stringBuilder = new StringBuilder();


        // Prints every slot, writing empty ones as null, so gaps before packing stay visible,
        // unlike in the count of leading slots.
        stringBuilder.append("numeroSequence " + this.numeroSequence);
        stringBuilder.append(" afficheur " + this.afficheur);
        stringBuilder.append(" memoireAlternance0 " + this.memoireAlternance0);
        stringBuilder.append(" memoireAlternance1 " + this.memoireAlternance1);
        stringBuilder.append(" memoireAlternance2 " + this.memoireAlternance2);
        stringBuilder.append(" memoireAlternance3 " + this.memoireAlternance3);
        

        return stringBuilder.toString();
    }


    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.afficheur == null) ? 0 : this.afficheur.hashCode());
        result = prime * result + ((this.memoireAlternance0 == null) ? 0 : this.memoireAlternance0.hashCode());
        result = prime * result + ((this.memoireAlternance1 == null) ? 0 : this.memoireAlternance1.hashCode());
        result = prime * result + ((this.memoireAlternance2 == null) ? 0 : this.memoireAlternance2.hashCode());
        result = prime * result + ((this.memoireAlternance3 == null) ? 0 : this.memoireAlternance3.hashCode());
        // The sequence number is added last, so sequences equal in display and slots but numbered
        // differently still get distinct hashes apart from int overflow.
        result = prime * result + this.numeroSequence;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {

        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SequenceX4 other = (SequenceX4)obj;
        if (this.afficheur == null) {
            if (other.afficheur != null) {
                return false;
            }
        } else if (!this.afficheur.equals(other.afficheur)) {
            return false;
        }
        if (this.memoireAlternance0 == null) {
            if (other.memoireAlternance0 != null) {
                return false;
            }
        } else if (!this.memoireAlternance0.equals(other.memoireAlternance0)) {
            return false;
        }
        if (this.memoireAlternance1 == null) {
            if (other.memoireAlternance1 != null) {
                return false;
            }
        } else if (!this.memoireAlternance1.equals(other.memoireAlternance1)) {
            return false;
        }
        if (this.memoireAlternance2 == null) {
            if (other.memoireAlternance2 != null) {
                return false;
            }
        } else if (!this.memoireAlternance2.equals(other.memoireAlternance2)) {
            return false;
        }
        if (this.memoireAlternance3 == null) {
            if (other.memoireAlternance3 != null) {
                return false;
            }
        } else if (!this.memoireAlternance3.equals(other.memoireAlternance3)) {
            return false;
        }
        if (this.numeroSequence != other.numeroSequence) {
            return false;
        }
        return true;
    }

}
