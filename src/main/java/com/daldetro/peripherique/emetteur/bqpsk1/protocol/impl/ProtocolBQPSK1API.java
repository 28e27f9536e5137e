/*
 * Drives a BQPSK1 transmitter through a set of named commands. The constructor registers one
 * command class under each string key and installs the response decoders. Each public method then
 * writes its arguments into the inherited session object and calls executeCommandInSession with
 * one key. Every method fills the session before that call, so a command runs with the values of
 * the current call. The session is shared between calls, so two calls must not run against one
 * instance at once if each is to send its own values.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.IProtocolBQPSK1API;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1ArretTransmissionRF;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1AutoriseEmetteur;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1ChangementBoucle;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1DemarreTransmissionRF;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EmetteurAutorise;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EmissionContinue;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EnumerationEmetteur;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EnvoiDataFSK38K4;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EnvoiDataXSK36K;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1EnvoiLogiciel;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1LectureVersion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1LinkTest;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1ModeDeFonctionnement;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1RawCommand;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1RazCompteurLiaison;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1RazCompteurRF;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1RazPtrData;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1Reset;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1StatusAuto;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1StatusLiaison;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1StatusLong;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1StatusLongInitiativeBuffer;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1StatusRf;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.impl.CmdBQPSK1TransparenceRS;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.ModeFonctionnementRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransmissionRfRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransparenceRsRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataDecoderBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.AckReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.EmetteurAutoriseReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.EnumerationEmetteurReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.LectureVersionReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.LinkTestReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.NackGraveReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.NackReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.StatusLiaisonReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.StatusLongReponseBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.impl.StatusRfReponseBQPSK1;

/**
 * Public API over the inherited commandManager and session. Methods return nothing; what comes
 * back from the device is handled by the decoders installed in the constructor.
 */
public class ProtocolBQPSK1API extends AbstractProtocoleBQPSK1API implements IProtocolBQPSK1API {

	// Nom de la commande dans le CommandManager
	private static final String BQPSK1_ARRET_TRANSMISSION_RF = "ArretTransmissionRF";

	/**
	 * Each key only has to match between its setCommande registration and its
	 * executeCommandInSession call in this class. The mixed capitalisation ("StatusRF",
	 * "lectureVersion") is part of the key, so renaming one constant's value is harmless but
	 * editing only one of the two usages is not possible since both use the constant.
	 */
	private static final String BQPSK1_DEMARRE_TRANSMISSION_RF = "DemarreTransmissionRf";

	private static final String BQPSK1_RAZ_COMPTEUR_LIAISON = "RazCompteurLiaison";

	private static final String BQPSK1_RAZ_COMPTEUR_RF = "RazCompteurRf";

	private static final String BQPSK1_STATUS_LIAISON = "StatusLiaison";

	private static final String BQPSK1_DATA_XSK36K = "EnvoiDataXSK36K";

	private static final String BQPSK1_DATA_FSK38K4 = "EnvoiDataFSK38K4";

	private static final String BQPSK1_RAZ_PTR_DATA = "RazPtrData";

	private static final String BQPSK1_RESET = "Reset";

	private static final String BQPSK1_STATUS_LONG = "StatusLong";

	private static final String BQPSK1_STATUS_RF = "StatusRF";

	private static final String BQPSK1_LECTURE_VERSION = "lectureVersion";

	private static final String BQPSK1_ENVOI_BLOC_LOGICIEL = "envoiBlocLogiciel";

	/**
	 * Separate key from BQPSK1_STATUS_LONG: it is bound to CmdBQPSK1StatusLongInitiativeBuffer,
	 * not CmdBQPSK1StatusLong, so the two status-long paths run different command classes.
	 */
	private static final String BQPSK1_ATTENTE_STATUS_LONG = "attenteStatusLong";

	private static final String BQPSK1_STATUS_AUTO = "statusAuto";

	private static final String BQPSK1_CHANGE_LOOP = "changeLoop";

	private static final String BQPSK1_TRANSPARENCE_RS = "transparenceRs";

	private static final String BQPSK1_ENUMERATION_EMETTEUR = "enumerationEmetteur";

	private static final String BQPSK1_AUTORISER_EMETTEUR = "autoriserEmetteur";

	private static final String BQPSK1_EMETTEUR_AUTORISE = "emetteurAutorise";

	private static final String BQPSK1_MODE_FONCTIONNEMENT = "modeFonctionnement";

	private static final String BQPSK1_EMISSION_CONTINUE = "emissionContinue";

	private static final String BQPSK1_LINK_TEST = "linkTest";

