/*
 * Implements the DP2 session state on top of AbstractSession. Each setter writes its value into
 * the inherited parameter store under a private string key, and the matching getter reads the same
 * key and casts the value back to the declared type. The only exception is the open/closed flag,
 * which is a plain field. Getters that return a primitive unbox the stored object, so their setter
 * must have run first. Variable-weight sizes and definitions are kept per code type by appending
 * the enum constant's name to a base key, except for EAN, which uses the bare key shared with the
 * no-argument accessors. The frame counter is a digit character that incrementeCompteurTrame
 * advances and wraps.
 */
package com.daldetro.peripherique.dp.protocol.v2.session;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.session.AbstractSession;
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
 * No per-session data is held in fields except opened; everything else goes through getParameter
 * and setParameter from AbstractSession, so session values live in that one store.
 */
public class SessionDP2 extends AbstractSession implements ISessionDP2 {

    /**
     * Each key constant below addresses one slot of the shared parameter store. A getter and its
     * setter must use the same constant, and all keys must stay distinct, or one accessor would
     * overwrite or read another's value.
     */
    private static final String FILTERING_MODE = "filteringMode";

    /**
     * Key for the int request mode, which is stored boxed as an Integer.
     */
    private static final String DATA_REQUEST_MODE = "dataRequestMode";

    /**
     * Key for the IEtiquetteConfigurationTO read by getEtiquetteConfiguration.
     */
    private static final String ETIQUETTE_CONFIGURATION = "etiquetteConfiguration";

    /**
     * Key for the boolean extended label mode, which is stored boxed as a Boolean.
     */
    private static final String EXTENDED_MODE_ETIQUETTE = "extendedModeEtiquette";

    /**
     * The key used to represent the ReqMessagePourEtiquette value : REQ_MessagePour_Etiquette.
     */
    private static final String MESSAGE_POUR_ETIQUETTE = "MessagePourEtiquette";

    /**
     * The key used to represent a String value of Text : REQ_Pictogramme.
     */
    private static final String TEXTE_PICTOGRAMME = "textePictogramme";

    /**
     * The key used to represent the PictoEntreeConfigTO value : REQ_Pictogramme.
     */
    private static final String PICTO_ENTREE_CONFIG = "pictoEntreeConfig";

    /**
     * The key used to represent a int value of entry group : R&eacute;ponse REQ_Pictogramme.
     */
    private static final String NOMBRE_DE_GROUPE_OU_ENTREE_PICTOGRAMME =
            "nombreDeGroupeOuEntreePictogramme";

    /**
     * The key used to represent a String value of the user's client code.
     */
    private static final String USER_CODE_CLIENT = "userCodeCLient";

    /**
     * The key used to represent a String value of id Imprimante : R&eacute;ponse REQ_Pictogramme et DP2RequestRPC2.
     */
    private static final String ID_IMPRIMANTE = "idImprimante";

    /**
     * The key used to represent a String value of id de la configuration DP : R&eacute;ponse REQ_Pictogramme et DP2RequestRPC2.
     */
    private static final String IDENTIFICATEUR_CONFIGURATION = "identificateurConfiguration";

    /**
     * The key used to represent the application state of the portable, response of DP2RequestRPC2.
     */
    private static final String ETAT_PORTABLE = "EtatPortable";

    /**
     * The key used to represent a collection of DP2DATA, entry of R&eacute;ponse DP2RequestRPC2.
     */
    private static final String DATA_LIST = "DataList";

    /**
     * the key used to represent the identification of connected user, response of DP2ListeDesPortablesPeripheriques.
     */
    private static final String IDENTIFICATION = "Identification";

    /**
     * the key used to represent the boolean if the peripheral has been detected by the server, response of
     * DP2ListeDesPortablesPeripheriques.
     */
    private static final String DETECTED = "Detetected";

    /**
     * the key used to represent the connexion of the session.
     */
    private static final String CONNEXION = "Connexion";

    /**
     * the frame counter, which cycles from '0' to '9'.
     */
    private static final String COUNTER = "Counter";

    /**
     * the global configuration for the session.
     */
    private static final String CONFIGURATION = "ConfigurationDeBase";

    /**
     * Key for the user code set by setUser; it is separate from USER_CODE_CLIENT, which holds the
     * client code.
     */
    private static final String USER_CODE = "UserCode";

