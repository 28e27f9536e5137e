package com.daldetro.jesl.model.eslmessagemaker.base;

/**
 * Subclasses put their encoded field text in toString and a readable label in getName.
 */
public abstract class EslObjectCommand {
	protected EslObjectCommand() { }
	
	/**
	 * Return EslObjectCommand
	 * 
	 * @return String with the EslObject name
	 */
	public String getName() {
		return ("EslObjectCommand");
	}
}
