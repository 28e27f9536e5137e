/*
 * Keeps a price split into an integer part and a decimal part, plus the number of decimal digits;
 * all are fixed at construction. It renders the decimal part zero-padded to that width.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl;

public class ValuesToPriceZone extends ValuesToZone {

	private final int priceIntegerPart;
	private final int priceDecimalPart;
	private final int decimalPartDigitCount;

	public ValuesToPriceZone(final boolean showZone, final int priceIntegerPart, final int priceDecimalPart, final int decimalPartDigitCount) {
		super(showZone);
		this.priceIntegerPart = priceIntegerPart;
		this.priceDecimalPart = priceDecimalPart;
		this.decimalPartDigitCount = decimalPartDigitCount;
	}

	public String gimmeFormattedPriceDecimalPart() {
		// A digit count of zero or less yields no decimal text at all.
		if(decimalPartDigitCount < 1) {
			return "";
		}
		// Pads with leading zeros to the digit count: 5 with a count of 2 gives "05". A value with
		// more digits than the count, such as 123 with 2, is printed in full, not cut.
		return String.format("%0" + decimalPartDigitCount + "d", priceDecimalPart);

	}

	public int getPriceIntegerPart() {
		return priceIntegerPart;
	}

	public int getPriceDecimalPart() {
		return priceDecimalPart;
	}

	public int getDecimalPartDigitCount() {
		return decimalPartDigitCount;
	}

}
