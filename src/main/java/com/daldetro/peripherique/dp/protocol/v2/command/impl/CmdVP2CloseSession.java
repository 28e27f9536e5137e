/*
 * Ends the link to the device by sending the EOT byte 0x04 twice, each followed by a flush and a
 * log entry. It then purges pending input and pauses briefly, sending no request object and
 * reading no reply.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.IOLoggerHandheld;
import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandDP2;
import com.daldetro.peripherique.dp.service.DPCommandException;

/**
 * Ferme la session avec le dp.
 */
public class CmdVP2CloseSession extends AbstractCommandDP2 {

   /**
    * Writes raw bytes straight to the session connection instead of using the request and reply
    * objects of the manager-based commands.
    */
   @Override
   protected void executeImpl() throws DPCommandException, ConnexionException {

      ISesConnexion connexion = session.getConnexion();

      // Envoi de EOT (0x04), deux fois
      connexion.write(4);
      IOLoggerHandheld.getInstance().logRequete(HelperAsciiCode.byteToReadable((byte) 4));
      connexion.flushOutput();
      // The 100 ms pause separates the two EOT bytes, so each is flushed and sent on its own.
      try {
         Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }
      connexion.write(4);
      IOLoggerHandheld.getInstance().logRequete(HelperAsciiCode.byteToReadable((byte) 4));
      // The input is cleared only after the second EOT, so any bytes the device sends in answer
      // are discarded rather than left for the next command.
      connexion.flushOutput();

      // Purge de l'entrée
      connexion.clearInput(1000);

      // A final 50 ms pause after the purge before the method returns.
      try {
         Thread.sleep(50);
      } catch (InterruptedException ignored) {
      }
   }
}
