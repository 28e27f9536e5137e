package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.AbstractReponseFrameDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseFrameDecoderBQPSK1;

/**
 * SINGLETON
 */
public final class PaquetLengthReponseBQPSK1 extends AbstractReponseFrameDecoderBQPSK1
{

  /**
   * Le singleton de l'objet.
   */
  private static final IReponseFrameDecoderBQPSK1 INSTANCE = new PaquetLengthReponseBQPSK1();

  /**
   * Accesseur du singleton.
   * 
   * @return Le singleton de PaquetLengthReponseBQPSK1.
   */
  public static IReponseFrameDecoderBQPSK1 getInstance()
  {
    return INSTANCE;
  }
  
  private PaquetLengthReponseBQPSK1()
  {
    
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean decode(final byte[] frame) throws ReponseException
  {
    // A first byte of 0x0A (line feed) stores 0xFFFF as the packet length instead of reading two
    // bytes. An empty frame fails here.
    if (0x0A == frame[0])
    {
      // ** le paquet est le LF
      this.session.setLongueurPaquet(0XFFFF);
    }
    else
    {
      // ** mise a jour de la frame
      this.setFrame(frame);
      
      // ** lecture de la longueur du paquet
      final int longueurPaquet = this.readIntFrom2Bytes();
      this.session.setLongueurPaquet(longueurPaquet);
    }
    // Every frame is accepted. Only the stored length differs between the two branches.
    return true;
  }



}
