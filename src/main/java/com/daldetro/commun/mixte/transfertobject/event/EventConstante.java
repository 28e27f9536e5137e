package com.daldetro.commun.mixte.transfertobject.event;

/**
 * Constantes des événements applicatif.<br>
 * C'est ici qu'il y a tout les événements du domaine.<br>
 * On peut rajouter des événements à volonté. Pour le nommage, il faut respecter
 * les recommendations suivante : TYPE_XXXX, DOMAIN_XXX et ACTION_XXX.<br>
 * ATTENTION, Les valeurs déjà existante ne doivent pas être modifier.<br>
 *
 */
public final class EventConstante {

	/**
	 * Status de fonctionnement d'une action
	 */
	public enum Status {
        
		/** Au travail. */
		WORKING,
		/** Rien à faire. */
		NOTHING_TODO,
		/** En échec. */
		NOK,
		/** Inconnu. */
		UNKNOWN
	}
	
	
	    /// ---------- Type d'événement --------- \\\
	
	/** Statut de l'émetteur. */
	public static final int TYPE_EMETTEUR_STATUS = 1;
	/** Erreur serveur, sous forme de texte. */
	public static final int TYPE_SERVEUR_TEXT = 2;
	/** Erreur serveur, il y a une exception technique. */
	public static final int TYPE_SERVEUR_THROWABLE = 3;
	/** Un nouvel article à été créer. */
	public static final int TYPE_ARTICLE_CREE = 4;
	/** Un article à été modifier. */
	public static final int TYPE_ARTICLE_MODIFIE = 5;
	/** Un article à été supprimer. */
	public static final int TYPE_ARTICLE_SUPPRIME = 6;
	/** Le temps qui sépare deux messages vient de changer. */
	public static final int TYPE_EMISSION_TEMPS_RESTANT = 7;
	/** État du serveur a changé. */
	public static final int TYPE_SERVER_STATUS = 13;

	/** Nouvelle étiquette à été rajouté. */
	public static final int TYPE_ETIQUETTE_CREE = 14;
	/** L'étiquette a changé.*/
	public static final int TYPE_ETIQUETTE_MODIFIE =15;
	/** Une étiquette à été supprimé. */
	public static final int TYPE_ETIQUETTE_SUPPRIME = 16;
	/** Le lot d'émission est actif. */
	public static final int TYPE_DEBUT_DE_LOT_EMISSION = 17;
	/** Le lot d'emmité est terminé. */
	public static final int TYPE_FIN_DE_LOT_EMISSION = 18;
	/** Le message à bien été envoyé sur l'émetteur RF, mais ne l'est pas encore écrit par l'étiquette. */
	public static final int TYPE_EMISSION_ENVOYEE = 19;
	/** Aucune émission n'a été générée en mode Synchrone */
	public static final int TYPE_PAS_D_EMISSION_GENEREE = 20;
	/** Nouvelle émission d'étiquette s'ajoute à la liste des émissions en attente de traitement. */
	public static final int TYPE_NOUVELLE_EMISSION_EN_ATTENTE = 21;
	/** Une émission est mis à jour dans la liste des émissions en attente de traitement. */
	public static final int TYPE_EMISSION_EN_ATTENTE_MISE_A_JOUR = 22;
	/** L'émission consécutive à une action de performance de l'utilisateur a échoué (soit à cause d'une perte de connexion avec l'étiquette, soit à cause d'un problème technique de communication du driver) */
	public static final int TYPE_PERFORM_POUR_EMISSION_ECHOU = 23;
	/** Le lot d'étiquette en cours d'émission est en cours de terminaison : le dernier message de l'étiquette a été émis, on attend la confirmation par son émission du dernier messager par l'étiquette. */
    public static final int TYPE_FIN_LOT_ETIQUETTE_POUR_EMISSION = 24;
    /** L'émission n'est plus en attente : elle a été envoyée, échouée ou abandonnée. Elle est retirée de la liste des émissions en attente. */
    public static final int TYPE_EMISSION_PLUS_EN_ATTENTE = 25;
    
    /** Nouvel utilisateur à été créé. */
    public static final int TYPE_UTILISATEUR_CREE = 26;
    /** Un utilisateur vient d'être modifié. */
    public static final int TYPE_UTILISATEUR_MODIFIE = 27;
    /** Un utilisateur vient d'être supprimé. */
    public static final int TYPE_UTILISATEUR_SUPPRIME = 28;
    /** L'emmision a été perdue.*/
    public static final int TYPE_EMISSION_PERDUE = 29;
    
