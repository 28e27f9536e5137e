/*
 * Decodes the firmware version reply, which needs at least eighteen payload bytes and header type
 * 0x39. decode reads the packet number and checksum via the base class. It then reads four
 * four-character version strings for banks 0 to 3, in that order, and stores them in the session
 * as one LectureVersionReponseDataBQPSK1. Shorter payloads or other types return false and leave
 * the session unchanged.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.LectureVersionReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

import org.apache.log4j.Logger;

public class LectureVersionReponseBQPSK1 extends AbstractReponseDataDecoderBQPSK1
{

  private final static Logger LOGGER = Logger.getLogger(LectureVersionReponseBQPSK1.class);
  
  private static final int REPONSE_TYPE_VERSION_LOGICIEL = 0x39;
  
  /**
   * {@inheritDoc}
   */
  public boolean decode(final byte[] dataByte, final byte[] frame) throws ReponseException
  {
    // ** variable de decode
    boolean decoded = false;
    
    // This is a minimum, not an exact size. The four version strings alone take sixteen of these
    // bytes, and longer payloads are also accepted.
    if (dataByte.length >= 18)
    {
      // ** lecture du numero de paquet
      final PaquetReponseEnteteDataBQPSK1 paquetData = this.session.getPaquetEnteteData();
      if (paquetData.getTypeDePaquet() == REPONSE_TYPE_VERSION_LOGICIEL)
      {
        this.setFrame(dataByte);
        this.readEnteteNumeroPaquetCheckSumPC();
        
        // ** lecture des versions des banks
        final String versionBank0 = this.readString(4);
        // Order matters: each readString goes on from where the previous read stopped, so swapping
        // these lines would swap the bank versions.
        final String versionBank1 = this.readString(4);
        final String versionBank2 = this.readString(4);
        final String versionBank3 = this.readString(4);
        
        // ** decodage de la reponse
        final LectureVersionReponseDataBQPSK1 versionData = new LectureVersionReponseDataBQPSK1(
            paquetData.getAdresseExpediteur(), this.numeroPaquetPC,
            this.checkSumPaquetPC, frame, versionBank0, versionBank1, versionBank2, versionBank3);
        // mise a jour de la session
        this.session.setReponseData(versionData);

        // ** conso data
        decoded = true;
      }
    }
    
    if (LOGGER.isDebugEnabled()) 
    {
      if (decoded)
      {
        LOGGER.debug("is firmware release response");
      }
      else
      {
        LOGGER.debug("is not firmware release response");
      }
    }

    return decoded;
  }



}
