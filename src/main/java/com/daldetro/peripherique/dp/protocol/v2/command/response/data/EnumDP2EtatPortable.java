/*
 * The three device states that the state decoder can store on the session.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.data;

public enum EnumDP2EtatPortable {
	NON_CONFIGURE,
	DONNEES_PRESENTES, 
	PAS_DE_DONNEES, 
}
