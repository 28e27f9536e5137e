package com.daldetro.peripherique.dp.firmware.interfaces;

/**
 * ILoadFirmwareListener.java Interface des listener sur les actions de chargement
 * du firmware des portables
 * 
 */
public interface ILoadFirmwareListener {

	/**
	 * pourcentageTransfert is a percentage; the ARM512 loader always finishes with 100.
	 */
	void loadFirmwareProgress(int pourcentageTransfert);

	void loadFirmwareBegin();

	void loadFirmwareEnd();
}
