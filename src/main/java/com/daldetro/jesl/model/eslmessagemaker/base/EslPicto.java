/*
 * Accumulates pictogram bits in one byte. set ORs bits in, while clear removes one picto's bits or
 * all of them. Most mutators return this so calls can be chained.
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslPicto extends EslObjectCommand {

	private byte pictos = 0;

	public String get() {
		return (Integer.toHexString(pictos).toUpperCase());
	}

	@Override
	public String toString() {
		return (Integer.toHexString(pictos).toUpperCase());
	}


	public EslPicto set(byte picto) {
		pictos |= picto;
		return (this);
	}

	public EslPicto clear(V3.Picto picto) {
		pictos &= ~picto.get();
		return (this);
	}

	public EslPicto setAllPicto() {
		pictos = 0x0F;
		return (this);
	}
	
	/**
	 * Returns -1 whenever the byte is negative, that is when bit 7 is set, as after
	 * setPictoValue(0x80).
	 */
	public int getPictosIntValue() {
		if (pictos > -1)
			return (new Byte(this.pictos).intValue());
		return ( -1 ); 
	}
	
	public EslPicto setPictoValue(int intValue) {
		 Integer intTemp = intValue;
		 this.pictos = intTemp.byteValue();
		 
		 return (this);
	}
	
	
	public void clear() {
		pictos = 0;
	}

	@Override
	public String getName() {
		return ("Pictogram");
	}
}
