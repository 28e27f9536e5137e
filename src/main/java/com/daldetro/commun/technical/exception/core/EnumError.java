/*
 * Pairs each application error constant with one module-prefixed error code, and builds two
 * derived views from that pairing. The nested code enumeration holds the identifiers, and each
 * outer constant passes one of them to its constructor. A static block, run once when the class is
 * initialized, walks values() to fill a code-to-error HashMap, which the two static lookups then
 * read. toKey turns a constant's own name into a dotted properties key, so the key follows the
 * constant name while the lookups follow the attached code. The map is private, written only in
 * that block, and only read afterwards.
 */
package com.daldetro.commun.technical.exception.core;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Cette enumeration contient la liste de toutes les erreurs que l'application peut déclencher.
 * </p>
 * A chaque nouvelle exception que souhaite désormais déclencher l'application, une nouvelle
 * valeur doit être ajoutée à cette enumeration.
 *
 */
public enum EnumError {
	/**
	 * Each constant binds one code through the private constructor. gimmeEnumErrorFromCode and
	 * hasCode match on that code, while toKey is built from the constant name alone. Renaming a
	 * constant therefore changes its properties key but leaves code lookups intact, and giving it
	 * a different code does the opposite. Declaration order is the order values() returns, and
	 * hence the order in which the map is filled.
	 */
	ALPHABET_MGR(EnumErrorCode.JST_000),
	ALREADY_ONE_ACTION_ON_MODULES_MGR(EnumErrorCode.TEC_000),
	ARTICLE(EnumErrorCode.ITM_000),
	AUDIT_FILE_CREATION(EnumErrorCode.FIL_002),
	COMMAND_BO_GENERATION(EnumErrorCode.BOF_003),
	BIPPER_CONVERSION(EnumErrorCode.HHD_000),
	CALCUL_DELTA_ETAT(EnumErrorCode.MCO_000),
	/**
	 * The plain, V2 and X4 variants carry codes from three different groups, so each can be looked
	 * up and reported on its own.
	 */
	CALCUL_DELTA_ETAT_V2(EnumErrorCode.MX3_000),
	CALCUL_DELTA_ETAT_X4(EnumErrorCode.MX4_000),
	CALCUL_ETAT(EnumErrorCode.MCO_001),
	CALCUL_ETAT_V2(EnumErrorCode.MX3_001),
	CALCUL_ETAT_X4(EnumErrorCode.MX4_001),
	CANT_REDUCED_FONT_SIZE(EnumErrorCode.TEC_001),
	CHARACTER_GRID(EnumErrorCode.TEC_002),
	CLEAN_DATA(EnumErrorCode.IDA_000),
	CLONE_RUNTIME(EnumErrorCode.TEC_003),
	COMMAND(EnumErrorCode.TEC_004),
	COMMAND_RUNTIME(EnumErrorCode.TEC_005),
	COMPRESSION_RUNTIME(EnumErrorCode.TEC_006),
	COMPUTE_G4_SHELF_LABEL_STATE(EnumErrorCode.MG4_000),
	COMPUTE_G4_SHELF_LABEL_TRANSITION(EnumErrorCode.MG4_001),
	CONCURRENT_FIELD_VALUE_LIST_MODIFICATION(EnumErrorCode.CSC_000),
	CONFIGURATION(EnumErrorCode.CFG_000),
	CONFIGURATION_CONSTANTE(EnumErrorCode.ESL_000),
	CONFIGURATION_DIFFERENCE_CRITIQUE(EnumErrorCode.CFG_001),
	CONFIGURATION_FILE_WRITING_FAILED(EnumErrorCode.FIL_001),
	CONFIGURER_IMPRIMANTE(EnumErrorCode.PRT_000),
	CONNECTION_ERROR_OCCURRED(EnumErrorCode.CSC_001),
	CONNECTION_NO_HANDHELD(EnumErrorCode.HDD_000),
	CONNEXION(EnumErrorCode.PER_000),
	CONNEXION_IS_CLOSED(EnumErrorCode.PER_001),
	CONNEXION_IS_OPENED(EnumErrorCode.PER_002),
	CONTEXT(EnumErrorCode.TEC_008),
	CREATEUR_MESSAGE(EnumErrorCode.MCO_002),
	DAO(EnumErrorCode.IDA_001),
	DEFINITION_LCD_CONSTANTE(EnumErrorCode.ESL_001),
	DP_COMMAND(EnumErrorCode.HHD_001),
	DP_COMMAND_CANNOT_CONNECT(EnumErrorCode.HHD_002),
	DP_MANAGER(EnumErrorCode.HHD_003),
	DP_MANAGER_RUNTIME(EnumErrorCode.HHD_004),
	DP_CANNOT_BE_ERASED(EnumErrorCode.HHD_007),
	DP_AND_FIRMWARE_FILE_NOT_COMPATIBLE(EnumErrorCode.HHD_008),
	EMETTEUR(EnumErrorCode.TSM_000),
	EMETTEUR_FORBIDDEN_MESSAGE(EnumErrorCode.TSM_035),
	EMETTEUR_CONNEXION_ERROR(EnumErrorCode.TSM_030),
	EMETTEUR_FILE_IO_ERROR(EnumErrorCode.TSM_029),
	EMETTEUR_PROTOCOL_ERROR(EnumErrorCode.TSM_027),
	EMETTEUR_FSK_RUNTIME(EnumErrorCode.TSM_001),
	EMETTEUR_QPSK_API_COMMAND(EnumErrorCode.TSM_002),
	EMETTEUR_QPSK_ERROR_STATE(EnumErrorCode.TSM_034),
	EMETTEUR_QPSK_MGR_LOOP_ELECTRONICAL_ERROR(EnumErrorCode.TSM_026),
	EMETTEUR_QPSK_IN_ERROR(EnumErrorCode.TSM_025),
	EMETTEUR_FSK_IN_ERROR(EnumErrorCode.TSM_028),
	EMETTEUR_FSK_SEND_TELEGRAM_FAILED(EnumErrorCode.TSM_032),
	EMETTEUR_FSK_CONFIG_FAILED(EnumErrorCode.TSM_031),
	EMETTEUR_QPSK_CONFIG_FAILED(EnumErrorCode.TSM_033),
	EMETTEUR_QPSK_MGR_COMMAND(EnumErrorCode.TSM_003),
	EMETTEUR_QPSK_MGR_COMMAND_BAD_TRANSMISSION_STATE(EnumErrorCode.TSM_024),
	EMETTEUR_QPSK_MGR_COMMAND_RUNTIME(EnumErrorCode.TSM_023),
	EMETTEUR_QPSK_MGR_COMMAND_FAILED(EnumErrorCode.TSM_013),
	EMETTEUR_QPSK_MGR_COMMAND_TIMEOUT(EnumErrorCode.TSM_011),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_DISCONNECTED(EnumErrorCode.TSM_021),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_DEMO_MODE(EnumErrorCode.TSM_022),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_EMPTY(EnumErrorCode.TSM_016),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_TOO_MUCH(EnumErrorCode.TSM_020),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_COMMUT(EnumErrorCode.TSM_017),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_GROUP(EnumErrorCode.TSM_018),
	EMETTEUR_QPSK_MGR_WRONG_CONFIGURATION_LOOP(EnumErrorCode.TSM_019),
	EMETTEUR_QPSK_MGR_COMMAND_RADIO_TRANSMISSION_END_IN_FAILURE(EnumErrorCode.TSM_012),
	EMETTEUR_QPSK_MGR_COMMAND_BAD_RESPONSE(EnumErrorCode.TSM_014),
	EMETTEUR_RUNTIME(EnumErrorCode.TSM_004),
	EMISSION(EnumErrorCode.MSG_000),
	EMISSION_RUNTIME(EnumErrorCode.MSG_001),
	ESL_CMD_SIZE(EnumErrorCode.MX3_002),
	ESL_MESSAGE_MAKER(EnumErrorCode.MX3_003),
	ESL_MESSAGE_MAKER_WRONG_PARAMETER(EnumErrorCode.MX3_004),
	ESL_PARAMETER_SIZE(EnumErrorCode.MX3_005),
	ESL_TRANSMISSION_SERVER_WRONG_ALPHANUM(EnumErrorCode.MX3_006),
	ETIQUETTE(EnumErrorCode.ESL_002),
	ETIQUETTE_EXPORT(EnumErrorCode.ESL_007),
	ETIQUETTE_IMPORT(EnumErrorCode.ESL_006),
	EXCEPTION_MESSAGE_BAD_FORMAT(EnumErrorCode.TEC_043),
	FIELD_VALUE_LIST(EnumErrorCode.ITM_001),
	FIRMWARE(EnumErrorCode.HHD_005),
	FONT_MGR(EnumErrorCode.JST_001),
	G4_DELTA_ETAT_RUNTIME(EnumErrorCode.MG4_002),
	G4_FACTORIZATION(EnumErrorCode.MG4_003),
	G4_GLYPH_BUSINESS(EnumErrorCode.MG4_004),
	G4_GLYPH_CANNOT_LOAD_IMAGE(EnumErrorCode.MG4_005),
	G4_GLYPH_ILLEGAL_ARGUMENT(EnumErrorCode.MG4_006),
	G4_GLYPH_RUNTIME(EnumErrorCode.MG4_007),
	G4_GLYPH_TECHNICAL(EnumErrorCode.MG4_008),
	G4_TEMPLATE_SCREEN_VISITOR(EnumErrorCode.MG4_009),
	GROOVY_SCRIPT_TYPE_NON_SUPPORTE(EnumErrorCode.BOF_000),
	GUI_LOOK_AND_FEEL_NOT_SUPPORTED(EnumErrorCode.GUI_000),
	GUI_OPTION_FILE_NOT_FOUND(EnumErrorCode.GUI_001),
	HELPER(EnumErrorCode.TEC_009),
	IMAGE_MGR(EnumErrorCode.JST_002),
	IMPORT_EXPORT_LABEL_DESIGNER(EnumErrorCode.TEC_010),
	IMPORT_EXPORT_SERVER(EnumErrorCode.TEC_011),
	IMPRIMANTE(EnumErrorCode.PRT_001),
	INCOMPATIBLE_STATE_G4(EnumErrorCode.MG4_010),
	INCOMPATIBLE_STATE_X4(EnumErrorCode.MX4_002),
	INPUT_MANAGER(EnumErrorCode.BOF_001),
	INPUT_MANAGER_DATA_WRONG_VALUE(EnumErrorCode.BOF_004),
	INPUT_MANAGER_ACCESS_FILE(EnumErrorCode.BOF_002),
	INSUFFISANT_AUTORISATIONS(EnumErrorCode.USR_000),
	LABEL_TYPE_NON_SUPPORTE(EnumErrorCode.PRT_002),
	LOT_ARTICLE(EnumErrorCode.ITM_002),
	LOT_ETIQUETTE(EnumErrorCode.ESL_003),
	MIGRATION_ENTITE(EnumErrorCode.TEC_012),
	MIGRATION_SERVICE(EnumErrorCode.TEC_013),
	MIGRATION_MISMATCH_STORE_CODE(EnumErrorCode.MIG_000),
	MIGRATION_ILL_FORMED(EnumErrorCode.MIG_001),
	NON_SES(EnumErrorCode.TEC_999),
	NOT_CONNECTED(EnumErrorCode.CSC_002),
	NO_REFERENCED_ARTICLE(EnumErrorCode.ITM_003),
	PRINT_IMMEDIATELY_NO_PRINTER_CLIENT(EnumErrorCode.PRT_005),
	PRINT_IMMEDIATELY_ERROR_PRINTING_STICKER(EnumErrorCode.PRT_006),
	PRINT_IMMEDIATELY_MODULE_NOT_STARTED(EnumErrorCode.PRT_007),
	PRINTER_NO_PAPER_OR_OUT_OF_POWER(EnumErrorCode.PRT_004),
	PROCESS(EnumErrorCode.TEC_015),
	PROGRAM_OPTION(EnumErrorCode.CFG_002),
	PROJECT_DETAILS_MGR(EnumErrorCode.JST_003),
	PROJECT_LABELDESIGNER_ENTITY_PROJECT(EnumErrorCode.JST_004),
	PROJECT_LD(EnumErrorCode.JST_005),
	PROJECT_MGR(EnumErrorCode.JST_006),
	PROJECT_RECORDER(EnumErrorCode.JST_007),
	PROTOCOLE(EnumErrorCode.MCO_003),
	PROTOCOLE_G4_FACTORY(EnumErrorCode.MG4_011),
	PROTOCOL_API(EnumErrorCode.TEC_016),
	PROTOCOL_API_RUNTIME(EnumErrorCode.TEC_017),
	RAPPORT(EnumErrorCode.REP_000),
	RECEIVER_BQPSK1(EnumErrorCode.TSM_005),
	RECEIVER_BQPSK_IS_CLOSED(EnumErrorCode.TSM_006),
	RECEIVER_BQPSK_IS_OPENED(EnumErrorCode.TSM_007),
	REFRESH_LABELS_IS_ALREADY_RUNNING(EnumErrorCode.ESL_004),
	REFRESH_LABEL(EnumErrorCode.ESL_009),
	REFRESH_LABEL_NEEDS_STOP_AND_REFRESH(EnumErrorCode.ESL_008),
	REPONSE(EnumErrorCode.TEC_018),
	REQUETE_RUNTIME(EnumErrorCode.TEC_019),
	RUNNABLE_ACTION_ON_MODULE_UNSTOPPABLE(EnumErrorCode.TEC_020),
	SCRIPT(EnumErrorCode.TEC_021),
	SENDER_BQPSK1(EnumErrorCode.TSM_008),
	SERIAL_PORT_IN_USE(EnumErrorCode.TEC_045),
	SENDER_BQPSK_IS_CLOSED(EnumErrorCode.TSM_009),
	SENDER_BQPSK_IS_OPENED(EnumErrorCode.TSM_010),
	SERVER_CAUSE(EnumErrorCode.TEC_022),
	SERVER_CONNECTION_FAILED(EnumErrorCode.CSC_003),
	SERVER_DOWN(EnumErrorCode.CSC_009),
	SERVER_NOT_AVAILABLE_TEMPORARILY(EnumErrorCode.CSC_004),
	SES(EnumErrorCode.TEC_023),
	SESSION_INVALIDE(EnumErrorCode.CSC_005),
	SESSION_LOGIN_FAILED(EnumErrorCode.CSC_006),
	SESSION_LOGOUT_FAILED(EnumErrorCode.CSC_007),
	SESSION_RUNTIME(EnumErrorCode.TEC_024),
	SES_AUTHENTICATION(EnumErrorCode.CSC_008),
	SES_BUSINESS(EnumErrorCode.TEC_025),
	SES_FONT_BUSINESS(EnumErrorCode.TEC_026),
	SES_FONT_NOT_FOUND(EnumErrorCode.FIL_000),
	SES_FONT_RUNTIME(EnumErrorCode.TEC_027),
	SES_FONT_TECHNICAL(EnumErrorCode.TEC_028),
	SES_IMAGE(EnumErrorCode.TEC_029),
	SES_RUNTIME(EnumErrorCode.TEC_030),
	SES_TECHNICAL(EnumErrorCode.TEC_031),
	SES_TECHNICAL_INTERNAL(EnumErrorCode.TEC_032),
	SES_TECHNICAL_INTERNAL_MESSAGE_NOT_FOUND(EnumErrorCode.TEC_042),
	SES_TECHNICAL_NOT_YET_TREATED(EnumErrorCode.TEC_033),
	SURVEILLANT(EnumErrorCode.MON_000),
	SYMBOLOGY_TECHNICAL(EnumErrorCode.TEC_034),
	TASK_AUDIT_CHECK_FAILED(EnumErrorCode.REP_001),
	TASK_AUDIT_PATH_NOT_DEFINED(EnumErrorCode.REP_002),
	TASK_COMMAND_BO_PATH_NOT_DEFINED(EnumErrorCode.REP_003),
	TASK_START_TIME_IN_THE_PAST(EnumErrorCode.SCH_000),
	TEMPLATE(EnumErrorCode.TEC_035),
	TEMPLATE_MGR(EnumErrorCode.TEC_036),
	TEMPLATE_SCREEN(EnumErrorCode.TEC_037),
	TEMPLATE_SCREEN_RUNTIME(EnumErrorCode.TEC_038),
	TEMPLATE_STICKER_UNDEFINED(EnumErrorCode.PRT_003),
	TIMEOUT(EnumErrorCode.PER_003),
	TO_RUNTIME(EnumErrorCode.TEC_039),
	TRANSMISSION_SYSTEM_NOT_ENABLED(EnumErrorCode.TEC_044),
	UNABLE_TO_BECOME_PRINTING_CLIENT(EnumErrorCode.CSC_011),
	UNKNOWN_AUTORISATION(EnumErrorCode.USR_001),
	UNKNOWN_CONFIGURATION(EnumErrorCode.CFG_003),
	UNKNOWN_FIELD(EnumErrorCode.ITM_004),
	UNKNOWN_SHELF_LABEL_MODE_PROTOCOLE_API(EnumErrorCode.ESL_005),
	UNKNOWN_USER(EnumErrorCode.USR_002),
	USER(EnumErrorCode.USR_003),
	USER_CANT_DELETE_A_CONNECTED_USER(EnumErrorCode.USR_004),
	USER_CANT_MODIFY_HIMSELF(EnumErrorCode.USR_005),
	USER_CANT_MODIFY_ROLES_OF_A_CONNECTED_ADMIN(EnumErrorCode.USR_006),
	USER_CREATION(EnumErrorCode.USR_007),
	UTILISATEUR(EnumErrorCode.USR_008),
	VISITOR(EnumErrorCode.TEC_040),
	ZIP_UTIL(EnumErrorCode.TEC_041),
	/**
	 * These last three sit outside the alphabetical run above. Their position only changes
	 * ordinal() and the values() order, not code lookup or key generation.
	 */
	NO_VALID_PRINTING_CLIENT_DEFINED(EnumErrorCode.CSC_010),
	CONFIGURATION_HANDHELD_ERROR(EnumErrorCode.HHD_006),
	ESL_SEND_FAILED(EnumErrorCode.ESL_010);
	
	
	/**
	 * Le code de l'erreur lié à cette exception.
	 */
	private final EnumErrorCode errorCode;
	
	
	/**
	 * Table de correspondance entre un code d'erreur et l'erreur associée
	 */
	private static final Map<EnumErrorCode,EnumError> EXCEPTIONS_CODE_MAP = new HashMap<EnumErrorCode,EnumError>();
	
	
	/**
	 * Enumeration des codes d'erreur que l'application peut déclencher.
	 * Chaque code est séparé avec un préfix selon le module devant lever l'exception.
	 * 
	 */
	public enum EnumErrorCode {
		/**
		 * Every code is a three-letter group prefix, an underscore and a three-digit number.
		 * Numbers within a group need not be contiguous, and their order here sets ordinal() only.
		 * A code becomes visible through gimmeEnumErrorFromCode or hasCode only once some
		 * EnumError constant is declared with it.
		 */
		BOF_000,
		BOF_001,
		BOF_002,
		BOF_003,
		BOF_004,
		CFG_000,
		CFG_001,
		CFG_002,
		CFG_003,
		CSC_000,
		CSC_001,
		CSC_002,
		CSC_003,
		CSC_004,
		CSC_005,
		CSC_006,
		CSC_007,
		CSC_008,
		CSC_009,
		CSC_010,
		CSC_011,
		ESL_000, 
		ESL_001,
		ESL_002,
		ESL_003,
		ESL_004,
		ESL_005,
		ESL_006,
		ESL_007, 
		ESL_008,
		ESL_009,
		ESL_010,
		FIL_000, 
		FIL_001,
		FIL_002,
		GUI_000,
		GUI_001,
		HDD_000,
		HHD_000,
		HHD_001,
		HHD_002,
		HHD_003,
		HHD_004,
		HHD_005,
		HHD_006,
		HHD_007,
		HHD_008,
		IDA_000, 
		IDA_001, 
		ITM_000, 
		ITM_001,
		ITM_002,
		ITM_003,
		ITM_004,
		JST_000,
		JST_001,
		JST_002, 
		JST_003,
		JST_004,
		JST_005,
		JST_006,
		JST_007,
		MCO_000,
		MCO_001,
		MCO_002,
		MCO_003,
		MG4_000,
		MG4_001,
		MG4_002,
		MG4_003,
		MG4_004, 
		MG4_005,
		MG4_006,
		MG4_007,
		MG4_008,
		MG4_009,
		MG4_010,
		MG4_011,
		MIG_000,
		MIG_001,
		MON_000,
		MSG_000,
		MSG_001,
		MX3_000,
		MX3_001,
		MX3_002,
		MX3_003,
		MX3_004,
		MX3_005,
		MX3_006,
		MX4_000,
		MX4_001,
		MX4_002,
		PER_000,
		PER_001,
		PER_002,
		PER_003,
		PRT_000, 
		PRT_001,
		PRT_002,
		PRT_003, 
		PRT_004,
		PRT_005,
		PRT_006,
		PRT_007, 
		REP_000, 
		REP_001, 
		REP_002,
		REP_003,
		SCH_000,
		TEC_000,
		TEC_001,
		TEC_002,
		TEC_003,
		TEC_004,
		TEC_005,
		TEC_006,
		TEC_008,
		TEC_009,
		TEC_010,
		TEC_011,
		TEC_012,
		TEC_013,
		TEC_015,
		TEC_016, 
		TEC_017, 
		TEC_018, 
		TEC_019, 
		TEC_020,
		TEC_021,
		TEC_022,
		TEC_023, 
		TEC_024,
		TEC_025,
		TEC_026, 
		TEC_027, 
		TEC_028, 
		TEC_029,
		TEC_030,
		TEC_031,
		TEC_032,
		TEC_033,
		TEC_034,
		TEC_035,
		TEC_036,
		TEC_037, 
		TEC_038,
		TEC_039,
		TEC_040, 
		TEC_041,
		TEC_042,
		TEC_043,
		TEC_044,
		TEC_045,
		/**
		 * Declared after TEC_045 even though its number is far higher; nothing in this class
		 * depends on numeric order, only on which constant carries the code.
		 */
		TEC_999,
		TSM_000,
		TSM_001, 
		TSM_002,
		TSM_003, 
		TSM_004,
		TSM_005,
		TSM_006,
		TSM_007,
		TSM_008,
		TSM_009,
		TSM_010,
		TSM_011,
		TSM_012,
		TSM_013,
		TSM_014,
		TSM_016,
		TSM_017,
		TSM_018,
		TSM_019,
		TSM_020,
		TSM_021,
		TSM_022,
		TSM_023,
		TSM_024,
		TSM_025,
		TSM_026,
		TSM_027,
		TSM_028,
		TSM_029,
		TSM_030,
		TSM_031,
		TSM_032,
		TSM_033,
		TSM_034,
		TSM_035,
		USR_000,
		USR_001,
		USR_002, 
		USR_003, 
		USR_004, 
		USR_005, 
		USR_006, 
		USR_007, 
		USR_008;
	}
	
	
	/**
	 * Constructeur
	 * 
	 * @param ec code de l'erreur
	 */
	private EnumError(final EnumErrorCode ec) {
		// An enum constructor may not read a non-constant static field of its own enum, so this
		// only stores the code, and registering the pair is left to the static block further down.
		this.errorCode = ec;
	}
	
	
	//************** GETTER **************//
	
