/*
 * Fetches the handheld's screen characteristics over DP2 and stores them on the session manager
 * for later commands to read. Protocol errors are wrapped in DPCommandException, and
 * ConnexionException passes through as is.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2RecupererConfigurationEcran extends AbstractDP2MgrCommand {
  @Override
  protected void executeImpl() throws DPCommandException,ConnexionException {
    try {
      DP2CaracteristiqueEcran dp2CaracteristiqueEcran = this.protocolDP2API.caracteristiqueEcran();
      // The characteristics object is stored exactly as the protocol returned it, with no
      // conversion.
      this.sessionDpMgr.setCaracteristiqueEcran(dp2CaracteristiqueEcran);
    } catch (ProtocolAPIException exception) {
      throw new DPCommandException(exception);
    }
  }
}