    /**
     * Also used as a prefix: for variable-weight codes other than EAN, the size is stored under
     * this string followed by the constant's name.
     */
    private static final String POIDS_VARIABLE_TAILLE = "PoidsVariableTaile";

    /**
     * Also used as a prefix: for codes other than EAN, the definition key is this string followed
     * by the enum constant's name, while EAN uses the string alone.
     */
    private static final String POIDS_VARIABLE_DEFINITION = "PoidsVariableDefinition";

    private static final String MODE_ETIQUETTE_DEFINITION = "ModeEtiquetteDefinition";

    /**
     * Key for the label mode list size; it is stored independently of MODE_ETIQUETTE_DEFINITION.
     */
    private static final String MODE_ETIQUETTE_TAILLE = "ModeEtiquetteTaille";

    /**
     * Key for the ReqCodeArticleData object written by setReqCodeArticleData.
     */
    private static final String CONFIG_CODE_ARTICLE = "ConfigCodeArticle";

    private static final String CARACTERISTIQUE_ECRAN = "CaracteristiqueEcran";

    private static final String ETAT_MESSAGE_TELECHARGE = "EtatMessageTelecharge";

    private static final String JEUX_CARACTERES = "JeuxCaracteres";

    /**
     * Key for the DP2MessageTelecharge written by setMessageTelecharge and read by
     * getMessageTelecharge.
     */
    private static final String MESSAGES_A_ENVOYER = "MessagesAEnvoyer";

    /**
     * Le param&egrave;tre qui informe si le menu &agrave;  fl&egrave;che est actif ou non.
     */
    private static final String PICTOGRAMME_FLECHE_ACTIF = "MenuFlecheActif";

    /**
     * Key for the bipper line memory string, which is stored as given.
     */
    private static final String LINEMEMORYBIPPER = "LineMemoryBipper";

    /**
     * Key for the bipper counter string, which is stored as given.
     */
    private static final String COUNTERBIPPER = "CounterBipper";

    private static final String FONT_DIMENSION = "FontDimension";

    private static final String FONT_PATTERN_COUNT = "FontPatternCount";

    /**
     * Key for the Integer-to-DPFontPattern map read by getFontPattern.
     */
    private static final String FONT_PATTERNS = "FontPatterns";

    /**
     * Key for the Integer begin index; setBeginIndex can store null.
     */
    private static final String BEGIN_INDEX = "BeginIndex";

    /**
     * Key for the Integer send count used by getCountSendIndex and setCountSendIndex.
     */
    private static final String SEND_INDEX = "SendedIndex";

    /**
     * The open state is kept in this field rather than in the parameter store. It starts false, so
     * a new session reports closed until setOpened(true) is called.
     */
    private boolean opened = false;

    /**
     * {@inheritDoc} ISessionDP2#setOpened(boolean)
     */
    @Override
    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * {@inheritDoc} ISessionDP2#isOpened()
     */
    @Override
    public boolean isOpened() {
        return this.opened;
    }

    /**
     * {@inheritDoc} ISessionDP2#isClosed()
     */
    @Override
    public boolean isClosed() {
        // Derived from the same field as isOpened, so the two always return opposite values.
        return !this.opened;
    }

    /**
     * {@inheritDoc} ISessionDP2#getDetected()
     */
    @Override
    public boolean getDetected() {
        // The stored Boolean is unboxed; if getParameter returns null here, a NullPointerException
        // is thrown, so setDetected must run first.
        return (Boolean) getParameter(DETECTED);
    }

    /**
     * {@inheritDoc} ISessionDP2#setDetected(boolean)
     */
    @Override
    public void setDetected(boolean detected) {
        // The primitive is autoboxed to a Boolean, which is what the cast in getDetected expects.
        setParameter(DETECTED, detected);
    }

    /**
     * {@inheritDoc} ISessionDP2#setConnexion(com.daldetro.commun.technical.transport.ISesConnexion)
     */
    @Override
    public void setConnexion(ISesConnexion connexion) {
        setParameter(CONNEXION, connexion);
    }

    /**
     * {@inheritDoc} ISessionDP2#getConnexion()
     */
    @Override
    public ISesConnexion getConnexion() {
        return (ISesConnexion) getParameter(CONNEXION);
    }

