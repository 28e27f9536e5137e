package com.daldetro.peripherique.dp.firmware.service;

import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.exception.FirmwareException;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmware;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmwareListener;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractLoadFirmware.java Classe abstraite chargeant des fonctionnaliter
 * communes pour le load firmware
 * 
 */
public abstract class AbstractLoadFirmware implements ILoadFirmware {

    /** Nom complet du fichier firmware a charger. */
    protected String firmwareFilename = null;

    /** Declaration du port de communication. */
    protected ISesConnexion connexion = null;

    /**
     * Ressource de description d'une connexion.
     */
    protected SesDeviceResource sesDeviceResource = null;
    
    /** Speed à utiliser. */
    private int speedBaud = 0;

    /** Listener porte sur l'avancement du load firmware. */
    private final List<ILoadFirmwareListener> listListenner = new ArrayList<ILoadFirmwareListener>();

    /** % du progres pendant le load firmware. */
    protected int progress = 0;

    /**
     * Ajouter la reference d'un listener qui sera notifie de l'avancement du
     * load firmware.
     * 
     * @param listenerFirmware
     *            Listener a ajouter dans la liste
     */
    public void addListener(ILoadFirmwareListener listenerFirmware) {
        // Nulls and duplicates are accepted; nulls are skipped when notifying and a duplicate is
        // notified once per entry.
        this.listListenner.add(listenerFirmware);
    }

    /**
     * Recuperer le type de handheld gerer.
     * 
     * @return String type handheld
     */
    public abstract String giveHandheldType();

    /**
     * Initialiser le load firmware.
     * 
     * @param parameters
     *            les parametres de chargement du firmware
     * @return boolean
     * @throws FirmwareException
     */
    public abstract boolean initFirmware(LoadFirmwareParameters parameters) throws FirmwareException;

    @Override
    public abstract boolean sendFirmware() throws FirmwareException;

    /**
     * speedRate.
     * 
     * @return the speedRate
     */
    public final int getSpeedBaud() {
        // Stays 0 until a subclass sets it, typically from the load parameters in initFirmware.
        return speedBaud;
    }

    /**
     * @param speedRateP
     *            the speedRate to set
     */
    protected final void setSpeedBaud(int speedRateP) {
        this.speedBaud = speedRateP;
    }

    /**
     * Donner la valeur de l attribut filenameFile.
     *
     * @return filenameFile
     */
    protected String getFilenameFile() {
        return firmwareFilename;
    }

    /**
     * Definir la valeur de l attribut filenameFile.
     *
     * @param filenameFile
     */
    protected void setFilenameFile(String filenameFile) {
        this.firmwareFilename = filenameFile;
    }

    

    /**
     * Definir la ressource de description d'une connexion.
     * 
	 * @param pSesDeviceResource ressource de description d'une connexion
	 */
	@Override
    public void putSesDeviceResourceConnection(SesDeviceResource pSesDeviceResource) {
        // Only stored here; subclasses use it to find or create the connection when sending.
        this.sesDeviceResource = pSesDeviceResource;
    }

	/**
     * Notifier les listeners de l'avancement du load firmware.
     * 
     * @param pProgress
     *            avancement en pourcentage
     */
    public void progressLoadFirmware( final int pProgress) {
        // Listeners are called in the order they were added, on the caller's thread; an exception
        // from one stops the remaining ones.
        for (ILoadFirmwareListener listenner : listListenner) {
            if (null != listenner) {
                listenner.loadFirmwareProgress( pProgress);
            }
        }
    }

    /**
     * Notifier les listeners du debut du load firmware.
     */
    public void beginLoadFirmware() {
        // Sent once before the transfer; ZebexARM512 sends it after creating the connection and
        // before opening it.
        for (ILoadFirmwareListener listenner : listListenner) {
            if (null != listenner) {
                listenner.loadFirmwareBegin();
            }
        }
    }

    /**
     * Notifier les listeners de la fin du load firmware.
     */
    public void enddingLoadFirmware() {
        // ZebexARM512 calls this from a finally block, so listeners get the end notice on success
        // and on failure alike.
        for (ILoadFirmwareListener listenner : listListenner) {
            if (null != listenner) {
                listenner.loadFirmwareEnd();
            }
        }
    }

}
