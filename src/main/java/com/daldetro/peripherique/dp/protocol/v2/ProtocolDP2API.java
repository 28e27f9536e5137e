/*
 * Drives a handheld device over the DP2 protocol through one shared instance. The constructor
 * binds each string key to a command object in commandInvoker. Every public operation then follows
 * the same path: it stores its inputs in the shared session, runs the command registered under its
 * key through executeCommandInSession, and, where it returns something, reads the result back from
 * session. Several operations share session fields, such as the font pattern map, the pictogram
 * count and the count read back after a send. Each operation therefore sets its inputs immediately
 * before its own command runs, and a later call overwrites what an earlier one stored.
 */
package com.daldetro.peripherique.dp.protocol.v2;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticlePoidVariable;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2CaracteristiqueEcran;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2EtatMessageTelecharges;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2MessageTelecharge;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd0DP2DemandeEtatPortable;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd1DP2EffaceDonnees;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd2DP2LectureDonneesCodeUser;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd2DP2LectureDonneesDemandeConfiguration;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd2DP2LectureDonneesDemandeDonnees;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd3DP2LectureConfigurationCodeUser;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd3DP2LectureConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd4DP2ConfigDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd4DP2End;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd4DP2User;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.Cmd7DP2ConfigMemoryBipper;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdADP2ConfigDefautBipper;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdBDP2ConfigDefautPortable;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdCDP2ConfigCodeArticle;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdDDP2ConfigCodeArticle;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdEDP2CarateristiqueEcran;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdFDP2PictogrammeFleche;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdFDP2PictogrammeFlecheDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdFDP2PictogrammeFlecheModeMenu;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdFDP2PictogrammeFlecheNombre;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdFDP2PictogrammeFlecheTexte;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdGDP2FontEmpty;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdGDP2FontSend;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdGDP2FontSize;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdIDP2LectureDonneesCodeUser;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdIDP2LectureDonneesDemandeConfiguration;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdIDP2LectureDonneesDemandeDonnees;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdJDP2ModeEtiquetteDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdJDP2ModeEtiquetteTaille;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdKDP2IdConfig;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdLDP2IdConfig;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdMDP2ActivationMessages;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdMDP2End;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdMDP2EnvoieIdentifiantMessages;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdMDP2EnvoieJeuxCaracteres;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdMDP2EnvoyerMessage;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdMDP2LectureEtatMessage;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdNDP2EnvoyerMessageEtiquette;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdODP2PictogrammeEntree;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdODP2PictogrammeNombre;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdODP2PictogrammeNombreMode;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdODP2PictogrammeTexte;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdPDP2PoidsVariableDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdPDP2PoidsVariableTaille;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdQDP2PoidsVariableDefinition;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdQDP2PoidsVariableTaille;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdRDP2NombreOperation;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdVP2CloseSession;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdVP2Identifie;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdVP2OpenSession;
import com.daldetro.peripherique.dp.protocol.v2.command.impl.CmdZDP2Eteint;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqCodeArticleData;
import com.daldetro.peripherique.dp.protocol.v2.command.request.data.ReqMessagePourEtiquette;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.EnumDP2EtatPortable;

import java.util.List;
import java.util.Map;

/**
 * Protocole de communication DP2
 */
public final class ProtocolDP2API extends AbstractProtocoleDP2API {
	
	/**
	 * Rend accessible l'unique instance du protocole (design pattern
	 * SINGLETON)
	 */
	public static ProtocolDP2API getInstance() {
		// Returns the instance created when the class is initialised, so every caller shares the
		// same command registrations and the same session state.
		return INSTANCE;
	}
	
	/**
	 * Command keys start here; each is used twice: once to register a command in the constructor
	 * and once in the operation that runs it, so both uses must stay the same string.
	 */
	private final static String DP2_CMDL_LIRE_ID_CONFIG = "CmdLLireIdConfig";
	private final static String DP2_CMDK_ENVOIE_ID_CONFIG = "CmdKEnvoieIdConfig";

	/** Instance du protocole */
	private final static ProtocolDP2API INSTANCE = new ProtocolDP2API();
	
	/**
	 * These keys are declared after INSTANCE but are compile-time constant strings, so the
	 * constructor already sees their values. A non-constant initialiser placed here would still be
	 * null while INSTANCE is being built.
	 */
	private final static String DP2_CMD3_LECTURE_CONFIGURATION = "Cmd3LectureConfiguration";
	private final static String DP2_CMD3_CODE_USER = "Cmd3CodeUser";
	
