/*
 * Base for the customization import and export commands. The session carries the import/export
 * manager and the configuration manager under the key constants below, and the two helpers look
 * them up and cast them.
 */
package com.daldetro.serveur.service.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.modules.service.command.impl.AbstractProgramCommandWithMain;
import com.daldetro.serveur.service.customization.importexport.IImportExportMgr;

public abstract class AbstractProgramCommandImportExport extends
		AbstractProgramCommandWithMain {
	/**
	 * Session parameter keys: the code that fills the ProgramSession must store the managers under
	 * these exact strings for the helpers to find them.
	 */
	public static final String IMPORT_EXPORT_MGR = "IMPORT_EXPORT_MGR";
	public static final String SERVER_CUSTOMIZATION_DESCRIPTION = "SERVER_CUSTOMIZATION_DESCRIPTION";
	public static final String CONFIGURATION_MANAGER = "CONFIGURATION_MANAGER";

	protected IImportExportMgr getImportExport(ProgramSession context) {
		return (IImportExportMgr) context.getParameter(IMPORT_EXPORT_MGR);
	}
	
	/**
	 * Reads the server customization description from the configuration manager; any exception, a
	 * failed cast included, is wrapped in CommandException.
	 */
	protected CustomizationDescription getDescription(ProgramSession context) throws CommandException {
		try {
			return ((IConfigurationMgr) context.getParameter(CONFIGURATION_MANAGER)).
					getServerCustomizationDescription();
		} catch (Exception e) {
			throw new CommandException(e);
		}
	}
}
