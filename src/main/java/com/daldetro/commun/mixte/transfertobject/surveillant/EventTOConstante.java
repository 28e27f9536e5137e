package com.daldetro.commun.mixte.transfertobject.surveillant;

/**
 * Holds int codes in three independent families: TYPE_, DOMAIN_ and ACTION_. Values overlap across
 * families, so 1 is TYPE_EMETTEUR_STATUS, DOMAIN_SERVEUR and ACTION_STATUS at once. A number
 * therefore means nothing without knowing which family it was read from.
 */
public final class EventTOConstante {

    /**
     * Type codes are not contiguous: 4 to 6, 22 to 29, 33, 34 and others are not assigned. A new
     * type must take a value unused by every other TYPE_ constant, because code comparing plain
     * ints cannot tell two constants with the same value apart.
     */
    public static final int TYPE_EMETTEUR_STATUS = 1;
    public static final int TYPE_SERVER_TEXT = 2;
    public static final int TYPE_SERVEUR_THROWABLE = 3;
    
    public static final int TYPE_EMISSION_TEMPS_RESTANT = 7;
    public static final int TYPE_EVENT_COUNT = 8;
    public static final int TYPE_ARTICLE_CREE_COUNT = 9;
    public static final int TYPE_ARTICLE_MODIFIE_COUNT = 10;
    public static final int TYPE_ARTICLE_SUPPRIME_COUNT = 11;
    public static final int TYPE_EMISSION_TEMPS_RESTANT_MOYEN = 12;
    
    
    public static final int TYPE_SERVER_STATUS = 13;
    
    public static final int TYPE_ETIQUETTE_CREE = 14;
    public static final int TYPE_ETIQUETTE_MODIFIE = 15;
    public static final int TYPE_ETIQUETTE_SUPPRIME = 16;
    public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_CLIENT_COUNT = 17;
    public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_PRICE_COUNT = 18;
    public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_STORE_DATA_COUNT = 19;
    public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_NOT_DEFINED_COUNT = 20;
    public static final int TYPE_ETIQUETTE_MAJ_COUNT = 21;
    
    
    public static final int TYPE_INPUT_MANAGER_DEBUTE_TRAITEMENT_FICHIER = 30;
    public static final int TYPE_INPUT_MANAGER_TERMINE_TRAITEMENT_FICHIER = 31;
    public static final int TYPE_INPUT_MANAGER_LIT_DES_LIGNES_DUN_FICHIER = 32;
    public static final int TYPE_DAY_REPEAT_TASK_RESULT = 35;
    public static final int TYPE_SHUTDOWN_TASK_RESULT = 36;
    
    public static final int TYPE_DUMP_SHELF_LABEL_TASK_RESULT = 37;
	
    public static final int TYPE_INPUT_MANAGER_ACQUITTEMENT_ECHEC_TRAITEMENT_FICHIER = 41;

    public static final int TYPE_EMETTEUR_ACQUITTEMENT_TRANSMITTER_FAILURE = 42;
    
    public static final int TYPE_TASK_ACQUITTEMENT_DUMP_SHELF_LABEL_FAILURE = 43;

    public static final int TYPE_INPUT_MANAGER_INTEGRATION_FICHIER = 44;
    
    public static final int TYPE_TASK_ACQUITTEMENT_SHUTDOWN_FAILURE = 45;
    
    public static final int TYPE_ASYNC_TECHNICAL_PROBLEM = 47;
    
    public static final int TYPE_ACQUITTEMENT_ASYNC_TECHNICAL_PROBLEM = 48;
    
    public static final int TYPE_ACQUITTEMENT_IMPORT_DUMP_LIST_IS_SUCCESS = 51;
    
    public static final int TYPE_AUTO_CLEAN_TASK_RESULT = 55;
    
    public static final int TYPE_ACTIVER_EMISSION_DAY_REPEAT_TASK_RESULT = 56;
    
    public static final int TYPE_SWITCH_SHELF_LABEL_TASK_RESULT = 57;
    
    public static final int TYPE_ACTIVER_EMISSION_DAY_REPEAT_FAILURE = 58;
    
    public static final int TYPE_SWITCH_SHELF_LABEL_FAILURE = 59;
    
    public static final int TYPE_AUTO_CLEAN_TASK_FAILURE = 60;
    
