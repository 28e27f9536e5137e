/*
 * Keeps the state of one handheld-device session by storing nearly every value in the parameter
 * store inherited from AbstractSession, under the string keys declared below, and casting it back
 * when read. Each setter writes under one key and its getter reads the same key, so the key
 * constants must stay distinct. A value set under one key and read with another accessor's cast
 * would fail with ClassCastException. The Jeegy version and the handheld state are held in plain
 * fields instead, so they are not reachable through getParameter.
 */
package com.daldetro.peripherique.dp.service.session;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.session.AbstractSession;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.protocol.v2.IProtocolDP2API;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.service.IDPEnvoieMessagePourEtiquetteListener;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;
import com.daldetro.peripherique.dp.service.impl.DPManager;

import java.util.Map;

/**
 * The Class SessionDPMgr.
 */
public class SessionDPMgr extends AbstractSession implements ISessionDPMgr {

    /** The Constant FILTERING_MODE. */
    private static final String FILTERING_MODE = "filteringMode";

    /** The Constant ENVOIE_MESSAGE_POUR_ETIQUETTE_LISTENER. */
    private static final String ENVOIE_MESSAGE_POUR_ETIQUETTE_LISTENER = "envoieMessagePourEtiquetteListener";

    /** The Constant ETIQUETTE_CONFIGURATION. */
    private static final String ETIQUETTE_CONFIGURATION = "EtiquetteConfiguration";

    /** The Constant LECTURE_DONNEES_LISTENER. */
    private static final String LECTURE_DONNEES_LISTENER = "LectureDonneesListener";

    /** The Constant DPMANAGER. */
    private static final String DPMANAGER = "DpManager";

    /** The Constant IDENTIFICATION. */
    private static final String IDENTIFICATION = "Identification";

    /** The Constant DISPOSITIFS_DETECTE. */
    private static final String DISPOSITIFS_DETECTE = "DispositifsDetecte";

    /** The Constant DP_CONFIGURATION. */
    private static final String DP_CONFIGURATION = "DpConfiguration";

    /** The Constant PROTOCOL_API. */
    private static final String PROTOCOL_API = "ProtocolApi";

    /** The Constant SES_DEVICE_RESOURCE. */
    private static final String SES_DEVICE_RESOURCE = "sesDeviceResource";

    /** The Constant LANGUE. */
    private static final String LANGUE = "Langue";

    /** The Constant SES_DEVICE_RESOURCE_LIST. */
    private static final String SES_DEVICE_RESOURCE_LIST = "SesDeviceResourceList";

    /** The Constant CARACTERISTIQUE_ECRAN. */
    private static final String CARACTERISTIQUE_ECRAN = "CaracteristiqueEcran";

    /** The Constant LANGAGE_MODEL. */
    private static final String LANGAGE_MODEL = "ModeleLangage";

    /** The Constant FONT_PATTERN. */
    private static final String FONT_PATTERN = "FontPattern";

    /** The Constant COUNT_OPERATION. */
    private static final String COUNT_OPERATION = "HandheldOperation";

    /** The jeegy version. */
    private EnumTypeVersion jeegyVersion;

    /** The etat portable. */
    private char etatPortable;

    /** The dp manager. */
    public DPManager dpManager;

