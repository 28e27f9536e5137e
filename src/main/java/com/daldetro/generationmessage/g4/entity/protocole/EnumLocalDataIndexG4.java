package com.daldetro.generationmessage.g4.entity.protocole;

/**
 * Localisation des index dans la zone LocalData
 */
public enum EnumLocalDataIndexG4 {
    /**
     * Zone incrémentable par les deux boucles FOR
     */
    LOOP_COUNTER_1(60, 2);

    private long address;
    private int size;

    public long getAddress() {
        return address;
    }

    public int getSize() {
        return size;
    }
    
    private EnumLocalDataIndexG4(long address, int size) {
        this.address = address;
        this.size = size;
    }
    
    @Override
    public String toString() {
        // This prints the inclusive address span. LOOP_COUNTER_1 gives "LOOP_COUNTER_1 (2 ): 60
        // --> 61".
        return name() + " (" + getSize() + " ): " + getAddress() + " --> " + (getAddress() + getSize() - 1);
    }
}