    /**
     * Evénement pour signaler l'status de backup
     */
    public static final int TYPE_BACKUP_STATUS = 61;

	public static final int TYPE_ACQUITTEMENT_MESSAGE = 62;
	
	public static final int TYPE_COMPTE_RENDU_FIN_DE_LOT_SOUS_ALIMENTATION= 63;
	
	public static final int TYPE_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE= 64;
	
	public static final int TYPE_EMISSION_WARNING_DURANT_GENERATION_MESSAGE= 65;
	
	/**
	 * Evenement qui indique que le rafraîchissement d'une étiquette a échoué.
	 */
	public static final int TYPE_REFRESH_ETIQUETTE_FAILURE = 69;
	
	public static final int TYPE_REFRESH_ETIQUETTE_SUCCESS = 70;


	/**
	 * Evenement qui indique que l'émissions des messages urgent n'a pas été faite. 
	 */
	public static final int TYPE_EMISSION_MESSAGE_URGENT_NOT_SEND = 71;
	
	/**
	 *  Evenement qui indique une information - l'émissions des messages urgent n'a pas été faite
	 */
	public static final int TYPE_ACQUITTEMENT_EMISSION_MESSAGE_URGENT_NOT_SEND = 72;
	
	public static final int TYPE_REFRESH_PARTIAL_ALL_ETIQUETTE_TASK_RESULT = 74;
	
	public static final int TYPE_ACQUITTEMENT_EMISSION_FAILURE = 75;
	
	public static final int TYPE_ACQUITTEMENT_SERVER_PRINT_FAILED = 76;
        
        /**
	 * Evenement qui indique  qu'on a des données à renvoyer à l'ESL mais ça c'est mal passé.
	 */
	public static final int TYPE_FAILED_SEND_TO_ESL = 77;
        
        /**
	 * Evenement qui indique  qu'on a un lot des données à renvoyer à l'ESL mais ça c'est mal passé.
	 */
	public static final int TYPE_FAILED_A_LOT_SEND_TO_ESL = 78;
	
        	/**
	 * Evenement qui indique la resynchronisation du micro service ESL.
	 */
	public static final int TYPE_EMISSION_MODULE_RESYNCHRONISING = 79;
        
        /**
	 * Evenement qui indique la fin d'un day repeat juste après la succession des jdr.
	 */
	public static final int TYPE_END_DAY_REPEAT = 80;



    /**
     * Définie le domaine concerné par un évènement
     *
     */
    public static final int DOMAIN_SERVEUR = 1;
    public static final int DOMAIN_EMETTEUR = 2;
    public static final int DOMAIN_ARTICLE = 3;
    public static final int DOMAIN_ETIQUETTE = 4;
    public static final int DOMAIN_EVENT = 5;
    public static final int DOMAIN_INPUT_MANAGER = 6;
    public static final int DOMAIN_LOT_DE_MESSAGE = 7;
    public static final int DOMAIN_EMISSION_VERS_UNE_ETIQUETTE = 8;
    public static final int DOMAIN_UTILISATEUR = 9;
    public static final int DOMAIN_EMISSION_PERSISTENCE = 10;
    public static final int DOMAIN_TASK = 11;
    /**
     * Domain codes jump from 11 to 14, 16, 17 and 18, so 12, 13 and 15 are not assigned in this
     * family.
     */
    public static final int DOMAIN_ACQUITTEMENT = 14;
    public static final int DOMAIN_EXCEPTION = 16;
    public static final int DOMAIN_DATACLEAN = 17;
    public static final int DOMAIN_BACKUP = 18;

    /**
     * Définie l'actione concerné par un évènement
     *
     */
    public static final int ACTION_STATUS = 1;
    public static final int ACTION_EXCEPTION = 2;
    public static final int ACTION_CREE = 3;
    /**
     * Action codes 4, 5, 10, 12 and 13 are not assigned in this family.
     */
    public static final int ACTION_STATISTIQUE_MINUTE = 6;
    public static final int ACTION_STATISTIQUE_HEURE = 7;
    public static final int ACTION_STATISTIQUE_SEMAINE = 8;
    public static final int ACTION_VALUE = 9;
    
    public static final int ACTION_TERMINE = 11;
    
    
    public static final int ACTION_PROBLEME_FONCTIONNEMENT=14;
    
    public static final int ACTION_TASK_RESULT=15;

}
