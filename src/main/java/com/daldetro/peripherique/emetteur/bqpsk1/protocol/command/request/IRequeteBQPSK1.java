/*
 * Contract for a request that builds one frame for a session and then sends or resends it.
 * getCheckSum and getCompteurTramePC report the values of the last built frame.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public interface IRequeteBQPSK1
{

	void setSession(ISessionBQPSK1 pSession);

	void send(boolean forceCRAtStartOfPacquet) throws ConnexionException, ProtocolAPIException;

	void reSend() throws ConnexionException;

	void fabriqueFrame(ICommandRequeteBQPSK1 commandRequete, boolean forceCR) throws ProtocolAPIException;

	int getCheckSum();

	int getCompteurTramePC();

}
