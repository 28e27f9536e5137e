/*
 * Keeps four authorization bits in one byte that the set and clear methods toggle one at a time,
 * and renders the byte as uppercase hex; get and toString return the same text.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslAuthorizationFlags extends EslObjectCommand {

    private static final int PS0 = 0;
    private static final int PS1 = 1;
    private static final int PS2 = 2;
    private static final int PS3 = 3;
    private byte flag = 0;

    public void setPs0() {
	// PS0 + 1 is mask 1 (bit 0) and the same +1 form for PS1 gives mask 2, equal to 1 << 1, while
	// PS2 and PS3 use shifts for masks 4 and 8.
	this.flag = (byte) (this.flag | (PS0 + 1));
    }

    public void clearPs0() {
	this.flag = (byte) (this.flag & (~(PS0 + 1)));
    }
    

    public void setPs1() {
	this.flag = (byte) (this.flag | (PS1 + 1));
    }

    public void clearPs1() {
	this.flag = (byte) (this.flag & (~(PS1 + 1)));
    }
    
        public void setPs2() {
	this.flag = (byte) (this.flag | (1 << PS2));
    }

    public void clearPs2() {
	this.flag = (byte) (this.flag & (~(1 << PS2)));
    }
    
        public void setPs3() {
	this.flag = (byte) (this.flag | (1 << PS3));
    }

    public void clearPs3() {
	this.flag = (byte) (this.flag & (~(1 << PS3)));
    }

    public void clear() {
	this.flag = 0;
    }

    public String get() {
	// With all four bits set the byte is 15 and this returns "F"; after clear it returns "0".
	return (Integer.toHexString(this.flag).toUpperCase());
    }

    @Override
    public String toString() {
	return (Integer.toHexString(this.flag).toUpperCase());
    }

    @Override
    public String getName() {
	return "Esl Authorization flag";
    }

}
