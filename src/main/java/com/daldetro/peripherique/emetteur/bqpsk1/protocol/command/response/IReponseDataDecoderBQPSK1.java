/*
 * Contract for decoders of a response's data part: bind a session first, then decode the data
 * bytes with their frame.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public interface IReponseDataDecoderBQPSK1 {

    void setSession(ISessionBQPSK1 session);

    boolean decode(byte[] dataByte, byte[] frame) throws ReponseException;

}
