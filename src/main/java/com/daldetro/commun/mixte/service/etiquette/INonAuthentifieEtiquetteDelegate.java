package com.daldetro.commun.mixte.service.etiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ArticleList;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelTypeInformationTO;

import java.util.List;
import java.util.Map;

/**
 * Label lookups kept apart from the authenticated operations. The partial code and name searches
 * take patterns with * wildcards, as in XXX0* or XXXX*0. They return the matching articles
 * together with the total number of labels assigned to all of them. getTotalCountLabels counts
 * every assigned label stored in the database, not only those of a search.
 */
public interface INonAuthentifieEtiquetteDelegate {

    /**
     * this method returns the list of the found articles with the given p_partialCode e.g. : XXX0* or XXXX*0 p_partialCode The included partial code
     * @param p_partialCode the partial code string
     * @return the ArticleList object containing the list of all found articles + the total count of labels assigned to the whole found item
     *         list.
     * @exception SesTechnicalException Un besoin technique a été rencontré.
     */
    ArticleList getItemListForLabelsWithPartialCode(String p_partialCode) throws SesTechnicalException;

    /**
     * this method returns the list of the found articles with the given p_partialName e.g. : XXX0* or XXXX*0 p_partialName The included partial name
     * @param p_partialName the partial name string
     * @return the ArticleList object containing the list of all found articles + the total count of labels assigned to the whole found item
     *         list.
     * @throws SesTechnicalException Un besoin technique a été rencontré.
     */
    ArticleList getItemListForLabelsWithPartialName(String p_partialName) throws SesTechnicalException;

    /**
     * @param p_partialChampsValues list de partial code
     * @return l'ensemble des articles trouvé
     * @throws SesTechnicalException si erreur
     */
    ArticleList getItemListForLabelsWithPartialChampsValues(Map<String, List<String>> p_partialChampsValues) throws SesTechnicalException;

    /**
     * this method returns the total count of all assigned labels (present in our database)
     * @return int the label count
     * @exception SesTechnicalException Un besoin technique a été rencontré.
     */
    int getTotalCountLabels() throws SesTechnicalException;

    /**
     * Permet de retourner la liste des type d'etiquette acceptée par l'article passé en parametre
     * @param p_Article
     *            l'article
     * @return List<ShelfLabelTypeInformationTO> les informations des types d'etiquette
     * @throws SesTechnicalException si erreur
     */
    List<ShelfLabelTypeInformationTO> gimeShelfLabelTypeInformationList(CodeArticle p_Article) throws SesTechnicalException;

}
