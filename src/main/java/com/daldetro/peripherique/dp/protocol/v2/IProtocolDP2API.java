/*
 * Declares the v2 handheld protocol operations on top of ISesProtocolAPI: opening and closing a
 * session on an ISesConnexion, then commands grouped by name prefix such as envoieConfig,
 * lectureDonnees, pictogramme, langue and font. Every method declares both ProtocolAPIException
 * and ConnexionException, the same two checked exceptions that AbstractProtocoleDP2API lets out of
 * its session methods. Several commands come in V2 and V4 forms, and several send and read methods
 * share a data type.
 */
package com.daldetro.peripherique.dp.protocol.v2;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ISesProtocolAPI;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2MessageTelecharge;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqCodeArticleData;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.EnumDP2EtatPortable;

import java.util.List;
import java.util.Map;

/**
 * None of the methods declared here is defined in AbstractProtocoleDP2API itself, so its concrete
 * subclasses must supply them.
 */
public interface IProtocolDP2API extends ISesProtocolAPI {

    /**
     * Overloads the protected openSession(String) of AbstractProtocoleDP2API; this public form
     * takes the connection and a filtering flag instead of a command name.
     */
    void openSession(ISesConnexion connexion, boolean filteringModeEnabled) throws ProtocolAPIException, ConnexionException;

    /**
     * AbstractProtocoleDP2API only has closeSession(String), so an implementing class must add
     * this no-argument form.
     */
    void closeSession() throws ProtocolAPIException, ConnexionException;

/* commandes communes */

    DP2Identification identifie() throws ProtocolAPIException, ConnexionException;

    void configurationDefautBipper() throws ProtocolAPIException, ConnexionException;

    void configurationDefautPortable() throws ProtocolAPIException, ConnexionException;

    /**
     * lectureConfigurationDeBase and lectureConfigurationCodeUser below return the same two types,
     * DP2ConfigurationDeBase and String, that these two sends take.
     */
    void envoiConfigDeBaseGenerale(DP2ConfigurationDeBase configDeBase) throws ProtocolAPIException, ConnexionException;
    void envoiConfigDeBaseCodeUser(String codeUser) throws ProtocolAPIException, ConnexionException;

    void finEnvoiConfigDeBase() throws ProtocolAPIException, ConnexionException;

    /**
     * DP2ConfigurationDeBase is returned by three methods: this one, its V4 form that takes an int
     * request mode, and lectureConfigurationDeBase.
     */
    DP2ConfigurationDeBase lectureDonneesGetConfiguration() throws ProtocolAPIException, ConnexionException;

    DP2LectureDonneesInformations lectureDonneesGetInformations() throws ProtocolAPIException, ConnexionException;

    List<DP2Data> lectureDonneesGetListDonnees() throws ProtocolAPIException, ConnexionException;

    /**
     * Unlike the other two V4 reads, the list form takes no dataRequestMode.
     */
    List<DP2Data> lectureDonneesGetListDonneesV4() throws ProtocolAPIException, ConnexionException;

    DP2ConfigurationDeBase lectureDonneesGetConfigurationV4(int dataRequestMode) throws ProtocolAPIException, ConnexionException;

    DP2LectureDonneesInformations lectureDonneesGetInformationsV4(int dataRequestMode) throws ProtocolAPIException, ConnexionException;

    DP2ConfigurationDeBase lectureConfigurationDeBase() throws ProtocolAPIException, ConnexionException;

    String lectureConfigurationCodeUser() throws ProtocolAPIException, ConnexionException;

    /**
     * Both the state read and the erase command return EnumDP2EtatPortable.
     */
    EnumDP2EtatPortable lectureEtatPortable() throws ProtocolAPIException, ConnexionException;

    EnumDP2EtatPortable effaceDonneesPortable() throws ProtocolAPIException, ConnexionException;

    void eteint() throws ProtocolAPIException, ConnexionException;

    /**
     * The int count methods and the PoidsVariableTO definition methods come as a general pair and
     * an ITF14 pair.
     */
    void envoieConfigPoidsVariableGenerale(int nbOcurences) throws ProtocolAPIException, ConnexionException;

    void envoieConfigPoidsVariableDefinition(PoidsVariableTO poidsVariable) throws ProtocolAPIException, ConnexionException;

    void envoieConfigPoidsVariableITF14(int nbOcurences) throws ProtocolAPIException, ConnexionException;

    void envoieConfigPoidsVariableDefinitionITF14(PoidsVariableTO poidsVariable) throws ProtocolAPIException, ConnexionException;

