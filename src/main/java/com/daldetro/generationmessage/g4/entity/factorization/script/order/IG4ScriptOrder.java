package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

import java.util.Set;

/**
 * Script order interface
 */
public interface IG4ScriptOrder {
	/**
	 * Instruction this order emits.
	 */
	EnumDisplayScriptInstruction getType();

	/**
	 * @return the set of index in compact data
	 */
	Set<Integer> gimeIndexIdSet();

	/**
	 * Number of bits this order contributes to the compact data.
	 */
	int gimeCompactDataSizeInBits();

	/**
	 * add order to display script API
	 */
	void addToScript(IDisplayScriptAPI displayScriptAPI)
			throws G4FactorizationException;

	/**
	 * Writes this order's part into the compact data.
	 */
	void addToBUMCompactData(BUMCompactData bumCompactData);
}
