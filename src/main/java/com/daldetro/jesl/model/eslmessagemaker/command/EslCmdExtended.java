/*
 * Common parent of the C and D commands; on top of EslCmd it adds only the broadcast rule.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

public abstract class EslCmdExtended extends EslCmd implements IEslCmd {

	public EslCmdExtended() {
		super();
	}

	public EslCmdExtended(String cmd) {
		super(cmd);
	}

	protected EslCmdExtended(String cmd, IEslAddress addr) {
		super(cmd, addr);
	}

	/**
	 * A command is broadcast exactly when it has no address, and EslCompiler uses this to choose
	 * the collective message form.
	 */
	@Override
	public boolean isBroadcast() {
		return getEslAddress() == null;
	}

}