	/**
	 * Retourne le code d'erreur
	 * 
	 * @return le code d'erreur
	 */
	public EnumErrorCode getErrorCode() {
		// For the constants declared here this is never null, since each passes a code literal. It
		// is the value used as the map key.
		return this.errorCode;
	}
	
	
	/**
	 * Permet de récupérer une exception liée à un code d'erreur
	 * 
	 * @param ecode code d'erreur
	 * @return l'exception retournée, ou null si non existant
	 */
	public static EnumError gimmeEnumErrorFromCode(final EnumErrorCode ecode) {
		// Answers from the map built at class initialization, so it costs one hash lookup rather
		// than a scan of values(). It returns null for a code that no constant declares, and also
		// for a null argument, since HashMap accepts a null key and none is stored. Example:
		// HHD_002 yields DP_COMMAND_CANNOT_CONNECT.
		return EXCEPTIONS_CODE_MAP.get(ecode);
	}
	
	
	/**
	 * Permet de vérifier si un code d'erreur existe dans nos éléments d'exceptions
	 * 
	 * @param c code d'erreur
	 * @return vrai si le code d'erreur est existant
	 */
	public static boolean hasCode(final EnumErrorCode c) {
		// Reads the same map, and no null values are stored, so this returns true exactly when
		// gimmeEnumErrorFromCode would return a non-null result. Example: TEC_999 is attached to
		// NON_SES, so it gives true, while a null argument gives false.
		return EXCEPTIONS_CODE_MAP.containsKey(c);
	}

	
	/**
	 * Initialisation de la map, en y retrouvant une erreur par code
	 */
	static {
		// Static initializers of an enum run in textual order after all constants exist. This
		// block therefore relies on following the map declaration, and values() is complete when
		// the loop starts.
		for (final EnumError exc : values()) {
			// If two constants were ever given the same code, put would overwrite the earlier
			// entry. The constant declared later would then be the one both lookups see.
			EXCEPTIONS_CODE_MAP.put(exc.getErrorCode(), exc);
		}
	}


