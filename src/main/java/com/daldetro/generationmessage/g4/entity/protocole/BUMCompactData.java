/*
 * Builds the compact data for one shelf label. Orders are collected first; then
 * getGeneratedByteCode writes them once into a bit stream and caches the result as the bytes of a
 * hex string. Generation clears the order list but first saves the order count and image ids into
 * fields, so countCompactDataOrder and gimeImageIdSet still answer afterwards. Equality and hash
 * use only the generated bytes, so two labels' compact data match when their output is identical,
 * which lets one payload be reused.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents the BUM command compact data(cd).<br>
 * In order to allow the multicast command on different shelf label for a BUMBatch the compact data can
 * be reuse on 2 shelf label if they are the same.  
 * 
 */
public class BUMCompactData extends AbstractBUMScript {

	private final BUMShelfLabel shelflabel;

	public BUMShelfLabel getShelflabel() {
		return shelflabel;
	}

	private final List<IBUMCompactDataOrder> compactDataOrderList = new ArrayList<IBUMCompactDataOrder>();
	/**
	 * Stays 0 until generation, then holds the size of the order list at that moment.
	 */
	private int compactDataOrderCount = 0;
	/**
	 * Filled lazily or at generation, and cleared and refilled when the bytes are generated.
	 */
	final Set<Integer> imageIdSet = new HashSet<Integer>();
	private byte[] generatedCompactData = null;
	
	public BUMCompactData(BUMCompactDataScriptContainer compactDataScriptContainer, BUMShelfLabel shelflabel) {
		super(compactDataScriptContainer);
		this.shelflabel = shelflabel;
	}
	
	public void addCompactDataOrder(IBUMCompactDataOrder compactDataOrder) {
		compactDataOrderList.add(compactDataOrder);
		// Feeds the parent container's image id set as orders arrive, but only once a parent is
		// set.
		if (getParent() != null) {
			getParent().gimeImageIdSet().addAll(compactDataOrder.gimeImageIdSet());
		}
		notifyChange(null);
	}
	
	public void addCompactDataOrder(IBUMCompactDataOrder... compactDataOrders) {
		for (IBUMCompactDataOrder compactDataOrder : compactDataOrders) {
			addCompactDataOrder(compactDataOrder);
		}
	}
	
	public Set<Integer> gimeImageIdSet() {
		// Built only on a call made while the set is empty; after that the cached set is returned.
		if (imageIdSet.isEmpty()) {
			for (IBUMCompactDataOrder compactDataOrder : compactDataOrderList) {
				imageIdSet.addAll(compactDataOrder.gimeImageIdSet());
			}
		}
		return imageIdSet;
	}
	
	@Override
	public String toString() {
		return "Compact data for shel label: " + new String(shelflabel.getAddress());
	}

	public int countCompactDataOrder() {
		// Zero means not yet generated, or generated with no orders; in both cases the list size
		// gives the right answer.
		if (compactDataOrderCount == 0) {
			return compactDataOrderList.size();
		}
		else {
			return compactDataOrderCount;
		}
	}
	
	public byte[] getGeneratedByteCode() throws ProtocoleG4FactoryException {
		if (generatedCompactData == null) {
			BitOutputStream bitOutputStream = new BitOutputStream();
			for (IBUMCompactDataOrder compactDataOrder : compactDataOrderList) {
				compactDataOrder.generate(bitOutputStream);
			}
			// The hex string covers exactly the written bit count, not whole padding bytes.
			generatedCompactData = MathUtil.toHexString(bitOutputStream.getBinary().getData(), bitOutputStream.getBitCount()).getBytes();
			if (generatedCompactData == null || generatedCompactData.length == 0) {
				// With no orders, the output is the two characters 00.
				generatedCompactData = "00".getBytes();
			}
			compactDataOrderCount = compactDataOrderList.size();
			imageIdSet.clear();
			for (IBUMCompactDataOrder compactDataOrder : compactDataOrderList) {
				imageIdSet.addAll(compactDataOrder.gimeImageIdSet());
			}
			// After this the cache alone serves the bytes; orders added later are not written out.
			compactDataOrderList.clear();
		}
		return generatedCompactData;
	}
	
	@Override
	public BUMCompactDataScriptContainer getParent() {
		return (BUMCompactDataScriptContainer) super.getParent();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(generatedCompactData);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		BUMCompactData other = (BUMCompactData) obj;
		if (!Arrays.equals(generatedCompactData, other.generatedCompactData))
			return false;
		return true;
	}

	/**
	 * Installing bytes here makes getGeneratedByteCode return them without running the orders.
	 */
	public void setGeneratedCompactData(byte[] generatedCompactData) {
		this.generatedCompactData = generatedCompactData;
	}

}
