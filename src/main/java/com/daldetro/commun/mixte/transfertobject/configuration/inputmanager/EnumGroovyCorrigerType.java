package com.daldetro.commun.mixte.transfertobject.configuration.inputmanager;

public enum EnumGroovyCorrigerType {

    /** le checksum. */
    CHECKSUM("checksum"),
    COUPERTAILLE("couperTaille"),
    /** valeur par défaut quand l'identifiant n'est pas reconnu. */
    AUCUNE("aucune");

    private final String identifiant;

    private EnumGroovyCorrigerType(final String identifiant) {
        this.identifiant = identifiant;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    /**
     * @return un tableau de string avec les valeurs possible de l'enumération.
     */
    public static String[] getAllValues() {
        // Identifiers come out in declaration order, "aucune" included.
        final String[] valeurs = new String[EnumGroovyCorrigerType.values().length];
        int index = 0;
        for (final EnumGroovyCorrigerType val : EnumGroovyCorrigerType.values()) {
            valeurs[index] = val.getIdentifiant();
            index++;
        }
        return valeurs;
    }

    /**
     * @param identifiant l'identifiant est la représentation String de la valeur.
     * @return la valeur associée à l'identifiant.
     */
    public static EnumGroovyCorrigerType valeurPourIdentifiant(final String identifiant) {
        // Matching is exact and case-sensitive; null or unknown identifiers fall back to AUCUNE,
        // as does "aucune", so the two cannot be told apart.
        EnumGroovyCorrigerType identifiantTemplateLine = AUCUNE;
        for (final EnumGroovyCorrigerType type : EnumGroovyCorrigerType.values()) {
            if (type.identifiant.equals(identifiant)) {
                identifiantTemplateLine = type;
                break;
            }
        }
        return identifiantTemplateLine;
    }

}
