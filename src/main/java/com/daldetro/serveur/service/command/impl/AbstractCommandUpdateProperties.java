/*
 * Edits the server properties file cfg/SesServeur.properties as a command: executeImpl opens it,
 * lets a subclass change values through updateValue, then writes the file back, and any failure
 * becomes a CommandException.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.program.command.impl.AbstractProgramCommand;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.tools.util.PropertiesFile;

public abstract class AbstractCommandUpdateProperties extends
		AbstractProgramCommand {

	@Override
	public void executeImpl(ProgramSession programSession) throws CommandException {
		try {
			PropertiesFile props = new PropertiesFile("cfg/SesServeur.properties", true);
			updateValue(programSession, props);
			// Runs only if updateValue returned normally, so a subclass that throws skips the
			// write.
			props.writePropertyFile();
		} catch (Exception e) {
			throw new CommandException(e);
		} 		
	}

	protected abstract void updateValue(ProgramSession programSession, PropertiesFile props) throws CommandException;
	
}
