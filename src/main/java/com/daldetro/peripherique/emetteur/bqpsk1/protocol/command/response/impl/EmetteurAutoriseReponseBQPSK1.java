/*
 * Decodes the reply that lists which transmitters are authorised, packed six per byte. It acts
 * when the payload has at least five bytes and the session header type is 0x3C. decode reads the
 * packet number and checksum via the base class, then two counts each offset by 33. It then reads
 * flag bytes and sets one authorisation flag per bit on the reply object, which it stores in the
 * session. Any other input returns false and leaves the session untouched.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EmetteurAutoriseReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import org.apache.log4j.Logger;

public class EmetteurAutoriseReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{

  private final static Logger LOGGER = Logger.getLogger(EmetteurAutoriseReponseBQPSK1.class);
  
  private static final int REPONSE_AUTORISE = 0x3C;
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException
  {
    // ** variable de decode
    boolean decoded = false;
    
    if (dataByte.length >= 5)
    {
      // ** lecture du numero de paquet
      final PaquetReponseEnteteDataBQPSK1 paquetData = this.session.getPaquetEnteteData();
      if (paquetData.getTypeDePaquet() == REPONSE_AUTORISE)
      {
        this.setFrame(dataByte);
        this.readEnteteNumeroPaquetCheckSumPC();
        
        final EmetteurAutoriseReponseDataBQPSK1 emetteurAutoriseReponseData = 
          new EmetteurAutoriseReponseDataBQPSK1(paquetData.getAdresseExpediteur(), this.numeroPaquetPC, 
              this.checkSumPaquetPC, frame);
        
        // ** lecture du nombre d'emetteurs possible
        final int nombreEmetteurPossible = this.readByte() - 33;
        // The stored count is the byte value minus 33, so a byte of 36 gives 3; the next count
        // uses the same offset.
        emetteurAutoriseReponseData.setNombreEmetteurPossible(nombreEmetteurPossible);
        
        
        // ** lecture du nombre d'emetteurs autorises
        final int nombreDEmetteurAutorise = this.readByte() - 33;
        emetteurAutoriseReponseData.setNombreDEmetteurAutorise(nombreDEmetteurAutorise);
        
        // ** lecture de tous les paquets
        int indexEmetteur = 0;
        // One flag byte is read for each position past the first four. For example, a seven-byte
        // payload gives three flag bytes, eighteen flags and indices 0 to 17.
        final int nbPaquet6 = dataByte.length - 4;
        decoded = true;
        for (int indexPaquet6 = 0; decoded && indexPaquet6 < nbPaquet6; indexPaquet6++)
        {
          int paquet6 = this.readIntFrom1Byte();
          for (int index = 0; index < 6; index++)
          {
            // ** decodage de la donnee
            final boolean autorise = (paquet6 & 0x01) == 1;
            // Bits are taken least significant first: a flag byte of 0x05 marks the first and
            // third emitters of its group as authorised and the other four as not.
            emetteurAutoriseReponseData.setAutoriseParIndex(indexEmetteur, autorise);
             
            // ** traitement des indexs et de la donnee suivante
            paquet6 = paquet6 >> 1;
            indexEmetteur++;
          }
        }
        
        this.session.setReponseData(emetteurAutoriseReponseData);
        
      }
    }
    
    if (LOGGER.isDebugEnabled()) 
    {
      if (decoded)
      {
        LOGGER.debug("is transmitter enumeration response");
      }
      else
      {
        LOGGER.debug("is not transmitter enumeration response");
      }
    }
    
    return decoded;
  }

}
