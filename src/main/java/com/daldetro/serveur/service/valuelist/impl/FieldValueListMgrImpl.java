/*
 * Reads and edits the per-field value lists stored in the configuration, and passes value renames
 * and removals down to the articles through the IFieldValueListModifyArticle collaborator. The
 * counting, updating and article calls first compare the caller's clientTime with each field's
 * stored time, so a request based on a stale copy is refused before anything changes.
 * updateFieldValue applies the requested renames, then rewrites the values that are missing from
 * the new set, and finally stores the set with a fresh timestamp and saves the configuration.
 */
package com.daldetro.serveur.service.valuelist.impl;

import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.valuelist.ConcurrentFieldValueListModificationException;
import com.daldetro.commun.mixte.service.valuelist.FieldValueListException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueList;
import com.daldetro.commun.mixte.transfertobject.configuration.valuelist.FieldValueListConfiguration;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.serveur.service.valuelist.IFieldValueListMgr;
import com.daldetro.serveur.service.valuelist.IFieldValueListModifyArticle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Keeps each field's allowed value list in the configuration. Renaming or dropping a value
 * rewrites the articles that use it. Every operation locks this instance.
 */
public class FieldValueListMgrImpl implements IFieldValueListMgr, InitializingBean {

	protected final Logger logger = Logger.getLogger(getClass());

	private IConfigurationMgr configurationMgr;

	private IFieldValueListModifyArticle fieldValueListModifyArticle;

	@Override
	public FieldValueList gimeFieldValue(String fieldName) throws FieldValueListException {
		synchronized (this) {
			try {
				// Yields null when the field has no list in the configuration.
				return getConfiguration().getFieldValue().get(fieldName);
			} catch (ConfigurationException e) {
				throw new FieldValueListException(e);
			}
		}
	}

	private FieldValueListConfiguration getConfiguration() throws ConfigurationException {
		return configurationMgr.gimeFieldValueListConfiguration();
	}

	@Override
	public Map<String, FieldValueList> gimeFieldValueList() throws FieldValueListException {
		synchronized (this) {
			try {
				return getConfiguration().getFieldValue();
			} catch (ConfigurationException e) {
				throw new FieldValueListException(e);
			}
		}
	}

	public int evaluateModifiedItemCount(String fieldName, long clientTime, String oldValue, String newValue) throws FieldValueListException,
		ConcurrentFieldValueListModificationException {
		synchronized (this) {
			try {
				checkClientTime(fieldName, clientTime);
				// Counts the articles whose field matches oldValue with case-sensitive,
				// non-partial matching.
				return fieldValueListModifyArticle.donnerListArticle(fieldName, oldValue, true, false).getEntityList().size();
			} catch (ArticleException e) {
				throw new FieldValueListException(e);
			}
		}
	}

	/**
	 * Refuses only when the stored time is strictly newer: with a stored time of 1000, a
	 * clientTime of 999 throws and 1000 passes. A field with no list always passes.
	 */
	private void checkClientTime(String fieldName, long clientTime) throws FieldValueListException, ConcurrentFieldValueListModificationException {
		try {
			FieldValueListConfiguration configuration = getConfiguration();
			if (configuration.getFieldValue().containsKey(fieldName)) {
				long configurationTime = configuration.getFieldValue().get(fieldName).getTime();
				if (configurationTime > clientTime)
					throw new ConcurrentFieldValueListModificationException("field " + fieldName + " definition is too old (configuration time: " + configurationTime
						+ ", client time: " + clientTime + ")");
			}
		} catch (ConfigurationException e) {
			throw new FieldValueListException(e);
		}
	}

	private void modifyValue(FieldValueList fieldSet, String oldValue, String newValue) throws FieldValueListException, ConcurrentFieldValueListModificationException {
		synchronized (this) {
			// A null newValue means the value is being dropped, so its articles get the literal
			// UNDEFINED_FIELD instead.
			String newValueFinal = null == newValue ? "UNDEFINED_FIELD" : newValue;
			// Needed to stop the loop below: if old and new were equal, rewriting would leave the
			// same articles matching oldValue, and every pass would find them again.
			if (newValueFinal.equals(oldValue))
				return;
			// Each pass rewrites the articles that currently hold oldValue. The loop repeats until
			// a lookup finds none, which relies on the rewrite moving them off oldValue.
			try {
				// loop while articleList is not empty.
				while (fieldValueListModifyArticle.modifyValueForArticleList(fieldSet.getFieldName(), oldValue, newValueFinal))
					logger.info("modify a new article list");
			} catch (ArticleException e) {
				throw new FieldValueListException(e);
			} catch (CloneNotSupportedException e) {
				throw new FieldValueListException(e);
			} catch (UnknownFieldException e) {
				throw new FieldValueListException(e);
			}
		}
	}