    /**
     * {@inheritDoc} ISessionDP2#getCompteurTrame()
     */
    @Override
    public char getCompteurTrame() {
        // The stored value is cast to Character and unboxed, so a counter that was never set
        // causes a NullPointerException instead of a default.
        return (Character) getParameter(COUNTER);
    }

    /**
     * {@inheritDoc} ISessionDP2#incrementeCompteurTrame()
     */
    @Override
    public void incrementeCompteurTrame() {
        // The addition is done in int and cast back to char; for example, '5' becomes '6', and '9'
        // becomes ':', which the next check resets.
        char nouveau = (char) (getCompteurTrame() + 1);
        // Any result above '9' wraps to '0', so starting from a digit the counter cycles through
        // '0' to '9'.
        if (nouveau > '9') {
            nouveau = '0';
        }
        // The new value is written back through setCompteurTrame, so the store always holds a
        // boxed Character.
        setCompteurTrame(nouveau);
    }

    /**
     * {@inheritDoc} ISessionDP2#setCompteurTrame(char)
     */
    @Override
    public void setCompteurTrame(char nouveau) {
        // The value is boxed into a Character explicitly, matching the cast in getCompteurTrame.
        setParameter(COUNTER, new Character(nouveau));
    }

    /**
     * {@inheritDoc} ISessionDP2#getConfigurationDeBase()
     */
    @Override
    public DP2ConfigurationDeBase getConfigurationDeBase() {
        return (DP2ConfigurationDeBase) getParameter(CONFIGURATION);
    }

    /**
     * {@inheritDoc} ISessionDP2#setConfigurationDeBase(DP2ConfigurationDeBase)
     */
    @Override
    public void setConfigurationDeBase(DP2ConfigurationDeBase configurationDeBase) {
        setParameter(CONFIGURATION, configurationDeBase);
    }

    /**
     * {@inheritDoc} ISessionDP2#getUser()
     */
    @Override
    public String getUser() {
        return (String) getParameter(USER_CODE);
    }

    /**
     * {@inheritDoc} ISessionDP2#setUser(String)
     */
    @Override
    public void setUser(String userCode) {
        setParameter(USER_CODE, userCode);
    }

    /**
     * {@inheritDoc} ISessionDP2#getIdentification()
     */
    @Override
    public DP2Identification getIdentification() {
        return (DP2Identification) getParameter(IDENTIFICATION);
    }

    /**
     * {@inheritDoc} ISessionDP2#setIdentification(com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification)
     */
    @Override
    public void setIdentification(DP2Identification identification) {
        setParameter(IDENTIFICATION, identification);
    }

    /**
     * {@inheritDoc} ISessionDP2#getDataList()
     */
    @Override
    public List<DP2Data> getDataList() {
        // This is an unchecked cast: the element type of the stored list is not verified here, so
        // a wrong element type only fails when an element is used.
        return (List<DP2Data>) getParameter(DATA_LIST);
    }

    /**
     * {@inheritDoc} ISessionDP2#setDataList(List)
     */
    @Override
    public void setDataList(List<DP2Data> dataList) {
        setParameter(DATA_LIST, dataList);
    }

    /**
     * {@inheritDoc} ISessionDP2#getEtatPortable()
     */
    @Override
    public EnumDP2EtatPortable getEtatPortable() {
        return (EnumDP2EtatPortable) getParameter(ETAT_PORTABLE);
    }

    /**
     * {@inheritDoc} ISessionDP2#setEtatPortable(EnumDP2EtatPortable etatPortable)
     */
    @Override
    public void setEtatPortable(EnumDP2EtatPortable etatPortable) {
        setParameter(ETAT_PORTABLE, etatPortable);
    }

    /**
     * {@inheritDoc} ISessionDP2#getTailleListePoidsVariable()
     */
    @Override
    public Integer getTailleListePoidsVariable() {
        // An Integer is returned rather than an int, so a null from getParameter is passed through
        // instead of throwing.
        return (Integer) getParameter(POIDS_VARIABLE_TAILLE);
    }

    /**
     * {@inheritDoc} ISessionDP2#setTailleListePoidsVariable(int size)
     */
    @Override
    public void setTailleListePoidsVariable(int taille) {
        // The int argument is autoboxed to an Integer, which is the type the getters cast to.
        setParameter(POIDS_VARIABLE_TAILLE, taille);
    }

