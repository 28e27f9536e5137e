/*
 * Command that replaces the system user password in the server properties. The first command
 * argument is digested and stored under serveur.system.password.md5, and the base class then
 * writes the file.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

public class CommandUpdateSystemPassword extends
		AbstractCommandUpdateProperties {

	@Override
	protected void updateValue(ProgramSession programSession, PropertiesFile props) throws CommandException {
		String sasseyaSystemPwd = (String)programSession.getParameterFromCommandArgs(0);
		// getBytes and new String both use the platform default charset, so the stored value
		// depends on that charset.
		byte[] sasseyaSystem = MD5Digester.getInstance().md5(sasseyaSystemPwd.getBytes());
		props.setValue("serveur.system.password.md5", new String(sasseyaSystem));
		logger.info("system password updated");
	}

	@Override
	public String getUsage() {
		return "update the system user password";
	}

}
