/*
 * Exercises the index manager that hands out glyph ids in ranges: each test sends price glyphs,
 * text glyphs or bitmaps through indexImage on a fresh IndexedG4ImageMgrImpl. It then checks the
 * image and range counts of the price container and the other container. Repeated images keep
 * their count, and a new font size opens a new range. Once all 4032 ids are used, indexImage
 * returns null. The private factories build the glyphs and bitmaps, varying only the code and font
 * size that identify them.
 */
package com.daldetro.generationmessage.g4.service;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.image.ImageParameters;
import com.daldetro.commun.mixte.transfertobject.image.ImageReferenceAdapter;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.generationmessage.g4.entity.protocole.BUMImage;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.service.impl.IndexedG4ImageMgrImpl;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4Glyph;

import java.util.HashSet;
import java.util.Set;

public class TestIndexedG4ImageMgr extends AbstractTest{

	/**
	 * Recreated in setUp, so every test starts with both containers empty and the 4032-id budget
	 * unused.
	 */
	private IndexedG4ImageMgrImpl indexedG4ImageMgr;
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		indexedG4ImageMgr = new IndexedG4ImageMgrImpl();
	}
	
	/**
	 * The expected counts trace how price glyphs spread: one range per font size until four price
	 * ranges exist. After that, glyphs with new font sizes land in the other container.
	 */
	public void testDigitGlyph(){
		int currentGlyphIndex = 1;
		int currentFontSize = 1;
		IndexedG4Image indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		// Arguments are price count, other count, price range count, other range count: one glyph
		// in one price range.
		assertImageOk(indexedImage,1, 0, 1, 0);
		// test that the same glyph return the same index
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage,1, 0, 1, 0);
		// test that a different glyph return a different index
		currentGlyphIndex++;
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage,2, 0,1, 0);
		
		// change font size to create another index range
		currentGlyphIndex++;
		currentFontSize++;
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		// A third glyph with a new font size cannot join the first range, so the price range count
		// rises to 2 while images total 3.
		assertImageOk(indexedImage,3, 0,2, 0);
		
		currentGlyphIndex++;
		currentFontSize++;
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage,4, 0,3, 0);
		
		currentGlyphIndex++;
		currentFontSize++;
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage,5, 0,4, 0);
		
		// next index range
		currentGlyphIndex++;
		currentFontSize++;
		// Fifth distinct font: the price container stays at 5 images and 4 ranges, and this glyph
		// opens the first range in the other container.
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage,5,1,4, 1);
		
		// next index range
		currentGlyphIndex++;
		currentFontSize++;
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage,5,2,4, 2);
		
		// Keeps sending glyphs, each with a new code and font size, until indexImage returns null,
		// which marks that no id is left.
		while(indexedImage != null){
			currentGlyphIndex++;
			currentFontSize++;
			indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentFontSize));
		}
		
		
		// 4032 is the total capacity across both containers, matching the highest id 4031 checked
		// in the filling tests.
		assertEquals( 4032, indexedG4ImageMgr.gimeNumberOfIndexedImage());
		assertEquals(indexedG4ImageMgr.gimeNumberOfIndexedImage()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize()
				+ indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
		// Even after overflowing into the other container, the price container must end exactly at
		// the NUMERIC_GLYPH maximum over all its ranges.
		assertEquals(EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize());
		assertEquals(4032 - EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
	}

	public void testRangeFilling(){
		IndexedG4Image indexedImage  = null;
		int currentGlyphIndex;
		// Seven price glyphs, codes 0 to 6, each with a font size equal to its code, so no two
		// share a font; the loop leaves currentGlyphIndex at 7.
		for( currentGlyphIndex = 0; currentGlyphIndex <=6; currentGlyphIndex++){
			indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, currentGlyphIndex));
		}
		checkThatAllIndexIsUsed(currentGlyphIndex, indexedImage);
	}
	
	
	
	public void testRangeFillingForOtherGlyphe(){
		boolean maxIndexReached = false;
		IndexedG4Image indexedImage  = null;
		int currentGlyphIndex;
		// 621 text glyphs; font size follows the code up to 15, so codes 0 to 15 each get their
		// own font and every later code shares font 15.
		for( currentGlyphIndex = 0; currentGlyphIndex <= 620 ; currentGlyphIndex++){
			int nMaxGlyph = currentGlyphIndex;
			if (nMaxGlyph > 15) {
				nMaxGlyph = 15;
			}
			indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, nMaxGlyph));
			// Ids are zero-based, so 4031 is the last of the 4032 slots; the flag proves the loop
			// actually reached the top of the id space.
			if( indexedImage.getGlyhId() == 4031){
				maxIndexReached = true;
			}
			if( indexedImage.getGlyhId() > 4031){
				fail("the index " + indexedImage.getGlyhId() +" is over ConstantFactorization.MAXIMUM_IMAGE_COUNT_PER_BUM_BATCH -1");
			}
		}
		// Without this, the id checks above could pass without the loop ever nearing capacity.
		assertTrue("test is not consistent",maxIndexReached);
		checkThatAllIndexIsUsed(currentGlyphIndex, indexedImage);
	}
	
	public void testRangeFillingForPrice(){
		boolean maxIndexReached = false;
		IndexedG4Image indexedImage  = null;
		int currentGlyphIndex;
		// Same pattern for price glyphs: 311 codes with font size capped at 250, so codes from 250
		// upward all share one font.
		for( currentGlyphIndex = 0; currentGlyphIndex <= 310 ; currentGlyphIndex++){
			int nMaxGlyph = currentGlyphIndex;
			if (nMaxGlyph > 250) {
				nMaxGlyph = 250;
			}
			indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex, nMaxGlyph));
			if (indexedImage.getGlyhId() == 4031) {
				maxIndexReached = true;
			}
			if (indexedImage.getGlyhId() > 4031) {
				fail("the index " + indexedImage.getGlyhId() + " is over ConstantFactorization.MAXIMUM_IMAGE_COUNT_PER_BUM_BATCH -1");
			}
		}
		assertTrue("test is not consistent", maxIndexReached);
		checkThatAllIndexIsUsed(currentGlyphIndex, indexedImage);
	}

	/**
	 * Continues from the caller's last code with text glyphs whose font size equals their code,
	 * until indexImage returns null. It then checks the final split: 4032 in total, the price
	 * container at its NUMERIC_GLYPH maximum and the rest in the other container. If the given
	 * image is already null, nothing more is indexed.
	 */
	private void checkThatAllIndexIsUsed(int currentGlyphIndexInput, IndexedG4Image indexedImageInput) {
		int currentGlyphIndex=currentGlyphIndexInput;
		IndexedG4Image indexedImage = indexedImageInput;
		while(indexedImage != null){
			currentGlyphIndex++;
			indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, currentGlyphIndex));
		}
		assertEquals(4032, indexedG4ImageMgr.gimeNumberOfIndexedImage());
		assertEquals(indexedG4ImageMgr.gimeNumberOfIndexedImage()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize()
				+ indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
		assertEquals(EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize());
		assertEquals(4032 - EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
	}
	
	public void testGlyphRange(){
		int currentFontSize = 1;
		IndexedG4Image indexedImage = null;
		int currentGlyphIndex;
		// Fills exactly one price range: getRangeSize glyphs of font 1, codes 0 to rangeSize-1.
		for(currentGlyphIndex = 0; currentGlyphIndex <= EnumImageType.NUMERIC_GLYPH.getRangeSize()-1; currentGlyphIndex++){
			indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex,1));
		}
		assertImageOk(indexedImage, EnumImageType.NUMERIC_GLYPH.getRangeSize(), 0, 1, 0);
		
		// The loop leaves the index one past its last code, and incrementing again skips a code;
		// any unused code serves, as it only needs to differ from earlier ones.
		currentGlyphIndex++;
		indexedImage = indexedG4ImageMgr.indexImage(createPriceGlyph(currentGlyphIndex,1));
		// The range is full, so one more glyph of the same font opens a second price range.
		assertImageOk(indexedImage, EnumImageType.NUMERIC_GLYPH.getRangeSize()+1, 0, 2, 0);
		
		// Text glyph codes start after the numeric ones so no code repeats, although the two types
		// sit in different containers anyway.
		int numberOfNumericGlyph = currentGlyphIndex +1 ;
		
		for(currentGlyphIndex = numberOfNumericGlyph; currentGlyphIndex <= numberOfNumericGlyph + EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST.getRangeSize() -1; currentGlyphIndex++){
			indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex,1));
		}
		// Text glyphs without place string fill one range in the other container and leave the
		// price side untouched.
		assertImageOk(indexedImage, EnumImageType.NUMERIC_GLYPH.getRangeSize()+1, EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST.getRangeSize(), 2, 1);
		currentGlyphIndex++;
		
		indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex,1));
		// One more text glyph over the range size opens a second other range.
		assertImageOk(indexedImage, EnumImageType.NUMERIC_GLYPH.getRangeSize()+1, EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST.getRangeSize()+1, 2, 2);
	}

	public void testTextGlyphMaxSize(){
		IndexedG4Image indexedImage = null;
		int currentGlyphIndex = 0;
		int currentFontSize = 1;
		// Collects the first index of each range that receives a glyph, so its size counts the
		// distinct ranges used.
		Set<Integer> bumBatchCreatedSet = new HashSet<Integer>();
		assertEquals(0, bumBatchCreatedSet.size());
		// 1024 glyphs of the same font with place string unicast; each must keep that type on the
		// range it lands in.
		while (currentGlyphIndex < 1024) {
			indexedImage = indexedG4ImageMgr.indexImage(createGlyphWithPlaceStringUnicast(currentGlyphIndex, currentFontSize));
			bumBatchCreatedSet.add(indexedImage.gimeIndexRangeFirstIndex());
			assertEquals(EnumImageType.TEXT_GLYPH_WITH_PLACE_STRING_UNICAST, indexedImage.getIndexRange().getType());
			currentGlyphIndex++;
		}
		assertTrue(indexedG4ImageMgr.gimeIndexedImageList().size() == 1024);
		// These 1024 glyphs must be spread over exactly 8 distinct ranges.
		assertEquals(8, bumBatchCreatedSet.size());
	}
	
	
	public void testOtherRange(){
		IndexedG4Image indexedImage = null;
		int currentGlyphIndex;
		
		// Bitmaps go to the other container: rangeSize images fill one range and leave the price
		// count at 0.
		for(currentGlyphIndex = 0; currentGlyphIndex <= EnumImageType.IMAGE.getRangeSize()-1; currentGlyphIndex++){
			indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		}
		assertImageOk(indexedImage, 0, EnumImageType.IMAGE.getRangeSize(), 0, 1);
		
		currentGlyphIndex++;
		// The bitmap after a full range opens a second other range.
		indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		assertImageOk(indexedImage, 0, EnumImageType.IMAGE.getRangeSize()+1, 0, 2);
		
	}
	
	/**
	 * Same pattern as testDigitGlyph but for text glyphs, which only ever count in the other
	 * container.
	 */
	public void testOtherGlyph(){
		int currentGlyphIndex = 1;
		int currentFontSize = 1;
		IndexedG4Image indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage, 0, 1, 0, 1);
		// test that the same glyph return the same index
		indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage, 0, 1, 0, 1);
		// test that a different glyph return a different index
		currentGlyphIndex++;
		indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage, 0, 2, 0, 1);
		
		// change font size to create another index range
		currentGlyphIndex++;
		currentFontSize++;
		// The new font size opens a second other range even though the first is far from full.
		indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, currentFontSize));
		assertImageOk(indexedImage, 0, 3, 0, 2);
		
		// Fills the remaining ids with glyphs of new fonts until null. The price container must
		// still end at its NUMERIC_GLYPH maximum, although only text glyphs were sent here.
		while(indexedImage != null){
			currentGlyphIndex++;
			currentFontSize++;
			indexedImage = indexedG4ImageMgr.indexImage(createOtherGlyph(currentGlyphIndex, currentFontSize));
		}
		
		assertEquals( 4032, indexedG4ImageMgr.gimeNumberOfIndexedImage());
		assertEquals(indexedG4ImageMgr.gimeNumberOfIndexedImage()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize()
				+ indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
		assertEquals(EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize());
		assertEquals(4032 - EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
	}
	
	/**
	 * Bitmaps carry no font, so unlike glyphs, distinct codes keep sharing the first other range;
	 * the fourth call still reports one range.
	 */
	public void testOtherImage(){
		int currentGlyphIndex = 1;
		IndexedG4Image indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		assertImageOk(indexedImage, 0, 1, 0, 1);
		// test that the same image return the same index
		indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		assertImageOk(indexedImage, 0, 1, 0, 1);
		// test that a different image return a different index
		currentGlyphIndex++;
		indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		assertImageOk(indexedImage, 0, 2, 0, 1);
		
		currentGlyphIndex++;
		indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		assertImageOk(indexedImage, 0, 3, 0, 1);
		
		while(indexedImage != null){
			currentGlyphIndex++;
			indexedImage = indexedG4ImageMgr.indexImage(createImage(currentGlyphIndex));
		}
		
		assertEquals( 4032, indexedG4ImageMgr.gimeNumberOfIndexedImage());
		assertEquals(indexedG4ImageMgr.gimeNumberOfIndexedImage()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize()
				+ indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
		assertEquals(EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize());
		assertEquals(4032 - EnumImageType.NUMERIC_GLYPH.getAllRangeMaximumSize()
				, indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
	}
	
	/**
	 * Checks the returned image is present, that the manager total equals price plus other, and
	 * each container's own count.
	 */
	private void assertImageOk(IndexedG4Image indexedImage, int numberOfPrice, int numberOfOther){
		assertNotNull(indexedImage);
		assertEquals("Number of indexed images", numberOfPrice+numberOfOther, indexedG4ImageMgr.gimeNumberOfIndexedImage());
		assertEquals("Number of indexed prices", numberOfPrice, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeCurrentSize());
		assertEquals("Number of indexed others", numberOfOther, indexedG4ImageMgr.getOtherIndexRangeContainer().gimeCurrentSize());
	}
	
	/**
	 * Adds the number of ranges opened in each container to the count checks.
	 */
	private void assertImageOk(IndexedG4Image indexedImage, int numberOfPrice, int numberOfOther, int numberOfPriceIndexRange,	int numberOfOtherIndexRange){
		assertImageOk(indexedImage, numberOfPrice, numberOfOther);
		assertEquals("Number of price index range", numberOfPriceIndexRange, indexedG4ImageMgr.getPriceIndexRangeContainer().gimeNumberOfIndexRange());
		assertEquals("Number of other index range",numberOfOtherIndexRange, indexedG4ImageMgr.getOtherIndexRangeContainer().gimeNumberOfIndexRange());
	}
	
	
	/**
	 * Builds a glyph tagged NUMERIC_GLYPH; its code and font size are the only fields that differ
	 * between calls.
	 */
	private BUMImage createPriceGlyph(int imageCode, int fontSize){
		return new BUMImage(createGlyph(imageCode, fontSize), EnumImageType.NUMERIC_GLYPH);
	}
	
	private BUMImage createOtherGlyph(int imageCode, int fontSize){
		return new BUMImage(createGlyph(imageCode, fontSize), EnumImageType.TEXT_GLYPH_WITHOUT_PLACE_STRING_UNICAST);
	}
	
	private BUMImage createGlyphWithPlaceStringUnicast(int imageCode, int fontSize){
		return new BUMImage(createGlyph(imageCode, fontSize), EnumImageType.TEXT_GLYPH_WITH_PLACE_STRING_UNICAST);
	}
	
	
	private BUMImage createImage(int imageCode){
		return new BUMImage(createBitmap(imageCode), EnumImageType.IMAGE);
	}
	
	/**
	 * Two glyphs differ only by code and font size; every other field is fixed. So the tests steer
	 * deduplication and range choice through those two arguments alone.
	 */
	private G4Glyph createGlyph(int imageCode, int fontSize) {
		G4Glyph image = new G4Glyph();
		image.setCompressionType(EnumCompressionType.COMPRESSION_DC2);
		// The font size from the caller goes into the font description, which is what separates
		// glyph ranges in the tests above.
		image.setFont(new SesFontDescription("Sanskrit 2003", (byte) 10, fontSize));
		image.setGlyphCode(imageCode);
		image.setHeight(10); // fake data 
		image.setHorizontalFactor(1);// fake data 
		image.setLineStep(1); // fake data
		image.setVerticalFactor(1); // fake data
		image.setWidth(1); // fake data
		return image;
	}
	
	/**
	 * The image code is held in an ImageReference inside the image parameters; the size and factor
	 * fields are fixed for every bitmap.
	 */
	private G4Bitmap createBitmap(int imageCode) {
		G4Bitmap image = new G4Bitmap();
		image.setCompressionType(EnumCompressionType.COMPRESSION_DC2);
		image.setImageParameters(
				new ImageParameters(new ImageReference(imageCode), EnumImageRenderingType.DEFAULT, EnumImageResizeType.FIT_TO_TARGET));
		image.setHorizontalFactor(10);// fake data 
		image.setLineStep(10); // fake data
		image.setVerticalFactor(10);// fake data
		image.setWidth(1); // fake data
		return image;
	}
	/**
	 * Inner class so equality and hashing can include the enclosing test instance as well as the
	 * image code.
	 */
	private class ImageReference extends ImageReferenceAdapter{

		private int imageCode;
		
		public ImageReference(int imageCode){
			this.imageCode = imageCode;
		}

		public int getImageCode() {
			return imageCode;
		}

		public void setImageCode(int imageCode) {
			this.imageCode = imageCode;
		}
		
		/**
		 * Two references are equal only when they share the same test instance and the same code.
		 * createImage called twice with one code thus yields equal references, which
		 * testOtherImage expects to count once.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ImageReference other = (ImageReference) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (imageCode != other.imageCode)
				return false;
			return true;
		}

		/**
		 * Uses the same fields as equals, the outer instance and the code, so equal references
		 * hash alike, as hash-based collections require.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + imageCode;
			return result;
		}

		private TestIndexedG4ImageMgr getOuterType() {
			return TestIndexedG4ImageMgr.this;
		}
		
		
	}
	
	
}
