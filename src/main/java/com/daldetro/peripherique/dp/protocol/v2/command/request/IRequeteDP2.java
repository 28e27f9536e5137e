/*
 * Contract for a protocol-2 request: attach a session, build and send the frame, or retransmit the
 * frame already built.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.session.ISessionDP2;

public interface IRequeteDP2 {

    public void setSession(ISessionDP2 session);

    public void send() throws ConnexionException;
    
    public void reSend() throws ConnexionException;

}
