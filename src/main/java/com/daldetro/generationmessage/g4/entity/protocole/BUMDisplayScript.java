package com.daldetro.generationmessage.g4.entity.protocole;

/**
 * Display script of a batch script: the byte code that draws the screens of the shelf labels.
 */
public class BUMDisplayScript extends AbstractBUMByteCodeScript {

	/**
	 * @param parent the batch script holding this script
	 * @param present whether the batch script carries a display script
	 */
	public BUMDisplayScript(AbstractBUMScript parent, boolean present) {
		super(parent, present);
	}
}
