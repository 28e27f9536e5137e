/*
 * Pairs each scale factor code with its zoom, which doubles at each step, from 1/8 at code 0 to 16
 * at code 7.
 */
package com.daldetro.generationmessage.g4.entity.script.ds.enums;

public enum EnumDisplayScriptScaleFactor {

	EIGHTH(0, (1.0/8.0)),
	FOURTH(1, (1.0/4.0)),
	HALF(2, (1.0/2.0)),
	NORMAL(3, 1.0),
	DOUBLE(4, 2.0),
	QUADRUPLE(5, 4.0),
	OCTUPLE(6, 8.0),
	HEXUPLE(7, 16.0);
	
	private int scaleFator;
	private double zoomValue;
	
	private EnumDisplayScriptScaleFactor(int scaleFator, double valueZoom) {
		this.scaleFator = scaleFator;
		this.zoomValue = valueZoom;	
	}
	
	/**
	 * Searches values() by code, so findScaleFactor(5).getZoomValue() gives 4.0; codes outside 0
	 * to 7 throw IllegalArgumentException.
	 */
	public static EnumDisplayScriptScaleFactor findScaleFactor(int value) {
		for (EnumDisplayScriptScaleFactor elt: EnumDisplayScriptScaleFactor.values()) {
			if (elt.getScaleFator()==value) {
				return elt;
			}
		}
		throw new IllegalArgumentException("No EnumDisplayScriptScaleFactor defined for value " + value);
	}

	public int getScaleFator() {
		return scaleFator;
	}

	public double getZoomValue() {
		return zoomValue;
	}
	
}
