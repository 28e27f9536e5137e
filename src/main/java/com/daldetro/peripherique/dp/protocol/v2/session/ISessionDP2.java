/*
 * Declares the state kept for one session with a portable over the DP2 protocol: the transport
 * connection and its open flag, a cycling frame counter, detection, user and identification data,
 * and the configuration, label, pictogram, font and message objects exchanged during the session.
 * It extends ISesSession, and SessionDP2 implements it by storing every value except the open flag
 * in the parameter store it inherits from AbstractSession. Each setter is paired with a getter
 * that reads back what the setter stored. Several getters return a primitive, and in SessionDP2
 * they unbox the stored value, so the matching setter has to be called before the first read.
 */
package com.daldetro.peripherique.dp.protocol.v2.session;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.session.ISesSession;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2MessageTelecharge;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqCodeArticleData;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqMessagePourEtiquette;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.EnumDP2EtatPortable;

import java.util.List;
import java.util.Map;

/**
 * The generic ISesSession contract is extended, so a DP2 session can be passed wherever the base
 * session type is expected.
 */
public interface ISessionDP2 extends ISesSession {
    /**
     * R&egrave;cupere la connexion associ&eacute;e a la session.
     *
     * @return la connexion entre le portable et le serveur.
     */
    ISesConnexion getConnexion();

    /**
     * Associe la connexion avec le portable a la session.
     *
     * @param connexion la connexion r&eacute;ellement active avec le portable.
     */
    void setConnexion(ISesConnexion connexion);

    /**
     * D&eacute;finit si la connexion au portable est ouverte.
     *
     * @param opened true si la connexion est ouverte sinon false.
     */
    void setOpened(boolean opened);

    /**
     * Retourne l'information si la connexion au portable est ouverte ou non.
     *
     * @return true si la connexion au portable est ouverte sinon false.
     */
    boolean isOpened();

    /**
     * Retourne l'information si la connexion au portable est ferm&eacute;e ou non.
     *
     * @return true si la connexion au portable est ferm&eacute;e sinon false.
     */
    boolean isClosed();

    /**
     * In SessionDP2 the detection flag is stored as a Boolean and unboxed by getDetected, so
     * setDetected must run before getDetected.
     */
    void setDetected(boolean detected);

    boolean getDetected();

    /**
     * The frame counter is a single digit character; in SessionDP2 incrementeCompteurTrame moves
     * it one step and wraps from '9' back to '0'.
     */
    char getCompteurTrame();

    /**
     * In SessionDP2 this is a read followed by a write through getCompteurTrame and
     * setCompteurTrame, with no locking, and it needs the counter to have been set first.
     */
    void incrementeCompteurTrame();

    /**
     * Any char is accepted; a value above '9' is reset to '0' by the next increment, for example
     * 'A' becomes 'B', which is above '9', so '0' is stored.
     */
    void setCompteurTrame(char nouveau);

    void setConfigurationDeBase(DP2ConfigurationDeBase configuration);

    DP2ConfigurationDeBase getConfigurationDeBase();

    String getUser();

    void setUser(String codeUtilisateur);

    void setIdentification(DP2Identification identification);

    DP2Identification getIdentification();

    List<DP2Data> getDataList();

    void setDataList(List<DP2Data> dataList);

    void setEtatPortable(EnumDP2EtatPortable etatPortable);

    EnumDP2EtatPortable getEtatPortable();

    /**
     * The no-argument size and definition accessors share their storage with the EAN case of the
     * overloads that take an EnumTypeCodeArticlePoidVariable.
     */
    Integer getTailleListePoidsVariable();

    void setTailleListePoidsVariable(int size);

    void setPoidsVariableDefinition(PoidsVariableTO poidsVariableTO);

    PoidsVariableTO getPoidsVariableDefinition();

    /**
     * For codes other than EAN, the size and definition are stored separately for each code, so
     * each code type keeps its own value.
     */
    Integer getTailleListePoidsVariable(EnumTypeCodeArticlePoidVariable codePoidVariable);

    void setTailleListePoidsVariable(int size, EnumTypeCodeArticlePoidVariable codePoidVariable);

