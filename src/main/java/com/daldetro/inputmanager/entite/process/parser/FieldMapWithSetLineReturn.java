package com.daldetro.inputmanager.entite.process.parser;

import java.util.Map;

/**
 * Pairs the field map produced for a line with the setLine result that tells where that line's
 * data applies.
 */
public class FieldMapWithSetLineReturn {

	/** Mappage de champs. */
    private final Map<String,String> fieldMap;

    /**
     * <li/>Si <i>setLine</i> est affecté d'une valeur numérique, ce chiffre
     * correspond à un décalage par rapport à la ligne courante dans la liste des lignes
     * du fichier lues en entrée ; ce décalage déterminant à quelle ligne la création du LineManager devra
     * être faite.
     * <li/> S'il est affecté d'un texte alors le texte est identifié à une clef de la
     * map retourné par la fonction "preTraitement".
     * <li/> En l'absence du setLine ou d'un code d'erreur, einputmanager utilisera la valeur.
     * Identifiée à {@link ConstanteGroovyScript#NO_ERROR}.
     */
    private final String setLineReturn;

    /**
     * @param fieldMap la mapping de champs
     * @param setLineReturn le set line__return
     */
    public FieldMapWithSetLineReturn(final Map<String,String> fieldMap, final String setLineReturn) {
        // Both values are kept as given, without copying or null checks, so the caller's map is
        // shared.
        this.fieldMap = fieldMap;
        this.setLineReturn = setLineReturn;
    }

    /**
     * @return the fieldMap
     */
    public Map<String,String> getFieldMap() {
        return this.fieldMap;
    }

    /**
     * @return the setLineReturn
     * @see FieldMapWithSetLineReturn#setLineReturn
     */
    public String getSetLineReturn() {
        return this.setLineReturn;
    }
}