	private static final String BQPSK1_RAW_COMMAND = "rawCommand";

	/**
	 * Registers all 24 keys, then builds the decoder lists. Registration runs before any public
	 * method can be called, so every key used below is already bound when executeCommandInSession
	 * looks it up.
	 */
	public ProtocolBQPSK1API()
	{
		commandManager.setCommande(BQPSK1_RAZ_COMPTEUR_LIAISON, CmdBQPSK1RazCompteurLiaison.class);
		commandManager.setCommande(BQPSK1_RAZ_COMPTEUR_RF, CmdBQPSK1RazCompteurRF.class);
		commandManager.setCommande(BQPSK1_RAZ_PTR_DATA, CmdBQPSK1RazPtrData.class);
		commandManager.setCommande(BQPSK1_STATUS_LIAISON, CmdBQPSK1StatusLiaison.class);
		commandManager.setCommande(BQPSK1_STATUS_LONG, CmdBQPSK1StatusLong.class);
		commandManager.setCommande(BQPSK1_STATUS_RF, CmdBQPSK1StatusRf.class);
		commandManager.setCommande(BQPSK1_DATA_XSK36K, CmdBQPSK1EnvoiDataXSK36K.class);
		commandManager.setCommande(BQPSK1_DATA_FSK38K4, CmdBQPSK1EnvoiDataFSK38K4.class);
		commandManager.setCommande(BQPSK1_DEMARRE_TRANSMISSION_RF, CmdBQPSK1DemarreTransmissionRF.class);
		commandManager.setCommande(BQPSK1_ARRET_TRANSMISSION_RF, CmdBQPSK1ArretTransmissionRF.class);
		commandManager.setCommande(BQPSK1_RESET, CmdBQPSK1Reset.class);
		commandManager.setCommande(BQPSK1_LECTURE_VERSION, CmdBQPSK1LectureVersion.class);
		commandManager.setCommande(BQPSK1_ENVOI_BLOC_LOGICIEL, CmdBQPSK1EnvoiLogiciel.class);
		commandManager.setCommande(BQPSK1_ATTENTE_STATUS_LONG, CmdBQPSK1StatusLongInitiativeBuffer.class);
		commandManager.setCommande(BQPSK1_STATUS_AUTO, CmdBQPSK1StatusAuto.class);
		commandManager.setCommande(BQPSK1_CHANGE_LOOP, CmdBQPSK1ChangementBoucle.class);
		commandManager.setCommande(BQPSK1_TRANSPARENCE_RS, CmdBQPSK1TransparenceRS.class);
		commandManager.setCommande(BQPSK1_ENUMERATION_EMETTEUR, CmdBQPSK1EnumerationEmetteur.class);
		commandManager.setCommande(BQPSK1_AUTORISER_EMETTEUR, CmdBQPSK1AutoriseEmetteur.class);
		commandManager.setCommande(BQPSK1_EMETTEUR_AUTORISE, CmdBQPSK1EmetteurAutorise.class);
		commandManager.setCommande(BQPSK1_MODE_FONCTIONNEMENT, CmdBQPSK1ModeDeFonctionnement.class);
		commandManager.setCommande(BQPSK1_EMISSION_CONTINUE, CmdBQPSK1EmissionContinue.class);
		commandManager.setCommande(BQPSK1_LINK_TEST, CmdBQPSK1LinkTest.class);
		commandManager.setCommande(BQPSK1_RAW_COMMAND,CmdBQPSK1RawCommand.class);

		//l'ordre des enfants est important !
		StatusLongReponseBQPSK1 statusLongReponseBQPSK1=new StatusLongReponseBQPSK1();						
		// The status-long, status-RF and grave-NACK decoders are held in locals so that the very
		// same instances go into both arrays below; the other decoders exist only in
		// reponsePossibles.
		StatusRfReponseBQPSK1 statusRfReponseBQPSK1=new StatusRfReponseBQPSK1();
		NackGraveReponseBQPSK1 nackGraveReponseBQPSK1=new NackGraveReponseBQPSK1();						
		// Full list of decoders for replies, ten in all, starting with ACK and NACK. Inserting a
		// decoder means choosing its position deliberately, since the order of this array matters.
		IReponseDataDecoderBQPSK1[] reponsePossibles={
				new AckReponseBQPSK1(),
				new NackReponseBQPSK1(),
				nackGraveReponseBQPSK1,
				new StatusLiaisonReponseBQPSK1(),
				statusLongReponseBQPSK1,
				statusRfReponseBQPSK1,
				new LectureVersionReponseBQPSK1(),
				new EnumerationEmetteurReponseBQPSK1(),
				new EmetteurAutoriseReponseBQPSK1(),								
				new LinkTestReponseBQPSK1()
		};
		// Three-decoder subset of reponsePossibles, made of the shared instances above. Adding a
		// decoder here that is not also in reponsePossibles would make it the only one not shared
		// between the two lists.
		IReponseDataDecoderBQPSK1[] reponseAutoList={
				statusLongReponseBQPSK1,
				statusRfReponseBQPSK1,
				nackGraveReponseBQPSK1				
		};
		// Both arrays are handed over only after they are fully built; neither is modified
		// afterwards in this class.
		commandManager.setReponsePossibles(reponsePossibles);
		commandManager.setReponseAutoList(reponseAutoList);
	}


