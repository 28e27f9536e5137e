package com.daldetro.peripherique.dp.firmware.interfaces;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;

/**
 * ILoadFirmwareParameters.java Interface decrivant les parametres du load firmware
 * 
 */
public interface ILoadFirmwareParameters {
	/**
	 * ZebexARM512 rejects any value other than EnumTypePortable.S2048.
	 */
	public  EnumTypePortable getTypeHandheld();
}
