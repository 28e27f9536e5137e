/*
 * Frame-level decoder base that only binds a session to the shared reader, leaving decode(byte[])
 * to concrete subclasses.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response;

import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public abstract class AbstractReponseFrameDecoderBQPSK1 extends AbstractUnmarshallerBQPSK1 implements IReponseFrameDecoderBQPSK1 {

	@Override
	public void setSession(ISessionBQPSK1 session) {
		super.setSession(session);
	}
}
