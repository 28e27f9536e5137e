/*
 * Decodes the reply saying which transmitters are connected and checks it against the count it
 * announces. It needs at least five payload bytes and header type 0x37. decode reads the packet
 * number and checksum via the base class, then two counts offset by 33. It then reads flag bytes
 * holding six presence bits each, least significant first, and counts the set bits. The reply
 * object is stored in the session even when the count check fails, so a false return can still
 * leave new reply data behind.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.EnumerationEmetteurReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import org.apache.log4j.Logger;

public class EnumerationEmetteurReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{

  private final static Logger LOGGER = Logger.getLogger(EnumerationEmetteurReponseBQPSK1.class);
  
  private static final int REPONSE_ENUMERATION = 0x37;
  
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
      if (paquetData.getTypeDePaquet() == REPONSE_ENUMERATION)
      {
        this.setFrame(dataByte);
        this.readEnteteNumeroPaquetCheckSumPC();
        
        final EnumerationEmetteurReponseDataBQPSK1 enumerationEmetteurData = 
          new EnumerationEmetteurReponseDataBQPSK1(paquetData.getAdresseExpediteur(), this.numeroPaquetPC, 
              this.checkSumPaquetPC, frame);
        
        // ** lecture du nombre de connecte possible
        final int nombreEmetteurPossible = this.readByte() - 33;
        enumerationEmetteurData.setNombreEmetteurPossible(nombreEmetteurPossible);
        // ** lecture du nombre de connecte
        final int nombreDEmetteurConnecte = this.readByte() - 33;
        // Both counts are the byte value minus 33, so a byte of 38 gives 5.
        enumerationEmetteurData.setNombreDEmetteurConnecte(nombreDEmetteurConnecte);
        
        int compteConnecte = 0;
        // ** lecture de tous les paquets
        int indexEmetteur = 0;
        // Flag bytes are read for every position past the first four, so a six-byte payload yields
        // two bytes and twelve flags.
        final int nbPaquet6 = dataByte.length - 4;
        decoded = true;
        for (int indexPaquet6 = 0; decoded && indexPaquet6 < nbPaquet6; indexPaquet6++)
        {
          int paquet6 = this.readIntFrom1Byte();
          for (int index = 0; index < 6; index++)
          {
            // ** decodage de la donnee
            final boolean connecte = (paquet6 & 0x01) == 1;
            enumerationEmetteurData.setPresentParIndex(indexEmetteur, connecte);
            if (connecte)
            {
              // This total is kept apart from the announced value so the two can be compared after
              // the loop.
              compteConnecte++;
            }
            
            // ** traitement des indexs et de la donnee suivante
            paquet6 = paquet6 >> 1;
            indexEmetteur++;
          }
        }
        
        // ** verification que le nombre annonce et le nombre de presents correspondent
        decoded = compteConnecte == nombreDEmetteurConnecte;
        
        // This runs whether or not the counts matched. If 3 are announced but only 2 bits are set,
        // decoded becomes false, yet this reply data is still saved.
        this.session.setReponseData(enumerationEmetteurData);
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
