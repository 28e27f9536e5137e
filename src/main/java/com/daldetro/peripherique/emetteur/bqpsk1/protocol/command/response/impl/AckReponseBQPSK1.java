/*
 * Recognises an acknowledgement reply and stores it in the shared session. decode acts only when
 * the payload has exactly three bytes and the packet header already held in the session has type
 * 0x21. In that case it reads the packet number and checksum fields through the base class, then
 * one memory-state value, and saves an AckReponseDataBQPSK1 as the session's reply data. Any other
 * input returns false and leaves the reply data unchanged.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import org.apache.log4j.Logger;

public class AckReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{

  private final static Logger LOGGER = Logger.getLogger(AckReponseBQPSK1.class);
  
  /**
   * Packet type code compared against the header that is already stored in the session.
   */
  private static final int REPONSE_TYPE_ACK = 0x21;
  
  /**
   * {@inheritDoc}
   */
  public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException
  {
    // ** variable de decode
    boolean decoded = false;
    
    // This is an exact size, not a minimum: any other length returns false before the header type
    // is even checked.
    if (dataByte.length == 3)
    {
      // ** lecture du numero de paquet
      final PaquetReponseEnteteDataBQPSK1 paquetData = this.session.getPaquetEnteteData();
      if (paquetData.getTypeDePaquet() == REPONSE_TYPE_ACK)
      {
        this.setFrame(dataByte);
        this.readEnteteNumeroPaquetCheckSumPC();
        
        // ** lecture du numero etat memoire
        final int etatMemoire = this.readIntFrom1Byte();
        
        // ** decodage de la reponse
        final AckReponseDataBQPSK1 ackDataBQPSK1 = new AckReponseDataBQPSK1(
            paquetData.getAdresseExpediteur(), this.numeroPaquetPC, this.checkSumPaquetPC,frame,
            etatMemoire);
        // mise a jour de la session
        this.session.setReponseData(ackDataBQPSK1);

        // ** conso data
        decoded = true;
      }
    }
    
    if (LOGGER.isDebugEnabled()) 
    {
      if (decoded)
      {
        LOGGER.debug("is ack response");
      }
      else
      {
        LOGGER.debug("is not ack response");
      }
    }

    return decoded;
  }



}
