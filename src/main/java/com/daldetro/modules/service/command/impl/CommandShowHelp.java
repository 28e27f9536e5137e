/*
 * Prints the usage message of the application's main instance to standard output and gives "show
 * usage" as its own usage text.
 */
package com.daldetro.modules.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

public class CommandShowHelp extends AbstractProgramCommandWithMain {

	@Override
	public void executeImpl(final ProgramSession session) throws CommandException {

			// The main instance is read from the session parameter through getMain.
			System.out.println(this.getMain(session).getConvenientUsageMessage());

	}

	@Override
	public String getUsage() {
		return "show usage";
	}

}