    /** Information sur le traitement d'un fichier. */
    public static final int TYPE_INPUT_MANAGER_DEBUTE_TRAITEMENT_FICHIER = 30;
    /**
     * Values 30 to 32 make up the file-processing group described by the comment above; 31 and 32
     * share that description.
     */
    public static final int TYPE_INPUT_MANAGER_TERMINE_TRAITEMENT_FICHIER = 31;
    public static final int TYPE_INPUT_MANAGER_LIT_DES_LIGNES_DUN_FICHIER = 32;
    
    /** Emission défaillance de persistence */
    public static final int TYPE_EMISSION_DEFAILLANCE_PERSISTENCE = 33;
    /** Emission terminée */
    public static final int TYPE_EMISSION_TERMINEE = 34;
    
    /** Le résultat du service job de tache répétitive */
    public static final int TYPE_DAY_REPEAT_TASK_RESULT = 35;
    /** Le résultat du service job de shutdown */
    public static final int TYPE_SHUTDOWN_TASK_RESULT = 36;
	/** Le résultat du service job de dump shelf label */
	public static final int TYPE_DUMP_SHELF_LABEL_TASK_RESULT  = 37;
	/** Mise à jour de l'état du serveur */
	public static final int TYPE_SERVER_STATE_UPDATE = 38;
	
	/**L'émission vient de commercer*/
	public static final int TYPE_EMISSION_COMMENENCE = 39;
	
    /** Information sur un problème dans le traitement d'un fichier */
    public static final int TYPE_INPUT_MANAGER_ACQUITTEMENT_ECHEC_TRAITEMENT_FICHIER = 41;
    /** Emetteur en panne ou transmiter etat bad */
    public static final int TYPE_EMETTEUR_ACQUITTEMENT_TRANSMITTER_FAILURE = 42;
    /** Acquittement de la tache du dump en cas d'echec **/
    public static final int TYPE_TASK_ACQUITTEMENT_DUMP_SHELF_LABEL_FAILURE = 43;
    /** integration d'un dump de label **/
    public static final int TYPE_INPUT_MANAGER_INTEGRATION_FICHIER = 44;
    /** Acquittement de la tache du shutdown en cas d'echec **/
    public static final int TYPE_TASK_ACQUITTEMENT_SHUTDOWN_FAILURE = 45;
    /** Etat dans le cas d'un problème d'impression **/
    public static final int TYPE_PRINTING_FAILED = 46;
	/**
     * Problème dans l'activité asynchrone.
	 */
	public static final int TYPE_ASYNC_TECHNICAL_PROBLEM = 47;
    /** Acquittement de receuil d'un problème d'activité asynchrone */
    public static final int TYPE_ACQUITTEMENT_ASYNC_TECHNICAL_PROBLEM = 48;
    /** Reste peu d'emission */
    public static final int TYPE_RESTE_PEU_EMISSION = 49;
	
	/** Emission recurrente résultat d'une activation*/
	public static final int TYPE_ACTIVER_EMISSION_DAY_REPEAT = 50;
	
	/** Liste de dump bien reçu pour son importation */
	public static final int TYPE_ACQUITTEMENT_IMPORT_DUMP_LIST_IS_SUCCESS=51;

	/** bascul du shelf label */
	public static final int TYPE_SWITCH_SHELF_LABEL=52;
	
	public static final int TYPE_ENVOIE_MESSAGE=53;
	
	public static final int TYPE_IMPRESSION_STICKER_FOR_CLIENT=54;
	
	/**
	 * Evenement de résultat  de l'execution de tache d'auto clean
	 */
	public static final int TYPE_AUTO_CLEAN_TASK_RESULT=55;
	
	/**
	 * Evenement de résultat  de l'execution de tache des émissions recurrentes
	 */
	public static final int TYPE_ACTIVER_EMISSION_DAY_REPEAT_TASK_RESULT=56;
	/**
	 * Evenement de résultat  de l'execution de tache de switch shelf label
	 */
	public static final int TYPE_SWITCH_SHELF_LABEL_TASK_RESULT=57;
	
	/**
	 * The values here are plain ints, so nothing ties a type to a domain or action; the pairing is
	 * chosen by each caller.
	 */
	public static final int TYPE_ACTIVER_EMISSION_DAY_REPEAT_FAILURE = 58;
	/**
	 * Evenement d'echec de l'execution de la tache du switch shelf label.
	 */
	public static final int TYPE_SWITCH_SHELF_LABEL_FAILURE=59;
	

	public static final int TYPE_AUTO_CLEAN_TASK_FAILURE=60;
	
	public static final int TYPE_BACKUP_STATUS = 61;
	
	/**
	 * Deprecation leaves the constant and its value in place. The class rule forbids changing
	 * existing values, so 62 should not be given to a new type.
	 */
	@Deprecated
	public static final int TYPE_ACQUITTEMENT_MESSAGE = 62;
	