    /**
     * {@inheritDoc} ISessionDP2#setPoidsVariableDefinition(PoidsVariableTO)
     */
    @Override
    public void setPoidsVariableDefinition(PoidsVariableTO poidsVariable) {
        setParameter(POIDS_VARIABLE_DEFINITION, poidsVariable);
    }

    /**
     * {@inheritDoc} ISessionDP2#getPoidsVariableDefinition()
     */
    @Override
    public PoidsVariableTO getPoidsVariableDefinition() {
        return (PoidsVariableTO) getParameter(POIDS_VARIABLE_DEFINITION);
    }

    /**
     * {@inheritDoc} ISessionDP2#getModeEtiquetteDefinition()
     */
    @Override
    public ModeEtiquetteTO getModeEtiquetteDefinition() {
        return (ModeEtiquetteTO) getParameter(MODE_ETIQUETTE_DEFINITION);
    }

    /**
     * {@inheritDoc} ISessionDP2#getTailleListeModeEtiquette()
     */
    @Override
    public Integer getTailleListeModeEtiquette() {
        // An Integer is returned, so no unboxing happens here; a null from getParameter reaches
        // the caller as null.
        return (Integer) getParameter(MODE_ETIQUETTE_TAILLE);
    }

    /**
     * {@inheritDoc} ISessionDP2#setModeEtiquetteDefinition(ModeEtiquetteTO)
     */
    @Override
    public void setModeEtiquetteDefinition(ModeEtiquetteTO modeEtiquette) {
        setParameter(MODE_ETIQUETTE_DEFINITION, modeEtiquette);
    }

    /**
     * {@inheritDoc} ISessionDP2#setTailleListeModeEtiquette(int)
     */
    @Override
    public void setTailleListeModeEtiquette(int taille) {
        // The value is autoboxed to an Integer, matching the cast in getTailleListeModeEtiquette.
        setParameter(MODE_ETIQUETTE_TAILLE, taille);

    }

    /**
     * {@inheritDoc} ISessionDP2#getReqCodeArticleData()
     */
    @Override
    public ReqCodeArticleData getReqCodeArticleData() {
        return (ReqCodeArticleData) getParameter(CONFIG_CODE_ARTICLE);
    }

    /**
     * {@inheritDoc} ISessionDP2#setReqCodeArticleData(ReqCodeArticleData)
     */
    @Override
    public void setReqCodeArticleData(ReqCodeArticleData configCodeArticle) {
        setParameter(CONFIG_CODE_ARTICLE, configCodeArticle);
    }

    /**
     * {@inheritDoc} ISessionDP2#getIdentificateurDeConfiguration()
     */
    @Override
    public String getIdentificateurDeConfiguration() {
        return (String) getParameter(IDENTIFICATEUR_CONFIGURATION);
    }

    /**
     * {@inheritDoc} ISessionDP2#setIdentificateurDeConfiguration(String)
     */
    @Override
    public void setIdentificateurDeConfiguration(String identificateurDeConfiguration) {
        setParameter(IDENTIFICATEUR_CONFIGURATION, identificateurDeConfiguration);
    }

    /**
     * {@inheritDoc} ISessionDP2#setIdentificateurImprimante(String)
     */
    @Override
    public void setIdentificateurImprimante(String identificateurImprimante) {
        setParameter(ID_IMPRIMANTE, identificateurImprimante);
    }

    /**
     * {@inheritDoc} ISessionDP2#getIdentificateurImprimante()
     */
    @Override
    public String getIdentificateurImprimante() {
        return (String) getParameter(ID_IMPRIMANTE);
    }

    /**
     * {@inheritDoc} ISessionDP2#getUserCodeClient()
     */
    @Override
    public String getUserCodeClient() {
        return (String) getParameter(USER_CODE_CLIENT);
    }

    /**
     * {@inheritDoc} ISessionDP2#setUserCodeClient(String)
     */
    @Override
    public void setUserCodeClient(String codeClient) {
        setParameter(USER_CODE_CLIENT, codeClient);
    }

    /**
     * {@inheritDoc} ISessionDP2#getNombreDeGroupeOuEntreePictogramme()
     */
    @Override
    public int getNombreDeGroupeOuEntreePictogramme() {
        // The stored Integer is unboxed to the int return type; if getParameter returns null, this
        // throws a NullPointerException.
        return (Integer) getParameter(NOMBRE_DE_GROUPE_OU_ENTREE_PICTOGRAMME);
    }

