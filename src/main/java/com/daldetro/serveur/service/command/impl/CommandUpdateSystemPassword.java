package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.security.MD5Digester;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

public class CommandUpdateSystemPassword extends
		AbstractCommandUpdateProperties {

	@Override
	protected void updateValue(ProgramSession programSession, PropertiesFile props) throws CommandException {
		String sasseyaTechPwd = (String)programSession.getParameterFromCommandArgs(0);
		byte[] sasseyaTechnician = MD5Digester.getInstance().md5(sasseyaTechPwd.getBytes());
		props.setValue("serveur.system.password.md5", new String(sasseyaTechnician));
		logger.info("system password updated");
	}

	@Override
	public String getUsage() {
		return "update the system user password";
	}

}