	public void updateFieldValue(String fieldName, Set<String> newFieldValueSet, long clientTime, List<Pair<String, String>> modifyValue) throws FieldValueListException {
		synchronized (this) {
			try {
				// Runs before any article or configuration change, so a stale request alters
				// nothing.
				checkClientTime(fieldName, clientTime);
				FieldValueListConfiguration configuration = getConfiguration();
				FieldValueList currentSet = configuration.getFieldValue().get(fieldName);
				// A field with no list gets a new one built from fieldName, 0L and the requested
				// set, and it is added to the configuration.
				if (null == currentSet) {
					currentSet = new FieldValueList(fieldName, 0L, newFieldValueSet);
					configuration.getFieldValue().put(fieldName, currentSet);
				}
				// Renames run before removals. Otherwise, a renamed value left out of the new set
				// would first be sent to UNDEFINED_FIELD, and the rename would then find no
				// articles.
				for (Pair<String, String> e : modifyValue) {
					modifyValue(currentSet, e.e1, e.e2);
				}
				// For example, a current set {A, B, C} and a requested set {A, C} rewrite every
				// article holding B to UNDEFINED_FIELD.
				for (String currentValue : currentSet.getValues()) {
					if (!newFieldValueSet.contains(currentValue))
						modifyValue(currentSet, currentValue, null);
				}
				currentSet.setValues(newFieldValueSet);
				// The new timestamp makes later calls that carry an older clientTime fail the
				// stale check.
				currentSet.setTime(System.currentTimeMillis());
				configurationMgr.modifierConfiguration(configuration);
			} catch (ConfigurationException e) {
				throw new FieldValueListException(e);
			}
		}
	}

	/**
	 * Rejects stale field definitions, a change that alters nothing, and an oldArticle that no
	 * longer equals the stored article. This method locks the instance.
	 */
	public void modifyArticle(Article oldArticle, Article newArticle, Map<String, Long> clientTimes) throws FieldValueListException {
		synchronized (this) {
			// Every field named in clientTimes must pass the stale check; one outdated field fails
			// the call before the article is touched.
			for (java.util.Map.Entry<String, Long> clientTime : clientTimes.entrySet()) {
				checkClientTime(clientTime.getKey(), clientTime.getValue());
			}
			if (oldArticle.equals(newArticle))
				throw new FieldValueListException("old article is the same than newArticle. article is:\n" + oldArticle);
			try {
				Article databaseArticle = fieldValueListModifyArticle.donnerArticle(oldArticle.getCodeArticle());
				if (!oldArticle.equals(databaseArticle))
					throw new FieldValueListException("old article didn't matches database article. Old article is:\n" + oldArticle + " database article is:\n" + databaseArticle);
				fieldValueListModifyArticle.modifierArticle(oldArticle, newArticle);
			} catch (ArticleException e) {
				throw new FieldValueListException(e);
			}
		}
	}

	/**
	 * Spring calls this after the setters; a missing collaborator stops startup with
	 * IllegalArgumentException.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(configurationMgr, "configurationMgr is required");
		Assert.notNull(fieldValueListModifyArticle, "fieldValueListModifyArticle is required");
	}

	/**
	 * @return the configurationMgr
	 */
	public IConfigurationMgr getConfigurationMgr() {
		return configurationMgr;
	}

	/**
	 * @return the fieldValueListModifyArticle
	 */
	public IFieldValueListModifyArticle getFieldValueListModifyArticle() {
		return fieldValueListModifyArticle;
	}

	/**
	 * @param configurationMgr the configurationMgr to set
	 */
	public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}

	/**
	 * @param fieldValueListModifyArticle the fieldValueListModifyArticle to set
	 */
	public void setFieldValueListModifyArticle(IFieldValueListModifyArticle fieldValueListModifyArticle) {
		this.fieldValueListModifyArticle = fieldValueListModifyArticle;
	}

}
