/*
 * Decodes the serious negative acknowledgement. This is a two-byte payload with header type 0x23,
 * holding a status byte then a checksum byte and no packet number. decode records the absence of a
 * packet number through the base class. It then stores a NackGraveReponseDataBQPSK1 with the
 * status and checksum in the session; anything else returns false.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.NackGraveReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

public class NackGraveReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{


  private static final int REPONSE_TYPE_NACK = 0x23;
  
  /**
   * {@inheritDoc}
   */
  public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException
  {
    // ** variable de decode
    boolean decoded = false;
    
    // Exact size: one status byte plus one checksum byte.
    if (dataByte.length == 2)
    {
      // ** lecture du numero de paquet
      final PaquetReponseEnteteDataBQPSK1 paquetData = this.session.getPaquetEnteteData();
      if (paquetData.getTypeDePaquet() == REPONSE_TYPE_NACK)
      {
        // The status is read before the checksum because that is the byte order of this payload;
        // reversing the two reads would swap the values.
        this.setFrame(dataByte);
        // ** lecture du status
        final int status = this.readIntFrom1Byte();
        
        // ** pas de numero de paquet
        this.pasDeNumeroPaquetPCDansReponse();
        
        // ** lecture du checksum
        this.checkSumPaquetPC = this.readByte();

        // ** decodage de la reponse
        final NackGraveReponseDataBQPSK1 nackGraveDataBQPSK1 = new NackGraveReponseDataBQPSK1(
            paquetData.getAdresseExpediteur(), status, this.checkSumPaquetPC,frame);
        // mise a jour de la session
        this.session.setReponseData(nackGraveDataBQPSK1);

        // ** conso data
        decoded = true;
      }
    }
    
    // Logs through the inherited logger field, since this class declares no logger of its own.
    if (this.logger.isDebugEnabled()) 
    {
      if (decoded)
      {
        this.logger.debug("is serious nak response");
      }
      else
      {
        this.logger.debug("is not serious nak response");
      }
    }

    return decoded;
  }



}
