/*
 * Sends weak-field messages in XSK36K radio mode. It passes the bytes through unchanged, uses the
 * QPSK-mode time service and a fixed wake-up value, and uses the same end-of-batch bytes as the
 * strong-field XSK36K variant.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeQPSKTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

/**
 * Commande utilisée pour configurer et contrôler le traitement de l'envoi de message en champ faible en mode XSK36K
 * 
 */
public class EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFaibleXSK36K extends AbstractEmetteurQPSKMgrCommandTraitementEnvoiMessage implements IEmetteurQPSKMgrCommand
{
   private static final IEmetteurTransmissionTimeSrv emetteurQPSKModeQPSKTransmissionTime = EmetteurQPSKModeQPSKTransmissionTimeSrv.getInstance();

   @Override
   protected boolean inRadioTransmissionSpecificMode(EtatUnEmetteurTO etatUnEmetteur)
   {
      // Picks the XSK36K radio flag, the same check the strong-field XSK36K variant makes.
      return etatUnEmetteur.isInXSK36KRadioTransmission();
   }

   @Override
   protected long tempsDeReveil()
   {
      // A fixed constant, where the FSK38K4 variants ask their time service for the wake-up value.
      return 130000;
   }

   @Override
   protected IEmetteurTransmissionTimeSrv getEmetteurTransmissionTimeSrv()
   {
      return emetteurQPSKModeQPSKTransmissionTime;
   }

   @Override
   protected byte[] computeMessageToSend(byte[] messageByte)
   {
      // on envoi en direct
      return messageByte;
   }

	@Override
   protected byte[] endOfBatchData()
   {
      // A new array is built on every call.
      return "PzL".getBytes();
   }
}
