/*
 * Command contract for DP manager commands: each runs against a session manager and can be
 * stopped, as the reader threads do.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.framework.pattern.command.ISesCommand;
import com.daldetro.peripherique.dp.service.session.ISessionDPMgr;

public interface IDPMgrCommand extends ISesCommand<ISessionDPMgr> {
  void execute(ISessionDPMgr sessionDpMgr) throws CommandException;
  @Override
  void stop();
}
