/*
 * Gathers the compact data of each shelf label under one batch script. It keeps an address set and
 * the union of image ids in step with its list. addCompactData makes this container the parent of
 * each entry. merge pulls in another container's entries without notifying, and unmerge removes
 * them again by identity and rebuilds both sets. Per-label lookups match by address string, and
 * the first match wins.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represent the compact data aggregate.
 * 
 */
public class BUMCompactDataScriptContainer extends AbstractBUMScript {

	/**
	 * Union of the entries' image ids; it grows on add and is rebuilt on unmerge.
	 */
	private final Set<Integer> imageIdSet = new HashSet<Integer>();
	/**
	 * Address strings used by hasShelfLabel.
	 */
	private final Set<String> addressSet = new HashSet<String>();
	private final List<BUMCompactData> compactDataList = new ArrayList<BUMCompactData>();

	public BUMCompactDataScriptContainer(BUMBatchScript parent) {
		super(parent);
	}

	public Iterator<BUMCompactData> gimeCompactDataIterator() {
		return compactDataList.iterator();
	}

	public void addCompactData(BUMCompactData compactData, boolean notify) {
		compactDataList.add(compactData);
		// Setting the parent makes later orders added to this entry feed this container's image id
		// set.
		compactData.setParent(this);
		imageIdSet.addAll(compactData.gimeImageIdSet());
		addressSet.add(new String(compactData.getShelflabel().getAddress()));
		if (notify) {
			// merge passes false, so moving entries triggers no count update.
			notifyChange(compactData.getShelflabel());
		}
	}
	
	public void merge(BUMCompactDataScriptContainer compactDataScriptContainer) {
		// Entries are shared rather than copied, and addCompactData repoints each entry's parent
		// to this container.
		for (BUMCompactData compactData : compactDataScriptContainer.compactDataList) {
			addCompactData(compactData, false);
		}
	}

	/**
	 * Undoes merge: the compact data of the other container, the same instances, leave this one, and
	 * the address and image id sets are rebuilt from the compact data that stay.
	 */
	public void unmerge(BUMCompactDataScriptContainer compactDataScriptContainer) {
		for (BUMCompactData compactData : compactDataScriptContainer.compactDataList) {
			// Removes by identity because equals compares generated bytes, so two ungenerated
			// entries with null bytes compare equal and the wrong one could be dropped.
			compactDataList.removeIf(kept -> kept == compactData);
		}
		// Rebuilt rather than subtracted, since a remaining entry may share an address or image id
		// with a removed one.
		addressSet.clear();
		imageIdSet.clear();
		for (BUMCompactData compactData : compactDataList) {
			addressSet.add(new String(compactData.getShelflabel().getAddress()));
			imageIdSet.addAll(compactData.gimeImageIdSet());
		}
	}

	public Set<Integer> gimeImageIdSet() {
		return imageIdSet;
	}

	@Override
	public String toString() {
		StringBuilder message = new StringBuilder("");
		int numberOfCompactData = 0;
		for (BUMCompactData compactData : compactDataList) {
			message.append(new String(compactData.getShelflabel().getAddress()) + " - ");
			numberOfCompactData = numberOfCompactData + compactData.countCompactDataOrder();
		}
		return "Number of compact data orders: " + numberOfCompactData + "\nAddresses list: "
				+ (message.length() >= 2 ? message.substring(0, (message.length() - 2)) : message.toString());
	}

	public boolean hasShelfLabel(BUMShelfLabel shelfLabel) {
		return addressSet.contains(new String(shelfLabel.getAddress()));
	}

	public int countCompactData() {
		return compactDataList.size();
	}

	public Set<Integer> gimeSetIdGlyph(BUMShelfLabel shelfLabel) {
		for (BUMCompactData bumCompactData : compactDataList) {
			if (shelfLabel.getAddressAsString().equals(bumCompactData.getShelflabel().getAddressAsString())) {
				return bumCompactData.gimeImageIdSet();
			}
		}
		// An unknown label gets a new empty set, not the container's own set.
		return new HashSet<Integer>();
	}

	public int gimeSizeCompactData(BUMShelfLabel shelfLabel) throws ProtocoleG4FactoryException {
		for (BUMCompactData bumCompactData : compactDataList) {
			if (shelfLabel.getAddressAsString().equals(bumCompactData.getShelflabel().getAddressAsString())) {
				// Triggers generation on this entry if it has not happened yet.
				return bumCompactData.getGeneratedByteCode().length;
			}
		}
		return 0;
	}

	public Set<String> getAddressSet() {
		return addressSet;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// List hashing combines the element hashes, which depend on each entry's generated bytes.
		result = prime * result + ((compactDataList == null) ? 0 : compactDataList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		BUMCompactDataScriptContainer other = (BUMCompactDataScriptContainer) obj;
		if (compactDataList == null) {
			if (other.compactDataList != null)
				return false;
		} else if (!compactDataList.equals(other.compactDataList))
			return false;
		return true;
	}
}
