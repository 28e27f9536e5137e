package com.daldetro.generationmessage.g4.entity.script.ds;

/**
 * Représente une instruction de relative move où l'on se déplace d'une certaine distance.
 * Cette opération sert entre le placement de deux glyphes lors d'un PLACE_STRING  
 */
public class PlaceStringInstructionMoveRel implements IPlaceStringInstruction {

	private final boolean moveHorizontal;
	/**
	 * Range is stored unchecked, with any sign or size.
	 */
	private final int rangeValue;
	
	public PlaceStringInstructionMoveRel(boolean moveH, int rangeVal) {
		this.moveHorizontal= moveH;
		this.rangeValue = rangeVal; 
	}

	public boolean isMoveHorizontal() {
		return moveHorizontal;
	}

	/**
	 * Returns rangeValue; accessor and field names differ.
	 */
	public int getRange() {
		return rangeValue;
	}
}
