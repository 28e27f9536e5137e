/*
 * Shared base for the interleaved 2 of 5 generators. It holds the digit-to-width table, the start
 * and stop patterns and the margin sizes that subclasses draw. It also validates input and
 * computes a weighted mod-10 check digit. Each subclass sets typeArticleCode in its constructor,
 * and checkIfValidBarcode compares requests against that value.
 */
package com.daldetro.symbologymanager.service.generator.code2of5interleavedsymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.symbologymanager.service.generator.AbstractDrawSymbology;
import com.daldetro.symbologymanager.service.generator.IBarcodeGenerator;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBarcode2I5Symbology extends AbstractDrawSymbology implements IBarcodeGenerator {
    /**
     * Null here, so each concrete generator must assign it in its constructor, because
     * isTypeCodeArticleWorkingWith calls equals on it.
     */
    protected EnumTypeCodeArticle typeArticleCode = null;
    protected int marginBefore = 10;
    protected int marginAfter = 10;
    protected String beginSymbol = "1010";
    protected String endSymbol = "11101";
    /**
     * Each digit has five width values, each 1 or 3, and the encoder turns each value into a run
     * of modules of that length.
     */
    protected static final Map<Character, String> MAP_SYMBOLOGY = new HashMap<>();
    static{
        MAP_SYMBOLOGY.put('0', "11331");
        MAP_SYMBOLOGY.put('1', "31113");
        MAP_SYMBOLOGY.put('2', "13113");
        MAP_SYMBOLOGY.put('3', "33111");
        MAP_SYMBOLOGY.put('4', "11313");
        MAP_SYMBOLOGY.put('5', "31311");
        MAP_SYMBOLOGY.put('6', "13311");
        MAP_SYMBOLOGY.put('7', "11133");
        MAP_SYMBOLOGY.put('8', "31131");
        MAP_SYMBOLOGY.put('9', "13131");
    }
    @Override
    public boolean isTypeCodeArticleWorkingWith(EnumTypeCodeArticle pTypeArticleCode) {
        return this.typeArticleCode.equals(pTypeArticleCode);
    }
    /**
     * A 14-character code is returned as given, with no digit recomputed. Any other length gets
     * computeCheckSum's digit appended, so 13 digits become 14.
     */
    public String generateArticleCodeWithCheckSum(String codeArticle) {
        String articleCodeCheckSum = "";
        if (codeArticle.length() == 14)
            articleCodeCheckSum = codeArticle;
        else {
            int checkSum = computeCheckSum(codeArticle);
            articleCodeCheckSum = codeArticle + checkSum;
        }
        return articleCodeCheckSum;
    }

    /**
     * Weights count from the right end: the last character and every second one before it get
     * weight 3, the rest get weight 1. For example, an odd sum of 17 and an even sum of 20 give
     * (20 + 51) % 10 = 1, so the check digit is 9. A remainder of 0 yields 0 rather than 10, which
     * keeps the result to one digit.
     */
    public int computeCheckSum(String codeArticle) {
        int length = codeArticle.length()-1 ;
        int sumNumbersInOddPositions = computeSumNumbersInSimilarPositions(codeArticle, length);
        int sumNumbersInEvenPositions = computeSumNumbersInSimilarPositions(codeArticle, length-1);
        int intermediateVariable = (sumNumbersInEvenPositions + 3* sumNumbersInOddPositions) % 10;
        int checkSum = 0 == intermediateVariable ? 0 : 10- intermediateVariable;
        return checkSum;
    }

    /**
     * Walks backward from index length in steps of two down to 0. A negative start, from an empty
     * or one-character code, adds nothing and returns 0.
     */
    private int computeSumNumbersInSimilarPositions(String codeArticle, int length) {
        int sum = 0;
        for(int i = length;i >= 0; i-=2)
            sum += convertCharToInteger(codeArticle.charAt(i));
        return sum;
    }

    /**
     * The empty check must come before the regex, because matches() with "^[0-9]*" needs the whole
     * string to be digits but also accepts the empty string.
     */
    protected void checkIfValidBarcode(String codeArticle,EnumTypeCodeArticle pTypeArticleCode) throws SymbologyTechnicalException {
        if (!isTypeCodeArticleWorkingWith(pTypeArticleCode))
            throw new SymbologyTechnicalException("This generator doesn't support " + pTypeArticleCode + " barcode type");
        if (codeArticle.isEmpty())
            throw new SymbologyTechnicalException("This generator doesn't accept empty product code for " + pTypeArticleCode + " barcode type");
        if (!codeArticle.matches("^[0-9]*"))
            throw new SymbologyTechnicalException("the barcode must contain only numbers: " + codeArticle);
    }
}
