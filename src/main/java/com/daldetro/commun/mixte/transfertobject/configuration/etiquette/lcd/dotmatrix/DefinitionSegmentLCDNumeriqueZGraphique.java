/*
 * Holds the layout of a numeric display zone on a dot-matrix LCD label. It stores digit counts,
 * font, character heights and offsets for the integer and decimal parts, plus three optional
 * sub-zones for the decimal separator, the thousands separator and the currency sign. The
 * constructor fixes the graphic type to NUMERIC. Numeric-mode mapping accepts any value, and
 * alphanumeric-mode mapping refuses all of them. accept wraps the enabled, non-null sub-zones
 * between beginVisit and endVisit on the same visitor.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCD;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.IDefinitionSegmentLCDVisitor;

@Deprecated
public class DefinitionSegmentLCDNumeriqueZGraphique extends AbstractDefinitionSegmentLCDZoneAffichage {
	private int integerPartNumberOfDigit;
	private String fontName;
	private FontDisplayStyle fontStyle;
	private int integerPartCharacterHeight;
	private int decimalPartNumberOfDigit;
	private int decimalPartOffsetY;
	private int decimalPartCharacterHeight;
	private boolean decimalSeparatorEnabled;
	/**
	 * Decimal separator sub-zone; it is visited only while decimalSeparatorEnabled is true, so
	 * storing it without setting the flag leaves it out of any traversal.
	 */
	private ISousZoneDeZoneNumerique decimalSeparatorDefinitionSegmentLCD;//Délimiteur décimales
	private int spaceBetweenDigitForDecimalSeparator;
	private int decimalSeparatorOffsetX;
	private int decimalSeparatorOffsetY;
	private boolean thousandSeparatorEnabled;
	/**
	 * Thousands separator sub-zone, gated by thousandSeparatorEnabled in the same way during
	 * accept.
	 */
	private ISousZoneDeZoneNumerique thousandSeparatorDefinitionSegmentLCD;//Délimiteur milliers
	private int spaceBetweenDigitForThousandSeparator;
	private int thousandOffsetX;
	private int thousandOffsetY;
	private boolean moneyEnabled;
	/**
	 * Currency sub-zone, reached in accept only when moneyEnabled is true.
	 */
	private ISousZoneDeZoneNumerique monneyDefinitionSegmentLCD;
	private int monneyOffsetX;
	private int moneyOffsetY;
	@Deprecated
	private int integerPartMaxWidth ;
	@Deprecated
	private int decimalPartMaxWidth ;
	
	public DefinitionSegmentLCDNumeriqueZGraphique() {
		// Hands NUMERIC to the parent constructor; the text zone passes TEXT instead, and nothing
		// here changes the type afterwards.
		super(EnumTypeGraphique.NUMERIC);
	}

	@Override
	public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
		// The argument is never read, so every string, including null or empty, is refused for
		// alphanumeric-mode mapping.
		return false;
	}

	@Override
	public boolean valeurAccepteMapEnModeNumerique(String valeur) {
		// The argument is never read, so every string, including null or empty, is accepted for
		// numeric-mode mapping.
		return true;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * Returns the sub-zone typed as the wider IDefinitionSegmentLCD, while the setter only takes
	 * ISousZoneDeZoneNumerique; callers that need the narrower type must cast.
	 */
	public IDefinitionSegmentLCD getDecimalSeparatorDefinitionSegmentLCD() {
		return decimalSeparatorDefinitionSegmentLCD;
	}

	/**
	 * Only ISousZoneDeZoneNumerique values can be stored here; null is allowed and is skipped by
	 * accept.
	 */
	public void setDecimalSeparatorDefinitionSegmentLCD(ISousZoneDeZoneNumerique decimalSeparatorDefinitionSegmentLCD) {
		this.decimalSeparatorDefinitionSegmentLCD = decimalSeparatorDefinitionSegmentLCD;
	}

	public int getDecimalSeparatorOffsetX() {
		return decimalSeparatorOffsetX;
	}

	public void setDecimalSeparatorOffsetX(int decimalOffsetX) {
		this.decimalSeparatorOffsetX = decimalOffsetX;
	}

	public int getDecimalSeparatorOffsetY() {
		return decimalSeparatorOffsetY;
	}

	public void setDecimalSeparatorOffsetY(int decimalOffsetY) {
		this.decimalSeparatorOffsetY = decimalOffsetY;
	}

	public int getDecimalPartCharacterHeight() {
		return decimalPartCharacterHeight;
	}

	public void setDecimalPartCharacterHeight(int decimalPartCharacterHeight) {
		this.decimalPartCharacterHeight = decimalPartCharacterHeight;
	}

	public FontDisplayStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontDisplayStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public int getDecimalPartNumberOfDigit() {
		return decimalPartNumberOfDigit;
	}

	public void setDecimalPartNumberOfDigit(int decimalPartNumberOfDigit) {
		this.decimalPartNumberOfDigit = decimalPartNumberOfDigit;
	}

	public int getDecimalPartOffsetY() {
		return decimalPartOffsetY;
	}

	public void setDecimalPartOffsetY(int decimalPartOffsetY) {
		this.decimalPartOffsetY = decimalPartOffsetY;
	}

	public boolean isDecimalSeparatorEnabled() {
		return decimalSeparatorEnabled;
	}

	public void setDecimalSeparatorEnabled(boolean decimalSeparatorEnabled) {
		this.decimalSeparatorEnabled = decimalSeparatorEnabled;
	}

	public int getIntegerPartCharacterHeight() {
		return integerPartCharacterHeight;
	}

	public void setIntegerPartCharacterHeight(int integerPartCharacterHeight) {
		this.integerPartCharacterHeight = integerPartCharacterHeight;
	}

	public int getIntegerPartNumberOfDigit() {
		return integerPartNumberOfDigit;
	}

	public void setIntegerPartNumberOfDigit(int integerPartNumberOfDigit) {
		this.integerPartNumberOfDigit = integerPartNumberOfDigit;
	}

	public int getSpaceBetweenDigitForDecimalSeparator() {
		return spaceBetweenDigitForDecimalSeparator;
	}

	public void setSpaceBetweenDigitForDecimalSeparator(int spaceBetweenDigitForDecimalSeparator) {
		this.spaceBetweenDigitForDecimalSeparator = spaceBetweenDigitForDecimalSeparator;
	}

	public int getSpaceBetweenDigitForThousandSeparator() {
		return spaceBetweenDigitForThousandSeparator;
	}

	public void setSpaceBetweenDigitForThousandSeparator(int spaceBetweenDigitForThousandSeparator) {
		this.spaceBetweenDigitForThousandSeparator = spaceBetweenDigitForThousandSeparator;
	}

	/**
	 * Same widening as the decimal getter: the thousands sub-zone comes back as
	 * IDefinitionSegmentLCD.
	 */
	public IDefinitionSegmentLCD getThousandSeparatorDefinitionSegmentLCD() {
		return thousandSeparatorDefinitionSegmentLCD;
	}

	public void setThousandSeparatorDefinitionSegmentLCD(ISousZoneDeZoneNumerique thousandSeparatorDefinitionSegmentLCD) {
		this.thousandSeparatorDefinitionSegmentLCD = thousandSeparatorDefinitionSegmentLCD;
	}

	public int getThousandOffsetX() {
		return thousandOffsetX;
	}

	public void setThousandOffsetX(int thousandOffsetX) {
		this.thousandOffsetX = thousandOffsetX;
	}

	public int getThousandOffsetY() {
		return thousandOffsetY;
	}

	public void setThousandOffsetY(int thousandOffsetY) {
		this.thousandOffsetY = thousandOffsetY;
	}

	public boolean isThousandSeparatorEnabled() {
		return thousandSeparatorEnabled;
	}

	public void setThousandSeparatorEnabled(boolean thousandSeparatorEnabled) {
		this.thousandSeparatorEnabled = thousandSeparatorEnabled;
	}

	public int getMoneyOffsetY() {
		return moneyOffsetY;
	}

	public void setMoneyOffsetY(int moneyOffsetY) {
		this.moneyOffsetY = moneyOffsetY;
	}

	public boolean isMoneyEnabled() {
		return moneyEnabled;
	}

	public void setMoneyEnabled(boolean moneyEnabled) {
		this.moneyEnabled = moneyEnabled;
	}

	/**
	 * Returns the currency sub-zone as IDefinitionSegmentLCD; the setter only accepts
	 * ISousZoneDeZoneNumerique.
	 */
	public IDefinitionSegmentLCD getMonneyDefinitionSegmentLCD() {
		return monneyDefinitionSegmentLCD;
	}

	public void setMonneyDefinitionSegmentLCD(ISousZoneDeZoneNumerique monneyDefinitionSegmentLCD) {
		this.monneyDefinitionSegmentLCD = monneyDefinitionSegmentLCD;
	}

	public int getMonneyOffsetX() {
		return monneyOffsetX;
	}

	public void setMonneyOffsetX(int monneyOffsetX) {
		this.monneyOffsetX = monneyOffsetX;
	}
	@Override
	public void accept(IDefinitionSegmentLCDVisitor visitor) {
		// beginVisit runs before any child and endVisit after all of them, so a visitor can open a
		// context for this zone and close it once its sub-zones are done.
		visitor.beginVisit(this);
		// A sub-zone is visited only when its flag is true and the reference is non-null. For
		// example, with decimal enabled and set, thousands disabled but set, and money enabled but
		// null, the visitor sees beginVisit(this), then the decimal zone's accept, then
		// endVisit(this).
		if(decimalSeparatorEnabled)
		{
			if(decimalSeparatorDefinitionSegmentLCD!=null)
				decimalSeparatorDefinitionSegmentLCD.accept(visitor);
		}
		// Thousands separator comes second, after the decimal one, so visitors receive the
		// children in a fixed order.
		if(thousandSeparatorEnabled)
		{
			if(thousandSeparatorDefinitionSegmentLCD!= null)
				thousandSeparatorDefinitionSegmentLCD.accept(visitor);
		}
		// Currency sub-zone is always the last child visited.
		if(moneyEnabled){
			if(monneyDefinitionSegmentLCD!= null)
				monneyDefinitionSegmentLCD.accept(visitor);
		}
		visitor.endVisit(this);
	}

}
