/*
 * Prints a short version summary. executeImpl reads the IVersionMgr stored in the session under
 * KEY_VERSION_MGR, fetches the ProgramVersion, and writes its human-readable form followed by
 * three labelled lines. A SesTechnicalException from the version manager is rethrown as
 * CommandException.
 */
package com.daldetro.commun.mixte.service.program.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

/****************************************************************************************************
 * Commande de d'affichage de de la version du programme.<br />
 * Cette version est beaucoup moins verbeuse que celle du {@link CommandShowLongVersion}
 *
 *
 ****************************************************************************************************/
public class CommandShowVersion extends AbstractProgramCommand
{
    /**
     * Identical to CommandShowLongVersion's key, so both commands read the same session entry.
     */
    public final static String KEY_VERSION_MGR = "VERSION_MGR";


    /***************************************************************************************************
	 * Constructeur :
	 ****************************************************************************************************/
    public CommandShowVersion()
    {
        super();
    }

    /***************************************************************************************************
	 * Implementation de la classe abstract
	 **************************************************************************************************
	 * @see AbstractProgramCommand#executeImpl(ProgramSession)
	 */
    @Override
	public void executeImpl(ProgramSession programSession) throws CommandException
    {
        // A wrong type fails this cast, and a null entry fails on getVersion. Neither runtime
        // exception is caught by the handler below, which only wraps SesTechnicalException.
        IVersionMgr versionMgr = (IVersionMgr) programSession.getParameter(KEY_VERSION_MGR);
		try
		{
			ProgramVersion programVersion = versionMgr.getVersion();
			System.out.println(programVersion.getHumanVersion());
			// With 8-column tab stops, "version number" (14 chars) and "version tag" (11 chars)
			// reach column 16 after one tab and column 24 after two. "compilation date" is 16
			// chars, so a single tab takes it to column 24, and all three values line up.
			System.out.println("version number\t\t" + programVersion.getVersionNumber());
			System.out.println("version tag\t\t" + programVersion.getTag());
			System.out.println("compilation date\t" + programVersion.getCompilationDate());
		} catch (SesTechnicalException e)
		{
			throw new CommandException(e);
		}
	}

    /***************************************************************************************************
	 * Implementation de la classe abstract
	 **************************************************************************************************
	 * @see com.daldetro.commun.mixte.service.program.command.IProgramCommand#getUsage()
	 */
    @Override
	public String getUsage()
    {
        return "show some information about program version";
    }
}