	/** Compte rendu de fin de lot reçu suite à une mise à jour sous alimentation */
	public static final int TYPE_COMPTE_RENDU_FIN_DE_LOT_SOUS_ALIMENTATION = 63;
	
	/**
	 * Émission d'exception durant la générationn d'un message.
	 */
	public static final int TYPE_EMISSION_EXCEPTION_DURANT_GENERATION_MESSAGE = 64;
	
	/**
	 * Émission de warning durant la générationn d'un message.
	 */
	public static final int TYPE_EMISSION_WARNING_DURANT_GENERATION_MESSAGE = 65;
	
	/**
	 * Émission abandonnée : supression de toutes les émissions en attente après une succession d'échecs des émissions.
	 */
	public static final int TYPE_EMISSION_ABANDONNEE = 67;
    
	/**
	 * Émission tous les messages des étiquettes.
	 */
	public static final int TYPE_EMISSION_REFRESH_ALL_LABELS = 68;
    
	/**
	 * Erreur lors du rafraichissement d'une étiquette.
	 */
	public static final int TYPE_REFRESH_ETIQUETTE_FAILURE = 69;

	/**
	 * Succès lors du rafraichissement d'une étiquette.
	 */
	public static final int TYPE_REFRESH_ETIQUETTE_SUCCESS = 70;
	
	/**
	 * Emission d'un message urgent qui s'est terminé sans réussir a etre envoyé sur l'esl.
	 */
	public static final int TYPE_EMISSION_MESSAGE_URGENT_NOT_SEND = 71;


	/**
	 * Le message urgent pas envoyé s'est bien executé coté reception d'esl, acquittement.
	 */
	public static final int TYPE_ACQUITTEMENT_EMISSION_MESSAGE_URGENT_NOT_SEND = 72;


	/** Evenement de sous alimentation */
	public static final int TYPE_SOUS_ALIMENTATION = 73;


	/**
	 * Evnement Déclenchement du rafraichissement partiel des étiquettes
	 */
	public static final int TYPE_REFRESH_PARTIAL_ALL_ETIQUETTE = 74;

	/**
	 * Evenement de démarrage du service d'envoi de message
	 */
	public static final int TYPE_DEMARRAGE_SERVICE_EMISSION_MESSAGE = 75;
	
	/**
	 * Evenement d'arret du service d'emission de message.
	 */
	public static final int TYPE_ARRET_SERVICE_EMISSION_MESSAGE = 76;


	/**
	 * Evenement Manipulation d'un article par le handheld.
	 */
	public static final int TYPE_DRIVER_HANDHELD_ARTICLE = 77;

	/**
	 * Evenement de création de fichier.
	 */
	public static final int TYPE_IO_MANAGER_FILE_CREATE = 78;
	
	/**
	 * Tache d'audit.
	 */
	public static final int TYPE_AUDIT_GENERATE = 79;
	
	/**
	 * Réussite tache d'audit.
	 */
	public static final int TYPE_AUDIT_GENERATE_SUCCESS = 80;
	
	/**
	 * Echec tache d'audit.
	 */
	public static final int TYPE_AUDIT_GENERATE_FAILURE = 81;
	
	/**
	 * Emission en échec. 
	 */
	public static final int TYPE_EMISSION_FAILURE = 82;

	/** 
	 * Evénement contien les informations de buffer : motif en attente, étiquette en attente d'emission. 
	 */
	public static final int TYPE_BUFFER_INFORMATION = 83;

	/**
	 * Ce type d'evenement indique qui y a eu une maj
	 * d'etiquette par des prix du Client
	 */
	public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_CLIENT = 84;

	/**
	 *  Ce type d'evenement indique qui y a eu une maj
	 * d'etiquette par des prix du Price
	 */
	public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_PRICE = 85;


	/**
	 *  Ce type d'evenement indique qui y a eu une maj
	 * d'etiquette par des prix du Store data
	 */
	public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_STORE_DATA = 86;


	/**
	 *  Ce type d'evenement indique qui y a eu une maj
	 * d'etiquette par des prix du Not defined
	 */
	public static final int TYPE_ETIQUETTE_MAJ_ORIGINE_NO_DEFINED = 87;

	/**
	 * Evenement de mise à jour d'etiquette
	 */
	public static final int TYPE_ETIQUETTE_MAJ = 88;
	
	/**
	 * Evénement d'envoie de mail
	 */
	public static final int TYPE_SEND_MAIL = 89;

	/**
	 * Evénement d'emission commencée.
	 */
	public static final int TYPE_EMISSION_STARTED = 90;
	
	/** Information et state d'étiquette	 */
	public static final int TYPE_ETIQUETTE_EMISSION = 91;
	
	/** Information d'envoi d un mail pour une exception. */
	public static final int TYPE_SEND_MAIL_FOR_EXCEPTION_DTO = 92;
	
