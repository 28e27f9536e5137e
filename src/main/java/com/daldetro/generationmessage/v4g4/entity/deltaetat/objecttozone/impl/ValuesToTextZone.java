/*
 * Carries a zone's text and a flag marking it as a fixed value; both are set at construction next
 * to the inherited show flag.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl;

public class ValuesToTextZone extends ValuesToZone {

	private final String text;

	private final boolean fixedValue;

	public ValuesToTextZone(final boolean showZone , final String text , final boolean fixedValue) {
		super(showZone);
		this.text = text;
		this.fixedValue = fixedValue;
	}


	public String getText() {
		return text;
	}


	public boolean isFixedValue() {
		return fixedValue;
	}


}
