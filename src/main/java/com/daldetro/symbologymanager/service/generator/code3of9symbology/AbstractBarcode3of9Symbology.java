/*
 * Base for the Code 39 generators. A static table maps each supported character to its module
 * pattern, and protected margins and a start/stop character give subclasses their layout defaults.
 * Subclasses set typeArticleCode in their constructors. checkIfValidBarcode then rejects requests
 * for another type, empty codes and characters outside an allowed set.
 * replaceAllWhiteSpaceBySimpleSpace turns any whitespace into the single space key the table
 * holds.
 */
package com.daldetro.symbologymanager.service.generator.code3of9symbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.symbologymanager.service.generator.AbstractDrawSymbology;
import com.daldetro.symbologymanager.service.generator.IBarcodeGenerator;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractBarcode3of9Symbology extends AbstractDrawSymbology implements IBarcodeGenerator {

    /**
     * Static, so one table is filled once in the static block and shared by every generator
     * subclass; generateSymbologyCode looks up one entry per character.
     */
    protected static final Map<Character, String> MAP_SYMBOLOGY = new HashMap<>();

    /**
     * Article code type this generator serves; null here and assigned by each concrete
     * constructor, then compared with the requested type in isTypeCodeArticleWorkingWith.
     */
    protected EnumTypeCodeArticle typeArticleCode = null;

    /**
     * Quiet zone sizes, passed as counts to drawMargin before and after the symbol and added to
     * the total in getCountModuleToGenerate.
     */
    protected int marginBefore = 10;
    protected int marginAfter = 10;
    /**
     * Start/stop character wrapped around the code before encoding; it needs a table entry, which
     * '*' has.
     */
    protected char characterLimit = '*';

    // Module pattern (1 = bar, 0 = space) of each Code 39 character
    static {
        MAP_SYMBOLOGY.put('0', "101001101101");
        MAP_SYMBOLOGY.put('1', "110100101011");
        MAP_SYMBOLOGY.put('2', "101100101011");
        MAP_SYMBOLOGY.put('3', "110110010101");

        MAP_SYMBOLOGY.put('4', "101001101011");
        MAP_SYMBOLOGY.put('5', "110100110101");
        MAP_SYMBOLOGY.put('6', "101100110101");
        MAP_SYMBOLOGY.put('7', "101001011011");

        MAP_SYMBOLOGY.put('8', "110100101101");
        MAP_SYMBOLOGY.put('9', "101100101101");
        MAP_SYMBOLOGY.put('A', "110101001011");
        MAP_SYMBOLOGY.put('B', "101101001011");

        MAP_SYMBOLOGY.put('C', "110110100101");
        MAP_SYMBOLOGY.put('D', "101011001011");
        MAP_SYMBOLOGY.put('E', "110101100101");
        MAP_SYMBOLOGY.put('F', "101101100101");

        MAP_SYMBOLOGY.put('G', "101010011011");
        MAP_SYMBOLOGY.put('H', "110101001101");
        MAP_SYMBOLOGY.put('I', "101101001101");
        MAP_SYMBOLOGY.put('J', "101011001101");

        MAP_SYMBOLOGY.put('K', "110101010011");
        MAP_SYMBOLOGY.put('L', "101101010011");
        MAP_SYMBOLOGY.put('M', "110110101001");
        MAP_SYMBOLOGY.put('N', "101011010011");

        MAP_SYMBOLOGY.put('O', "110101101001");
        MAP_SYMBOLOGY.put('P', "101101101001");
        MAP_SYMBOLOGY.put('Q', "101010110011");
        MAP_SYMBOLOGY.put('R', "110101011001");

        MAP_SYMBOLOGY.put('S', "101101011001");
        MAP_SYMBOLOGY.put('T', "101011011001");
        MAP_SYMBOLOGY.put('U', "110010101011");
        MAP_SYMBOLOGY.put('V', "100110101011");

        MAP_SYMBOLOGY.put('W', "110011010101");
        MAP_SYMBOLOGY.put('X', "100101101011");
        MAP_SYMBOLOGY.put('Y', "110010110101");
        MAP_SYMBOLOGY.put('Z', "100110110101");

        MAP_SYMBOLOGY.put('-', "100101011011");
        MAP_SYMBOLOGY.put('.', "110010101101");
        MAP_SYMBOLOGY.put(' ', "100110101101");
        MAP_SYMBOLOGY.put('$', "100100100101");

        MAP_SYMBOLOGY.put('/', "100100101001");
        MAP_SYMBOLOGY.put('+', "100101001001");
        MAP_SYMBOLOGY.put('%', "101001001001");

        MAP_SYMBOLOGY.put('*', "100101101101");
    }

    /**
     * Checks run in order: unsupported type, then empty code, then character set, so the first
     * failing rule picks the message. The character pattern ends in * and would accept an empty
     * string, which is why emptiness is tested first.
     */
    protected void checkIfValidBarcode(String codeArticle, EnumTypeCodeArticle pTypeArticleCode) throws SymbologyTechnicalException {
        if (!isTypeCodeArticleWorkingWith(pTypeArticleCode)) {
            throw new SymbologyTechnicalException("This generator doesn't support " + pTypeArticleCode + " barcode type");
        } else if (codeArticle.isEmpty()) {
            throw new SymbologyTechnicalException("This generator doesn't accept empty product code for " + pTypeArticleCode + " barcode type");
        } else if (!codeArticle.matches("^[0-9A-Z-.$/+%*\\p{Space}]*")) {
            throw new SymbologyTechnicalException("the barcode must contain only numbers, uppercase letters and/or the special caracters (space, point, $, /, +, %, *, -): " + codeArticle);
        }
    }

    @Override
    public boolean isTypeCodeArticleWorkingWith(EnumTypeCodeArticle pTypeArticleCode) {
        return typeArticleCode.equals(pTypeArticleCode);
    }

    /**
     * Every whitespace character becomes ' ', the only whitespace key in MAP_SYMBOLOGY, so
     * "A<tab>B" becomes "A B" and encodes the space pattern.
     */
    public String replaceAllWhiteSpaceBySimpleSpace(String codeArticle) {
        return codeArticle.replaceAll("[\\p{Space}]", " ");
    }
}
