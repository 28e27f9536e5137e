/*
 * Holds the settings for drawing a number in a graphic zone. These are character heights and digit
 * counts for the integer and decimal parts, a decimal-part offset, optional decimal and thousand
 * separators, and an optional money sign with its own height, placement and offset. The
 * constructor fixes the graphic kind to numeric; every other property is a plain mutable field
 * with no validation. Value mapping is one-sided: the numeric check answers true and the
 * alphanumeric check false, whatever the value. Visitors reach the zone with a single visit call.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public class DefinitionSegmentLCDNumeriqueTGraphique extends AbstractDefinitionSegmentLCDZoneAffichage {

    /** attributs **/
    private int integerPartCharacterHeight;
    /**
     * Heights and Y offsets are kept as given, zero and negatives included, and are 0 until set.
     */
    private int decimalPartCharacterHeight;
    private int decimalPartOffsetY;
    /**
     * Each separator and the money sign pair an enabled flag with an int code. The code is kept
     * even while its flag is false, so turning the flag on later reuses the last code set, or 0 if
     * none was set.
     */
    private boolean decimalSeparatorEnabled;
    private int decimalSeparatorUnicodeIndex;
    private boolean thousandSeparatorEnabled;
    private int thousandSeparatorUnicodeIndex;
    private boolean moneyEnabled;
    private int moneyUnicodeIndex;
    private int moneyCharacterHeight;
    /**
     * Null until setMoneyPlacement is called, even when moneyEnabled is true.
     */
    private EnumMoneyPlacement moneyPlacement;
    private int moneyOffsetY;
    private boolean glueDecimalPartAndIntegerPart;
    /**
     * Digit counts are 0 until set; nothing here ties them to each other or to the character
     * heights.
     */
    private int integerPartNumberOfDigit;
    private int decimalPartNumberOfDigit;
    @Deprecated
    private int integerPartMaxWidth;
    @Deprecated
    private int decimalPartMaxWidth;


    /**
     * Constructeur
     */
    public DefinitionSegmentLCDNumeriqueTGraphique() {
        super(EnumTypeGraphique.NUMERIC);
    }


    public int getIntegerPartCharacterHeight() {
        return integerPartCharacterHeight;
    }

    public void setIntegerPartCharacterHeight(int pIntegerPartCharacterHeight) {
        integerPartCharacterHeight = pIntegerPartCharacterHeight;
    }

    public int getDecimalPartCharacterHeight() {
        return decimalPartCharacterHeight;
    }

    public void setDecimalPartCharacterHeight(int pDecimalPartCharacterHeight) {
        decimalPartCharacterHeight = pDecimalPartCharacterHeight;
    }

    public int getDecimalPartOffsetY() {
        return decimalPartOffsetY;
    }

    public void setDecimalPartOffsetY(int pDecimalPartOffsetY) {
        decimalPartOffsetY = pDecimalPartOffsetY;
    }

    public boolean isDecimalSeparatorEnabled() {
        return decimalSeparatorEnabled;
    }

    public void setDecimalSeparatorEnabled(boolean pDecimalSeparatorEnabled) {
        decimalSeparatorEnabled = pDecimalSeparatorEnabled;
    }

    public int getDecimalSeparatorUnicodeIndex() {
        return decimalSeparatorUnicodeIndex;
    }

    public void setDecimalSeparatorUnicodeIndex(int pDecimalSeparatorUnicodeIndex) {
        decimalSeparatorUnicodeIndex = pDecimalSeparatorUnicodeIndex;
    }

    public boolean isThousandSeparatorEnabled() {
        return thousandSeparatorEnabled;
    }

    public void setThousandSeparatorEnabled(boolean pThousandSeparatorEnabled) {
        thousandSeparatorEnabled = pThousandSeparatorEnabled;
    }

    public int getThousandSeparatorUnicodeIndex() {
        return thousandSeparatorUnicodeIndex;
    }

    public void setThousandSeparatorUnicodeIndex(int pThousandSeparatorUnicodeIndex) {
        thousandSeparatorUnicodeIndex = pThousandSeparatorUnicodeIndex;
    }

    public boolean isMoneyEnabled() {
        return moneyEnabled;
    }

    public void setMoneyEnabled(boolean pMoneyEnabled) {
        moneyEnabled = pMoneyEnabled;
    }

    public int getMoneyUnicodeIndex() {
        return moneyUnicodeIndex;
    }

    public void setMoneyUnicodeIndex(int pMoneyUnicodeIndex) {
        moneyUnicodeIndex = pMoneyUnicodeIndex;
    }

    public int getMoneyCharacterHeight() {
        return moneyCharacterHeight;
    }

    public void setMoneyCharacterHeight(int pMoneyCharacterHeight) {
        moneyCharacterHeight = pMoneyCharacterHeight;
    }

    public EnumMoneyPlacement getMoneyPlacement() {
        return moneyPlacement;
    }

    public void setMoneyPlacement(EnumMoneyPlacement pMoneyPlacement) {
        moneyPlacement = pMoneyPlacement;
    }

    public int getMoneyOffsetY() {
        return moneyOffsetY;
    }

    public void setMoneyOffsetY(int pMoneyOffsetY) {
        moneyOffsetY = pMoneyOffsetY;
    }

    public boolean isGlueDecimalPartAndIntegerPart() {
        return glueDecimalPartAndIntegerPart;
    }

    public void setGlueDecimalPartAndIntegerPart(boolean pGlueDecimalPartAndIntegerPart) {
        glueDecimalPartAndIntegerPart = pGlueDecimalPartAndIntegerPart;
    }

    public int getIntegerPartNumberOfDigit() {
        return integerPartNumberOfDigit;
    }

    public void setIntegerPartNumberOfDigit(int pIntegerPartNumberOfDigit) {
        integerPartNumberOfDigit = pIntegerPartNumberOfDigit;
    }

    public int getDecimalPartNumberOfDigit() {
        return decimalPartNumberOfDigit;
    }

    public void setDecimalPartNumberOfDigit(int pDecimalPartNumberOfDigit) {
        decimalPartNumberOfDigit = pDecimalPartNumberOfDigit;
    }


    /**
     * @return false la zone n'accepte pas d'affichage en mode alpha num.
     */
    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
        // The argument is never read, so any value, null or empty included, gives false.
        return false;
    }


    /**
     * @return true la zone accepte l'affichage en mode num.
     */
    @Override
    public boolean valeurAccepteMapEnModeNumerique(String valeur) {
        // Likewise true for every value, null included. Together with the check above, this makes
        // the zone accept values only in numeric mode.
        return true;
    }

    @Override
    public void accept(IDefinitionSegmentLCDVisitor visitor) {
        // A leaf for visitors: one visit call and no begin/end pair.
        visitor.visit(this);
    }
}
