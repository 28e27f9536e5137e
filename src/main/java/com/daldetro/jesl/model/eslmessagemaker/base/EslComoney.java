/*
 * Encodes a comma choice (bits 0-1, values 0-3) and a money symbol choice (bits 2-3, values 0-3)
 * as one int and renders it as a single uppercase hex digit. Shared instances for all sixteen
 * pairings sit in the cm table indexed [comma][symbol], which both static get methods read. The
 * set methods copy a table entry's value into a mutable instance. NO_VALUE holds -1 and keeps the
 * default text "A".
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslComoney extends EslObjectCommand {

    /**
     * Comma codes use bits 0-1 and symbol codes bits 2-3, so OR-ing one of each never overlaps;
     * COMMA_2 | SYMBOL_3 is 0x0E.
     */
    private static class Values {
        // commarepresentation
        public static final int NO_VALUE = -1;

        public static final int COMMA_0 = 0x00;
        public static final int COMMA_1 = 0x01;
        public static final int COMMA_2 = 0x02;
        public static final int COMMA_3 = 0x03;

        // symbolrepresentation
        public static final int SYMBOL_0 = 0x00;
        public static final int SYMBOL_1 = 0x04;
        public static final int SYMBOL_2 = 0x08;
        public static final int SYMBOL_3 = 0x0C;
    }

    /**
     * No Value
     */
    public static final EslComoney NO_VALUE = new EslComoney(Values.NO_VALUE);
    /*
     * Comma part
     */
    public static final EslComoney c0 = new EslComoney(Values.COMMA_0);
    public static final EslComoney c1 = new EslComoney(Values.COMMA_1);
    public static final EslComoney c2 = new EslComoney(Values.COMMA_2);
    public static final EslComoney c3 = new EslComoney(Values.COMMA_3);

    /*
     * Monetary currency part
     */
    public static final EslComoney s0 = new EslComoney(Values.SYMBOL_0);
    public static final EslComoney s1 = new EslComoney(Values.SYMBOL_1);
    public static final EslComoney s2 = new EslComoney(Values.SYMBOL_2);
    public static final EslComoney s3 = new EslComoney(Values.SYMBOL_3);

    /*
     * Complete (comma and monetary currency)
     */
    public static final EslComoney c0s0 = new EslComoney(Values.COMMA_0 | Values.SYMBOL_0);
    public static final EslComoney c0s1 = new EslComoney(Values.COMMA_0 | Values.SYMBOL_1);
    public static final EslComoney c0s2 = new EslComoney(Values.COMMA_0 | Values.SYMBOL_2);
    public static final EslComoney c0s3 = new EslComoney(Values.COMMA_0 | Values.SYMBOL_3);
    public static final EslComoney c1s0 = new EslComoney(Values.COMMA_1 | Values.SYMBOL_0);
    public static final EslComoney c1s1 = new EslComoney(Values.COMMA_1 | Values.SYMBOL_1);
    public static final EslComoney c1s2 = new EslComoney(Values.COMMA_1 | Values.SYMBOL_2);
    public static final EslComoney c1s3 = new EslComoney(Values.COMMA_1 | Values.SYMBOL_3);
    public static final EslComoney c2s0 = new EslComoney(Values.COMMA_2 | Values.SYMBOL_0);
    public static final EslComoney c2s1 = new EslComoney(Values.COMMA_2 | Values.SYMBOL_1);
    public static final EslComoney c2s2 = new EslComoney(Values.COMMA_2 | Values.SYMBOL_2);
    public static final EslComoney c2s3 = new EslComoney(Values.COMMA_2 | Values.SYMBOL_3);
    public static final EslComoney c3s0 = new EslComoney(Values.COMMA_3 | Values.SYMBOL_0);
    public static final EslComoney c3s1 = new EslComoney(Values.COMMA_3 | Values.SYMBOL_1);
    public static final EslComoney c3s2 = new EslComoney(Values.COMMA_3 | Values.SYMBOL_2);
    public static final EslComoney c3s3 = new EslComoney(Values.COMMA_3 | Values.SYMBOL_3);

    /**
     * The row is the comma number and the column the symbol number; get(2, 3) returns c2s3, value
     * 0x0E. Indexes outside 0-3 throw ArrayIndexOutOfBoundsException.
     */
    protected static EslComoney[][] cm = { { c0s0, c0s1, c0s2, c0s3 }, { c1s0, c1s1, c1s2, c1s3 }, { c2s0, c2s1, c2s2, c2s3 },
            { c3s0, c3s1, c3s2, c3s3 } };

    /**
     * Comma and Monetary data.
     */
    private int comoney = -1;
    /**
     * Default text for the value -1; the constructors and set replace it only when the value is 0
     * or more, so NO_VALUE renders "A".
     */
    private String comoneyHexa = "A";

    /**
     * Copies the source's int value and derives the hex text again from it instead of copying the
     * source's text.
     */
    public EslComoney(EslComoney eslComoney) {
        this.comoney = eslComoney.toInt();

        if (this.comoney > Values.NO_VALUE) {
            this.comoneyHexa = String.format("%X", this.comoney).toUpperCase();
        }
    }

    /*
     * Overload methods
     */
    @Override
    public String toString() {
        return (this.comoneyHexa.toUpperCase());
    }

    @Override
    public String getName() {
        return "Esl Comma-Money ";
    }

    /*
     * Help methods
     */
    public int toCommaInt() {
        // Keeps bits 0-1, the comma number; for 0x0E this gives 2.
        return (this.comoney & 0x03);
    }

    public int toSymbolInt() {
        // Masks bits 2-3 and shifts them down to a symbol number 0-3; for 0x0E this gives 3.
        return (this.comoney & 0x0C) >> 2;
    }

    public int toInt() {
        return (this.comoney);
    }

    public static EslComoney get(int comma, int money) {
        return (cm[comma][money]);
    }

    /**
     * Looks up the shared instance and copies only its value; every table entry is 0 or more, so
     * the hex text is always refreshed here.
     */
    public void set(int comma, int money) {
        this.comoney = get(comma, money).toInt();
        if (this.comoney > Values.NO_VALUE) {
            this.comoneyHexa = String.format("%X", this.comoney).toUpperCase();
        }

    }

    /**
     * @param pComoney
     */
    public void set(EslComoney pComoney) {
        set(pComoney.toCommaInt(), pComoney.toSymbolInt());
    }

    /**
     * Combines the comma of one value with the monetary symbol of another
     *
     * @param comma
     *            representation will be get from eslComoney
     * @param money
     *            representation will be get from eslComoney
     * @return EslComoney form the comma and money
     */
    public static EslComoney get(EslComoney comma, EslComoney money) {
        // For comma c3s1 (0x07) and money c0s2 (0x08) this reads cm[3][2], which is c3s2 with
        // value 0x0B.
        return (cm[comma.toCommaInt()][money.toSymbolInt()]);
    }

    /*
     * Constructors
     */
    protected EslComoney(int pComoney) {
        this.comoney = pComoney;
        if (this.comoney > Values.NO_VALUE) {
            this.comoneyHexa = String.format("%X", this.comoney).toUpperCase();
        }
    }
}
