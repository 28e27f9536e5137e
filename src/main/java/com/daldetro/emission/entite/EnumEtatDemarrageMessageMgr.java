/*
 * Startup outcomes, each flagged by its constructor argument; only STATE_OK and
 * STATE_WARN_PERSISTENCE_NO_FILE are not errors.
 */
package com.daldetro.emission.entite;

public enum EnumEtatDemarrageMessageMgr {

	STATE_OK(false), STATE_WARN_PERSISTENCE_NO_FILE(false), STATE_ERROR_PERSISTENCE_FILE_CORRUPTED(true), STATE_ERROR_INITIALIZE_MESSAGEMGR(
			true), STATE_ERROR_START_EMETTEURMGR(true), STATE_UNKNOWN_ERROR(true), STATE_ERROR_INITIALIZE_CREATEURMSG(true);

	private final boolean error;

	private EnumEtatDemarrageMessageMgr(final boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}

}
