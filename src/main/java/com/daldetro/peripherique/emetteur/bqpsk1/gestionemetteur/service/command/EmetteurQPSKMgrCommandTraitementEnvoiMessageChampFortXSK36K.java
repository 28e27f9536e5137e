/*
 * Sends strong-field messages in XSK36K radio mode, using the FSK-mode time service and a fixed
 * wake-up value. Before sending, the payload is expanded: each uppercase hexadecimal byte gets a
 * '0' inserted before it, and every other byte is copied once. The end-of-batch bytes are the same
 * as in the weak-field XSK36K variant.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.command;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk.EtatUnEmetteurTO;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeFSKTransmissionTimeSrv;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.Arrays;

/**
 * Mode FSK (champ FORT) : envoie le message en préfixant par '0' chaque caractère hexadécimal ('0'-'9', 'A'-'F')
 * 
 */
public class EmetteurQPSKMgrCommandTraitementEnvoiMessageChampFortXSK36K extends AbstractEmetteurQPSKMgrCommandTraitementEnvoiMessage implements IEmetteurQPSKMgrCommand
{
   private static final IEmetteurTransmissionTimeSrv emetteurQPSKModeFSKTransmissionTime = EmetteurQPSKModeFSKTransmissionTimeSrv.getInstance();

   @Override
   protected boolean inRadioTransmissionSpecificMode(EtatUnEmetteurTO etatUnEmetteur)
   {
      return etatUnEmetteur.isInXSK36KRadioTransmission();
   }

   @Override
   protected IEmetteurTransmissionTimeSrv getEmetteurTransmissionTimeSrv()
   {
      return emetteurQPSKModeFSKTransmissionTime;
   }

   /**
    * Temps de réveil fixe pour le champ fort
    */
   @Override
   protected long tempsDeReveil()
   {
      return 3300;
   }

   @Override
   protected byte[] computeMessageToSend(byte[] messageByte)
   {
      // tableau pouvant contenir au plus le double des octets du message de départ
      byte[] buffer = new byte[messageByte.length * 2];
      int bufferLength = 0;
      for (byte byteValue : messageByte)
      {
         // Lowercase 'a' to 'f' fall to the else branch and get no prefix.
         if ((byteValue >= '0' && byteValue <= '9') || (byteValue >= 'A' && byteValue <= 'F'))
         {
            buffer[bufferLength++] = '0';
            buffer[bufferLength++] = byteValue;
         }
         else
         {
            buffer[bufferLength++] = byteValue;
         }
      }
      // Example: "A1z" fills 5 of the 6 slots, '0','A','0','1','z', and the trailing slot is cut
      // off.
      return Arrays.copyOf(buffer, bufferLength);
   }

	@Override
   protected byte[] endOfBatchData()
   {
      return "PzL".getBytes();
   }
}
