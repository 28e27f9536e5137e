/*
 * Decodes the ordinary negative acknowledgement, type 0x22, from a payload of exactly six bytes.
 * decode reads, in fixed order, the number of the faulty packet, three status values, the last
 * valid packet number and a checksum byte. It records that the reply has no packet number of its
 * own and stores a NackReponseDataBQPSK1 in the session. Other sizes or types return false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import org.apache.log4j.Logger;

public class NackReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{

  private final static Logger LOGGER = Logger.getLogger(NackReponseBQPSK1.class);
  
  private static final int REPONSE_TYPE_NACK = 0x22;
  
  /**
   * {@inheritDoc}
   */
  public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException
  {
    // ** variable de decode
    boolean decoded = false;
    
    // Six bytes: five single-byte values followed by the checksum.
    if (dataByte.length == 6)
    {
      // ** lecture du numero de paquet
      final PaquetReponseEnteteDataBQPSK1 paquetData = this.session.getPaquetEnteteData();
      // The header type is read from the session, so the header must be decoded before this method
      // runs.
      if (paquetData.getTypeDePaquet() == REPONSE_TYPE_NACK)
      {
        this.setFrame(dataByte);
        // ** lecture du numero du paquet en defaut
        final int paquetEnDefaut = this.readIntFrom1Byte();
        
        // ** lecture des status
        final int status1 = this.readIntFrom1Byte();
        // The three statuses are read in sequence and passed in this order. The constructor takes
        // them by position, after the frame and the faulty packet number.
        final int status2 = this.readIntFrom1Byte();
        final int status3 = this.readIntFrom1Byte();
        
        // ** lecture du dernier paquet valide
        final int dernierPaquetValide = this.readIntFrom1Byte();
        
        // ** pas de numero de paquet
        this.pasDeNumeroPaquetPCDansReponse();
        
        // ** lecture du checksum
        this.checkSumPaquetPC = this.readByte();

        // ** decodage de la reponse
        final NackReponseDataBQPSK1 nackDataBQPSK1 = new NackReponseDataBQPSK1(
            paquetData.getAdresseExpediteur(), frame, 
            paquetEnDefaut, status1, status2, status3, dernierPaquetValide, this.checkSumPaquetPC);
        // mise a jour de la session
        this.session.setReponseData(nackDataBQPSK1);

        // ** conso data
        decoded = true;
      }
    }
    
    if (LOGGER.isDebugEnabled()) 
    {
      if (decoded)
      {
        LOGGER.debug("is nak response");
      }
      else
      {
        LOGGER.debug("is not nak response");
      }
    }

    return decoded;
  }



}
