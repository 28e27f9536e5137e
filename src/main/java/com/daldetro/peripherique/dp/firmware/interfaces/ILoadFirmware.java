package com.daldetro.peripherique.dp.firmware.interfaces;

import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.exception.FirmwareException;

/**
 * ILoadFirmware.java Interface definissant un objet capable de charger des
 * firmware 
 * 
 */
public interface ILoadFirmware {

    /**
     * Initialiser le portable.
     *
     * @param parameters les parametres de chargement du firmware
     * @return boolean
     * @throws FirmwareException FirmwareException
     */
    boolean initFirmware(LoadFirmwareParameters parameters) throws FirmwareException;

    /**
     * Charger le firmware dans le peripherique.
     *
     * @return boolean
     * @throws FirmwareException FirmwareException
     */
    boolean sendFirmware() throws FirmwareException;

    /**
     * Donner le type d'handheld gere.
     *
     * @return Type d'Handheld
     */
    String giveHandheldType();

    /**
     * Ajouter un Listener sur l'object.
     *
     * @param listenerFirmware ILoadFirmwareListener
     */
    void addListener(ILoadFirmwareListener listenerFirmware);

    /**
     * Definir la ressource de description d'une connexion.
     * 
	 * @param pSesDeviceResource ressource de description d'une connexion
	 */
    public void putSesDeviceResourceConnection(SesDeviceResource pSesDeviceResource);
    
}