	private final static String DP2_OPEN_SESSION = "OpenSession";
	private final static String DP2_CLOSE_SESSION = "CloseSession";
	/**
	 * Unlike the other keys, the three Cmd4 keys are public and so can be read outside this class.
	 */
	public final static String DP2_CMD4_CONFIG_DE_BASE = "Cmd4ConfigDeBase";
	public final static String DP2_CMD4_USER = "Cmd4User";
	public final static String DP2_CMD4_END = "Cmd4End";
	
	private final static String DP2_CMD_IDENTIFIE = "Identifie";
	/**
	 * The Cmd2 keys select the read operations that have no request mode; the CmdI keys below
	 * select their counterparts, which first store a data request mode in session.
	 */
	private final static String DP2_CMD2_CONFIG_DE_BASE = "Cmd2ConfigDeBase";
	private final static String DP2_CMD2_USER = "Cmd2User";
	private final static String DP2_CMD2_DATA = "Cmd2Data";
	
	private final static String DP2_CMDI_CONFIG = "CmdIConfig";
	private final static String DP2_CMDI_USER = "CmdIUser";
	/**
	 * This key's string differs from its constant's name; code looks commands up by the string, so
	 * only the string must match its registration.
	 */
	private final static String DP2_CMDI_DATA = "CmdIDataV4";
	
	private final static String DP2_CMD1_EFFACE_DONNEES = "Cmd1EffaceDonnees";
	private final static String DP2_CMD0_LECTURE_ETAT = "Cmd0LectureEtat";
	private final static String DP2_CMDZ_ETEINT = "CmdZEteint";
	private final static String DP2_CMDA_CONFIG_DEFAUT_BIPPER = "ConfigDefautBipper";
	private final static String DP2_CMDB_CONFIG_DEFAUT_PORTABLE = "ConfigDefautPortable";
	/**
	 * The P keys serve the variable-weight operations that pass no article code type; the Q keys
	 * serve the operations that tag the same session setters with ITF14.
	 */
	private final static String DP2_CMDP_POIDS_VARIABLE_TAILLE = "CmdPPoidsVariableTaille";
	private final static String DP2_CMDP_POIDS_VARIABLE_DEFINITION = "CmdPPoidsVariableDefinition";
	private final static String DP2_CMDQ_POIDS_VARIABLE_TAILLE_ITF14 = "CmdQPoidsVariableTaille";
	private final static String DP2_CMDQ_POIDS_VARIABLE_DEFINITION_ITF14 = "CmdQPoidsVariableDefinition";
	private final static String DP2_CMDC_CODE_ARTICLE = "CmdCConfigCodeArticle";
	private final static String DP2_CMDD_CODE_ARTICLE = "CmdDConfigCodeArticle";
	private final static String DP2_CMDJ_MODE_ETIQUETTE_TAILLE = "CmdJModeEtiquetteTaille";
	private final static String DP2_CMDJ_MODE_ETIQUETTE_DEFINITION = "CmdJModeEtiquetteDefinition";
	private final static String DP2_CMDO_ENVOIE_NOMBRE = "CmdOEnvoieNombre";
	private final static String DP2_CMDO_ENVOIE_NOMBRE_MODE = "CmdOEnvoieNombreMode";
	private final static String DP2_CMDO_ENVOIE_TEXTE = "CmdOEnvoieTexte";
	private final static String DP2_CMDO_ENVOIE_ENTREE = "CmdOEnvoieEntree";
	/**
	 * The M keys cover the downloaded-message operations: reading their state, activating them,
	 * sending identifiers, the character set, each message and the closing frame.
	 */
	private final static String DP2_CMDM_LECTURE_ETAT_MSG_TELECHARGE = "CmdMLectureEtat";
	private final static String DP2_CMDM_ACTIVATION_MESSAGES = "CmdMActivationMessage";
	private final static String DP2_CMDM_ENVOIE_IDENTIFIANT_MESSAGE = "CmdMEnvoieIdentifiantMessage";
	private final static String DP2_CMDM_ENVOIE_CODE_ASCII = "CmdMEnvoieCodeAscii";
	private final static String DP2_CMDM_ENVOIE_MESSAGE = "CmdMEnvoieMessages";
	private final static String DP2_CMDM_ENVOIE_MESSAGE_END = "CmdMEnvoieMessagesEnd";
	private final static String DP2_CMDE_CARACTERISTIQUE_ECRAN = "CmdECaracteristiqueEcran";
	private final static String DP2_CMDN_ENVOI_MESSAGE_ETIQUETTE = "CmdNEnvoiMessageEtiquette";
	/**
	 * Unlike most keys here, the F, 7, G and R key strings repeat the name of the command class
	 * they are bound to.
	 */
	private static final String DP2_CMDF_PICTOGRAMME_FLECHE = "CmdFDP2PictogrammeFleche";
	private static final String DP2_CMDF_PICTOGRAMME_FLECHE_DEFINITION = "CmdFDP2PictogrammeFlecheDefinition";
	private static final String DP2_CMDF_PICTOGRAMME_FLECHE_MODEMENU = "CmdFDP2PictogrammeFlecheModeMenu";
	private static final String DP2_CMDF_PICTOGRAMME_FLECHE_NOMBRE = "CmdFDP2PictogrammeFlecheNombre";
	private static final String DP2_CMDF_PICTOGRAMME_FLECHE_TEXTE = "CmdFDP2PictogrammeFlecheTexte";
	private static final String DP2_CMD7_SETTING_BIPPER = "Cmd7DP2ConfigMemoryBipper";
	private static final String DP2_CMDG_FONT_PATTERN = "CmdGDP2FontSend";
	private static final String DP2_CMDG_FONT_SIZE = "CmdGDP2FontSize";
	private static final String DP2_CMDG_FONT_EMPTY = "CmdGDP2FontEmpty";
	private static final String DP2_CMDR_OPERATION_COUNT = "CmdRDP2NombreOperation";
	

