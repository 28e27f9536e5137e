/*
 * Decodes the configuration reply exactly as the parent does, with the same length, checks and
 * session update.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;

public class RepIDP2Configuration extends RepDPConfiguration {

	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		return super.decode(paquetByte);
	}

}
