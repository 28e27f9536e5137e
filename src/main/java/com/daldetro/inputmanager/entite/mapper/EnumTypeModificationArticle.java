package com.daldetro.inputmanager.entite.mapper;

/**
 * Enumérés contenant le défferents types de modification d'un article.
 *
 */
public enum EnumTypeModificationArticle {
    /**
     * L'article viens d'être modifié.
     */
    MODIFICATION,
    /**
     * L'article viens d'être crée.
     */
    CREATION,
    /**
     * L'article n'a pas été modifié.
     */
    NO_MODIFICATION
}
