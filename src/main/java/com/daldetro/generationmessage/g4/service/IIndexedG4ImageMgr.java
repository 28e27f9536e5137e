package com.daldetro.generationmessage.g4.service;

import com.daldetro.generationmessage.g4.entity.protocole.BUMImage;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.glyphmanager.entite.G4Image;

import java.util.List;
import java.util.Set;

/**
 * Hands out an index to each image so it can be referred to by that index. Indexing an equal image
 * again gives back the same entry. The implementation tested here returns null from indexImage
 * once all indexes are used, rather than an empty result.
 */
public interface IIndexedG4ImageMgr {
	/**
	 * index the image
	 * @param image
	 * @return the indexedImage with index, if it's empty the image content is to bigger to be indexed
	 */
	public IndexedG4Image indexImage(BUMImage image);
	/**
	 * Index the image with the most appropriate range of index based on EnumImageType
	 * And with the id based on the glyph Image
	 * @param image 
	 * @param enumImageType
	 * @return the indexedImage with index, if it's empty the image content is to bigger to be indexed
	 */
	public IndexedG4Image indexImage(G4Image image , EnumImageType enumImageType);

	/**
	 * 
	 * Verify if the bumImage is already contains in the ImageMgr.
	 * @param image
	 */
	public boolean contains(BUMImage image);
	/**
	 * 
	 * @return the list of all indexed image associated with BUMImage
	 */
	public List<IndexedG4Image> gimeIndexedImageList();
	/**
	 * to remove all indexedImage correpondingTo BUMImageSet if it exists
	 * @param g4ImageSet
	 */
	public void removeAll(Set<BUMImage> g4ImageSet);
	
	/**
	 * return true if there are too many indexed images
	 */
	public boolean hasTooManyIndexedImages();
	/**
	 * 
	 * @param index
	 * @return the g4Image
	 */
	public BUMImage getImage(int index);
	
}
