/*
 * Carries an item code for a barcode zone alongside the inherited show flag; both are fixed at
 * construction.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.objecttozone.impl;

public class ValuesToBarcodeZone extends ValuesToZone {

	private final String itemCode;


	public ValuesToBarcodeZone(final boolean showZone , final String itemCode) {
		super(showZone);
		this.itemCode = itemCode;
	}

	public String getItemCode() {
		return itemCode;
	}


}
