package com.daldetro.commun.mixte.service.valuelist;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueList;
import com.daldetro.commun.technical.tools.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.acegisecurity.annotation.Secured;

public interface IFieldValueSetRestrictedDelegate
{
    /**
     * Change la valeur de tout les articles ayant la valeur @param fieldValue sur le champ field avec la nouvelle valeur @param
     * newFieldValue. La nouvelle valeur doit etre valide. La liste d'articles modifies avec leur ancienne et nouvelle valeurs
     * sont ajoutees a @param Pair
     * 
     * @param field
     *            de la ValueList a modifier
     * @param fieldValues
     *            la liste des articles qui sont modifie.
     * @param articleId
     *            Id de l'article à ne pas modifier.
     * @param updatedValueList
     *            les articles qui ont ete modifie avec ancienne et nouvelle valeur d'un meme champ.
     * @throws FieldValueListException
     * @throws ConcurrentFieldValueListModificationException
     *             si la fieldValue modifie et la valeur modifie en meme temps
     */
    @Secured({ "ROLE_EXECUTANT" })
    public void updateFieldValue(String field, Set<String> fieldValues, long articleId,
                                 List<Pair<String, String>> updatedValueList) throws SesTechnicalException, FieldValueListException;


    /**
     * Donne le nombre d'articles qui contiennent la valeur fieldValue pour le champ
     * 
     * @param fieldName
     *            le nom du champ
     * @param articleId
     *            l'id de l'article à modifier
     * @param fieldValue
     *            la valeur du champ
     * @param codeProduit
     *            le code produit associé
     * @return le nombre d'articles
     * @throws SesTechnicalException
     *             si technique,
     * @throws FieldValueListException
     *             si règle-betier sévère.
     * @throws ConcurrentFieldValueListModificationException
     *             le cas de modification concurrente non géré.
     */
    @Secured({ "ROLE_EXECUTANT" })
    public int itemCountForValue(String fieldName, long articleId, String fieldValue, String codeProduit)
        throws SesTechnicalException, FieldValueListException, ConcurrentFieldValueListModificationException;


    /**
     * Permet de mettre à jour la liste de valeur à partir d'un article
     * 
     * @param oldArticle
     *            de l'article avant modification
     * @param newArticle
     *            de l'article apres modification
     * @param countForOldValues
     *            toutes les valeurs de l'ancien article avec les compteurs associes
     * @throws FieldValueListException
     *             si technique, règle-betier sévère.
     */
    @Secured({ "ROLE_EXECUTANT" })
    public void modifyArticle(Article oldArticle, Article newArticle, Map<String, Long> countForOldValues)
        throws FieldValueListException;


    /**
     * @param fieldName
     *            le nom du champ
     * @return La field value associee a fieldName.
     */
    @Secured({ "ROLE_EXECUTANT" })
    FieldValueList gimeFieldValue(String fieldName) throws SesTechnicalException, FieldValueListException;


    /**
     * @return Toutes les field value.
     */
    @Secured({ "ROLE_EXECUTANT" })
    public Map<String, FieldValueList> gimeAllFieldValue() throws SesTechnicalException, FieldValueListException;

}
