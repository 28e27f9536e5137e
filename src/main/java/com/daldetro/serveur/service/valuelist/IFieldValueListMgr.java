/*
 * Declares five operations on per-field value lists: reading them, counting the articles a value
 * change would reach, replacing a field's value set, and making a checked change to one article.
 * In FieldValueListMgrImpl, each clientTime is the list time the caller last saw, and a call is
 * refused when the stored list carries a newer time.
 */
package com.daldetro.serveur.service.valuelist;

import com.daldetro.commun.mixte.service.valuelist.ConcurrentFieldValueListModificationException;
import com.daldetro.commun.mixte.service.valuelist.FieldValueListException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueList;
import com.daldetro.commun.technical.tools.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IFieldValueListMgr {

	int evaluateModifiedItemCount(String fieldName, long clientTime, String oldValue, String newValue) throws FieldValueListException, ConcurrentFieldValueListModificationException;

	Map<String, FieldValueList> gimeFieldValueList() throws FieldValueListException;

	FieldValueList gimeFieldValue(String fieldName) throws FieldValueListException;

	void updateFieldValue(String fieldName, Set<String> newFieldValue, long clientTime, List<Pair<String, String>> modifyValue) throws FieldValueListException;

	void modifyArticle(Article oldArticle, Article newArticle, Map<String, Long> clientTimes) throws FieldValueListException, ConcurrentFieldValueListModificationException;

}
