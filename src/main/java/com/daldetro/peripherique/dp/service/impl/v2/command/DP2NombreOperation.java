/*
 * Queries the handheld for its pending operation count over DP2 and stores it in the session
 * manager. Protocol failures are rethrown as DPCommandException, and connection failures propagate
 * unchanged.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2NombreOperation extends AbstractDP2MgrCommand {
  @Override
  protected void executeImpl() throws DPCommandException,ConnexionException {
    try {
      int nbOperationHanheld = this.protocolDP2API.getCountOperation();
      // The count is saved on the session rather than returned, so callers read it from the
      // session after execute.
      this.sessionDpMgr.setOperationCount(nbOperationHanheld);
    } catch (ProtocolAPIException exception) {
      throw new DPCommandException(exception);
    }
  }
}
