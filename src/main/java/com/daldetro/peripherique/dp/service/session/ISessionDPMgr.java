package com.daldetro.peripherique.dp.service.session;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.session.ISesSession;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.service.IDPEnvoieMessagePourEtiquetteListener;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;
import com.daldetro.peripherique.dp.service.impl.DPManager;

import java.util.Map;

/**
 * The Interface ISessionDPMgr.
 */
public interface ISessionDPMgr extends ISesSession {

    /**
     * Put ses device resource.
     *
     * @param p_sesDeviceResource the p_ses device resource
     */
    // SesDevice Ressource
    void putSesDeviceResource(SesDeviceResource p_sesDeviceResource);

    /**
     * Give ses device resource.
     *
     * @return the ses device resource
     */
    SesDeviceResource gimeSesDeviceResource();

    /**
     * Sets the dp configuration.
     *
     * @param p_dpConfiguration the new dp configuration
     */
    void setDpConfiguration(DPConfigurationTO p_dpConfiguration);

    /**
     * Get DPConfigurationTO.
     */
    DPConfigurationTO getDpConfiguration();

    /**
     * Sets the etiquette configuration.
     *
     * @param p_etiquetteConfiguration the new etiquette configuration
     */
    void setEtiquetteConfiguration(IEtiquetteConfigurationTO p_etiquetteConfiguration);

    /**
     * Gets the etiquette configuration.
     *
     * @return the etiquette configuration
     */
    IEtiquetteConfigurationTO getEtiquetteConfiguration();

    /**
     * Get DPdetected.
     */
    DPdetected getDpDetected();

    /**
     * Replaces whatever detected-device value the session held; getDpDetected returns the last one
     * set.
     */
    void setDpDetected(DPdetected p_dpDetected);

    /**
     * Gets the identification.
     *
     * @return the identification
     */
    DPIdentification getIdentification();

    /**
     * Sets the identification.
     *
     * @param p_identification the new identification
     */
    void setIdentification(DPIdentification p_identification);

    /**
     * Sets the dp manager.
     *
     * @param p_dpManager the new dp manager
     */
    void setDPManager(DPManager p_dpManager);

    /**
     * Gets the dp manager.
     *
     * @return the dp manager
     */
    DPManager getDPManager();

    /**
     * Session-scoped listener; each call replaces the previous one rather than adding to a list.
     */
    void setLectureDonneesListener(IDPLectureDonneesListener p_lectureDonneesListener);

    IDPLectureDonneesListener getLectureDonneesListener();

    /**
     * SessionDPMgr keeps this version in a plain field, not among the session parameters, and
     * makes both accessors final.
     */
    EnumTypeVersion getJeegyVersion();

    void setJeegyVersion(EnumTypeVersion p_jeegyVersion);

    /**
     * Read-only here: no matching setter is declared on this interface.
     */
    char getEtatPortable();

    /**
     * Sets the caracteristic ecran.
     *
     * @param p_caracteristiqueEcran the new caracteristic ecran
     */
    void setCaracteristiqueEcran(DP2CaracteristiqueEcran p_caracteristiqueEcran);

    /**
     * Gets the caracteristic ecran.
     *
     * @return the caracteristic ecran
     */
    DP2CaracteristiqueEcran getCaracteristiqueEcran();

    /**
     * Sets the langue.
     *
     * @param p_langue the new langue
     */
    void setLangue(String p_langue);

    /**
     * Gets the langue.
     *
     * @return the langue
     */
    String getLangue();

    /**
     * Sets the modele langue.
     *
     * @param p_modeleLangue the new modele langue
     */
    void setModeleLangue(ILangageFile p_modeleLangue);

    /**
     * Gets the modele langue.
     *
     * @return the modele langue
     */
    ILangageFile getModeleLangue();


    /**
     * Like the other listener, a single value per session; setting it again replaces the earlier
     * one.
     */
    void setEnvoieMessagePourEtiquetteListener(IDPEnvoieMessagePourEtiquetteListener p_envoieMessagePourEtiquetteListener);

    IDPEnvoieMessagePourEtiquetteListener getEnvoieMessagePourEtiquetteListener();

    /**
     * Keys are Integer. SessionDPMgr's getter returns null instead of throwing when the stored
     * value cannot be cast to a Map.
     */
    void setMapFontPattern(Map<Integer, DPFontPattern> p_mapFontPattern);

    Map<Integer, DPFontPattern> getMapFontPattern();

    /**
     * Set the number of operations made with a handheld device.
     *
     * @param p_nbOperationHanheld Number of operations.
     */
    void setOperationCount(final int p_nbOperationHanheld);

    /**
     * Returns the number of operations made with a handheld device.
     *
     * @return Number of operations.
     */
    int getOperationCount();
    
    /**
     * SessionDPMgr unboxes the stored Boolean, so setFilteringModeEnabled must have stored a value
     * before this is read.
     */
    boolean isFilteringModeEnabled();
    
    /**
     * Autoboxed into the session parameters under its own key.
     */
    void setFilteringModeEnabled(boolean p_filteringMode);
}
