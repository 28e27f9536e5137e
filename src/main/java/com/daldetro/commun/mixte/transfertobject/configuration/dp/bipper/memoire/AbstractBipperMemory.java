/*
 * Holds the state that the X3 and X4 memory formats share: a message, a chained-action flag, a
 * memory-zero flag, an index assigned later and an optional list of goto targets. Subclasses read
 * this state through the getters to build their raw line.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

import java.util.List;

public abstract class AbstractBipperMemory implements IBipperMemory {

	private static final long serialVersionUID = -1969692903619667737L;
	public Boolean activeMemoryZero = false;
	public Boolean actionEnchainee = false;
	public String messageBipper = "";
	public List<IBipperMemory> listMemoryGoto = null;
	/**
	 * Stays -1 until initMemoryId sets it, which happens when BipperGraphicalConfiguration adds
	 * the memory.
	 */
	public Integer indexMemory = -1;

	@Override
	public void initMemoryId(final Integer memoryId) {
		setIndexMemory(memoryId);
	}
	
	public AbstractBipperMemory() {
		super();
		listMemoryGoto = null;
	}

	public Boolean isActiveMemoryZero() {
		return activeMemoryZero;
	}

	public Boolean isActionEnchainee() {
		return actionEnchainee;
	}
	
	/**
	 * A null message reads as empty, so length and formatting code need no null check.
	 */
	public String getMessageBipper() {
		if( null == messageBipper){
			return "";
		}
		return messageBipper;
	}

	public Integer getIndexMemory() {
		return indexMemory;
	}

	public void setActiveMemoryZero(final Boolean activeMemoryZero) {
		this.activeMemoryZero = activeMemoryZero;
	}

	public void setActionEnchainee(final Boolean actionEnchainee) {
		this.actionEnchainee = actionEnchainee;
	}

	public void setMessageBipper(final String messageBipper) {
		this.messageBipper = messageBipper;
	}

	public void setIndexMemory(final Integer indexMemoire) {
		this.indexMemory = indexMemoire;
	}

	public List<IBipperMemory> getListMemoryGoto() {
		return listMemoryGoto;
	}

	public void setListMemoireGoto(final List<IBipperMemory> listMemoireGoto) {
		this.listMemoryGoto = listMemoireGoto;
	}
	
	/**
	 * Message length plus one when the action is chained, to count the '&' that toRaw appends;
	 * "12AB" chained gives 5.
	 */
	public int getLengthFrame() {
		Integer lenghtFrame = 0;
		lenghtFrame += getMessageBipper().length();
		lenghtFrame += isActionEnchainee()?1:0;
		return lenghtFrame;
	} 
	
	@Override
	public Integer takeMemoryId() {
		
		return getIndexMemory();
	}
}
