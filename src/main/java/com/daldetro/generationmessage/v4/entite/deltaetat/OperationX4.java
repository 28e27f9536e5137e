/*
 * Describes one numbered operation of a given EnumTypeOperation that reads two source memories and
 * writes to a destination memory. A flag says whether the calculation is requested. It only
 * carries data, filled by the setters or the all-fields constructor. equals and hashCode compare
 * all six fields, with null matched only by null. It can therefore serve as a hash key or set
 * element, provided it is not changed while stored.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.generationmessage.v4.entite.protocole.EnumMemoireX4;

public class OperationX4 {

    private EnumTypeOperation typeOperation;
    private EnumMemoireX4 source1;
    private EnumMemoireX4 source2;
    private EnumMemoireX4 dest;
    private int numeroOperation;
    /**
     * Defaults to true, so an operation built with the no-argument constructor counts as requested
     * until setCalculDemande(false) is called.
     */
    private boolean calculDemande = true;

    public OperationX4() {

    }

    public OperationX4(EnumTypeOperation typeOperation, EnumMemoireX4 source1, EnumMemoireX4 source2, EnumMemoireX4 dest, int numeroOperation,
            boolean calculDemande) {

        // Every field is assigned as given, including calculDemande, so the true default applies
        // only to the no-argument constructor.
        this.typeOperation = typeOperation;
        this.source1 = source1;
        this.source2 = source2;
        this.dest = dest;
        this.numeroOperation = numeroOperation;
        this.calculDemande = calculDemande;
    }

    public EnumTypeOperation getTypeOperation() {

        return typeOperation;
    }

    public EnumMemoireX4 getSource1() {

        return source1;
    }

    public EnumMemoireX4 getSource2() {

        return source2;
    }

    public EnumMemoireX4 getDest() {

        return dest;
    }

    public boolean isCalculDemande() {

        return calculDemande;
    }

    public int getNumeroOperation() {

        return numeroOperation;
    }

    public void setTypeOperation(EnumTypeOperation typeOperation) {

        this.typeOperation = typeOperation;
    }

    public void setSource1(EnumMemoireX4 source1) {

        this.source1 = source1;
    }

    public void setSource2(EnumMemoireX4 source2) {

        this.source2 = source2;
    }

    public void setDest(EnumMemoireX4 dest) {

        this.dest = dest;
    }

    public void setCalculDemande(boolean calculDemande) {

        this.calculDemande = calculDemande;
    }

    public void setNumeroOperation(int numeroOperation) {

        this.numeroOperation = numeroOperation;
    }

    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + ( this.calculDemande ? 1231 : 1237 );
        result = prime * result + ( ( this.dest == null ) ? 0 : this.dest.hashCode() );
        // The operation number is added directly, and three more terms follow, each multiplying by
        // 31. Two operations equal in every other field but whose numbers differ by 1 get hashes
        // differing by 29791, with int overflow wrapping the result.
        result = prime * result + this.numeroOperation;
        result = prime * result + ( ( this.source1 == null ) ? 0 : this.source1.hashCode() );
        result = prime * result + ( ( this.source2 == null ) ? 0 : this.source2.hashCode() );
        result = prime * result + ( ( this.typeOperation == null ) ? 0 : this.typeOperation.hashCode() );
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        OperationX4 other = (OperationX4) obj;
        // The boolean and int fields are compared with != before the reference fields, so unequal
        // flags or numbers return false without any equals call.
        if ( this.calculDemande != other.calculDemande )
            return false;
        if ( this.dest == null ) {
            if ( other.dest != null )
                return false;
        } else if ( !this.dest.equals(other.dest) )
            return false;
        if ( this.numeroOperation != other.numeroOperation )
            return false;
        if ( this.source1 == null ) {
            if ( other.source1 != null )
                return false;
        } else if ( !this.source1.equals(other.source1) )
            return false;
        if ( this.source2 == null ) {
            if ( other.source2 != null )
                return false;
        } else if ( !this.source2.equals(other.source2) )
            return false;
        if ( this.typeOperation == null ) {
            if ( other.typeOperation != null )
                return false;
        } else if ( !this.typeOperation.equals(other.typeOperation) )
            return false;
        return true;
    }

    @Override
    public String toString() {

        final StringBuilder stringBuilder = new StringBuilder();
        // Prints source1, the operation type, then source2, so the text reads like an infix
        // expression, followed by dest, the flag and the number; null fields appear as null.
        stringBuilder.append(" source1: " + this.source1);
        stringBuilder.append(" typeOperation: " + this.typeOperation);
        stringBuilder.append(" source2: " + this.source2);
        stringBuilder.append(" dest: " + this.dest);
        stringBuilder.append(" calculDemande: " + this.calculDemande);
        stringBuilder.append(" numeroOperation: " + this.numeroOperation);

        return stringBuilder.toString();
    }

}
