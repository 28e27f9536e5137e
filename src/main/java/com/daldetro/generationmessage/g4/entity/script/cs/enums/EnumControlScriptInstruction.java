package com.daldetro.generationmessage.g4.entity.script.cs.enums;

/**
 * Enumération listant les opérations possible dans un script de type CS.
 */
public enum EnumControlScriptInstruction {
	GRAPHICS(0),
	SHOW_FRAME(1),
	SHOW_SPRITE(2),
	ANIMATE(3),
	JUMP_OR_CALL_EVENT(4),
	JUMP_TIMEOUT(5),
	JUMP_ABSTIME(6),
	JUMP_OR_CALL_DATA(7),
	CLEAR(11),
	ON_EXIT(12),
	OUTPUT(13),
	RETURN(14),
	END(15);
	 
	 /**
	  * Codes 8 to 10 have no constant, and no lookup by code exists.
	  */
	 private final int codeValue;
	
	EnumControlScriptInstruction(int codeValue) {
		this.codeValue = codeValue;
	}

	public int getCodeValue() {
		return codeValue;
	}
}
