/*
 * Contract for commands run from a program against a ProgramSession. It adds a map of string
 * options and a usage description to the base command interface.
 */
package com.daldetro.commun.mixte.service.program.command;

import com.daldetro.commun.mixte.referenciel.command.ProgramSession;
import com.daldetro.commun.technical.framework.pattern.command.ISesCommand;

import java.util.Map;

/****************************************************************************************************
 * Commande jouable depuis un programme (arret, gestion, monitoring, ...)
 *
 *
 ****************************************************************************************************/
public interface IProgramCommand extends ISesCommand<ProgramSession>
{
    public Map<String, String> getOptions();


    public String getUsage();
}