    /**
     * Constructeur prive. Utilisable par la seule auto-instanciation de la classe lors de l'initialisation de la
     * constante de classe INSTANCE
     */
    private ProtocolDP2API() {

        // Binds every key to a fresh command object. The operations below only name keys, so an
        // operation whose key has no registration here has no command to run.
        commandInvoker.setCommand(DP2_OPEN_SESSION, new CmdVP2OpenSession());
        commandInvoker.setCommand(DP2_CLOSE_SESSION, new CmdVP2CloseSession());
        commandInvoker.setCommand(DP2_CMD_IDENTIFIE, new CmdVP2Identifie());
        commandInvoker.setCommand(DP2_CMD4_CONFIG_DE_BASE, new Cmd4DP2ConfigDeBase());
        commandInvoker.setCommand(DP2_CMD4_USER, new Cmd4DP2User());
        commandInvoker.setCommand(DP2_CMD4_END, new Cmd4DP2End());
        commandInvoker.setCommand(DP2_CMD2_CONFIG_DE_BASE, new Cmd2DP2LectureDonneesDemandeConfiguration());
        commandInvoker.setCommand(DP2_CMD2_USER, new Cmd2DP2LectureDonneesCodeUser());
        commandInvoker.setCommand(DP2_CMD2_DATA, new Cmd2DP2LectureDonneesDemandeDonnees());
        commandInvoker.setCommand(DP2_CMDI_CONFIG, new CmdIDP2LectureDonneesDemandeConfiguration());
        commandInvoker.setCommand(DP2_CMDI_USER, new CmdIDP2LectureDonneesCodeUser());
        commandInvoker.setCommand(DP2_CMDI_DATA, new CmdIDP2LectureDonneesDemandeDonnees());
        commandInvoker.setCommand(DP2_CMD3_LECTURE_CONFIGURATION, new Cmd3DP2LectureConfigurationDeBase());
        commandInvoker.setCommand(DP2_CMD3_CODE_USER, new Cmd3DP2LectureConfigurationCodeUser());
        commandInvoker.setCommand(DP2_CMD1_EFFACE_DONNEES, new Cmd1DP2EffaceDonnees());
        commandInvoker.setCommand(DP2_CMD0_LECTURE_ETAT, new Cmd0DP2DemandeEtatPortable());
        commandInvoker.setCommand(DP2_CMDZ_ETEINT, new CmdZDP2Eteint());
        commandInvoker.setCommand(DP2_CMD7_SETTING_BIPPER, new Cmd7DP2ConfigMemoryBipper());
        commandInvoker.setCommand(DP2_CMDA_CONFIG_DEFAUT_BIPPER, new CmdADP2ConfigDefautBipper());
        commandInvoker.setCommand(DP2_CMDB_CONFIG_DEFAUT_PORTABLE, new CmdBDP2ConfigDefautPortable());
        commandInvoker.setCommand(DP2_CMDP_POIDS_VARIABLE_TAILLE, new CmdPDP2PoidsVariableTaille());
        commandInvoker.setCommand(DP2_CMDP_POIDS_VARIABLE_DEFINITION, new CmdPDP2PoidsVariableDefinition());
        commandInvoker.setCommand(DP2_CMDQ_POIDS_VARIABLE_TAILLE_ITF14, new CmdQDP2PoidsVariableTaille());
        commandInvoker.setCommand(DP2_CMDQ_POIDS_VARIABLE_DEFINITION_ITF14, new CmdQDP2PoidsVariableDefinition());
        commandInvoker.setCommand(DP2_CMDJ_MODE_ETIQUETTE_TAILLE, new CmdJDP2ModeEtiquetteTaille());
        commandInvoker.setCommand(DP2_CMDJ_MODE_ETIQUETTE_DEFINITION, new CmdJDP2ModeEtiquetteDefinition());
        commandInvoker.setCommand(DP2_CMDC_CODE_ARTICLE, new CmdCDP2ConfigCodeArticle());
        commandInvoker.setCommand(DP2_CMDD_CODE_ARTICLE, new CmdDDP2ConfigCodeArticle());
        commandInvoker.setCommand(DP2_CMDF_PICTOGRAMME_FLECHE, new CmdFDP2PictogrammeFleche());
        commandInvoker.setCommand(DP2_CMDF_PICTOGRAMME_FLECHE_DEFINITION, new CmdFDP2PictogrammeFlecheDefinition());
        commandInvoker.setCommand(DP2_CMDF_PICTOGRAMME_FLECHE_MODEMENU, new CmdFDP2PictogrammeFlecheModeMenu());
        commandInvoker.setCommand(DP2_CMDF_PICTOGRAMME_FLECHE_NOMBRE, new CmdFDP2PictogrammeFlecheNombre());
        commandInvoker.setCommand(DP2_CMDF_PICTOGRAMME_FLECHE_TEXTE, new CmdFDP2PictogrammeFlecheTexte());
        commandInvoker.setCommand(DP2_CMDK_ENVOIE_ID_CONFIG, new CmdKDP2IdConfig());
        commandInvoker.setCommand(DP2_CMDL_LIRE_ID_CONFIG, new CmdLDP2IdConfig());
        commandInvoker.setCommand(DP2_CMDO_ENVOIE_NOMBRE_MODE, new CmdODP2PictogrammeNombreMode());
        commandInvoker.setCommand(DP2_CMDO_ENVOIE_NOMBRE, new CmdODP2PictogrammeNombre());
        commandInvoker.setCommand(DP2_CMDO_ENVOIE_TEXTE, new CmdODP2PictogrammeTexte());
        commandInvoker.setCommand(DP2_CMDO_ENVOIE_ENTREE, new CmdODP2PictogrammeEntree());
        commandInvoker.setCommand(DP2_CMDM_LECTURE_ETAT_MSG_TELECHARGE, new CmdMDP2LectureEtatMessage());
        commandInvoker.setCommand(DP2_CMDM_ACTIVATION_MESSAGES, new CmdMDP2ActivationMessages());
        commandInvoker.setCommand(DP2_CMDM_ENVOIE_IDENTIFIANT_MESSAGE, new CmdMDP2EnvoieIdentifiantMessages());
        commandInvoker.setCommand(DP2_CMDM_ENVOIE_CODE_ASCII, new CmdMDP2EnvoieJeuxCaracteres());
        commandInvoker.setCommand(DP2_CMDM_ENVOIE_MESSAGE, new CmdMDP2EnvoyerMessage());
        commandInvoker.setCommand(DP2_CMDM_ENVOIE_MESSAGE_END, new CmdMDP2End());
        commandInvoker.setCommand(DP2_CMDE_CARACTERISTIQUE_ECRAN, new CmdEDP2CarateristiqueEcran());
        commandInvoker.setCommand(DP2_CMDN_ENVOI_MESSAGE_ETIQUETTE, new CmdNDP2EnvoyerMessageEtiquette());
        // The three font commands share the fontPattern, fontDimension, beginIndex and
        // countSendIndex session fields with the pictogram and label operations.
        commandInvoker.setCommand(DP2_CMDG_FONT_PATTERN , new CmdGDP2FontSend());
        commandInvoker.setCommand(DP2_CMDG_FONT_SIZE, new CmdGDP2FontSize());
        commandInvoker.setCommand(DP2_CMDG_FONT_EMPTY, new CmdGDP2FontEmpty());
        commandInvoker.setCommand(DP2_CMDR_OPERATION_COUNT, new CmdRDP2NombreOperation());

    }
    
