/*
 * Contract for DP2 response decoders: setSession supplies the session that receives decoded
 * values, and decode reports whether the payload was accepted.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;

public interface IReponseDP2
{
	public void setSession(ISessionDP2 session);
	public boolean decode(byte[] aByteBuffer) throws ReponseException;

}
