/*
 * Concrete server. main runs initiliazePid, then hands this class to abstractMain, which calls the
 * public ProgramArgument constructor by reflection. The constructor passes the shared and local
 * context files as one array.
 */
package com.daldetro.serveur;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.tools.util.options.ProgramArgument;
import com.daldetro.commun.technical.tools.util.options.ProgramOptionException;

public class SESServerMain extends AbstractSESStandardServerMain {

	public SESServerMain(ProgramArgument options)
			throws ProgramOptionException, SesTechnicalException {
		super(options, SESServerMain.getApplicationContextPath());
	}

	public static void main(String[] args) {
		initiliazePid();
		AbstractSesServerMain.abstractMain(args, SESServerMain.class);
	}

	protected static String[] getApplicationContextPath() {
		// The shared path ends with a comma, so the local entries can be appended directly before
		// the whole string is split on commas.
		String pathContext = AbstractSESStandardServerMain.getCustomContextPath() + SESServerMain.getLocalContextPath();
		return pathContext.split(",");
	}

	protected static String getLocalContextPath() {
		StringBuilder path = new StringBuilder();
		path.append("ctx/emetteur/emission-list-manager.xml,");
		path.append("ctx/emetteur/emission-context.xml,");
		path.append("ctx/emetteur/emission-persistance-dao-context.xml,");
		return path.toString();
	}

}
