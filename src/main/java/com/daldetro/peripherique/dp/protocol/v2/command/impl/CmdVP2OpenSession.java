package com.daldetro.peripherique.dp.protocol.v2.command.impl;

import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.IOLoggerHandheld;
import com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandDP2;
import com.daldetro.peripherique.dp.service.DPCommandCannotConnectException;
import com.daldetro.peripherique.dp.service.DPCommandException;

import org.apache.log4j.Logger;

/**
 * Ouvre une session avec le DP. <br>
 * Vérifie que la sonde est bien présente et répond par un ACK.
 */
public class CmdVP2OpenSession extends AbstractCommandDP2 {

   private static final int     MAXTIME_TRY_MS_DELAY = 2000;
   public static final int      TRY_NUMBER_TO_ELIMINATE_NOISE = 3;
   private static final Logger  LOGGER = Logger.getLogger(CmdVP2OpenSession.class);
   /**
    * Shared by all instances and overwritten on every read. The failure message therefore shows
    * the last byte read by any instance, as a decimal string.
    */
   private static String        lastResponse = "";                            // NOSONAR static accessed via auto instances

   @Override
   protected void executeImpl() throws DPCommandException, ConnexionException {

      ISesConnexion connexion = session.getConnexion();

      // debut pour eliminer les bruits du canal
      // on reessaye plusieurs fois sinon on conclue que la lib ne transporte pas le message
      boolean handheldPresent = false;
      
      long beginTime = System.currentTimeMillis();
      // Repeats the whole presence check until it succeeds or 2000 ms have passed since the first
      // try. At least one attempt always runs, and each one also purges input for up to
      // MAXTIME_TRY_MS_DELAY.
      do {
         handheldPresent = isHandheldPresent(connexion, session.isFilteringModeEnabled());
      } while (!handheldPresent && (System.currentTimeMillis() - beginTime < MAXTIME_TRY_MS_DELAY));
      //fin pour eliminer les bruits du canal

      if (!handheldPresent) {
         String message = "Can't connect, last response is " + lastResponse;
         LOGGER.info(message);
         throw new DPCommandCannotConnectException(message);
      }

      // Reached only after the probe answered. A failed open leaves the frame counter untouched,
      // and the counter is reset to '0' only after this pause.
      try {
         Thread.sleep(50);
      } catch (InterruptedException ignored) {
         LOGGER.info("sleep 50 mS after ENQ interrupted");
      }

      // Init du compteur de trame uniquement si le probe est connecte
      session.setCompteurTrame('0');
   }

   /**
    * @param connexion la connexion en cours
    * @param multiTrial active plusieurs essais consécutifs (retry si bruit du canal)
    * @return true si toutes les réponses sont ok (ACK)
   * @throws ConnexionException 
    */
   private boolean isHandheldPresent(ISesConnexion connexion, boolean multiTrial) throws ConnexionException {
      // With filtering on, three ACKs in a row are required. Any single miss fails this attempt
      // and the outer loop starts again.
      final int maxTry = multiTrial?TRY_NUMBER_TO_ELIMINATE_NOISE:1;
         
      // With 3 tries, an EOT follows tries 1 and 2 but not try 3. This leaves the session open for
      // the commands that follow.
      for (int tryNumber = 1; tryNumber <= maxTry; ++tryNumber) {
         // pas de EOT au dernier essai
         if (!isHandheldResponding(connexion, tryNumber!=maxTry)) return false;
      }
      return true;
   }

   /**
    * 
    * @param connexion la connexion sur laquelle on teste la sonde
    * @param closeSession envoie un EOT après un ACK reçu
    * @return <ul><li>true si la sonde est presente</li>
    * <li>false si la sonde est absente<br> </ul>
    * @throws ConnexionException 
    */
   private boolean isHandheldResponding(ISesConnexion connexion, boolean closeSession) throws ConnexionException {
      boolean responding = false;
      writeEnquiry(connexion);

      if (!isResponseACK(connexion)) {
         responding = false;
      } else {
         // A lone ACK means the probe is reached. An ACK followed by any extra byte counts as
         // absent.
         if (!connexion.available()) {
            // si on ne recoit pas de caractere en plus du ACK, alors la lib n'a pas de buffer
            responding = true;
         } else {
            // sinon, la lib a un buffer (d'ou le recu d'un autre caractere), et elle ne fonctionne pas sur le canal
            // de communication
            responding = false;
         }
         // This pause applies after every ACK, whether or not the probe was judged present.
         try {
            Thread.sleep(50);
         } catch (InterruptedException ignored) {
            LOGGER.info("sleep 50 mS after EOT interrupted");
         }
         if (closeSession)
            writeEndOfTransmission(connexion);
      }
      return responding;
   }

   /**
    * Determine si la sonde a bien répondu par un ACK
    * @param connexion la connexion sur laquelle le traitement est effectué
    * @return true si on a bien recu le ACK, false dans les autres cas
   * @throws ConnexionException 
    */
   private boolean isResponseACK(ISesConnexion connexion) throws ConnexionException {
      // 06 command acknowledged
      // 21 command refused
      int response = connexion.read();
      logResponse(response);
      // Only 6 (ACK) passes. 21 and every other value mean the probe is not present.
      return response == 6;
   }

   private void logResponse(int response) {
      // Stored as a decimal string, so an ACK appears as "6" in the failure message.
      lastResponse = Integer.toString(response);
      IOLoggerHandheld.getInstance().logReponse(HelperAsciiCode.byteToReadable((byte) response));
   }

   /**
    * Ecrit un ENQ
   * @param connexion 
    */
   private void writeEnquiry(ISesConnexion connexion) throws ConnexionException {
      // purge pour commencer dans un etat "propre" du buffer
      // on le purge pour etre sur de pas etre perturbé par des messages qui seraient passés, mais ce cas ne devrait
      // pas arriver
      connexion.clearInput(MAXTIME_TRY_MS_DELAY);
      
      
      // ecriture de ENQ (0x05)
      connexion.write(5);
      IOLoggerHandheld.getInstance().logRequete(HelperAsciiCode.byteToReadable((byte) 5));
      connexion.flushOutput();
   }

   /**
    * ecriture de EOT
   * @param connexion 
    */
   private void writeEndOfTransmission(ISesConnexion connexion) throws ConnexionException {
      connexion.write(4);
      IOLoggerHandheld.getInstance().logRequete(HelperAsciiCode.byteToReadable((byte) 4));
      connexion.flushOutput();
      try {
         Thread.sleep(50);
      } catch (InterruptedException ignored) {
         LOGGER.info("sleep 50 mS after EOT interrupted");
      }
   }

}