    /**
     * {@inheritDoc} ISessionDP2#setNombreDeGroupeOuEntreePictogramme(int)
     */
    @Override
    public void setNombreDeGroupeOuEntreePictogramme(int nombreDeGroupeOuEntreePictogramme) {
        setParameter(NOMBRE_DE_GROUPE_OU_ENTREE_PICTOGRAMME, nombreDeGroupeOuEntreePictogramme);
    }

    /**
     * {@inheritDoc} ISessionDP2#getPictoEntreeConfigTO()
     */
    @Override
    public PictoEntreeConfigTO getPictoEntreeConfigTO() {
        return (PictoEntreeConfigTO) getParameter(PICTO_ENTREE_CONFIG);
    }

    /**
     * {@inheritDoc} ISessionDP2#setPictoEntreeConfigTO(PictoEntreeConfigTO)
     */
    @Override
    public void setPictoEntreeConfigTO(PictoEntreeConfigTO pictoEntreeConfig) {
        setParameter(PICTO_ENTREE_CONFIG, pictoEntreeConfig);
    }

    /**
     * {@inheritDoc} ISessionDP2#getTextePictogramme()
     */
    @Override
    public String getTextePictogramme() {
        return (String) getParameter(TEXTE_PICTOGRAMME);
    }

    /**
     * {@inheritDoc} ISessionDP2#setTextePictogramme(String)
     */
    @Override
    public void setTextePictogramme(String texte) {
        setParameter(TEXTE_PICTOGRAMME, texte);
    }

    @Override
    public void setPictogrammeFleche(Boolean actif) {
        // A Boolean object is stored as given, so null is allowed.
        setParameter(PICTOGRAMME_FLECHE_ACTIF, actif);
    }

    @Override
    public Boolean getPictogrammeFleche() {
        // The value is returned as a Boolean without unboxing, so null reaches the caller rather
        // than throwing.
        return (Boolean) getParameter(PICTOGRAMME_FLECHE_ACTIF);
    }

    /**
     * {@inheritDoc} ISessionDP2#getCaracteristiqueEcran()
     */
    @Override
    public DP2CaracteristiqueEcran getCaracteristiqueEcran() {
        return (DP2CaracteristiqueEcran) getParameter(CARACTERISTIQUE_ECRAN);
    }

    /**
     * {@inheritDoc} ISessionDP2#setCaracteristiqueEcran(DP2CaracteristiqueEcran)
     */
    @Override
    public void setCaracteristiqueEcran(DP2CaracteristiqueEcran caracteristiqueEcran) {
        setParameter(CARACTERISTIQUE_ECRAN, caracteristiqueEcran);
    }

    /**
     * {@inheritDoc} ISessionDP2#setEtatMessageTelecharge(DP2EtatMessageTelecharges)
     */
    @Override
    public void setEtatMessageTelecharge(DP2EtatMessageTelecharges etatMessageTelecharge) {
        setParameter(ETAT_MESSAGE_TELECHARGE, etatMessageTelecharge);
    }

    /**
     * {@inheritDoc} ISessionDP2#getEtatMessageTelecharge()
     */
    @Override
    public DP2EtatMessageTelecharges getEtatMessageTelecharge() {
        return (DP2EtatMessageTelecharges) getParameter(ETAT_MESSAGE_TELECHARGE);
    }

    /**
     * {@inheritDoc} ISessionDP2#getJeuxCaracteres()
     */
    @Override
    public String getJeuxCaracteres() {
        return (String) getParameter(JEUX_CARACTERES);
    }

    /**
     * {@inheritDoc} ISessionDP2#setJeuxCaracteres(String)
     */
    @Override
    public void setJeuxCaracteres(String jeuxCaracteres) {
        setParameter(JEUX_CARACTERES, jeuxCaracteres);
    }

    /**
     * {@inheritDoc} ISessionDP2#getMessageTelecharge()
     */
    @Override
    public DP2MessageTelecharge getMessageTelecharge() {
        return (DP2MessageTelecharge) getParameter(MESSAGES_A_ENVOYER);
    }

    /**
     * {@inheritDoc} ISessionDP2#setMessageTelecharge(DP2MessageTelecharge)
     */
    @Override
    public void setMessageTelecharge(DP2MessageTelecharge messages) {
        setParameter(MESSAGES_A_ENVOYER, messages);
    }

