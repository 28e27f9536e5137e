package com.daldetro.jesl.model.eslmessagemaker.base;

/**
 * Installe le contenu dans l’afficheur numérique et/ou efface tout le contenu de l’afficheur numérique.
 *
 * Code hexadecimal du champ d’affichage concerné et de l’effacement à effectuer.
 */
public class EslNumericDisplayDisplayAndClear extends EslObjectCommand {

    /**
     * Each code is a single hex digit that forms the whole field.
     */
    static class Values {
        /*
         * Do not clear display, any message will be add to the specified display
         */
        public static final String PRINCIPAL_DISPLAY_FIELD_NO_CLEAR = "1";
        public static final String SECOND_DISPLAY_FIELD_NO_CLEAR = "2";
        public static final String THIRD_DISPLAY_FIELD_NO_CLEAR = "3";

        /*
         * Clear the specified display field, will not clear dedicated pictograms or symbols
         */
        public static final String PRINCIPAL_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO = "5";
        public static final String SECOND_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO = "6";
        public static final String THIRD_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO = "7";

        /*
         * Clear the specified display field without pictogram
         */
        public static final String PRINCIPAL_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD = "9";
        public static final String SECOND_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD = "A";
        public static final String THIRD_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD = "B";

        /*
         * Clear the specified display field
         */
        public static final String PRINCIPAL_DISPLAY_FIELD_CLEAR_ALL = "C";
        public static final String SECOND_DISPLAY_FIELD_CLEAR_ALL = "D";
        public static final String THIRD_DISPLAY_FIELD_CLEAR_ALL = "F";
    }

    /*
     * Do not clear display, any message will be add to the specified display
     */
    public static final EslNumericDisplayDisplayAndClear PRINCIPAL_DISPLAY_FIELD_NO_CLEAR = new EslNumericDisplayDisplayAndClear(Values.PRINCIPAL_DISPLAY_FIELD_NO_CLEAR);
    public static final EslNumericDisplayDisplayAndClear SECOND_DISPLAY_FIELD_NO_CLEAR = new EslNumericDisplayDisplayAndClear(Values.SECOND_DISPLAY_FIELD_NO_CLEAR);
    public static final EslNumericDisplayDisplayAndClear THIRD_DISPLAY_FIELD_NO_CLEAR = new EslNumericDisplayDisplayAndClear(Values.THIRD_DISPLAY_FIELD_NO_CLEAR);

    /*
     * Clear the specified display field, will not clear dedicated pictograms or symbols
     */
    public static final EslNumericDisplayDisplayAndClear PRINCIPAL_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO =
            new EslNumericDisplayDisplayAndClear(Values.PRINCIPAL_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO);
    public static final EslNumericDisplayDisplayAndClear SECOND_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO = new EslNumericDisplayDisplayAndClear(Values.SECOND_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO);
    public static final EslNumericDisplayDisplayAndClear THIRD_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO = new EslNumericDisplayDisplayAndClear(Values.THIRD_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO);

    /*
     * Clear the specified display field without pictogram
     */
    public static final EslNumericDisplayDisplayAndClear PRINCIPAL_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD =
            new EslNumericDisplayDisplayAndClear(Values.PRINCIPAL_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD);
    public static final EslNumericDisplayDisplayAndClear SECOND_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD = new EslNumericDisplayDisplayAndClear(Values.SECOND_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD);
    public static final EslNumericDisplayDisplayAndClear THIRD_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD = new EslNumericDisplayDisplayAndClear(Values.THIRD_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD);

    /*
     * Clear the specified display field
     */
    public static final EslNumericDisplayDisplayAndClear PRINCIPAL_DISPLAY_FIELD_CLEAR_ALL = new EslNumericDisplayDisplayAndClear(Values.PRINCIPAL_DISPLAY_FIELD_CLEAR_ALL);
    public static final EslNumericDisplayDisplayAndClear SECOND_DISPLAY_FIELD_CLEAR_ALL = new EslNumericDisplayDisplayAndClear(Values.SECOND_DISPLAY_FIELD_CLEAR_ALL);
    public static final EslNumericDisplayDisplayAndClear THIRD_DISPLAY_FIELD_CLEAR_ALL = new EslNumericDisplayDisplayAndClear(Values.THIRD_DISPLAY_FIELD_CLEAR_ALL);

    /**
     * Ordered by clear mode, then by field (principal, second, third). The index is 3 * mode +
     * field, with mode 0 (no clear) to 3 (clear all) and field 0 to 2. Reordering these 12 entries
     * changes what each index selects.
     */
    public static final EslNumericDisplayDisplayAndClear[] T = new EslNumericDisplayDisplayAndClear[] {
        /*
         * Do not clear display, any message will be add to the specified display
         */
        PRINCIPAL_DISPLAY_FIELD_NO_CLEAR,
        SECOND_DISPLAY_FIELD_NO_CLEAR,
        THIRD_DISPLAY_FIELD_NO_CLEAR,
        
        /*
         * Clear the specified display field, will not clear dedicated pictograms or symbols
         */
        PRINCIPAL_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO,
        SECOND_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO,
        THIRD_DISPLAY_FIELD_CLEAR_SYMBOL_PICTO,
        
        /*
         * Clear the specified display field without pictogram
         */
        PRINCIPAL_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,
        SECOND_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,
        THIRD_DISPLAY_FIELD_CLEAR_DISPLAY_FIELD,
        
        /*
         * Clear the specified display field
         */
        PRINCIPAL_DISPLAY_FIELD_CLEAR_ALL,
        SECOND_DISPLAY_FIELD_CLEAR_ALL,
        THIRD_DISPLAY_FIELD_CLEAR_ALL
    };

    private final String displayAndClear;

    /**
     * Accepts any string and emits it unchanged, so codes outside Values are not rejected here.
     */
    public EslNumericDisplayDisplayAndClear(String displayClear) {
        displayAndClear = displayClear;
    }

    @Override
    public String toString() {
        return this.displayAndClear;
    }

    @Override
    public String getName() {
        return "Numeric display, display and clear";
    }
}
