package com.daldetro.generationmessage.g4.entity.protocole;

/**
 * Control script of a batch script: the byte code that tells the shelf labels which screens to show.
 */
public class BUMControlScript extends AbstractBUMByteCodeScript {

	/**
	 * @param parent the batch script holding this script
	 * @param present whether the batch script carries a control script
	 */
	public BUMControlScript(AbstractBUMScript parent, boolean present) {
		super(parent, present);
	}
}