	@Override
	public void openSession(final ISesConnexion connexion, boolean filteringModeEnabled)
			throws ProtocolAPIException, ConnexionException {
		// The connection and filtering flag are stored before the open command runs, so that
		// command finds them in session.
		session.setConnexion(connexion);
		session.setFilteringModeEnabled(filteringModeEnabled);
		// Calls the inherited overload that takes a key and passes it the key of the open-session
		// command.
		this.openSession(DP2_OPEN_SESSION);
	}

	@Override
	public void closeSession() throws ProtocolAPIException, ConnexionException {
		// Closing is a no-op when the session is not opened, so calling closeSession twice or
		// before openSession sends nothing.
		if (session.isOpened()) {
			this.closeSession(DP2_CLOSE_SESSION);
		}
	}

	@Override
	public DP2Identification identifie() throws ProtocolAPIException, ConnexionException {
		// The identification is read from session once the command has run; no value is passed in.
		executeCommandInSession(DP2_CMD_IDENTIFIE);
		return session.getIdentification();
	}
	
	@Override
	public void settingMemoryBipper(String lineMemory) throws ProtocolAPIException, ConnexionException {
		// The counter is held as a hex string: "0A" parses to 10 and is written back as "0B". %02X
		// pads to at least two digits, so "FF" becomes "100". If the stored counter is null or not
		// hex, Integer.valueOf throws NumberFormatException before anything is sent.
		Integer bipperFrameCounter = Integer.valueOf(session.getCounterBipper(), 16);
		session.setLineMemoryBipper(lineMemory);
		executeCommandInSession(DP2_CMD7_SETTING_BIPPER);
		// The counter is advanced only after the command returns; if the command throws, the
		// stored value is unchanged and the next call reuses the same counter.
		session.setCounterBipper(String.format("%02X", Integer.valueOf(bipperFrameCounter + 1)));
	}

