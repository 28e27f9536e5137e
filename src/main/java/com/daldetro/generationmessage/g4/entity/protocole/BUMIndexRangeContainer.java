package com.daldetro.generationmessage.g4.entity.protocole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents all the index range for an {@link EnumImageType}.<br>
 * It manages the index range creation to be sure to have not more than the maximum for a {@link EnumImageType}.
 * 
 */
public class BUMIndexRangeContainer {

	/**
	 * This never changes, so it only places the first range ever created.
	 */
	private final int currentFirstIndex;
	private final int firstIndex;
	private final int maximumSize;
	/**
	 * Families are iterated in the order they were first inserted.
	 */
	private final Map<String, List<BUMIndexRange>> indexRangeMap = new LinkedHashMap<String, List<BUMIndexRange>>();
	private BUMIndexRange lastInsertedIndexRange = null;
	private final EnumImageType imageType;
	
	public BUMIndexRangeContainer(EnumImageType imageType) {
		this.imageType = imageType; 
		firstIndex = imageType.getFirstIndex();
		maximumSize = imageType.getAllRangeMaximumSize();
		currentFirstIndex = firstIndex;
	}

	/**
	 * This method returns a free index range for this family id or create a new
	 * one.
	 * 
	 * @param image
	 * @return an index range with free space
	 */
	public BUMIndexRange gimeOrCreateNonFullIndexRange(BUMImage image) {
		BUMIndexRange indexRange = null;
		// Only the last range of a family is checked. A new range is created for a family only
		// when its last one is null or full, so the earlier ones were full when it was made.
		List<BUMIndexRange> indexRangeList = indexRangeMap.get(image.getFamilyId());
		if (indexRangeList != null && ! indexRangeList.isEmpty()) {
			indexRange = indexRangeList.get(indexRangeList.size() - 1);
		}
		if (indexRange == null || indexRange.isFull()) {
			indexRange = null;// in order to retry to create a new one
			int newFirstIndex = currentFirstIndex;
			// To avoid index range overlap we need to start the first index at
			// the right index. We cannot just calculate:
			// firstIndex + maximumSize, because when we have already reach the
			// current range size, the new one might not be
			// "maximun range size" size.
			if (lastInsertedIndexRange != null) {
				newFirstIndex = lastInsertedIndexRange.gimeLastPossibleIndex() + 1; 
			}
			// e.g. firstIndex 0, maximumSize 100, and the last range ending at 59 give a start of
			// 60 and 40 available. This never goes negative, because each range is capped by the
			// space left when it is created.
			int availableSize = maximumSize - (newFirstIndex - firstIndex);
			// With no space left, no range is created and null is returned; callers must handle
			// null as meaning every index of the type is in use.
			if (availableSize != 0) {
				indexRange = new BUMIndexRange(image.getFamilyId(), image.getType(), newFirstIndex, availableSize);
				addNewIndexRange(indexRange);
			}
		}
		return indexRange;
	}
	
	public BUMIndexRange gimeFirstNonFullIndexRange(BUMImage image) {
		// Searches every family, not only the image's, and returns the first non-full range in
		// family insertion order, or null.
		for(List<BUMIndexRange> indexRangeList : indexRangeMap.values()) {
			for(BUMIndexRange indexRange : indexRangeList) {
				if (! indexRange.isFull()) {
					return indexRange;
				}
			}
		}
		return null;
	}
	
	private void addNewIndexRange(BUMIndexRange indexRange) {
		List<BUMIndexRange> indexRangeList = indexRangeMap.get(indexRange.getFamilyId());
		if (indexRangeList == null) {
			indexRangeList = new ArrayList<BUMIndexRange>();
			indexRangeMap.put(indexRange.getFamilyId(), indexRangeList);
		}
		indexRangeList.add(indexRange);
		// The next range starts after this one whatever its family, so ranges never overlap.
		lastInsertedIndexRange = indexRange;
	}
	
	public int gimeCurrentSize() {
		int currentSize = 0;
		for(List<BUMIndexRange> indexRangeList : indexRangeMap.values()) {
			for(BUMIndexRange indexRange : indexRangeList) {
				currentSize = currentSize + indexRange.gimeCurrentSize();
			}
		}
		return currentSize;
	}
	
	public int gimeNumberOfIndexRange() {
		int numberOfIndexRange = 0;
		for(List<BUMIndexRange> indexRangeList : indexRangeMap.values()) {
			numberOfIndexRange = numberOfIndexRange + indexRangeList.size();
		}
		return numberOfIndexRange;
	}
	
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("  CONTAINER: " + imageType.name() + " Indexes: " + firstIndex + "-->" + (firstIndex + maximumSize));
		if (gimeCurrentSize() == maximumSize) {
			text.append(" - index range Full size(" + gimeCurrentSize() + ")\n");
		}
		else {
			text.append(" - " + (maximumSize - gimeCurrentSize()) + " free indexes / " + maximumSize + " possible indexes. Current size: " + gimeCurrentSize() + "\n");
		}
		List<BUMIndexRange> indexRangeList = new ArrayList<BUMIndexRange>();
		for(List<BUMIndexRange> currentIndexRangeList : indexRangeMap.values()) {
			indexRangeList.addAll(currentIndexRangeList);
		}
		// Sorted by first index for display only; the map order is not changed.
		Collections.sort(indexRangeList, new Comparator<BUMIndexRange>() {
			@Override
			public int compare(BUMIndexRange indexRange1, BUMIndexRange indexRange2) {
				return Integer.valueOf(indexRange1.getFirstIndex()).compareTo(Integer.valueOf(indexRange2.getFirstIndex()));
			}
		});
		for (BUMIndexRange indexRange : indexRangeList) {
			text.append("    " + indexRange + "\n");
		}
		return String.valueOf(text);
	}
}
