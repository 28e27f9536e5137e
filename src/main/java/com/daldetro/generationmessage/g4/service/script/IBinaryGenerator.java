package com.daldetro.generationmessage.g4.service.script;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;

/**
 * Generate a binary stream.
 */
public interface IBinaryGenerator {
	
	
	/**
	 * Generate a binary stream. 
	 * 
	 * @return the binary generate
	 * @throws ScriptException If an error occur.
	 */
	public Binary generateBinary() throws ScriptException;

}
