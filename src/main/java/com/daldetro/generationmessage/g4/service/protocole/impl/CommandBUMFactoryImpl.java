/*
 * Assembles the full command stream for one batch. It starts with a start marker, then for each
 * batch script adds its compact data, display and control scripts and stop-multicast. A glyph
 * session with every image follows, then the end-of-session marker, with a named wait before or
 * after each step. Scripts, compact data and images keep the container built for them, and a new
 * one is built only when the object reports none yet. generateBUMCommandContainer returns the
 * ordered containers and generateBUMCommand flattens them into raw byte commands.
 */
package com.daldetro.generationmessage.g4.service.protocole.impl;

import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCommandContainer;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMWaitCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.service.protocole.ICommandBUMContainerFactory;
import com.daldetro.generationmessage.g4.service.protocole.ICommandBUMFactory;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommandBUMFactoryImpl implements ICommandBUMFactory {
	
	
	/**
	 * Filled on first use by getCommandBUMContainerFactory; it is read only through that getter.
	 */
	private ICommandBUMContainerFactory commandBUMContainerFactory;

	/**
	 * Any failure, including a ProtocoleG4FactoryException from the container factory or a
	 * ContextException from the lookup, is wrapped in a new ProtocoleG4FactoryException, so a G4
	 * error reaches the caller nested one level down as the cause.
	 */
	public List<BUMCommandContainer> generateBUMCommandContainer (boolean isHighField, BUMBatch batch, List<IndexedG4Image> indexedImageList) throws ProtocoleG4FactoryException {
		List<BUMCommandContainer> commandList = new ArrayList<BUMCommandContainer>(); 
		try {
			// Marque de BATCH
			commandList.add(getCommandBUMContainerFactory().startUnicastMulticastMode());
			// Chaque batch a plusieurs BATCH SCRIPT
			for (List<BUMBatchScript> bumBatchScriptList : batch.getBatchListContainer()) {
				for (BUMBatchScript batchScript : bumBatchScriptList) {
					// Both lists are cleared on every call, so the containers below are added
					// afresh rather than appended to those of a previous call.
					batchScript.getBumCommandContainerList().clear();
					batchScript.getCompactDataContainer().getBumCommandContainerList().clear();
					
					if (!batchScript.isBumCommandGenerated()) {

					// DISPLAY SCRIPT
						if (!batchScript.getDisplayScript().isBumCommandGenerated()) {
							// Built only when the script reports none generated; in either case it
							// is then read back from the script.
							batchScript.getDisplayScript().setBumCommandContainer(getCommandBUMContainerFactory().displayScript(batchScript.getDisplayScript().getGeneratedByteCode(), isHighField));
						}
						BUMCommandContainer displayScript = batchScript.getDisplayScript().getBumCommandContainer();

					// CONTROL SCRIPT
						if (!batchScript.getControlScript().isBumCommandGenerated()) {
							batchScript.getControlScript().setBumCommandContainer(getCommandBUMContainerFactory().controlScript(batchScript.getControlScript().getGeneratedByteCode(), isHighField));
						}
						BUMCommandContainer controlScript = batchScript.getControlScript().getBumCommandContainer();

					// COMPACT DATA
						//WAITS
						batchScript.addBumCommandContainer(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_COMPACT_DATA, isHighField));
						//CMPDATA
						if (!batchScript.getCompactDataContainer().isBumCommandGenerated()) {
							Iterator<BUMCompactData> compactdataIterator = batchScript.getCompactDataContainer().gimeCompactDataIterator();
							while (compactdataIterator.hasNext()) {
								BUMCompactData compactdata = compactdataIterator.next();
								// Counts are taken per shelf label across the whole batch, not
								// just this script: a label with 2 display and 1 control scripts
								// in the batch passes 2 and 1.
								int displayScriptCount = batch.countDisplayScriptForShelfLabel(compactdata.getShelflabel());
								int controlScriptCount = batch.countControlScriptForShelfLabel(compactdata.getShelflabel());
								if (!compactdata.isBumCommandGenerated()) {
									compactdata.setBumCommandContainer(getCommandBUMContainerFactory().compactData(compactdata.getShelflabel().getAddress(), batchScript.gimeBatchScriptIndex(), displayScriptCount, controlScriptCount, batchScript.hasControlScript(), compactdata.getGeneratedByteCode()));
								}
								BUMCommandContainer commandContainer = compactdata.getBumCommandContainer(); 
								// Each compact data container, cached or new, is added in iterator
								// order to the list that was cleared above.
								batchScript.getCompactDataContainer().addBumCommandContainer(commandContainer);
							}
						}
						// All compact data containers go in as one block, right after the
						// BEFORE_COMPACT_DATA wait.
						batchScript.addBumCommandContainer(batchScript.getCompactDataContainer().getBumCommandContainerList());

					// DISPLAY SCRIPT
						if (!displayScript.getCommandList().isEmpty()) {
							//WAITS
							batchScript.addBumCommandContainer(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_DISPLAY_SCRIPT, isHighField));
							//COMMAND
							batchScript.addBumCommandContainer(displayScript);
						}
						
					// CONTROL SCRIPT
						if (!controlScript.getCommandList().isEmpty()) {
							//WAITS
							batchScript.addBumCommandContainer(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_CONTROL_SCRIPT, isHighField));
							//COMMAND
							batchScript.addBumCommandContainer(controlScript);
						}
						
					// STOP Multicast
						//WAITS
						batchScript.addBumCommandContainer(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_STOP_MULTICAST, isHighField));
						//COMMAND
						batchScript.addBumCommandContainer(getCommandBUMContainerFactory().stopMulticastMode(batchScript.gimeBatchScriptIndex()));
					}
					// The script's containers are appended after everything already in
					// commandList, so batch scripts appear in batch-list order.
					commandList.addAll(batchScript.getBumCommandContainerList());
				}
			}
			
		// GLYPH
			//WAIT
			commandList.add(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_START_GLYPH_MULTICAST, isHighField));
			//MARQUE
			commandList.add(getCommandBUMContainerFactory().startGlyphMulticastMode());
			//WAITS
			commandList.add(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.AFTER_START_GLYPH_MULTICAST, isHighField));
			//GLYPH
			for (IndexedG4Image image : indexedImageList) {
				// An image keeps its wait and glyph containers in its own command list. They are
				// built only while that list is empty, so a second call reuses them.
				if (image.getCommandList().isEmpty()) {
					//WAIT
					image.getCommandList().add(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_GLYPH, isHighField));
					//GLYPH
					image.getCommandList().add(getCommandBUMContainerFactory().glyph(image.getGlyhId(), image.getImage(), isHighField));
				}
				commandList.addAll(image.getCommandList());
			}
		
		// STOP Broadcast
			//WAIT
			commandList.add(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.BEFORE_STOP_BROADCAST, isHighField));
			//STOP
			commandList.add(getCommandBUMContainerFactory().stopBroadcastMode());
			//WAIT
			commandList.add(getCommandBUMContainerFactory().newBumCommandContainer(EnumBUMWaitCommandType.AFTER_STOP_BROADCAST, isHighField));
			
			// Even for an empty batch and no images, the list holds 7 containers: the start
			// marker, a wait, the glyph start marker, a wait, a wait, the stop marker and a wait.
			return commandList;
		} catch (Exception e) {
			throw new ProtocoleG4FactoryException(e);
		}
	}

	@Override
    public List<byte[]> generateBUMCommand(boolean isHighField, BUMBatch batch, List<IndexedG4Image> indexedImageList) throws ProtocoleG4FactoryException {
		// Flattening keeps the order: each container's byte commands follow those of the previous
		// container, and a container with an empty list adds none.
		List<BUMCommandContainer> commandList = generateBUMCommandContainer(isHighField, batch, indexedImageList);
		List<byte[]> byteCommandList = new ArrayList<byte[]>();
		for (BUMCommandContainer bumCommandContainer : commandList) {
			byteCommandList.addAll(bumCommandContainer.getCommandList());
		}
        return byteCommandList;
    }
	
	
	/**
	 * On first call, looks the container factory up by the name ICommandBUMContainerFactory and
	 * keeps it; while the lookup returns null, each call tries again. ContextException is left to
	 * the caller, which wraps it.
	 */
	private ICommandBUMContainerFactory getCommandBUMContainerFactory() throws ContextException {
		if (commandBUMContainerFactory == null) {
			commandBUMContainerFactory = (ICommandBUMContainerFactory) ContextFactory.getInstance().getRessource("ICommandBUMContainerFactory");
		}
		return commandBUMContainerFactory;
	}

	
	}
