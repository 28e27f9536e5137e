/*
 * A CONTAINER order that forwards each call to its child orders in list order: script writing,
 * compact data writing, bit-size summing and index id collection. Nested containers recurse the
 * same way. The list passed in is stored as given, not copied. With the no-argument constructor
 * the list stays null, so every delegating method throws NullPointerException.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <b>Description :</b> A G4DisplayScript version of the container design pattern.<br> It aggregates several
 * IG4ScriptOrder and delegates all calls to childs
 * 
 *
 */
public class G4ScriptOrderContainer extends AbstractG4ScriptOrder {
	/** List of aggregated IG4ScriptOrder */
	private List<IG4ScriptOrder> orderList;

	/**
	 * Default constructor
	 */
	public G4ScriptOrderContainer() {
		super(EnumDisplayScriptInstruction.CONTAINER);
	}

	/**
	 * Constructor
	 *
	 * @param orderList The list of IG4ScriptOrder to aggregate
	 */
	public G4ScriptOrderContainer(List<IG4ScriptOrder> orderList) {
		this();
		this.orderList = orderList;
	}

	@Override
	public int gimeCompactDataSizeInBits(){
		int compactDataSizeInBits = 0;
		// Adds up the children's bit counts, so children reporting 3, 0 and 5 give 8.
		for(IG4ScriptOrder order : orderList){
			compactDataSizeInBits += order.gimeCompactDataSizeInBits();
		}
		return compactDataSizeInBits;
	}
	
	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) throws G4FactorizationException {
		// Children are written in list order. A G4FactorizationException stops the loop, and the
		// children before it stay written.
		for (IG4ScriptOrder order : orderList) {
			order.addToScript(displayScriptAPI);
		}
	}

	@Override
	public void addToBUMCompactData(BUMCompactData compactData) {
		for(IG4ScriptOrder order : orderList){
			order.addToBUMCompactData(compactData);
		}
	}

	@Override
	public Set<Integer> gimeIndexIdSet() {
		// LinkedHashSet keeps ids in first-seen order and drops duplicates, so child sets {4}, {2}
		// and {4} give [4, 2].
		Set<Integer> glyphIdSet = new LinkedHashSet<Integer>();
		for (IG4ScriptOrder order : orderList) {
			glyphIdSet.addAll(order.gimeIndexIdSet());
		}
		return glyphIdSet;
	}

	/**
	 * This returns the stored list itself, so changes made through it affect every delegating
	 * method.
	 */
	public List<IG4ScriptOrder> getOrderList() {
		return orderList;
	}

	
}