    /**
     * {@inheritDoc}
     */
    @Override
    public SesDeviceResource gimeSesDeviceResource() {
        // The cast is checked at run time, so a value of another type stored under this key throws
        // ClassCastException here; a stored null simply casts to null.
        return (SesDeviceResource) getParameter(SES_DEVICE_RESOURCE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void putSesDeviceResource(SesDeviceResource p_sesDeviceResource) {
        setParameter(SES_DEVICE_RESOURCE, p_sesDeviceResource);
    }

    /** The protocol dp2 api. */
    public void setProtocolDP2Api(IProtocolDP2API p_protocolDP2Api) {
        // Not declared by ISessionDPMgr, so callers need a SessionDPMgr reference, not the
        // interface, to store or read the protocol API.
        setParameter(PROTOCOL_API, p_protocolDP2Api);
    }

    /** The protocol dp2 api. */
    public IProtocolDP2API getProtocolDP2API() {
        return (IProtocolDP2API) getParameter(PROTOCOL_API);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DPConfigurationTO getDpConfiguration() {
        return (DPConfigurationTO) getParameter(DP_CONFIGURATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDpConfiguration(DPConfigurationTO p_dpConfiguration) {
        setParameter(DP_CONFIGURATION, p_dpConfiguration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEtiquetteConfigurationTO getEtiquetteConfiguration() {
        return (IEtiquetteConfigurationTO) getParameter(ETIQUETTE_CONFIGURATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEtiquetteConfiguration(IEtiquetteConfigurationTO p_etiquetteConfiguration) {
        setParameter(ETIQUETTE_CONFIGURATION, p_etiquetteConfiguration);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DPdetected getDpDetected() {
        return (DPdetected) getParameter(DISPOSITIFS_DETECTE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDpDetected(DPdetected p_dpDetected) {
        setParameter(DISPOSITIFS_DETECTE, p_dpDetected);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DPIdentification getIdentification() {
        return (DPIdentification) getParameter(IDENTIFICATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIdentification(DPIdentification p_identification) {
        setParameter(IDENTIFICATION, p_identification);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDPManager(DPManager p_dpManager) {
        // Writes to the parameter store under DPMANAGER, not to the public dpManager field, so
        // that field and this value can differ.
        setParameter(DPMANAGER, p_dpManager);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DPManager getDPManager() {
        return (DPManager) getParameter(DPMANAGER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLectureDonneesListener(IDPLectureDonneesListener p_lectureDonneesListener) {
        setParameter(LECTURE_DONNEES_LISTENER, p_lectureDonneesListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IDPLectureDonneesListener getLectureDonneesListener() {
        return (IDPLectureDonneesListener) getParameter(LECTURE_DONNEES_LISTENER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public char getEtatPortable() {
        return etatPortable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCaracteristiqueEcran(DP2CaracteristiqueEcran p_caracteristiqueEcran) {
        setParameter(CARACTERISTIQUE_ECRAN, p_caracteristiqueEcran);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DP2CaracteristiqueEcran getCaracteristiqueEcran() {
        return (DP2CaracteristiqueEcran) getParameter(CARACTERISTIQUE_ECRAN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLangue() {
        // Any String is accepted; the session does no check of the language code.
        return (String) getParameter(LANGUE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLangue(String p_langue) {
        setParameter(LANGUE, p_langue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ILangageFile getModeleLangue() {
        return (ILangageFile) getParameter(LANGAGE_MODEL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setModeleLangue(ILangageFile p_modeleLangue) {
        setParameter(LANGAGE_MODEL, p_modeleLangue);
    }

    /**
     * Reads the listener stored by setEnvoieMessagePourEtiquetteListener under its own key.
     */
    @Override
    public IDPEnvoieMessagePourEtiquetteListener getEnvoieMessagePourEtiquetteListener() {
        return (IDPEnvoieMessagePourEtiquetteListener) getParameter(ENVOIE_MESSAGE_POUR_ETIQUETTE_LISTENER);
    }

    @Override
    public void setEnvoieMessagePourEtiquetteListener(IDPEnvoieMessagePourEtiquetteListener p_envoieMessagePourEtiquetteListener) {
        setParameter(ENVOIE_MESSAGE_POUR_ETIQUETTE_LISTENER, p_envoieMessagePourEtiquetteListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<Integer, DPFontPattern> getMapFontPattern() {
        try {
            // Generics are erased, so this cast only checks that the value is a Map; the key and
            // value types inside are not checked until entries are used.
            return (Map<Integer, DPFontPattern>) getParameter(FONT_PATTERN);
        } catch (Exception exception) {
            // Any exception from the lookup or cast, such as a ClassCastException when the stored
            // value is not a Map, yields null. Callers therefore cannot tell a failed read from an
            // unset map.
            return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMapFontPattern(Map<Integer, DPFontPattern> p_mapFontPattern) {
        setParameter(FONT_PATTERN, p_mapFontPattern);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOperationCount(final int p_nbOperationHanheld) {
        // The int is autoboxed to Integer before storage, which is why getOperationCount casts to
        // Integer. For example, setOperationCount(3) stores Integer 3.
        setParameter(COUNT_OPERATION, p_nbOperationHanheld);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getOperationCount() {
        // The cast result is unboxed to int. If the stored value is null, unboxing throws
        // NullPointerException. A non-Integer value throws ClassCastException. So
        // setOperationCount must have run first in this session.
        return (Integer) getParameter(COUNT_OPERATION);
    }

    /**
     * Gets the jeegy version.
     */
    @Override
    public final EnumTypeVersion getJeegyVersion() {
        // Stored in a field rather than the parameter store; final, so subclasses cannot change
        // this lookup.
        return jeegyVersion;
    }

    /**
     * Sets the jeegy version.
     */
    @Override
    public final void setJeegyVersion(EnumTypeVersion p_jeegyVersion) {
        // A null version is accepted and returned as null by getJeegyVersion.
        jeegyVersion = p_jeegyVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFilteringModeEnabled() {
        // The stored Boolean is unboxed. If the stored value is null, this throws
        // NullPointerException, so setFilteringModeEnabled must run before the first read.
        return (Boolean) getParameter(FILTERING_MODE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFilteringModeEnabled(boolean p_filteringMode) {
        // The boolean is autoboxed to Boolean, matching the cast in isFilteringModeEnabled; for
        // example true is stored as Boolean.TRUE.
        setParameter(FILTERING_MODE, p_filteringMode);
    }
}