    void setPoidsVariableDefinition(PoidsVariableTO poidsVariableTO,
                                    EnumTypeCodeArticlePoidVariable codePoidVariable);

    PoidsVariableTO getPoidsVariableDefinition(EnumTypeCodeArticlePoidVariable codePoidVariable);

    /**
     * The list size and the ModeEtiquetteTO definition are stored independently; setting one does
     * not change the other.
     */
    Integer getTailleListeModeEtiquette();

    void setTailleListeModeEtiquette(int size);

    void setModeEtiquetteDefinition(ModeEtiquetteTO modeEtiquetteDefinition);

    ModeEtiquetteTO getModeEtiquetteDefinition();

    void setReqCodeArticleData(ReqCodeArticleData reqCodeArticleData);

    ReqCodeArticleData getReqCodeArticleData();

    void setIdentificateurDeConfiguration(String identificateurDeConfiguration);

    String getIdentificateurDeConfiguration();

    void setUserCodeClient(String codeClient);

    String getUserCodeClient();

    void setIdentificateurImprimante(String idImprimante);

    String getIdentificateurImprimante();

    void setNombreDeGroupeOuEntreePictogramme(int nombreDeGroupeOuEntreePictogramme);

    int getNombreDeGroupeOuEntreePictogramme();

    void setTextePictogramme(String texte);

    String getTextePictogramme();

    void setPictoEntreeConfigTO(PictoEntreeConfigTO pictoEntreeConfigTO);

    PictoEntreeConfigTO getPictoEntreeConfigTO();

    /**
     * A Boolean object rather than a primitive is used here, so null can be stored and read back
     * without an exception.
     */
    void setPictogrammeFleche(Boolean actif);

    Boolean getPictogrammeFleche();

    DP2CaracteristiqueEcran getCaracteristiqueEcran();

    void setCaracteristiqueEcran(DP2CaracteristiqueEcran caracteristiqueEcran);

    void setEtatMessageTelecharge(DP2EtatMessageTelecharges etatMessage);

    DP2EtatMessageTelecharges getEtatMessageTelecharge();

    String getJeuxCaracteres();

    void setJeuxCaracteres(String jeuxCaracteres);

    void setMessageTelecharge(DP2MessageTelecharge messagesEnvoyer);

    DP2MessageTelecharge getMessageTelecharge();

    ReqMessagePourEtiquette getReqMessagePourEtiquette();

    void setReqMessagePourEtiquette(ReqMessagePourEtiquette reqMessagePourEtiquette);

    String getLineMemoryBipper();

    void setLineMemoryBipper(String lineMemory);

    String getCounterBipper();

    void setCounterBipper(String counterMemory);

    DimensionHandheldFont getFontDimension();

    void setFontDimension(DimensionHandheldFont fontdimension);

    /**
     * In SessionDP2 this returns null when the stored value cannot be read as a Map, as well as
     * when none is stored.
     */
    Map<Integer, DPFontPattern> getFontPattern();

    void setFontPattern(Map<Integer, DPFontPattern> fontPattern);

    /**
     * The begin and send indexes are Integer objects, so they can be left null, unlike the
     * primitive getters.
     */
    Integer getBeginIndex();

    void setBeginIndex(Integer beginIndex);

    Integer getCountSendIndex();

    void setCountSendIndex(Integer countSendIndex);

    void setExtendedModeEtiquette(boolean extendedMode);

    boolean getExtendedModeEtiquette();

    void setEtiquetteConfiguration(IEtiquetteConfigurationTO etiquetteConfiguration);

    IEtiquetteConfigurationTO getEtiquetteConfiguration();

    /**
     * The request mode is an int; in SessionDP2 it is unboxed on read, so it must be set first.
     */
    int getDataRequestMode();

    void setDataRequestMode(int dataRequestMode);

    /**
     * The filtering flag is a primitive boolean; SessionDP2 unboxes it on read, so set it before
     * reading it.
     */
    boolean isFilteringModeEnabled();

    void setFilteringModeEnabled(boolean filteringModeEnabled);
}
