package com.daldetro.core.service.article;

/**
 * Type de modification possible sur un article (avec notes). AUCUN : Pas de modification. TOUS : toute les zones ont
 * été changé dont Imprimable etDemande Impression. IMPRIMABLE : Le champ 'Imprimabl' a été changé ressemble à
 * ARTICLE_IMPRIMABLE.
 */
public enum TypeArticleModification {

    /**
     * ArticleMgrImpl.modifierArticle returns one of these, derived from the fields that changed.
     */
    IMPRIMABLE, DEMANDE_IMPRESSION, ETIQUETTE, IMPRIMABLE_ETIQUETTE, TOUS, AUCUN

}
