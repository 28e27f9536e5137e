/*
 * Holds, as one serializable value, what was notified about an emission for a label: the label
 * type identifier, the label identity, the transaction keys, the emission fiable flag and whether
 * a message is awaiting. All five fields are final and set once by the constructor, and the
 * remaining methods are plain getters.
 */
package com.daldetro.emission.entite.bean;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

import java.io.Serializable;

@Deprecated
public class EmissionNotified implements Serializable {
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1;
	private final Long[] transactionKeySet;
	private final boolean emissionFiable;
	private final IdentiteEtiquette identiteEtiquette;
	private final String identifiantTypeEtiquette;
	private final boolean hasAwaitingMessage;
	
	/**
	 * No argument is checked, so a null value passes straight through to its getter.
	 */
	public EmissionNotified(final String pIdentifiantTypeEtiquette,
			final IdentiteEtiquette pIdentiteEtiquette,
			final Long[] pTransactionKeyList,
			final boolean pEmissionFiable,
			final boolean pHasAwaitingMessage) {
		this.identifiantTypeEtiquette = pIdentifiantTypeEtiquette;
		this.identiteEtiquette = pIdentiteEtiquette;
		this.transactionKeySet = pTransactionKeyList;
		
		this.hasAwaitingMessage = pHasAwaitingMessage;
		this.emissionFiable = pEmissionFiable;
	}
	
	public Long[] getTransactionKeySet() {
		return this.transactionKeySet;
	}
	
	public boolean isEmissionFiable() {
		return this.emissionFiable;
	}
	public IdentiteEtiquette getIdentiteEtiquette() {
		return this.identiteEtiquette;
	}
	public String getIdentifiantTypeEtiquette() {
		return this.identifiantTypeEtiquette;
	}
	/**
	 * @return the hasAwaitingMessage
	 */
	public boolean hasAwaitingMessage() {
		return this.hasAwaitingMessage;
	}
}
