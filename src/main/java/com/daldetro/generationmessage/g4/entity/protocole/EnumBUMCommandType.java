/*
 * Lists the kinds of BUM command a command container can carry; toString returns the constant
 * name.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

/**
 * BUM commands available
 * 
 */
public enum EnumBUMCommandType {
	START_UNICAST,
	DISPLAY_SCRIPT, 
	CONTROL_SCRIPT, 
	GLYPH, 
	STOP_MULTICAST, 
	START_GLYPH_MULTICAST, 
	STOP_BROADCAST,
	COMPACT_DATA, 
	WAIT;
	
	@Override
	public String toString() {
		return name();
	}
	
}
