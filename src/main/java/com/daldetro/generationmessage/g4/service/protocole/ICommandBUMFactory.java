/*
 * Builds the whole ordered list of byte commands for one batch and its indexed glyph images, in
 * the field mode given by isHighField.
 */
package com.daldetro.generationmessage.g4.service.protocole;

import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;

import java.util.List;

public interface ICommandBUMFactory {
	
	public List<byte[]> generateBUMCommand (boolean isHighField, BUMBatch batch, List<IndexedG4Image> indexedImageList) throws ProtocoleG4FactoryException;

}