    /**
     * {@inheritDoc} ISessionDP2#getReqMessagePourEtiquette()
     */
    @Override
    public ReqMessagePourEtiquette getReqMessagePourEtiquette() {
        return (ReqMessagePourEtiquette) getParameter(MESSAGE_POUR_ETIQUETTE);
    }

    /**
     * {@inheritDoc} ISessionDP2#setReqMessagePourEtiquette(ReqMessagePourEtiquette
     * reqMessagePourEtiquette)
     */
    @Override
    public void setReqMessagePourEtiquette(ReqMessagePourEtiquette reqMessagePourEtiquette) {
        setParameter(MESSAGE_POUR_ETIQUETTE, reqMessagePourEtiquette);
    }

    /**
     * {@inheritDoc} ISessionDP2#getPoidsVariableDefinition(EnumTypeCodeArticlePoidVariable)
     */
    @Override
    public PoidsVariableTO getPoidsVariableDefinition(EnumTypeCodeArticlePoidVariable codePoidVariable) {
        // EAN is read from the unsuffixed key, so the no-arg getter and this one see the same
        // value. The test compares the name while the setters compare the constant; both match
        // only the constant EAN. A null codePoidVariable throws NullPointerException.
        return (codePoidVariable.name().equals("EAN")) ?
                getPoidsVariableDefinition() :
                (PoidsVariableTO) getParameter(POIDS_VARIABLE_DEFINITION + codePoidVariable.name());
    }

    /**
     * {@inheritDoc} ISessionDP2#getTailleListePoidsVariable(EnumTypeCodeArticlePoidVariable)
     */
    @Override
    public Integer getTailleListePoidsVariable(EnumTypeCodeArticlePoidVariable codePoidVariable) {
        // The same EAN rule applies as in the definition getter above. For any other code, the
        // size is read from POIDS_VARIABLE_TAILLE followed by the constant's name, and a missing
        // value comes back as a null Integer.
        return (codePoidVariable.name().equals("EAN")) ?
                getTailleListePoidsVariable() :
                (Integer) getParameter(POIDS_VARIABLE_TAILLE + codePoidVariable.name());
    }

    /**
     * {@inheritDoc} ISessionDP2#setPoidsVariableDefinition(PoidsVariableTO, EnumTypeCodeArticlePoidVariable)
     */
    @Override
    public void setPoidsVariableDefinition(PoidsVariableTO poidsVariable,
                                           EnumTypeCodeArticlePoidVariable codePoidVariable) {
        // EAN goes through the no-argument setter, so getPoidsVariableDefinition() and the EAN
        // overload read the same slot. A null codePoidVariable throws a NullPointerException on
        // equals.
        if (codePoidVariable.equals(EnumTypeCodeArticlePoidVariable.EAN)) {
            setPoidsVariableDefinition(poidsVariable);
        } else {
            // The key is the base string plus the name, so a constant named N is stored under
            // "PoidsVariableDefinition" followed by N, separately for each code type.
            setParameter(POIDS_VARIABLE_DEFINITION + codePoidVariable.name(), poidsVariable);
        }
    }

    /**
     * {@inheritDoc} ISessionDP2#setTailleListePoidsVariable(int size, EnumTypeCodeArticlePoidVariable)
     */
    @Override
    public void setTailleListePoidsVariable(int taille, EnumTypeCodeArticlePoidVariable codePoidVariable) {
        // EAN is routed to the no-argument setter so it shares storage with
        // getTailleListePoidsVariable().
        if (codePoidVariable.equals(EnumTypeCodeArticlePoidVariable.EAN)) {
            setTailleListePoidsVariable(taille);
        } else {
            // For other codes, the key is "PoidsVariableTaile" followed by the constant's name,
            // and the int is autoboxed to an Integer.
            setParameter(POIDS_VARIABLE_TAILLE + codePoidVariable.name(), taille);
        }
    }

    /**
     * {@inheritDoc} ISessionDP2#getLineMemoryBipper()
     */
    @Override
    public String getLineMemoryBipper() {
        return (String) getParameter(LINEMEMORYBIPPER);
    }

    /**
     * {@inheritDoc} ISessionDP2#setLineMemoryBipper(String)
     */
    @Override
    public void setLineMemoryBipper(String lineMemory) {
        setParameter(LINEMEMORYBIPPER, lineMemory);
    }

