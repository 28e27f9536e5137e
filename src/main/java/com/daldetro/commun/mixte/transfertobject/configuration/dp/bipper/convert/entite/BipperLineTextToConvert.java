/*
 * Carries one line of text to be converted to the Bipper format: a line number, a memory-zero
 * flag, a sequence string and a radio message. The constructor sets all four, and they are only
 * read afterwards.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.convert.entite;

/**
 * Definie un objet de transfert, pour la conversion est faites du text au format Bipper
 *
 *
 */
public class BipperLineTextToConvert {

	private final Integer lineNumber;
	private final Boolean memory0Use;
	private final String sequenceAutomate;
	private final String radioMessage;
	
	public BipperLineTextToConvert(Integer lineNumber, Boolean memory0Use, String sequenceAutomate,
			String radioMessage) {
		this.lineNumber = lineNumber;
		this.memory0Use = memory0Use;
		this.sequenceAutomate = sequenceAutomate;
		this.radioMessage = radioMessage;
	}

	public final Integer getLineNumber() {
		return lineNumber;
	}

	public final String getSequenceAutomate() {
		return sequenceAutomate;
	}

	public final String getRadioMessage() {
		return radioMessage;
	}
	
	public Boolean getMemory0Use() {
		return memory0Use;
	}



	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(" num : "+lineNumber);
		builder.append(" mem0 : "+memory0Use);
		builder.append(" seq : "+sequenceAutomate);
		builder.append(" msg : "+radioMessage);
		return builder.toString();
	}
}
