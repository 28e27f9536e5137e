package com.daldetro.jesl.model.eslmessagemaker.base;

import com.daldetro.jesl.model.eslmessagemaker.command.EslCmdC;

public class EslCoef extends EslObjectCommand {

    /**
     * ONLY referenced in packBlock
     */
    private boolean suffixCompletedWithZero = false;
    /**
     * Maximum length of the alphanumeric coefficient
     */
    private static final int MAX_SLEN = 6;
    /**
     * Indicate no value
     */
    private static final int NO_VALUE = -1;

    private float coef;
    private String scoef;

    public EslCoef(float pCoef) {
        this.coef = pCoef;
    }

    /**
     * Cette constructeur permet de creer une instance avec une valeur alphanumerique, caracteres spéciaux non
     * acceptés et limité à 6 caracteres
     *
     * @param alphastr
     * @throws EslTransmissionServerWrongAlphanumException
     */
    public EslCoef(String alphastr) throws EslTransmissionServerWrongAlphanumException {
        // A coef of -1 marks alphanumeric mode. toString then emits "8" followed by scoef instead
        // of packing a number.
        this.coef = NO_VALUE;
        this.scoef = getEslAlphanum(alphastr);
        // The limit applies to the converted text, so at most 6 characters follow the "8".
        if (this.scoef.length() > MAX_SLEN) {
            this.scoef = this.scoef.substring(0, MAX_SLEN);
        }
    }

    /**
     * Apply to every chars of the code, the conversion in EslNumericDisplay
     *
     * @param code
     *            alphanumeric code
     * @return string with char converted to numeric ESL display
     * @throws EslTransmissionServerWrongAlphanumException
     */
    private static String getEslAlphanum(String code) throws EslTransmissionServerWrongAlphanumException {
        StringBuilder builder = new StringBuilder();
        int len = code.length();
        for (int i = 0; i < len; ++i) {
            builder.append(EslCmdC.getEslNumericDisplay(code.charAt(i)));
        }

        return builder.toString();
    }

    public void setSuffixCompletedWithZero(boolean completed) {
        this.suffixCompletedWithZero = completed;
    }

    public void setCoef(float pCoef) {
        this.coef = pCoef;
        this.scoef = null;
    }

    /**
     * if coef is NO_VALUE, there is expected that scoef has been set. Alphanum signal is 8
     *
     * @return flag 8 + ESL coef representation. Other value return the coef packed in at most 7 characters: a hexadecimal
     *         digit for the decimal point position followed by the digits
     */
    @Override
    public String toString() {
        if (NO_VALUE == this.coef) {
            return "8" + this.scoef;
        } else {
            return packBlock(this.coef);
        }
    }

    @Override
    public String getName() {
        return "Esl Coefficient ";
    }

    /**
     * Emits one hex digit for the decimal point position, then the digits, 7 characters at most.
     * Values below 1 use 7, so 0.25 gives "725". Otherwise the digit is (dot index + 7) mod 16, so
     * 12.5 gives "9125" and 1.25 gives "8125".
     */
    private String packBlock(float factor) {
        String ret = java.lang.Float.toString(factor);
        if (ret.charAt(0) == '0' && ret.charAt(1) == '.') {
            ret = String.valueOf(0x7) + ret.substring(2, ret.length());
        } else {
            for (int i = 0; i < ret.length(); ++i) {
                if (ret.charAt(i) == '.') {
                    ret = String.format("%X", ((i + 8 - 1) % 0x10)).toUpperCase() + ret.substring(0, i)
                            + ret.substring(i + 1, ret.length());
                    break;
                }
            }
        }

        // Completed the suffix to fit 7 digits
        if (this.suffixCompletedWithZero) {
            // Pads on the right to 7 characters, so "9125" becomes "9125000".
            StringBuffer retStringBuffer = new StringBuffer(ret);
            while ((retStringBuffer.toString()).length() < 7) {
                retStringBuffer.append("0");
            }
            ret = retStringBuffer.toString();
        } else {
            // suffix without Zero digits
            ret = suffixWithoutZero(ret);
        }
        // Characters beyond 7 are dropped, not rounded.
        if (ret.length() > 7) {
            ret = ret.substring(0, 7);
        }
        return ret;
    }

    /**
     * Remove trailing zeroes in the suffix
     *
     * @param suffix
     * @return the suffix without trailing zeroes, keeping at least the first character
     */
    private String suffixWithoutZero(String suffix) {
        // The loop stops at index 0, so "0000" reduces to "0", never to an empty string. "9120"
        // (from 12.0) becomes "912".
        int index;
        for (index = suffix.length() - 1; index > 0 && suffix.charAt(index) == '0'; --index) {
        }

        return suffix.substring(0, index + 1);
    }
}
