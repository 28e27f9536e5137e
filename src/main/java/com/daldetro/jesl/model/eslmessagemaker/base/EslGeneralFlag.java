/*
 * Holds four display flags in bits 0 to 3 of one byte, which the setters and clearers toggle, and
 * renders the byte as uppercase hex.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslGeneralFlag extends EslObjectCommand {

	private byte flag = 0;

	private static final int AUTO_DISPLAY = 0;
	private static final int BLINK_DISPLAY = 1;
	private static final int CYCLIC_DISPLAY = 2;
	private static final int MPRICE_DISPLAY = 3;

	/**
	 * Sets bits 0, 2 and 3 and clears bit 1, so from a cleared flag the value is 13, shown as "D".
	 */
	public void setDefault() {
		setAutoDisplay();
		clearBlinking();
		setCyclic();
		setMainPriceDisplay();
	}
	
	public String get() {
		return (Integer.toHexString(flag).toUpperCase());
	}
	
	@Override
	public String toString() {
		return (Integer.toHexString(flag).toUpperCase());
	}

	public void setAutoDisplay() {
		// AUTO_DISPLAY + 1 and BLINK_DISPLAY + 1 give masks 1 and 2, the same bits that 1 << 0 and
		// 1 << 1 give.
		flag |= (AUTO_DISPLAY + 1);
	}

	public void clearAutoDisplay() {
		flag &= ~(AUTO_DISPLAY + 1);
	}

	public void setBlinking() {
		flag |= (BLINK_DISPLAY + 1);
	}

	public void clearBlinking() {
		flag &= ~(BLINK_DISPLAY + 1);
	}

	public void setCyclic() {
		flag |= (1 << CYCLIC_DISPLAY);
	}

	public void clearCyclic() {
		flag &= ~(1 << CYCLIC_DISPLAY);
	}

	public void setMainPriceDisplay() {
		flag |= (1 << MPRICE_DISPLAY);
	}

	public void clearMainPriceDisplay() {
		flag &= ~(1 << MPRICE_DISPLAY);
	}
	
	public void clearAllFlags() {
		flag = 0;
	}
	
	public int getFlagIntValue() {
		return (new Byte(this.flag).intValue()); 
	}
	
	public void initializeFlag(){
		this.flag = 0;
	}
	
	public void setFgnValue(int intValue) {
		 Integer intTemp = intValue;
		 // Only the low eight bits of the int are kept, so 0x1F3 is stored as 0xF3.
		 this.flag = intTemp.byteValue();
	}

	@Override
	public String getName() {
		return ("Esl General Flag ");
	}
}