	/** Information d impression OK. */
	public static final int TYPE_PRINTING_OK = 93;
	/** Information d impression KO. */
	public static final int TYPE_PRINT_FAILED = 94;
	
	/** Commande generé **/
	public static final int TYPE_COMMAND_GENERATE_SUCCESS = 95;
	/** Echec cde generation **/
	public static final int TYPE_COMMANDE_GENERATE_FAILURE = 96;
	/** Demande de generation des commandes **/
	public static final int TYPE_COMMAND_BO_GENERATE = 97;

	/** Echec dans l envoi vers l'esl */
	public static final int TYPE_FAILED_SEND_TO_ESL = 98;

	/** Arret de toutes les emissions pour une commande */
	public static final int TYPE_STOP_ALL_MESSAGE_EMISSION_COMMAND = 99;
	
	/** L'emission est en resynchronisation */
	public static final int TYPE_EMISSION_MODULE_RESYNCHRONISING = 100;
	/** Rafraichissement tous les etiquettes de l'article sélectionné */
	public static final int TYPE_REFRESH_ON_ARTICLE_SELECTION = 101;
	/** Rafraichissement tous les etiquettes de la barre de rayon sélectionnée */
	public static final int TYPE_REFRESH_ON_SHELF_LABEL_SELECTION = 102;
	/** Arret des emissions recurrentes */
	public static final int TYPE_STOP_EMISSION_DAY_REPEAT = 101;
	/** Emission recurrente non sauvegardée */
	public static final int TYPE_NO_SAVE_EMISSION_DAY_REPEAT = 102;
	
	/** ------------ domaines de l'événement  ---------------------- \\\  */
	/** Pour le serveur. */
	public static final int DOMAIN_SERVEUR = 1;
	/** Pour l'emetteur. */
	public static final int DOMAIN_EMETTEUR = 2;
	/** Pour l'article.  */
	public static final int DOMAIN_ARTICLE =3;
	/** Pour l'étiquette.  */
	public static final int DOMAIN_ETIQUETTE =4;
	/** Pour l'input manager  */
	public static final int DOMAIN_INPUT_MANAGER = 6;
	/** Pour le domaine des lots de messages.  */
	public static final int DOMAIN_LOT_DE_MESSAGE = 7;
	/** Pour le domaine de l'emission vers une étiquette. */
	public static final int DOMAIN_EMISSION_VERS_UNE_ETIQUETTE = 8;
	/** Pour le domain utilisateur.	 */
	public static final int DOMAIN_UTILISATEUR = 9;
	/** Pour le domaine de la persistence des emissions. */
	public static final int DOMAIN_EMISSION_PERSISTENCE = 10;
	/** Pour les task Tableau de bord. */
	public static final int DOMAIN_TASK = 11;
	/** Pour les impressions. */
	public static final int DOMAIN_IMPRESSION = 15;
	/** Pour le domaine des exceptions. */
	public static final int DOMAIN_EXCEPTION = 16;
	/** Pour le domaine de nettoyage des données stockées */
	public static final int DOMAIN_DATACLEAN = 17;
	/** Pour le domaine de backup des données stockées */
	public static final int DOMAIN_BACKUP = 18;
	/** Pour le domaine driver. */
	public static final int DOMAIN_DRIVER = 19;
	/** Pour le domaine Mail. */
	public static final int DOMAIN_MAIL = 20;

	/** ---------- action sur l'événement ----------------- \\\*/
	/** Pour le status.*/
	public static final int ACTION_STATUS = 1;
	/** Pour l'exception */
	public static final int ACTION_EXCEPTION = 2;
	/** Pour la création de quelque chose. */
	public static final int ACTION_CREE=3;
	/** Pour la modification de quelque chose. */
	public static final int ACTION_MODIFIE=4;
	/** Pour la suppression de quelque chose. */
	public static final int ACTION_SUPPRIME=5;
	/** Pour une valeur. */
	public static final int ACTION_VALUE = 9;
	/** Un traitement de quelque chose. */
	public static final int ACTION_DEBUTE = 10;
	/** Un traitement de quelque chose a été terminé. */
	public static final int ACTION_TERMINE = 11;
	/** Un traitement de quelque chose a été réalisé. */
	public static final int ACTION_REALISE = 12;
	/** Un traitement sans effet. */
	public static final int ACTION_SANS_EFFET = 13;
	/** Un problème de fonctionnement. */
	public static final int ACTION_PROBLEME_FONCTIONNEMENT = 14;
	/** L'action est le résultat d'une fin de tache . */
	public static final int ACTION_TASK_RESULT = 15;
	/** Fin d'une exception. */
	public static final int ACTION_EXCEPTION_OVER = 16;
	
}
