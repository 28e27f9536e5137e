/*
 * Wraps a string given at construction; toString returns it unchanged and getName labels it
 * "Caracterisation".
 */
package com.daldetro.jesl.model.eslmessagemaker.base;

public class EslStringCommand extends EslObjectCommand {

	private final String stringValue;
	
	public EslStringCommand(String value) {
            this.stringValue = value;
	}
	
	@Override
	public String toString() {
            return stringValue;
	}
	
	@Override
	public String getName() {
            return "Caracterisation";
	}
	

}
