package com.daldetro.modules.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.program.command.impl.AbstractProgramCommand;
import com.daldetro.modules.entite.main.AbstractSesMain;

/**
 * Tout programme de type CLI doit fournir l'instance principale de l'application.
 * Cette classe permet de communiquer facilement avec cette instance
 */
public abstract class AbstractProgramCommandWithMain extends AbstractProgramCommand {

	/**
	 * Session parameter key under which the CLI program must store its main instance.
	 */
	public static final String SES_MAIN = "SES_MAIN";
	
	/**
	 * Renvoi l'instance principale
	 * @return L'instance principale
	 * @see com.daldetro.modules.entite.main.AbstractSesMain
	 */
	@SuppressWarnings("unchecked")
	protected AbstractSesMain getMain(final ProgramSession session) {
		// Whatever is stored under SES_MAIN must be an AbstractSesMain, because this conversion is
		// unchecked.
		return session.getParameter(AbstractProgramCommandWithMain.SES_MAIN);
	}

	
}
