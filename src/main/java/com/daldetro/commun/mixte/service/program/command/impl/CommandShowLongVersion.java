/*
 * Prints the full program version. executeImpl looks up a version manager stored in the session
 * under KEY_VERSION_MGR, asks it for the ProgramVersion and prints that object's toString form to
 * standard output. A SesTechnicalException from the manager is rethrown as CommandException. After
 * a successful run, the inherited execute may end the JVM if the session requests it.
 */
package com.daldetro.commun.mixte.service.program.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.version.IVersionMgr;
import com.daldetro.commun.mixte.transfertobject.version.ProgramVersion;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;

/****************************************************************************************************
 * Commande d'affichage de de la version du programme.<br />
 * Cette version est beaucoup plus verbeuse que celle du {@link CommandShowVersion}
 *
 *
 ****************************************************************************************************/
public class CommandShowLongVersion extends AbstractProgramCommand
{
	/**
	 * Same key string as in CommandShowVersion, so one session entry serves both commands.
	 */
	public final static String KEY_VERSION_MGR = "VERSION_MGR";


	/***************************************************************************************************
	 * Constructeur :
	 ****************************************************************************************************/
	public CommandShowLongVersion()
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
		// The session must hold an IVersionMgr under this key. A different type fails the cast,
		// and a null entry fails on the getVersion call with a NullPointerException that the catch
		// below does not wrap.
		IVersionMgr versionMgr = (IVersionMgr) programSession.getParameter(KEY_VERSION_MGR);
		try
		{
			ProgramVersion programVersion = versionMgr.getVersion();
			// The output depends entirely on ProgramVersion's toString.
			System.out.println(programVersion);
		}
		catch (SesTechnicalException e){throw new CommandException(e);}
	}
	
	/***************************************************************************************************
	 * Implementation de la classe abstract
	 **************************************************************************************************
	 * @see com.daldetro.commun.mixte.service.program.command.IProgramCommand#getUsage()
	 */
	@Override
	public String getUsage()
	{
		return "show all informations about program version";
	}
}
