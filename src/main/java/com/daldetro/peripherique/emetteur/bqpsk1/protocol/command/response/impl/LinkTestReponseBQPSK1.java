/*
 * Recognises the link-test echo reply by header type 0x3E alone. decode reads the packet number
 * and checksum via the base class, then takes every remaining payload byte. It compares them byte
 * for byte with a fixed reference text, and the result goes into the stored reply data as a flag.
 * A mismatch does not make decode return false: the reply still counts as decoded and only its
 * flag records the failure.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.LinkTestReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class LinkTestReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{

  private final static Logger LOGGER = Logger.getLogger(LinkTestReponseBQPSK1.class);
  
  private static final int REPONSE_TYPE_LINK_TEST = 0x3E;
  
  /**
   * The reference payload that must come back in full. Any change to this text changes what counts
   * as a good link.
   */
  private static final byte[] RESPONSE_DATA = "Portez-ce-vieux-whisky-au-juge-blond-qui-fume-1357986420-The-quick-brown-fox-jumps-over-the-lazy-dog-ABC-XYZ-UUU-XYZ-555-!-ppp-!-@@@@@@-!-xxxxxx-...-!".getBytes();
  
  /**
   * {@inheritDoc}
   */
  public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException
  {
    // ** variable de decode
    boolean decoded = false;
    
    final PaquetReponseEnteteDataBQPSK1 paquetData = this.session.getPaquetEnteteData();
    // Unlike the other decoders there is no size guard, so any payload length is accepted once the
    // type matches.
    if (paquetData.getTypeDePaquet() == REPONSE_TYPE_LINK_TEST)
    {
      this.setFrame(dataByte);
      this.readEnteteNumeroPaquetCheckSumPC();
      
      // ** lecture des datas
      final byte[] data = this.readBytes();
      
      // ** verification des datas
      final boolean dataOk = Arrays.equals(RESPONSE_DATA, data);
      
      // ** decodage de la reponse
      final LinkTestReponseDataBQPSK1 linkTestReponseDataBQPSK1 =
        new LinkTestReponseDataBQPSK1(paquetData.getAdresseExpediteur(), this.numeroPaquetPC,
            this.checkSumPaquetPC, frame, dataOk);
      
      // mise a jour de la session
      this.session.setReponseData(linkTestReponseDataBQPSK1);
      
      // ** conso data
      decoded = true;
    }
    
    if (LOGGER.isDebugEnabled()) 
    {
      if (decoded)
      {
        LOGGER.debug("is link test response");
      }
      else
      {
        LOGGER.debug("is not link test response");
      }
    }

    return decoded;
  }



}
