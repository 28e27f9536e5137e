package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.emission.CommunicationLinkState;
import com.daldetro.commun.mixte.transfertobject.emission.OneLinkState;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatEmetteurQPSKTO;
import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.commun.technical.framework.pattern.command.CommandException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite.ISessionEmetteurQPSK;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.EmetteurQPSKApiCommandException;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.api.IEmetteurQPSKApiCommandInvoker;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EnumerationEmetteurReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.LinkTestReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusRFReponseDataBQPSK1;

/**
 * Checks the rs232 link to the buffer (address 33) or to a standalone transmitter (address 34).
 * Through the buffer, it can also check each transmitter's optical link and, if requested, its
 * radio emission. All results are written to the session's CommunicationLinkState.
 */
public class EmetteurQPSKMgrCommandCommunicationLinkTest extends
      AbstractEmetteurQPSKMgrCommand implements IEmetteurQPSKMgrCommand {

   /** nombre de test sur la rs232 et pour l'émission optique */
   private static final int NUMBER_OF_TEST_COMMAND = 20;

   /** {@inheritDoc}
    * @throws CommandException */
   @Override
   public void execute(ISessionEmetteurQPSK session) throws CommandException {

      try {

         // on configure un temps de réponse maximum
         setTimeout(session, 5000L);

         // A new state object is attached on every run, so results never carry over from an
         // earlier execution. The helpers below only append to it.
         CommunicationLinkState linkState = new CommunicationLinkState();
         session.setCommunicationLinkState(linkState);

         // 0 means all 78 transmitters. Any other value is a 1-based transmitter number, turned
         // into an index by subtracting one.
         int transmitterNumber = session.getNumeroEmetteur();

         IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
               .getApiCommandInvoker();

         // initialisation de valeurs par défaut
         boolean modeTransmitterStandalone = false;
         boolean modeBuffer = false;


         // on essai de déterminer en mode mode standalone
         try {
            // on teste l'émetteur standalone à la place du cluster
            session.setAdresseDestinataire(34);
            // Any exception here, connection errors included, only means that address 34 did not
            // acknowledge. Detection then moves on instead of aborting the command.
            apiCommandInvoker.razCompteurLiaison(session);
            validerDonneesReponse(session, AckReponseDataBQPSK1.class);
            modeTransmitterStandalone = true;
         } catch (Exception e) {
            logger.warn("failed detect standalone transmitter");
         }

         // The buffer is probed only if the standalone probe failed, so at most one of the two
         // modes is true. If both probes fail, no rs232 entry is recorded at all.
         if (!modeTransmitterStandalone) {
            // on essai de déterminer si la liaison passe par le buffer
            try {
             // on teste le buffer
               session.setAdresseDestinataire(33);
               apiCommandInvoker.razCompteurLiaison(session);
               validerDonneesReponse(session, AckReponseDataBQPSK1.class);
               modeBuffer = true;
            } catch (Exception e) {
               logger.warn("failed detect buffer");
            }
         }

         linkState.setModeTransmitterStandalone(modeTransmitterStandalone);
         linkState.setModeBuffer(modeBuffer);

         // le test sur la liaison rs232 du buffer ne s'applique que si l'on se trouve
         // dans le mode avec buffer
         if (modeBuffer) {
            rs232Test(session, 33);
         }

         // en mode standalone, test de la liaison rs232 de l'émetteur
         if (modeTransmitterStandalone) {

            rs232Test(session, 34);

         }

         // le test sur la liaison optique ne s'applique que si l'on ne se trouve pas
         // dans la cas ou on spécifie que l'on ne teste que la liaison rs232
         // et que l'on est dans le mode avec buffer
         if (!session.getRs232Only() && modeBuffer) {
            // The optical and radio tests use the buffer. A standalone transmitter only gets the
            // rs232 test.
            logger.debug("optical fiber test");
            // on enumere les emetteurs
            localEnumererEmetteur(session);

            if (transmitterNumber == 0) {
               allTransmitterFiberDataTest(session);
               // The radio test runs after the fiber test. checkTransmitterEmissionCount then sets
               // the radio flag on the entry that the fiber test created.
               if (session.gimeFiberRadioTest()) {
                  doTransmissionLoop(session);
                  checkAllTransmitterEmissionCount(session);
               }

            } else {
               // Example: transmitter number 5 gives index 4, rs232 address 38, and a result
               // stored under key 5.
               oneTransmitterFiberDataTest(session, transmitterNumber - 1);
               if (session.gimeFiberRadioTest()) {
                  doTransmissionLoop(session);
                  checkTransmitterEmissionCount(session, transmitterNumber - 1);

               }
            }
         } else {
            if(logger.isDebugEnabled()){
               logger.debug("no optical fiber test because: res232 only="
                     + session.getRs232Only()
                     + ", is mode buffer="
                     + modeBuffer);
            }
         }
      } catch (ConnexionException e) {
         throw new CommandException(e);
      }

   }

   /**
    * Enumerates the transmitters, then authorizes the first nombrePossible of them, each according
    * to its connected flag. An API failure is recorded as a false rs232 entry and is not rethrown,
    * so the fiber tests still run on whatever state the session holds.
    */
   private void localEnumererEmetteur(ISessionEmetteurQPSK session)
         throws CommandException, ConnexionException {

      try {

         this.enumererEmetteur(session);

         validerDonneesReponse(session,
               EnumerationEmetteurReponseDataBQPSK1.class);

         EtatEmetteurQPSKTO etatEmeteur = session.getEtatEmetteur();
         int nombrePossible = etatEmeteur.getNombrePossible();

         // sur les câles le buffer ayant une adresse non connue des emetteurs
         // on doit donc les prévenir
         IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
               .getApiCommandInvoker();

         AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData = new AutorisationEmetteurRequeteDataBQPSK1();
         session
               .setAutorisationEmetteurRequeteData(autorisationEmetteurRequeteData);

         autorisationEmetteurRequeteData
               .setNombreEmetteurAGerer(nombrePossible);

         // on autorise tous les emetteurs trouvé
         for (int transmitterIndex = 0; transmitterIndex < nombrePossible; ++transmitterIndex) {
            // Index 0 maps to address 34, index 1 to address 35, and so on.
            int adresse = transmitterIndex + 34;
            EtatUnEmetteurTO etatUnEmetteur = etatEmeteur.getEtatDUnEmetteur(adresse);
            autorisationEmetteurRequeteData.setAutoriseParIndex(transmitterIndex,
                  etatUnEmetteur.isConnecte());
         }

         apiCommandInvoker.autoriserEmetteur(session);

         validerDonneesReponse(session, AckReponseDataBQPSK1.class);

      } catch (EmetteurQPSKApiCommandException e) {
         // problème sur liaison rs232
         logger.error(e);

         // on M.A.J. le résultat du test
         CommunicationLinkState linkState = session.getCommunicationLinkState();
         linkState.addRs232State(false);
      }


   }

   /**
    * Points the session at the given address and runs the link-test loop. It appends exactly one
    * rs232 entry.
    */
   private void rs232Test(ISessionEmetteurQPSK session,
         int adresseDestinataire) throws ConnexionException, CommandException {
      boolean rs232Ok;

      logger.debug("start rs232 test");

      // commande à transmettre
      IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
            .getApiCommandInvoker();

      session.setAdresseDestinataire(adresseDestinataire);

      // on éxécute le test sur la rs232
      rs232Ok = linkTestLoop(session, apiCommandInvoker);

      // on M.A.J. le résultat du test
      CommunicationLinkState linkState = session.getCommunicationLinkState();
      linkState.addRs232State(rs232Ok);

      logger.debug("rs232 test ended");
   }

   // réalise les test sur les liaisons optiques de tous les émetteurs
   private void allTransmitterFiberDataTest(ISessionEmetteurQPSK session)
         throws ConnexionException, CommandException {

      // The count is fixed at 78 and does not depend on nombrePossible. Indices 0 to 77 map to
      // addresses 34 to 111 and to result keys 1 to 78.
      for(int transmitterNumber = 0; transmitterNumber < 78; ++transmitterNumber){
         oneTransmitterFiberDataTest(session, transmitterNumber);
      }
   }

   // réalise le test sur la liaison optique d'un émetteur
   private void oneTransmitterFiberDataTest(ISessionEmetteurQPSK session,
         int transmitterIndex) throws ConnexionException, CommandException {

      // Transmitters that are not connected are recorded as failed without sending any command.
      // Results are keyed by transmitterIndex + 1.
      boolean testFiberOk;

      if (logger.isDebugEnabled()) {
         logger.debug("start optical fiber test for transmitter #" + transmitterIndex);
      }

      IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
            .getApiCommandInvoker();

      // on  doit convertir l'index de l'émetteur en adresse RS232
      int transmitterAddress = transmitterIndex + 34;

      // on récupère l'état de l'émetteur
      EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
      EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(transmitterAddress);

      CommunicationLinkState linkState = session.getCommunicationLinkState();

      // si l' emetteur et référence
      if (etatUnEmetteur.isConnecte()) {

         // If an API call fails here, a false rs232 entry is recorded but no transmitter entry may
         // be added. checkTransmitterEmissionCount creates the missing entry if the radio test
         // runs.
         try {

            // Transparency is switched on for this address before the link-test loop. It is
            // switched off below, whatever happened.
            apiCommandInvoker.activerTransparenceRS(session, transmitterAddress);

            validerDonneesReponse(session, AckReponseDataBQPSK1.class);

            // raz des compteur.
            // Le resultat n'a pas d'importance.
            razCompteurLiaisonEmetteurCluster(session, transmitterAddress);

            // on éxécute le test sur le lien optique
            testFiberOk = linkTestLoop(session, apiCommandInvoker);

            // on M.A.J. le résultat du test
            OneLinkState transmitterLinkState = new OneLinkState(testFiberOk);
            linkState.addTransmitterState(transmitterIndex + 1,
                  transmitterLinkState);

            // raz des pointeurs et des données
            apiCommandInvoker.razPtrEtData(session);

            validerDonneesReponse(session, AckReponseDataBQPSK1.class);

         } catch (EmetteurQPSKApiCommandException e) {
            // on a une exception lors de l'appel de la commande
            logger.debug("failure because of exception", e);

            // on considère que le test à échoué
            linkState.addRs232State(false);
         }

         // Unlike the failures above, a failure to switch transparency off is rethrown and aborts
         // the whole command.
         try{
            // reset de la transparence rs232 dans tous les cas
            desactiverTransparenceRS(session);

            validerDonneesReponse(session, AckReponseDataBQPSK1.class);
         }catch (EmetteurQPSKApiCommandException e) {
            // on a une exception lors de l'appel de la commande

            String message = e.getMessage();
            throw newEmetteurCommandException(
                  message, e,
                  EnumError.EMETTEUR_QPSK_API_COMMAND,
                  EnumMeaningLevel.LOW, e.isRecoverable());
         }

      } else {
         // l'emetteur n'est pas référencé
         logger.debug("failure because not connected");

         // on considère que le test à échoué
         OneLinkState oneLinkState = new OneLinkState(false);
         linkState.addTransmitterState(transmitterIndex + 1, oneLinkState);

      }

      if (logger.isDebugEnabled()) {
         logger.debug("optical fiber test ended for transmitter #" + transmitterIndex
               + ", test succeed is="
               + linkState.gimeTransmitterState(transmitterIndex + 1));
      }
   }

   /**
    * Runs up to NUMBER_OF_TEST_COMMAND rounds and stops at the first failed round. Every
    * exception, connection errors included, counts as a failure and is never propagated. Example:
    * if the third round returns bad data, the method returns false after 3 of the 20 rounds.
    */
   private boolean linkTestLoop(ISessionEmetteurQPSK session,
         IEmetteurQPSKApiCommandInvoker apiCommandInvoker)
         throws ConnexionException, CommandException {
      boolean succeed = true;

      // on fait X essai pour detecter un défaut de liaison sur la rs232
      for (int count = 0; succeed && (count < NUMBER_OF_TEST_COMMAND); ++count) {

         try {
            // on lance le test sur la liaison
            apiCommandInvoker.razCompteurLiaison(session);

            validerDonneesReponse(session, AckReponseDataBQPSK1.class);

            apiCommandInvoker.communicationLinkTest(session);

            LinkTestReponseDataBQPSK1 reponseData = (LinkTestReponseDataBQPSK1) validerDonneesReponse(session,
                  LinkTestReponseDataBQPSK1.class);

            // Once succeed is false, the loop condition ends the loop.
            succeed &= reponseData.getDataOk();
            if (logger.isDebugEnabled()) {
               if (!succeed) {
                  logger.debug("failure because bad data in response");
               }
            }
         } catch (Exception e1) {
            // on a une exception lors de l'appel de la commande
            logger.debug("failure because of exception", e1);

            // on considère que le test à échoué
            succeed = false;
         }
      }

      return succeed;
   }

   private void checkAllTransmitterEmissionCount(ISessionEmetteurQPSK session)
   throws ConnexionException, CommandException {
      for(int transmitterIndex = 0; transmitterIndex < 78; ++transmitterIndex){
         checkTransmitterEmissionCount(session, transmitterIndex);
      }
   }

   /**
    * Sets the radio flag for one transmitter. The flag is true only if the transmitter is
    * connected, its RF status was obtained, and its emission counter equals
    * NUMBER_OF_TEST_COMMAND.
    */
   private void checkTransmitterEmissionCount(ISessionEmetteurQPSK session,
         int transmitterIndex) throws ConnexionException, CommandException {
      boolean testFiberOk;

      try {
         // convertion de l'indice en adresse rs232 de l'emetteur
         int transmitterAddress = transmitterIndex + 34;

         // on récupère l'état de l'émetteur
         EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
         EtatUnEmetteurTO etatUnEmetteur = etatEmetteur.getEtatDUnEmetteur(transmitterAddress);

         if (etatUnEmetteur.isConnecte()) {

            if (essaiDemandeStatusRFDUnEmetteurCluster(session,
                  transmitterAddress)) {

               // on récupère les nouvelles information concernant le compteur
               etatUnEmetteur = etatEmetteur
                     .getEtatDUnEmetteur(transmitterAddress);

               int compteurEmission = etatUnEmetteur
                     .getCompteurEmission();

               // doTransmissionLoop runs one continuous emission per cycle, NUMBER_OF_TEST_COMMAND
               // times. A count of 19 or 21 therefore fails just as 0 does.
               testFiberOk = compteurEmission == NUMBER_OF_TEST_COMMAND;

               if (logger.isDebugEnabled()) {
                  if (!testFiberOk) {

                     logger.debug("failure " + compteurEmission
                           + " transmission for " + NUMBER_OF_TEST_COMMAND
                           + " expected");
                  }
               }
            } else {
               // on considère que le test à échoué
               logger.debug("failure because failed to obtain RF status");
               testFiberOk = false;
            }
         } else {
            // l'emetteur n'est pas référencé
            logger.debug("failure because not connected");

            // on considère que le test à échoué
            testFiberOk = false;
         }
      } catch (EmetteurQPSKApiCommandException e) {
         logger.error(e);
         testFiberOk = false;
      }

      // accés au résultat des test optiques
      CommunicationLinkState linkState = session.getCommunicationLinkState();

      // on M.A.J. le résultat du test optique
      OneLinkState transmitterLinkState = linkState
            .gimeTransmitterState(transmitterIndex + 1);

      // The entry is missing when the fiber test hit an exception before recording it. The new
      // entry carries false for the fiber result.
      if (transmitterLinkState == null) {
         transmitterLinkState = new OneLinkState(false);
         linkState.addTransmitterState(transmitterIndex + 1,
               transmitterLinkState);
      }

      transmitterLinkState.setRadioState(testFiberOk);
   }

   /**
    * Toggles continuous emission NUMBER_OF_TEST_COMMAND times through the buffer. With two 500 ms
    * pauses per cycle, this takes at least 20 seconds. An API failure stops the loop and adds a
    * false rs232 entry. A failed state check does not stop the loop.
    */
   private void doTransmissionLoop(ISessionEmetteurQPSK session) throws ConnexionException, CommandException{
      IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session.getApiCommandInvoker();
      try{

         // The RF status checked in transmissionStateCheck is read from the buffer's entry,
         // address 33.
         session.setAdresseDestinataire(33);

         // on verifie que l'état de l'emetteur est correcte
         transmissionStateCheck(session, false);

         // on fait NUMBER_OF_TEST_COMMAND essais de transmission
         for(int count = 0; count < NUMBER_OF_TEST_COMMAND; ++count){

            destinataireEstDispositifConnecte(session);

            // on lance l'émission continue
            apiCommandInvoker.demarrerEmissionContinue(session);

            validerDonneesReponse(session, AckReponseDataBQPSK1.class);

            // on attend une demi-seconde pour laisser l'émetteur se stabiliser
            Thread.sleep(500L);

            // on verifie que l'état de l'emetteur est correcte
            transmissionStateCheck(session, true);

            apiCommandInvoker.arreterEmissionContinue(session);

            Thread.sleep(500L);

            // on verifie que l'état de l'emetteur est correcte
            transmissionStateCheck(session, false);

         }

      }catch (EmetteurQPSKApiCommandException e) {
         // on a une exception lors de l'appel de la commande
         // problème sur la liaison rs232
         CommunicationLinkState linkState = session.getCommunicationLinkState();
         linkState.addRs232State(false);

         logger.debug("bad rs232 state because of exception", e);
      }catch (InterruptedException e){
         // An interruption aborts the command as non-recoverable, with VERY_HIGH meaning level.
         throw newEmetteurCommandException(null, e,
               EnumError.EMETTEUR_QPSK_MGR_COMMAND_FAILED,
               EnumMeaningLevel.VERY_HIGH, false);
      }
   }

   /**
    * Asks for RF status and compares the buffer's continuous-emission flag and radio-transmission
    * flag with the expected value. Both flags must match. The other two flags are only logged.
    */
   private boolean transmissionStateCheck(ISessionEmetteurQPSK session, boolean expectedInContinousSignal)
         throws ConnexionException, CommandException {
      boolean succeed;
      IEmetteurQPSKApiCommandInvoker apiCommandInvoker = session
            .getApiCommandInvoker();
      // on demande le status RF
      try {

         apiCommandInvoker.demandeStatusRF(session);

         validerDonneesReponse(session, StatusRFReponseDataBQPSK1.class);

         succeed = true;
      } catch (EmetteurQPSKApiCommandException e) {
         // on a une exception lors de l'appel de la commande
         logger.error(e);
         succeed = false;
      }

      if (succeed) {
         // on s'assure que les status sont seton les bonne valeurs
         EtatEmetteurQPSKTO etatEmetteur = session.getEtatEmetteur();
         EtatUnEmetteurTO etatBuffer = etatEmetteur
               .getEtatDUnEmetteur(33);

         if (etatBuffer.isEnEmissionContinue() != expectedInContinousSignal
               || expectedInContinousSignal !=  etatBuffer.isInRadioTransmission()) {

            succeed = false;
            if (logger.isDebugEnabled()) {
               logger.debug("bad transmission state: expected continous signal="
                     + expectedInContinousSignal
                     + ", currently in continuous signal transmission="
                     + etatBuffer.isEnEmissionContinue() +
                     ", in radio transmission="
                     + etatBuffer.isInRadioTransmission() +
                     ", in XSF36K radio transmission="
                     + etatBuffer.isInXSK36KRadioTransmission() +
                     ", in FSK38K4 radio tarnsmission="
                     + etatBuffer.isInFSK38K4RadioTransmission());

            }
         }
      }

      if (!succeed) {
         // problème de liaison
         CommunicationLinkState linkState = session.getCommunicationLinkState();
         // Every failed check appends another false rs232 entry, so a single run can add many of
         // them.
         linkState.addRs232State(succeed);
      }

      return succeed;
   }

}
