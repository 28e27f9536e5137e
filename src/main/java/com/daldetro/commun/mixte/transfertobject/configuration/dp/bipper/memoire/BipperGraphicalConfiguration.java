/*
 * Collects bipper memories in order and joins their raw lines into one text. Each memory line ends
 * with a newline, and the register-button line comes last with no trailing newline.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.memoire;

import java.util.ArrayList;
import java.util.List;

/**
 * définition de la mémoire bipper
 * 
 *
 */
public class BipperGraphicalConfiguration extends AbstractBipperConfiguration {

	private static final long serialVersionUID = 1L;
	private final List<IBipperMemory> listMemoireBipper = new ArrayList<IBipperMemory>();
	private String registerButton;

	public BipperGraphicalConfiguration() {
		super();
		registerButton = "";
	}
	
	/**
	 * The id is the list size before the add, so memories get 0, 1, 2… in insertion order and the
	 * first one becomes the 'P' line.
	 */
	public void addBipperMemory(final IBipperMemory bipperMemory) {
		bipperMemory.initMemoryId(listMemoireBipper.size());
		listMemoireBipper.add(bipperMemory);
	}

	
	@Override
	public String toRaw() {
		final StringBuilder stringResult = new StringBuilder();
		for (final IBipperMemory bipperMemoire : listMemoireBipper) {
			stringResult.append(bipperMemoire.toRaw());
			stringResult.append('\n');
		}
		stringResult.append(registerButton);

		return  stringResult.toString();
	}

	public String getRegisterButton() {
		return registerButton;
	}

	public void setRegisterButton(String registerButton) {
		this.registerButton = registerButton;
	}
	

	
}