    /**
     * Both label-mode methods take the same extendedMode flag and IEtiquetteConfigurationTO; the
     * definition form also takes the font pattern map.
     */
    void envoieConfigModeEtiquetteGenerale(int nbModeEtiquette, boolean extendedMode, IEtiquetteConfigurationTO etiquetteConfiguration)
            throws ProtocolAPIException,
            ConnexionException;

    void envoieConfigModeEtiquetteDefinition(ModeEtiquetteTO modeEtiquette, Map<Integer, DPFontPattern> dpFontPatterns, boolean extendedMode,
            IEtiquetteConfigurationTO etiquetteConfiguration) throws ProtocolAPIException, ConnexionException;

    /**
     * The V2 and V4 forms take the same ReqCodeArticleData, so the caller chooses the version.
     */
    void envoieConfigCodeArticleV2(ReqCodeArticleData codesArticle) throws ProtocolAPIException, ConnexionException;

    void envoieConfigCodeArticleV4(ReqCodeArticleData codesArticle) throws ProtocolAPIException, ConnexionException;

    void envoyerIdentificateurDeConfiguration(String identificateurPourPortable) throws ProtocolAPIException, ConnexionException;

    String lireIdentificateurDeConfiguration() throws ProtocolAPIException, ConnexionException;

    void pictogrammeEnvoieNombreMode(int nombreMode) throws ProtocolAPIException, ConnexionException;

    void pictogrammeEnvoieNombre(int nombreDeGroupeOuEntreePictogramme) throws ProtocolAPIException, ConnexionException;

    /**
     * Methods that carry display text or entries take a Map<Integer, DPFontPattern> alongside it.
     */
    void pictogrammeEnvoieTexte(String texteElementIHM, Map<Integer, DPFontPattern> dpFontPatterns) throws ProtocolAPIException, ConnexionException;

    void pictogrammeEnvoieEntree(PictoEntreeConfigTO dpElementIHM, Map<Integer, DPFontPattern> dpFontPatterns) throws ProtocolAPIException, ConnexionException;

    /**
     * The parameter is a boxed Boolean, so null can be passed, and the interface sets no rule for
     * it.
     */
    void pictogrammeFlecheActif(Boolean visible) throws ProtocolAPIException, ConnexionException;

    void pictogrammeFlecheDefinition(PictoEntreeConfigTO dpFlecheConfig, Map<Integer, DPFontPattern> dpFontPatterns)
            throws ProtocolAPIException, ConnexionException;

    void pictogrammeFlecheModeMenu() throws ProtocolAPIException, ConnexionException;

    void pictogrammeFlecheNombre(int nombreDeGroupeOuEntreePictogramme) throws ProtocolAPIException, ConnexionException;

    void pictogrammeFlecheTexte(String labelFleche, Map<Integer, DPFontPattern> dpFontPatterns) throws ProtocolAPIException, ConnexionException;

    DP2CaracteristiqueEcran caracteristiqueEcran() throws ProtocolAPIException, ConnexionException;

    DP2EtatMessageTelecharges langueDemandeEtat() throws ProtocolAPIException, ConnexionException;

    void langueActivationMessage() throws ProtocolAPIException, ConnexionException;

    /**
     * Takes the DP2EtatMessageTelecharges type that langueDemandeEtat returns, so one's result can
     * be passed to the other.
     */
    void langueEnvoyerIdentifiant(DP2EtatMessageTelecharges etatMessagesTelecharges) throws ProtocolAPIException, ConnexionException;

    void langueEnvoyerJeuxCaracteres(String jeuxCaracteres) throws ProtocolAPIException, ConnexionException;

    void langueEnvoyerMessage(DP2MessageTelecharge messageTelecharge) throws ProtocolAPIException, ConnexionException;

    void langueEnvoyerFin() throws ProtocolAPIException, ConnexionException;

    void envoyerMessagePourEtiquette(String adresse, String message)
            throws ProtocolAPIException, ConnexionException;

    void settingMemoryBipper(String memory) throws ProtocolAPIException, ConnexionException;

    void resetBipperFrameCounter() throws ProtocolAPIException, ConnexionException;

    void sendFontSize(DimensionHandheldFont dimension) throws ProtocolAPIException, ConnexionException;

    /**
     * Unlike the other font methods, it returns an int, and it takes beginIndex as a boxed Integer
     * that may be null.
     */
    int sendFontPattern(Map<Integer, DPFontPattern> fontPatterns, Integer beginIndex)
            throws ProtocolAPIException, ConnexionException;

    void sendFontEmpty() throws ProtocolAPIException, ConnexionException;

    int getCountOperation() throws ProtocolAPIException, ConnexionException;
}
