package com.daldetro.commun.mixte.referenciel.inputmanager;

/**
 * The two file-treatment errors have identifiers different from their constant names
 * (ERROR_FILE_PRETREATMENT, ERROR_FILE_POSTTREATMENT). Look them up with valueForIdentity, not
 * valueOf.
 */
public enum EnumReportType {

    /** Undefined type of report. */
    UNKNOWN("UNKNOWN"),

    /** OK. */
    OK("OK"),

    /** WARNING. */
    WARNING("WARNING"),

    /** ERROR. */
    ERROR("ERROR"),

    /** IGNORED. */
    IGNORED("IGNORED"),

    /** ERROR POUR FICHIER : Une erreur subvient lors du pretraitement d'un fichier. */
    ERROR_PRETREATMENT("ERROR_FILE_PRETREATMENT"),

    /** ERROR POUR FICHIER : Une erreur subvient lors de l'exécution du post traitement d'un fichier. */
    ERROR_POSTTREATMENT("ERROR_FILE_POSTTREATMENT");

    /** Identifiant du EnumReportType. */
    private final String identifiant;

    /**
     * Construit le EnumReportType à partir de l'identifiant.
     * 
     * @param identifiant
     *            l'identifiant
     */
    private EnumReportType(String identifiant) {
        this.identifiant = identifiant;
    }

    /**
     * Permet de retourner le EnumReportType ayant cette identifiant, ou retourne unknown par défaut.
     * 
     * @param identifiant
     *            l'identifiant qu'il faut rechercher
     * 
     * @return le type identifie ou par défaut unknown si aucun ne correspond a l'identifiant
     */
    public static EnumReportType valueForIdentity(String identifiant) {
        // The search starts from UNKNOWN, so a null or unmatched identifier returns UNKNOWN. The
        // matching is exact and case-sensitive.
        EnumReportType enumType = UNKNOWN;
        for (EnumReportType iType : values()) {
            if (iType.identifiant.equals(identifiant)) {
                enumType = iType;
                break;
            }
        }
        return enumType;
    }

    /**
     * Retourne la valeur de l'attribut {@link #identifiant identifiant}.
     * 
     * @return String Valeur courante de l'attribut {@link #identifiant identifiant}
     */
    public String getIdentifiant() {
        return identifiant;
    }
}
