/*
 * Wraps a text of at most 15 characters and returns it from toString.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslObjectCommand;

public class EslCaracterization extends EslObjectCommand {
	private String caracterization = null;

	public EslCaracterization(String caracter) throws EslParameterSizeException {
		setCaracterisation(caracter);
	}

	@Override
	public String toString() {
		return caracterization;
	}

	/**
	 * A 15-character text is kept, and a 16-character one throws EslParameterSizeException(16,
	 * 15); a null argument fails on length() before any check.
	 */
	private void setCaracterisation(String pCaracterisation) throws EslParameterSizeException {
		int length = pCaracterisation.length();
		if (length > 15) {
			throw new EslParameterSizeException(length, 15);
		} else {
			caracterization = pCaracterisation;
		}
	}

	@Override
	public String getName() {
		return "caracterization";
	}

}