	/**
	 * Identifier and destination address are both stored before the command runs. The remaining
	 * methods follow this pattern, adding their own request data where they take any.
	 */
	public void reset(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_RESET);
	}

	/**
	 * Same steps as reset, with the two setters in the other order; each is done before execution.
	 */
	public void razCompteurLiaison(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setAdresseDestinataire(adresseDestinataire);
		session.setCommandIdentifier(commandIdentifier);
		executeCommandInSession(BQPSK1_RAZ_COMPTEUR_LIAISON);
	}

	public void razCompteurRF(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_RAZ_COMPTEUR_RF);
	}

	/**
	 * Runs the RazPtrData command for the given address; no data buffer is set here, even though
	 * envoiPaquetDonnees and envoiBlocLogiciel use one.
	 */
	public void razPtrData(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setAdresseDestinataire(adresseDestinataire);
		session.setCommandIdentifier(commandIdentifier);
		executeCommandInSession(BQPSK1_RAZ_PTR_DATA);
	}

	/**
	 * The three status requests differ only in the key passed. Liaison, long and RF map to
	 * CmdBQPSK1StatusLiaison, CmdBQPSK1StatusLong and CmdBQPSK1StatusRf.
	 */
	public void requestStatusLiaison(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_STATUS_LIAISON);
	}

	public void requestStatusLong(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_STATUS_LONG);
	}

	public void requestStatusRf(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_STATUS_RF);
	}

	/**
	 * The packet bytes, address and transmission type are all put in the session before the type
	 * selects the command. For example, FSK_38K4 runs key "EnvoiDataFSK38K4"
	 * (CmdBQPSK1EnvoiDataFSK38K4), and QPSK_FSK_36K runs "EnvoiDataXSK36K"
	 * (CmdBQPSK1EnvoiDataXSK36K).
	 */
	public void envoiPaquetDonnees(byte[] paquetData, int commandIdentifier, int adresseDestinataire, EnumTransmissionType transmissionType) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setDataPourBuffer(paquetData);
		session.setAdresseDestinataire(adresseDestinataire);
		session.setTransmissionType(transmissionType);

		// A null transmissionType makes this switch throw NullPointerException, after null has
		// already been stored as the session's transmission type.
		switch (transmissionType)
		{
		case FSK_38K4:
			executeCommandInSession(BQPSK1_DATA_FSK38K4);
			break;

		case QPSK_FSK_36K:
			executeCommandInSession(BQPSK1_DATA_XSK36K);
			break;

		default:
			// Any other enum value is rejected here, after the session has already been loaded
			// with this call's packet, address and type; no command is executed.
			throw new ProtocolAPIException("bad transmission type "+transmissionType);
		}
	}

	/**
	 * The RF start parameters travel as one request-data object in the session;
	 * arretTransmissionRf needs none and sends only identifier and address.
	 */
	public void demarreTransmissionRf(TransmissionRfRequeteDataBQPSK1 transmissionRfParam, int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setTransmissionRfRequeteData(transmissionRfParam);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_DEMARRE_TRANSMISSION_RF);
	}

	public void arretTransmissionRf(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_ARRET_TRANSMISSION_RF);
	}

	/**
	 * Requests the software version from the given address through CmdBQPSK1LectureVersion.
	 */
	public void lectureVersionLogiciel(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_LECTURE_VERSION);
	}

	/**
	 * Software upload, one block per call. The block goes in the same session data buffer as
	 * envoiPaquetDonnees, and the last-block flag is stored with it, so each block needs its own
	 * call with its own flag.
	 */
	public void envoiBlocLogiciel(byte[] paquetLogiciel, boolean dernierBloc, int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setDataPourBuffer(paquetLogiciel);
		session.setDernierBloc(dernierBloc);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_ENVOI_BLOC_LOGICIEL);
	}

	/**
	 * Sets only the command identifier; unlike every other method it takes no destination address
	 * and does not call setAdresseDestinataire. It runs the initiative-buffer command under its
	 * own key.
	 */
	public void attenteStatusLong(int commandIdentifier) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		executeCommandInSession(BQPSK1_ATTENTE_STATUS_LONG);
	}

	/**
	 * Configuration for the automatic status is passed as a request-data object stored in the
	 * session before the statusAuto command runs.
	 */
	public void setupStatusAuto(int commandIdentifier, int adresseDestinataire, StatusAutoRequeteDataBQPSK1 statusAutoParam) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		session.setStatusAutoRequeteData(statusAutoParam);
		executeCommandInSession(BQPSK1_STATUS_AUTO);
	}

	/**
	 * Runs CmdBQPSK1ChangementBoucle for the given address; takes no extra data.
	 */
	public void changementBoucle(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_CHANGE_LOOP);
	}

	/**
	 * The destination is the fixed value 33, as in the next three methods too. The caller's target
	 * address is only carried inside the request data, built here with the flag true.
	 */
	public void activerTransparenceRs(int commandIdentifier, int adresseCible) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(33);
		TransparenceRsRequeteDataBQPSK1 transparenceRsRequeteData = new TransparenceRsRequeteDataBQPSK1(true,adresseCible);
		session.setTransparenceRsRequeteData(transparenceRsRequeteData);
		executeCommandInSession(BQPSK1_TRANSPARENCE_RS);
	}

	/**
	 * Uses the same key and command as activation; only the request data differs, built with the
	 * no-argument constructor instead of (true, address).
	 */
	public void desactiverTransparenceRS(int commandIdentifier) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(33);
		TransparenceRsRequeteDataBQPSK1 transparenceRsRequeteData = new TransparenceRsRequeteDataBQPSK1();
		session.setTransparenceRsRequeteData(transparenceRsRequeteData);
		executeCommandInSession(BQPSK1_TRANSPARENCE_RS);
	}

	/**
	 * Takes no address parameter; the enumeration is always sent to destination 33.
	 */
	public void enumererEmeteur(int commandIdentifier) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(33);
		executeCommandInSession(BQPSK1_ENUMERATION_EMETTEUR);
	}

	/**
	 * The caller's authorisation data is stored in the session, and the destination is again fixed
	 * at 33.
	 */
	public void autoriserEmetteur(int commandIdentifier, AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(33);
		session.setAutorisationEmetteurRequeteData(autorisationEmetteurRequeteData);
		executeCommandInSession(BQPSK1_AUTORISER_EMETTEUR);
	}

	/**
	 * Reads back the authorised transmitter from destination 33, using the emetteurAutorise key
	 * and CmdBQPSK1EmetteurAutorise.
	 */
	public void obtenirEmetteurAutorise(int commandIdentifier) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(33);
		executeCommandInSession(BQPSK1_EMETTEUR_AUTORISE);
	}

	/**
	 * From here on the caller chooses the destination again; the operating mode travels as a
	 * request-data object.
	 */
	public void positionneModeDeFonctionnement(int commandIdentifier, int adresseDestinataire, ModeFonctionnementRequeteDataBQPSK1 modeFonctionnementRequeteData) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		session.setModeFonctionnementRequeteData(modeFonctionnementRequeteData);
		executeCommandInSession(BQPSK1_MODE_FONCTIONNEMENT);
	}

	/**
	 * Continuous-emission settings are stored in the session before the command for the given
	 * address runs.
	 */
	public void emissionContinue(int commandIdentifier, int adresseDestinataire, EmissionContinueRequeteDataBQPSK1 emissionContinueRequeteData) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		session.setEmissionContinueRequeteData(emissionContinueRequeteData);
		executeCommandInSession(BQPSK1_EMISSION_CONTINUE);
	}

	/**
	 * Sends a link test to the given address through CmdBQPSK1LinkTest, with identifier and
	 * address only.
	 */
	public void linkTest(int commandIdentifier, int adresseDestinataire) throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		executeCommandInSession(BQPSK1_LINK_TEST);
	}


	/**
	 * Stores a caller-chosen command type and payload in the session and runs CmdBQPSK1RawCommand;
	 * this class passes both values through without checking them.
	 */
	public void rawCommand(int commandIdentifier, int commandType, int adresseDestinataire, byte[] data)throws ProtocolAPIException, ConnexionException {
		session.setCommandIdentifier(commandIdentifier);
		session.setAdresseDestinataire(adresseDestinataire);
		session.setRawCommandType(commandType);
		session.setRawCommandData(data);
		executeCommandInSession(BQPSK1_RAW_COMMAND);
	}
}
