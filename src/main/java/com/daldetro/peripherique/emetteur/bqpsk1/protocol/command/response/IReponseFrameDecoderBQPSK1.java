/*
 * Contract for decoders that take a whole response frame; the session must be bound before decode
 * is called.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public interface IReponseFrameDecoderBQPSK1 {

    void setSession(ISessionBQPSK1 session);

    boolean decode(byte[] frame) throws ReponseException;

}
