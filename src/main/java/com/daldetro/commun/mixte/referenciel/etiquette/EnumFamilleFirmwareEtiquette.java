/*
 * Enumerates label firmware families, each tied to a one-character identity, a version type and
 * the radio transmission type it uses. valueForIdentity maps a stored identity back to its family,
 * and INCONNU stands for anything unmatched with an UNDEFINED transmission type.
 */
package com.daldetro.commun.mixte.referenciel.etiquette;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

public enum EnumFamilleFirmwareEtiquette {
	
	V1("1", EnumTypeVersion.TypeX3, EnumTransmissionType.FSK_38K4), // etiquette tailles multiples
	V2("2", EnumTypeVersion.TypeX3, EnumTransmissionType.FSK_38K4),
	ALPHATAG("3", EnumTypeVersion.TypeX3, EnumTransmissionType.FSK_38K4),
	V4("4", EnumTypeVersion.TypeX4, EnumTransmissionType.QPSK_FSK_36K),
	G4("5", EnumTypeVersion.TypeX4, EnumTransmissionType.QPSK_FSK_36K),
	
 	QPSK_FSK_36K("6", EnumTypeVersion.TypeX4, EnumTransmissionType.QPSK_FSK_36K),
 	FSK_38K4("7", EnumTypeVersion.TypeX3, EnumTransmissionType.FSK_38K4),
	// inconnu
	INCONNU("", EnumTypeVersion.TypeX3, EnumTransmissionType.UNDEFINED); 
	
	private final String identity;
	
	private final EnumTypeVersion typeVersion;
	
	private final EnumTransmissionType transmissionType;
	
	private EnumFamilleFirmwareEtiquette(String identity, EnumTypeVersion typeVersion, EnumTransmissionType transmissionType){
		this.identity = identity;
		this.typeVersion = typeVersion;
		this.transmissionType = transmissionType;
	}
	
	/**
	 * Scans values() in declaration order and returns the first match. A null or unknown identity
	 * yields INCONNU instead of an exception, because equals is called on each constant's own
	 * identity; for example "4" gives V4 and "9" gives INCONNU.
	 */
	public static EnumFamilleFirmwareEtiquette valueForIdentity(String identity){
		EnumFamilleFirmwareEtiquette enumTypeOperation = INCONNU;
		for(EnumFamilleFirmwareEtiquette type : EnumFamilleFirmwareEtiquette.values()){
			if(type.identity.equals(identity)){
				enumTypeOperation = type;
				break;
			}
		}
		return enumTypeOperation;
	}
	
	public EnumTransmissionType getTransmissionType() {
		return transmissionType;
	}

	public EnumTypeVersion getTypeVersion() {
		return typeVersion;
	}


	
	@Override
	public String toString(){
		// The text shows the constant name, not its identity, so it cannot be fed back into
		// valueForIdentity.
		return name() + " : " + typeVersion + " : " + transmissionType;
	}

}
