/*
 * Base for program commands that call the server through business delegates. The session is
 * expected to hold a non-authenticated and an authenticated delegate under the two key constants,
 * and subclasses fetch them with the getters below.
 */
package com.daldetro.commun.mixte.service.program.command.impl;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.mixte.service.IAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.INonAuthentifieBusinessDelegate;

import java.util.Map;

public abstract class AbstractClientToServerCommand extends AbstractProgramCommand
{
	public final static String NON_AUTHENTIFIE_MGR = "NON_AUTHENTIFIE_MGR";
	public final static String AUTHENTIFIE_MGR = "AUTHENTIFIE_MGR";
	public final static String OPTION_COMMENT = "comment";

	public AbstractClientToServerCommand()
    {
        super();
    }

    public AbstractClientToServerCommand( Map<String, String> options)
    {
        super(options);

    }

	/**
	 * The cast throws ClassCastException if the session stores another type under this key.
	 */
	protected INonAuthentifieBusinessDelegate getNonAuthDelegate(ProgramSession programSession)
    {
        return (INonAuthentifieBusinessDelegate) programSession.getParameter(NON_AUTHENTIFIE_MGR);
    }

	/**
	 * The cast throws ClassCastException if the session stores another type under this key.
	 */
	protected IAuthentifieBusinessDelegate getAuthDelegate(ProgramSession programSession)
    {
        return (IAuthentifieBusinessDelegate) programSession.getParameter( AUTHENTIFIE_MGR);
    }
}