	/**
	 * Retourne le code de l'exception sous forme de clé de properties
	 * 
	 * @return la clé de l'erreur
	 */
	public String toKey() {
		
		//_____________________________________________________________________
		//	Header de la ligne de retour
		final StringBuffer result = new StringBuffer("Error");
		
		//_____________________________________________________________________
		//	Chaque mot est séparé en fonction d'un underscore
		final StringTokenizer stk =  new StringTokenizer(this.toString(), "_");
		
		//_____________________________________________________________________
		//	On passe chaque mot qui prend la partie premiere lettre majuscule,
		//	puis les autres lettres en minuscule
		while (stk.hasMoreTokens()){
			
			//_____________________________________________________________________
			//	On récupère le mot
			final String token = stk.nextToken();

			// this.toString() is the constant name here, because the enum does not override it.
			// substring(0,1) cannot fail, since StringTokenizer skips leading or repeated
			// underscores and never returns an empty token. Each word gets a leading dot, an
			// upper-case first letter and lower-case rest, using the default locale.
			// DP_COMMAND_CANNOT_CONNECT gives Error.Dp.Command.Cannot.Connect, and
			// CALCUL_DELTA_ETAT_V2 gives Error.Calcul.Delta.Etat.V2. Digits pass through
			// unchanged, as RECEIVER_BQPSK1 gives Error.Receiver.Bqpsk1.
			result.append("." + token.substring(0,1).toUpperCase() + token.substring(1).toLowerCase());
		}
		
		//_____________________________________________________________________
		//	Finalement on retourne le header construit
		return result.toString();
	}
}
