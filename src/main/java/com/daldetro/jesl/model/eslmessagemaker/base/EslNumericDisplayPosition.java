/*
 * Provides six fixed instances, one per display digit position, each holding a single hex
 * character that toString returns. The constructor is private and the class final, so these six
 * constants are the only instances.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

/**
 * Position du premier chiffre à afficher dans l’afficheur numérique, écrite en hexadecimal.
 */
public final class EslNumericDisplayPosition extends EslObjectCommand {

    /**
     * The codes step by two per digit (0, 2, 4, 6, 8, A), so digit n maps to 2 × (n − 1) written
     * in hex; for the sixth digit that is 10, written "A".
     */
    private static class Values {
        private static final String FIRST_DIGIT = "0";
        private static final String SECOND_DIGIT = "2";
        private static final String THIRD_DIGIT = "4";
        private static final String FOURTH_DIGIT = "6";
        private static final String FIFTH_DIGIT = "8";
        private static final String SIXTH_DIGIT = "A";
    }
    
    public static final EslNumericDisplayPosition FIRSTDIGIT = new EslNumericDisplayPosition(Values.FIRST_DIGIT);
    public static final EslNumericDisplayPosition secondDigit = new EslNumericDisplayPosition(Values.SECOND_DIGIT);
    public static final EslNumericDisplayPosition thirdDigit = new EslNumericDisplayPosition(Values.THIRD_DIGIT);
    public static final EslNumericDisplayPosition fourthDigit = new EslNumericDisplayPosition(Values.FOURTH_DIGIT);
    public static final EslNumericDisplayPosition fifthDigit = new EslNumericDisplayPosition(Values.FIFTH_DIGIT);
    public static final EslNumericDisplayPosition sixthDigit = new EslNumericDisplayPosition(Values.SIXTH_DIGIT);
    
    /**
     * Set once in the constructor and returned unchanged by toString.
     */
    private final String numericDisplayPosition;
    
    private EslNumericDisplayPosition(String displayPosition){
        numericDisplayPosition = displayPosition;
    }
    
    @Override
    public String toString() {
        return this.numericDisplayPosition;
    }

    @Override
    public String getName() {
        return "Numeric display first digit position";
    }
}
