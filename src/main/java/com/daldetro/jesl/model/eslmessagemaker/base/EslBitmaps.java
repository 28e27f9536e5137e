/*
 * Wraps a bitmap string given at construction and returns it unchanged as the command text.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslBitmaps extends EslObjectCommand {
	private final String bitMaps;
	
	
	public EslBitmaps(String pBitMaps) {
		this.bitMaps = pBitMaps;
	}
	
	@Override
	public String toString() {
		return this.bitMaps;
	}

	@Override
	public String getName() {
		return "Bitmaps";
	}

}
