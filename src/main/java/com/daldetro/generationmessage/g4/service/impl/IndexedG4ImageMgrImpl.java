/*
 * Assigns index numbers to G4 images and keeps the mapping both ways: imageMap goes from image to
 * its indexed form, and imageIndexMap goes from glyph id back to the image. Indexes come from two
 * range containers, one for numeric glyphs and one for other glyphs. indexImage tries the
 * container that matches the image type first and falls back to the other, so an image can end up
 * in either. An image that is already indexed is returned unchanged, and removeAll clears both
 * maps together.
 */
package com.daldetro.generationmessage.g4.service.impl;

import com.daldetro.generationmessage.g4.entity.protocole.BUMImage;
import com.daldetro.generationmessage.g4.entity.protocole.BUMIndexRange;
import com.daldetro.generationmessage.g4.entity.protocole.BUMIndexRangeContainer;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.service.IIndexedG4ImageMgr;
import com.daldetro.glyphmanager.entite.G4Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexedG4ImageMgrImpl implements IIndexedG4ImageMgr {

	/**
	 * Lookups rely on BUMImage equality, so an equal image gets the same indexed entry back.
	 */
	private final Map<BUMImage, IndexedG4Image> imageMap = new HashMap<BUMImage, IndexedG4Image>();
	private final Map<Integer, BUMImage> imageIndexMap = new HashMap<Integer, BUMImage>();
	private final BUMIndexRangeContainer priceIndexRangeContainer = new BUMIndexRangeContainer(EnumImageType.NUMERIC_GLYPH);
	private final BUMIndexRangeContainer otherIndexRangeContainer = new BUMIndexRangeContainer(EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST);
	
	@Override
	public IndexedG4Image indexImage(BUMImage image) {
		IndexedG4Image indexedImage = imageMap.get(image);
		if (indexedImage != null) {
			return indexedImage;
		}

		// Four attempts, in order: matching container get-or-create, other container
		// get-or-create, matching container first non-full range, other container first non-full
		// range. For example, a NUMERIC_GLYPH image tries the price container, then the other
		// container, before the looser lookups. Null means no range could take it.
		BUMIndexRangeContainer indexRangeContainer = getIndexRangeContainer(image.getType());
		BUMIndexRange indexRange = indexRangeContainer.gimeOrCreateNonFullIndexRange(image);
		if (indexRange != null) {
			return indexImage(indexRange, image);
		}
		
		indexRangeContainer = getOtherIndexRangeContainer(image.getType());
		indexRange = indexRangeContainer.gimeOrCreateNonFullIndexRange(image);
		if (indexRange != null) {
			return indexImage(indexRange, image);
		}


		indexRangeContainer = getIndexRangeContainer(image.getType());
		indexRange = indexRangeContainer.gimeFirstNonFullIndexRange(image);
		if (indexRange != null) {
			return indexImage(indexRange, image);
		}
		
		indexRangeContainer = getOtherIndexRangeContainer(image.getType());
		indexRange = indexRangeContainer.gimeFirstNonFullIndexRange(image);
		if (indexRange != null) {
			return indexImage(indexRange, image);
		}
		
		return null;
	}

	private BUMIndexRangeContainer getIndexRangeContainer(EnumImageType imageType) {
		if (EnumImageType.NUMERIC_GLYPH.equals(imageType)) {
			return priceIndexRangeContainer;
		} else {
			return otherIndexRangeContainer;
		}
	}

	private BUMIndexRangeContainer getOtherIndexRangeContainer(EnumImageType imageType) {
		if (EnumImageType.NUMERIC_GLYPH.equals(imageType)) {
			return otherIndexRangeContainer;
		} else {
			return priceIndexRangeContainer;
		}
	}

	private IndexedG4Image indexImage(BUMIndexRange indexRange, BUMImage image) {
		// The range hands out the next index, and both maps are updated together so that contains
		// and getImage agree.
		int newIndex = indexRange.gimeNextIndex();
		IndexedG4Image indexedG4Image = new IndexedG4Image(newIndex, image.getImage(), indexRange);
		imageMap.put(image, indexedG4Image);
		imageIndexMap.put(indexedG4Image.getGlyhId(), image);
		return indexedG4Image;
	}

	public BUMIndexRangeContainer getPriceIndexRangeContainer() {
		return priceIndexRangeContainer;
	}

	public BUMIndexRangeContainer getOtherIndexRangeContainer() {
		return otherIndexRangeContainer;
	}

	public int gimeNumberOfIndexedImage() {
		return imageMap.size();
	}

	@Override
	public IndexedG4Image indexImage(G4Image image, EnumImageType type) {
		BUMImage bumImage = new BUMImage(image, type);
		return indexImage(bumImage);
	}

	@Override
	public List<IndexedG4Image> gimeIndexedImageList() {
		// A copy of the values, sorted by the natural order of IndexedG4Image; changing the
		// returned list does not touch the maps.
		List<IndexedG4Image> indexedG4ImageList = new ArrayList<IndexedG4Image>(imageMap.values());
		Collections.sort(indexedG4ImageList);
		return indexedG4ImageList;
	}

	@Override
	public boolean contains(BUMImage image) {
		return imageMap.containsKey(image);
	}

	@Override
	public void removeAll(Set<BUMImage> imageToRemoveSet) {
		// Each image must currently be indexed, because the removed entry's glyph id is needed to
		// clear the reverse map.
		for (BUMImage image : imageToRemoveSet) {
			IndexedG4Image imageG4 = imageMap.remove(image);
			imageIndexMap.remove(imageG4.getGlyhId());
		}
	}

	@Override
	public boolean hasTooManyIndexedImages() {
		// Counts through the sorted list. For example, 4032 images are allowed and 4033 are too
		// many.
		return gimeIndexedImageList().size() > 4032;
	}

	@Override
	public String toString() {
		return "Number of indexed images: " + imageMap.values().size() + "\n" + priceIndexRangeContainer + "\n" + otherIndexRangeContainer + "\n";
	}

	@Override
	public BUMImage getImage(int indexId) {
		// Null when no image holds that glyph id.
		if (imageIndexMap.containsKey(indexId)) {
			return imageIndexMap.get(indexId);
		}
		return null;
	}
}