	@Override
	public void configurationDefautBipper() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMDA_CONFIG_DEFAUT_BIPPER);
	}

	@Override
	public void configurationDefautPortable() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMDB_CONFIG_DEFAUT_PORTABLE);
	}

	@Override
	public void envoiConfigDeBaseGenerale(DP2ConfigurationDeBase configurationDeBase) throws ProtocolAPIException, ConnexionException {
		// The whole base configuration object is stored in session for the Cmd4 command to read;
		// the read operations further down return the same session field.
		session.setConfigurationDeBase(configurationDeBase);
		executeCommandInSession(DP2_CMD4_CONFIG_DE_BASE);
	}

	@Override
	public void envoiConfigDeBaseCodeUser(String userCode) throws ProtocolAPIException, ConnexionException {
		// Stores the user code in the same session field that lectureConfigurationCodeUser and the
		// two information reads return from, so a later read replaces it.
		session.setUser(userCode);
		executeCommandInSession(DP2_CMD4_USER);
	}

	@Override
	public void finEnvoiConfigDeBase() throws ProtocolAPIException, ConnexionException {
		// Sends no data of its own; it only runs the Cmd4 end command under its key.
		executeCommandInSession(DP2_CMD4_END);
	}

	@Override
	public DP2ConfigurationDeBase lectureDonneesGetConfiguration() throws ProtocolAPIException, ConnexionException {
		// Returns whatever configuration session holds once the command has run, which is the same
		// field envoiConfigDeBaseGenerale writes.
		executeCommandInSession(DP2_CMD2_CONFIG_DE_BASE);
		return session.getConfigurationDeBase();
	}

	@Override
	public DP2LectureDonneesInformations lectureDonneesGetInformations() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMD2_USER);
		// Bundles three session fields into a new result object: user, client user code and
		// printer identifier.
		return new DP2LectureDonneesInformations(session.getUser(),
												 session.getUserCodeClient(),
												 session.getIdentificateurImprimante());
	}

	@Override
	public List<DP2Data> lectureDonneesGetListDonnees() throws ProtocolAPIException, ConnexionException {
		// Returns the session's data list itself, not a copy made here; the V4 read below returns
		// the same field.
		executeCommandInSession(DP2_CMD2_DATA);
		return session.getDataList();
	}
	
	@Override
	public List<DP2Data> lectureDonneesGetListDonneesV4() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMDI_DATA);
		return session.getDataList();
	}

	@Override
	public DP2ConfigurationDeBase lectureDonneesGetConfigurationV4(int dataRequestMode) throws ProtocolAPIException, ConnexionException {
		// The request mode must be stored before the command runs, because the command takes it
		// from session; the V4 information read does the same.
		session.setDataRequestMode(dataRequestMode);
		executeCommandInSession(DP2_CMDI_CONFIG);
		return session.getConfigurationDeBase();
	}

	@Override
	public DP2LectureDonneesInformations lectureDonneesGetInformationsV4(int dataRequestMode) throws ProtocolAPIException, ConnexionException {
		session.setDataRequestMode(dataRequestMode);
		executeCommandInSession(DP2_CMDI_USER);
		return new DP2LectureDonneesInformations(session.getUser(),
				session.getUserCodeClient(),
				session.getIdentificateurImprimante());
	}

	@Override
	public DP2ConfigurationDeBase lectureConfigurationDeBase() throws ProtocolAPIException, ConnexionException {
		// Returns the same configuration field that lectureDonneesGetConfiguration fills, through
		// a different command.
		executeCommandInSession(DP2_CMD3_LECTURE_CONFIGURATION);
		return session.getConfigurationDeBase();
	}

	@Override
	public String lectureConfigurationCodeUser() throws ProtocolAPIException, ConnexionException {
		// The user code comes back through the session field that envoiConfigDeBaseCodeUser also
		// writes.
		executeCommandInSession(DP2_CMD3_CODE_USER);
		return session.getUser();
	}

	@Override
	public EnumDP2EtatPortable effaceDonneesPortable() throws ProtocolAPIException, ConnexionException {
		// Both erasing and reading state return the portable state stored in session after their
		// command runs.
		executeCommandInSession(DP2_CMD1_EFFACE_DONNEES);
		return session.getEtatPortable();
	}

	@Override
	public EnumDP2EtatPortable lectureEtatPortable() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMD0_LECTURE_ETAT);
		return session.getEtatPortable();
	}

	@Override
	public void eteint() throws ProtocolAPIException, ConnexionException {
		// Runs the switch-off command; no state is set before it and nothing is returned.
		executeCommandInSession(DP2_CMDZ_ETEINT);
	}

	@Override
	public void envoieConfigPoidsVariableGenerale(int taille) throws ProtocolAPIException, ConnexionException {
		// The size is stored with no article code type, whereas the ITF14 variant passes
		// EnumTypeCodeArticlePoidVariable.ITF14 to the overloaded setter.
		session.setTailleListePoidsVariable(taille);
		executeCommandInSession(DP2_CMDP_POIDS_VARIABLE_TAILLE);
	}

	@Override
	public void envoieConfigPoidsVariableDefinition(PoidsVariableTO poidsVariable) throws ProtocolAPIException, ConnexionException{
		session.setPoidsVariableDefinition(poidsVariable);
		executeCommandInSession(DP2_CMDP_POIDS_VARIABLE_DEFINITION);
	}

	@Override
	public void envoieConfigPoidsVariableITF14(int taille) throws ProtocolAPIException, ConnexionException {
		// Same flow as envoieConfigPoidsVariableGenerale, but the size is tagged ITF14 and the
		// Q-size command runs instead of the P-size one.
		session.setTailleListePoidsVariable(taille, EnumTypeCodeArticlePoidVariable.ITF14);
		executeCommandInSession(DP2_CMDQ_POIDS_VARIABLE_TAILLE_ITF14);
	}

	@Override
	public void envoieConfigPoidsVariableDefinitionITF14(PoidsVariableTO poidsVariable) throws ProtocolAPIException, ConnexionException{
		// The definition is tagged ITF14 so that it goes through the overloaded setter, then the
		// Q-definition command runs.
		session.setPoidsVariableDefinition(poidsVariable, EnumTypeCodeArticlePoidVariable.ITF14);
		executeCommandInSession(DP2_CMDQ_POIDS_VARIABLE_DEFINITION_ITF14);

	}

	@Override
	public void envoieConfigModeEtiquetteDefinition(ModeEtiquetteTO modeEtiquette, Map<Integer, DPFontPattern> fontPattern, boolean extendedMode, IEtiquetteConfigurationTO etiquetteConfiguration) throws ProtocolAPIException, ConnexionException {

		// All four inputs are stored before the command runs; the font map and label configuration
		// stay in session after the command and are replaced by the next call that sets them.
		session.setFontPattern(fontPattern);
		session.setModeEtiquetteDefinition(modeEtiquette);
		session.setExtendedModeEtiquette(extendedMode);
		session.setEtiquetteConfiguration(etiquetteConfiguration);
		executeCommandInSession(DP2_CMDJ_MODE_ETIQUETTE_DEFINITION);
	}

	@Override
	public void envoieConfigModeEtiquetteGenerale(int taille, boolean extendedMode, IEtiquetteConfigurationTO etiquetteConfiguration) throws ProtocolAPIException, ConnexionException {
		// The size command stores its own list size but sets the same extended-mode flag and label
		// configuration that the definition command uses.
		session.setTailleListeModeEtiquette(taille);
		session.setExtendedModeEtiquette(extendedMode);
		session.setEtiquetteConfiguration(etiquetteConfiguration);
		executeCommandInSession(DP2_CMDJ_MODE_ETIQUETTE_TAILLE);
	}

	@Override
	public void envoieConfigCodeArticleV2(ReqCodeArticleData codeArticle) throws ProtocolAPIException, ConnexionException {
		// The V2 and V4 article code operations store into the same session field and differ only
		// in the command key, C or D.
		session.setReqCodeArticleData(codeArticle);
		executeCommandInSession(DP2_CMDC_CODE_ARTICLE);
	}

	@Override
	public void envoieConfigCodeArticleV4(ReqCodeArticleData codeArticle) throws ProtocolAPIException, ConnexionException {
		session.setReqCodeArticleData(codeArticle);
		executeCommandInSession(DP2_CMDD_CODE_ARTICLE);
	}
	
	@Override
	public void envoyerIdentificateurDeConfiguration(final String identificateurDeConfiguration) throws ProtocolAPIException, ConnexionException {
		// The identifier goes out through session; lireIdentificateurDeConfiguration returns the
		// same session field, so a read after a send returns the sent value unless the read
		// command replaces it.
		session.setIdentificateurDeConfiguration(identificateurDeConfiguration);
		executeCommandInSession(DP2_CMDK_ENVOIE_ID_CONFIG);
	}

	@Override
	public String lireIdentificateurDeConfiguration() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMDL_LIRE_ID_CONFIG);

		return session.getIdentificateurDeConfiguration();
	}
	
	@Override
	public void pictogrammeEnvoieNombre(int nombreDeGroupeOuEntreePictogramme)
			throws ProtocolAPIException, ConnexionException {
		// The group or entry count goes into the session field that pictogrammeEnvoieNombreMode
		// and pictogrammeFlecheNombre also write; only the command key differs.
		session.setNombreDeGroupeOuEntreePictogramme(nombreDeGroupeOuEntreePictogramme);
		executeCommandInSession(DP2_CMDO_ENVOIE_NOMBRE);
		
	}

	@Override
	public void pictogrammeEnvoieNombreMode(int nombreDeMode)
			throws ProtocolAPIException, ConnexionException {
		// The mode count is stored in the same field as the group or entry count, so the value
		// from any earlier call is replaced before this command runs.
		session.setNombreDeGroupeOuEntreePictogramme(nombreDeMode);
		executeCommandInSession(DP2_CMDO_ENVOIE_NOMBRE_MODE);
		
	}

	@Override
	public void pictogrammeEnvoieTexte(String texte, Map<Integer, DPFontPattern> fontPattern) throws ProtocolAPIException,
			ConnexionException {
		// The text and the font map are both stored before the text command runs; the map replaces
		// any map left by an earlier label, arrow or font operation.
		session.setTextePictogramme(texte);
		session.setFontPattern(fontPattern);
		executeCommandInSession(DP2_CMDO_ENVOIE_TEXTE);
	}

	@Override
	public void pictogrammeEnvoieEntree(PictoEntreeConfigTO pictoEntreeConfig, Map<Integer, DPFontPattern> fontPattern)
			throws ProtocolAPIException,
			ConnexionException {
		// The entry configuration and the font map go into session; pictogrammeFlecheDefinition
		// writes the same two fields for its own command.
		session.setPictoEntreeConfigTO(pictoEntreeConfig);
		session.setFontPattern(fontPattern);
		executeCommandInSession(DP2_CMDO_ENVOIE_ENTREE);
		
	}

	@Override
	public void pictogrammeFlecheActif(Boolean actif) throws ProtocolAPIException, ConnexionException {
		// The arrow flag is a Boolean object stored as given, so a null value reaches the command
		// unchanged.
		session.setPictogrammeFleche(actif);
		executeCommandInSession(DP2_CMDF_PICTOGRAMME_FLECHE);
	}

	@Override
	public void pictogrammeFlecheDefinition(PictoEntreeConfigTO pictoEntreeConfig, Map<Integer, DPFontPattern> fontPattern)
			throws ProtocolAPIException, ConnexionException {
		session.setFontPattern(fontPattern);
		session.setPictoEntreeConfigTO(pictoEntreeConfig);
		executeCommandInSession(DP2_CMDF_PICTOGRAMME_FLECHE_DEFINITION);
	}

	@Override
	public void pictogrammeFlecheModeMenu() throws ProtocolAPIException, ConnexionException {
		// Runs the arrow menu-mode command without setting any session field first.
		executeCommandInSession(DP2_CMDF_PICTOGRAMME_FLECHE_MODEMENU);
	}

	@Override
	public void pictogrammeFlecheNombre(int nombreDeGroupeOuEntreePictogramme) throws ProtocolAPIException, ConnexionException {
		// Same shared count field as the O-count operations, but the F-count command runs.
		session.setNombreDeGroupeOuEntreePictogramme(nombreDeGroupeOuEntreePictogramme);
		executeCommandInSession(DP2_CMDF_PICTOGRAMME_FLECHE_NOMBRE);
	}

	@Override
	public void pictogrammeFlecheTexte(String texte, Map<Integer, DPFontPattern> fontPattern) throws ProtocolAPIException, ConnexionException {
		session.setFontPattern(fontPattern);
		session.setTextePictogramme(texte);
		executeCommandInSession(DP2_CMDF_PICTOGRAMME_FLECHE_TEXTE);
	}

	@Override
	public DP2CaracteristiqueEcran caracteristiqueEcran() throws ProtocolAPIException, ConnexionException {
		// The screen characteristics are read from session once the command has run.
		executeCommandInSession(DP2_CMDE_CARACTERISTIQUE_ECRAN);
		return session.getCaracteristiqueEcran();
	}

	@Override
	public DP2EtatMessageTelecharges langueDemandeEtat() throws ProtocolAPIException, ConnexionException {
		// Returns the downloaded-message state held in session, the same field
		// langueEnvoyerIdentifiant sets before sending.
		executeCommandInSession(DP2_CMDM_LECTURE_ETAT_MSG_TELECHARGE);
		return session.getEtatMessageTelecharge();
	}

	@Override
	public void langueActivationMessage() throws ProtocolAPIException, ConnexionException {
		executeCommandInSession(DP2_CMDM_ACTIVATION_MESSAGES);
	}

	@Override
	public void langueEnvoyerIdentifiant(DP2EtatMessageTelecharges etatMessageAEnvoyer)
			throws ProtocolAPIException, ConnexionException {
		// The state object passed in replaces the one a previous langueDemandeEtat left in
		// session.
		session.setEtatMessageTelecharge(etatMessageAEnvoyer);
		executeCommandInSession(DP2_CMDM_ENVOIE_IDENTIFIANT_MESSAGE);
		
	}

	@Override
	public void langueEnvoyerJeuxCaracteres(String jeuxCaracteres) throws ProtocolAPIException, ConnexionException {
		// The character set string is kept in session for the send command to use.
		session.setJeuxCaracteres(jeuxCaracteres);
		executeCommandInSession(DP2_CMDM_ENVOIE_CODE_ASCII);
	}

	@Override
	public void langueEnvoyerMessage(DP2MessageTelecharge message) throws ProtocolAPIException, ConnexionException {
		// One message is stored per call; each call replaces the previous message before its
		// command runs.
		session.setMessageTelecharge(message);
		executeCommandInSession(DP2_CMDM_ENVOIE_MESSAGE);
	}

	@Override
	public void langueEnvoyerFin() throws ProtocolAPIException, ConnexionException {
		// Runs the closing command of the message sequence with no new input.
		executeCommandInSession(DP2_CMDM_ENVOIE_MESSAGE_END);
	}

	@Override
	public void envoyerMessagePourEtiquette(String adresse, String message) throws ProtocolAPIException, ConnexionException {
		// Address and message are wrapped into one request object, which replaces any previous one
		// in session.
		ReqMessagePourEtiquette reqMessagePourEtiquette = new ReqMessagePourEtiquette(adresse, message);
		session.setReqMessagePourEtiquette(reqMessagePourEtiquette);
		executeCommandInSession(DP2_CMDN_ENVOI_MESSAGE_ETIQUETTE);		
	}

	@Override
	public void resetBipperFrameCounter() throws ProtocolAPIException, ConnexionException {
		// No command is sent; only the stored counter is set, so the next settingMemoryBipper
		// parses "0" as 0 and stores "01" afterwards.
		session.setCounterBipper("0");
	}
	
	@Override
	public void sendFontEmpty() throws ProtocolAPIException, ConnexionException {
		// Runs the empty-font command with no input stored first.
		executeCommandInSession(DP2_CMDG_FONT_EMPTY);		
	}
	
	@Override
	public void sendFontSize(DimensionHandheldFont fontDimension) throws ProtocolAPIException, ConnexionException {
		// The font dimensions are stored for the size command to read from session.
		session.setFontDimension(fontDimension);
		executeCommandInSession(DP2_CMDG_FONT_SIZE);
	}
	
	@Override
	public int sendFontPattern(Map<Integer, DPFontPattern> listPattern, Integer beginIndex) throws ProtocolAPIException, ConnexionException {
		// The map and start index are stored first; the returned count is whatever countSendIndex
		// holds after the command.
		session.setFontPattern(listPattern);
		session.setBeginIndex(beginIndex);
		executeCommandInSession(DP2_CMDG_FONT_PATTERN);
		return session.getCountSendIndex();
	}
	
	@Override
	public int getCountOperation() throws ProtocolAPIException, ConnexionException {
		// The count is set to 0 first because sendFontPattern uses the same field; without it, a
		// count left by a font send would be returned if the command did not replace it.
		session.setCountSendIndex(0);
		executeCommandInSession(DP2_CMDR_OPERATION_COUNT);
		return session.getCountSendIndex();
	}
}
