/*
 * Base for display script orders: it keeps the instruction type given at construction and supplies
 * neutral defaults that subclasses override. By default an order writes no compact data, counts
 * zero compact data bits and reports an empty index id set, and toString shows only the type.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;

import java.util.HashSet;
import java.util.Set;

/**
 * <b>Description :</b> An abstract implementation of IG4ScriptOrder for simplification
 * 
 *
 */
public abstract class AbstractG4ScriptOrder implements IG4ScriptOrder {
	private final EnumDisplayScriptInstruction type;

	public AbstractG4ScriptOrder(EnumDisplayScriptInstruction type) {
		this.type = type;
	}

	@Override
	public EnumDisplayScriptInstruction getType() {
		return type;
	}

	@Override
	public void addToBUMCompactData(BUMCompactData compactData) {
	}
	
	@Override
	public int gimeCompactDataSizeInBits() {
		return 0;
	}
	
	@Override
	public String toString(){
		return String.valueOf(type);
	}

	/**
	 * A new set is built on each call, so no two orders share one.
	 */
	@Override
	public Set<Integer> gimeIndexIdSet() {
		return new HashSet<Integer>();
	}
}
