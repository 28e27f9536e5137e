package com.daldetro.generationmessage.g4.entity.protocole;

import com.daldetro.emission.service.EmissionRuntimeException;

/**
 * Index range is the association of an {@link EnumImageType} and an index range.<br>
 * You can also find a family id, you to put only the same family id on an index
 * range.<br>
 * This is required because we have several EnumImageType.
 * Imagine that a EnumImageType as X indexes. If you were able to put different <br>
 * family id on this index range, your glyph might be replaced by another.
 */
public class BUMIndexRange {
	private final String familyId;
	private final int firstIndex;
	private int currentIndex;
	private final EnumImageType type;
	private final int maximumSize;
	
	public BUMIndexRange(String familyId, EnumImageType type, int firstIndex, int availableSize) {
		this.familyId = familyId;
		this.firstIndex = firstIndex;
		// Starts one below firstIndex, so the size is 0 and the first gimeNextIndex returns
		// firstIndex.
		currentIndex = firstIndex - 1;
		this.type = type;
		// Capped by both limits; e.g. first 10, type range 16 and 5 available give indexes 10..14,
		// and gimeLastPossibleIndex is 14.
		maximumSize = Math.min(type.getRangeSize(), availableSize);
	}
	
	public boolean isFull() {
		return gimeCurrentSize() >= maximumSize;
	}

	public int gimeNextIndex() {
		// The counter moves before the check. After an overflow it stays past the limit, so isFull
		// stays true and later calls throw too.
		currentIndex++;
		if (gimeCurrentSize() > maximumSize) {
			throw new EmissionRuntimeException("The number of indexes (" + gimeCurrentSize() + ") exceed the maximum size: " + maximumSize);
		}
		return currentIndex;
	}
	
	public int gimeCurrentSize() {
		return currentIndex - firstIndex + 1;
	}
	
	public boolean isSameFamilyId(String pFamilyId) {
		return familyId.equals(pFamilyId);
	}

	public EnumImageType getType() {
		return type;
	}

	public int gimeLastPossibleIndex() {
		return firstIndex + maximumSize - 1;
	}

	public String getFamilyId() {
		return familyId;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	@Override
	public String toString() {
		// The upper bound shown is one past the last usable index.
		StringBuilder text = new StringBuilder(type.name() + " Indexes: " + firstIndex + "-->" + (firstIndex + maximumSize));
		if (isFull()) {
			text.append(" - index range Full");
		}
		else {
			text.append(" - " + (maximumSize - gimeCurrentSize()) + " free indexes / " + maximumSize + " possible indexes. Current size: " + gimeCurrentSize());
		}
		return String.valueOf(text);
	}
}