    /**
     * {@inheritDoc} ISessionDP2#getCounterBipper()
     */
    @Override
    public String getCounterBipper() {
        return (String) getParameter(COUNTERBIPPER);
    }

    /**
     * {@inheritDoc} ISessionDP2#setCounterBipper(String)
     */
    @Override
    public void setCounterBipper(String counterMemory) {
        setParameter(COUNTERBIPPER, counterMemory);
    }

    /**
     * {@inheritDoc} ISessionDP2#getFontDimension()
     */
    @Override
    public DimensionHandheldFont getFontDimension() {
        return (DimensionHandheldFont) getParameter(FONT_DIMENSION);
    }

    /**
     * {@inheritDoc} ISessionDP2#setFontDimension(DimensionHandheldFont)
     */
    @Override
    public void setFontDimension(DimensionHandheldFont fontdimension) {
        setParameter(FONT_DIMENSION, fontdimension);
    }

    /**
     * {@inheritDoc} ISessionDP2#getFontPattern()
     */
    @Override
    public Map<Integer, DPFontPattern> getFontPattern() {

        // Any exception is caught and turned into null: one thrown by getParameter, or a
        // ClassCastException when the stored value is not a Map. A null result therefore does not
        // tell the caller which case happened.
        try {
            // Only the raw Map type is checked by this cast; the Integer keys and DPFontPattern
            // values are not verified.
            return (Map<Integer, DPFontPattern>) getParameter(FONT_PATTERNS);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * {@inheritDoc} ISessionDP2#setFontPattern(Map)
     */
    @Override
    public void setFontPattern(Map<Integer, DPFontPattern> fontPattern) {
        setParameter(FONT_PATTERNS, fontPattern);
    }

    /**
     * {@inheritDoc} ISessionDP2#getBeginIndex()
     */
    @Override
    public Integer getBeginIndex() {
        return (Integer) getParameter(BEGIN_INDEX);
    }

    /**
     * {@inheritDoc} ISessionDP2#setBeginIndex(Integer)
     */
    @Override
    public void setBeginIndex(Integer beginIndex) {
        setParameter(BEGIN_INDEX, beginIndex);
    }

    /**
     * {@inheritDoc} ISessionDP2#getCountSendIndex()
     */
    @Override
    public Integer getCountSendIndex() {
        return (Integer) getParameter(SEND_INDEX);
    }

    /**
     * {@inheritDoc} ISessionDP2#setCountSendIndex(Integer)
     */
    @Override
    public void setCountSendIndex(Integer countSendIndex) {
        setParameter(SEND_INDEX, countSendIndex);
    }


    @Override
    public boolean getExtendedModeEtiquette() {
        // The stored Boolean is unboxed; reading it before setExtendedModeEtiquette has run throws
        // a NullPointerException if getParameter returns null.
        return (Boolean) getParameter(EXTENDED_MODE_ETIQUETTE);
    }

    @Override
    public void setExtendedModeEtiquette(boolean extendedMode) {
        setParameter(EXTENDED_MODE_ETIQUETTE, extendedMode);
    }

    @Override
    public IEtiquetteConfigurationTO getEtiquetteConfiguration() {
        return (IEtiquetteConfigurationTO) getParameter(ETIQUETTE_CONFIGURATION);
    }

    @Override
    public void setEtiquetteConfiguration(IEtiquetteConfigurationTO etiquetteConfiguration) {
        setParameter(ETIQUETTE_CONFIGURATION, etiquetteConfiguration);
    }

    @Override
    public int getDataRequestMode() {
        // The stored Integer is unboxed to an int, so setDataRequestMode must run before this
        // getter.
        return (Integer) getParameter(DATA_REQUEST_MODE);
    }

    @Override
    public void setDataRequestMode(int dataRequestMode) {
        setParameter(DATA_REQUEST_MODE, dataRequestMode);
    }

    @Override
    public boolean isFilteringModeEnabled() {
        // The stored Boolean is unboxed, so call setFilteringModeEnabled before reading it.
        return (Boolean) getParameter(FILTERING_MODE);
    }

    @Override
    public void setFilteringModeEnabled(boolean filteringModeEnabled) {
        // The boolean is autoboxed and stored under FILTERING_MODE, which is the same key
        // isFilteringModeEnabled reads.
        setParameter(FILTERING_MODE, filteringModeEnabled);

    }

}
