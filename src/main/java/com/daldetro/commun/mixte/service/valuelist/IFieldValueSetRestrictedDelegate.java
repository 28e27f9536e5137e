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
     * @param clientTime
     *            l'heure de la definition du champ connue du client.
     * @param oldNewValuePairList
     *            les paires d'ancienne et nouvelle valeur a remplacer dans les articles.
     * @throws FieldValueListException
     * @throws ConcurrentFieldValueListModificationException
     *             si la fieldValue modifie et la valeur modifie en meme temps
     */
    @Secured({ "ROLE_EXECUTANT" })
    public void updateFieldValue(String field, Set<String> fieldValues, long clientTime,
                                 List<Pair<String, String>> oldNewValuePairList) throws SesTechnicalException, FieldValueListException;


    /**
     * Donne le nombre d'articles qui contiennent la valeur oldValue pour le champ
     * 
     * @param fieldName
     *            le nom du champ
     * @param clientTime
     *            l'heure de la definition du champ connue du client
     * @param oldValue
     *            la valeur du champ
     * @param newValue
     *            la nouvelle valeur du champ
     * @return le nombre d'articles
     * @throws SesTechnicalException
     *             si technique,
     * @throws FieldValueListException
     *             si règle-betier sévère.
     * @throws ConcurrentFieldValueListModificationException
     *             le cas de modification concurrente non géré.
     */
    @Secured({ "ROLE_EXECUTANT" })
    public int itemCountForValue(String fieldName, long clientTime, String oldValue, String newValue)
        throws SesTechnicalException, FieldValueListException, ConcurrentFieldValueListModificationException;


    /**
     * Permet de mettre à jour la liste de valeur à partir d'un article
     * 
     * @param oldArticle
     *            de l'article avant modification
     * @param newArticle
     *            de l'article apres modification
     * @param fieldDateMap
     *            l'heure de la definition connue du client, par nom de champ
     * @throws FieldValueListException
     *             si technique, règle-betier sévère.
     */
    @Secured({ "ROLE_EXECUTANT" })
    public void modifyArticle(Article oldArticle, Article newArticle, Map<String, Long> fieldDateMap)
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
