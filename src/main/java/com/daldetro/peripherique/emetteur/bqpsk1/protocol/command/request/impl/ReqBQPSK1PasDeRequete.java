/*
 * Fills the request role when nothing should go out: every operation does nothing, and both the
 * checksum and the frame counter report 0.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.impl;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;

public class ReqBQPSK1PasDeRequete implements IRequeteBQPSK1 {

	public ReqBQPSK1PasDeRequete() {

	}

	@Override
	public void setSession(ISessionBQPSK1 session) {
	}

	@Override
	public void send(boolean forceCRAtStartOfPacquet) throws ConnexionException {
	}

	@Override
	public void reSend() throws ConnexionException {
	}

	@Override
	public void fabriqueFrame(ICommandRequeteBQPSK1 requete, boolean forceCRAtStartOfPacquet) {
	}

	@Override
	public int getCheckSum() {
		return 0;
	}

	@Override
	public int getCompteurTramePC() {
		return 0;
	}

	@Override
	public String toString() {
		// The superclass here is Object, so the text ends with the class name and identity hash.
		return "send nothing request \r\n" + super.toString();
	}

}
