/*
 * Implements the reply data interface with only a text description and a settable recipient
 * address. It carries no sender address, so asking for one throws EmissionRuntimeException. It
 * never reports itself as sent automatically by the transmitter.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data;

import com.daldetro.emission.service.EmissionRuntimeException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;

public class NullDataBQPSK1 implements IReponseDataBQPSK1
   {
   private static final String NO_ADDRESS_FOR_NULL_DATA = "no address for null data";
   private final String description;
   private int adresseDestinataire;

   /**
    * The description is also what toString returns, so toString yields null when null is passed
    * here.
    */
   public NullDataBQPSK1(final String description)
      {
      this.description = description;
      }

   @Override
   public int getAdresseExpediteur()
      {

      // Every call throws with the fixed message, so callers must not ask this object for a
      // sender.
      throw new EmissionRuntimeException(NO_ADDRESS_FOR_NULL_DATA);
      }

   @Override
   public int getAdresseDestinataire()
      {
      return this.adresseDestinataire;
      }

   @Override
   public void setAdresseDestinataire(final int adresseDestinataire)
      {
      this.adresseDestinataire = adresseDestinataire;

      }

   public String getDescription()
      {
      return this.description;
      }

   /**
    * Does nothing, so isAutoSentByTransmiter keeps returning false even after this call.
    */
   @Override
   public void setIsAutoSentByTransmitter()
      {
      }

   @Override
   public boolean isAutoSentByTransmiter()
      {
      return false;
      }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#toString()
    */

   @Override
   public String toString()
      {
      return this.description;
      }
   }
