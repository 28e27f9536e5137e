/*
 * Immutable holder for three strings read from the device: user code, client user code and printer
 * identifier. toString prints them in that order, each in single quotes and separated by commas,
 * with null shown as null.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.data;

public class DP2LectureDonneesInformations {
	
	private final String userCode;
	private final String userCodeClient;
	private final String identificateurImprimante;

	public DP2LectureDonneesInformations(String userCode, String userCodeClient, String identificateurImprimante) {
		this.userCode = userCode;
		this.userCodeClient = userCodeClient;
		this.identificateurImprimante = identificateurImprimante;
	}

	public String getIdentificateurImprimante() {
		return identificateurImprimante;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserCodeClient() {
		return userCodeClient;
	}

	@Override
	public String toString() {
		return "'"+userCode+"', '"+userCodeClient+"', '"+identificateurImprimante+"'";
    }

}
