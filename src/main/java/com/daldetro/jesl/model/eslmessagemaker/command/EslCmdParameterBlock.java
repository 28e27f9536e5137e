/*
 * Base for parameters that pack as an action code plus a content string. A block counts as set
 * only once it has an action, and clear returns it to no action and empty content.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

public abstract class EslCmdParameterBlock extends EslCmdParameter {
	protected String content = "";
	protected String action;

	public void setContent(String content) {
		this.content = content;
	}

	public void setAction(String pAction) {
		action = pAction;
	}

	@Override
	public void clear() {
		action = null;
		content = "";
	}

	@Override
	public boolean isset() {
		return action != null;
	}

}
