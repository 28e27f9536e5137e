/*
 * Moves stored resources between the Hibernate database and in-memory object lists for export and
 * import. Export loads every instance of a class: configurations come from XML rows in
 * XmlConfiguration and are rebuilt through XStream, while other entities are evicted from the
 * session and deep-copied when they support it. Import turns configurations back into XML rows and
 * saves everything except TemplateChamp objects in one generic pass. It then reconciles template
 * fields by key, which adds or removes the matching Champ on every article page by page. Finally
 * it re-links the TemplateLCD entries of imported labels to the saved fields.
 */
package com.daldetro.serveur.service.customization.dataaccess.impl;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.configuration.entite.configuration.XmlConfiguration;
import com.daldetro.core.dao.article.IArticleDAO;
import com.daldetro.core.dao.template.ITemplateChampDAO;
import com.daldetro.core.dao.template.ITemplateLcdDAO;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplateLayout;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSticker;
import com.daldetro.serveur.assistant.XStreamServeurHelper;
import com.daldetro.serveur.service.customization.dataaccess.IResourcesAccess;
import com.daldetro.serveur.service.customization.dataaccess.ResourcesAccessException;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * implementation Hibernate
 * 
 */
public class HibernateResourcesAccessImpl extends SesHibernateDaoSupport
		implements
			IResourcesAccess {

	private ITemplateChampDAO templateChampDAO;
	private ITemplateLcdDAO templateLcdDAO;
	private IArticleDAO articleDAO;
	/**
	 * Page size for the article scan in changeTemplateChampList; the scan stops at the first page
	 * holding fewer articles than this.
	 */
	private int maxArticleRowCount;
	/**
	 * Shared by export and import to turn configurations into and out of the XML text held by
	 * XmlConfiguration.
	 */
	private final transient XStream xstream = XStreamServeurHelper.buildXStream();
	
	
	
	@Override
	public List<Object> exportAllInstanceOf(final Class clazz) throws ResourcesAccessException {
		try {
			List<Object> results;
			// Configurations are not loaded as their own class: every XmlConfiguration row is read
			// and its XML decoded, keeping only objects whose runtime class is clazz or a subclass
			// of it.
			if (AbstractConfiguration.class.isAssignableFrom(clazz)) {
				results = getHibernateTemplate().loadAll((Class) XmlConfiguration.class);
				
				// Walking backwards lets remove(i) drop an entry without shifting the indexes
				// still to be visited.
				for (int i = results.size() - 1; i >= 0; i--) {
					final Object result = results.get(i);
					final XmlConfiguration xmlConfiguration = (XmlConfiguration) (result);
					final AbstractConfiguration configuration = (AbstractConfiguration) xstream.fromXML(xmlConfiguration.getValeurXml());
					if (clazz.isAssignableFrom(configuration.getClass())) {
						results.set(i, configuration);
					} else {
						results.remove(i);
					}
				}
			} else {
				results = getHibernateTemplate().loadAll(clazz);
				// Detaching each entity from the session stops later changes to it from being
				// tracked or flushed by Hibernate.
				for (final Object object : results) {
					getHibernateTemplate().evict(object);
				}

				// Cas spécifique des TemplateSticker
				if (TemplateSticker.class.isAssignableFrom(clazz)) {
					// The same map is passed to every sticker's deepCopy call, so what one copy
					// records in it is visible to the following copies.
					final HashMap<Integer, TemplateLayout> templateLayout = new HashMap<Integer, TemplateLayout>();
					for (int i = results.size() - 1; i >= 0; i--) {
						final TemplateSticker cast = (TemplateSticker) (results.get(i));
						results.set(i, cast.deepCopy(templateLayout));
					}
				} else if (IDeepCopyAble.class.isAssignableFrom(clazz)) {
					for (int i = results.size() - 1; i >= 0; i--) {
						final IDeepCopyAble cast = (IDeepCopyAble) (results.get(i));
						results.set(i, cast.deepCopy());
					}
				}
			}

			return results;
		} catch (final RuntimeException e) {
			throw new ResourcesAccessException(e);
		}

	}

	@Override
	public void importAll(final List<Object> objects) throws ResourcesAccessException {
		try {
			final List<TemplateChamp> newTemplateChampList = new ArrayList<TemplateChamp>();
			final Set<TemplateLCD> templateLCDSet = new HashSet<TemplateLCD>();
			final Map<String, TemplateChamp> templateChampMap = new HashMap<String, TemplateChamp>();

			// Transforme AbstractConfiguration en XmlConfiguration
			for (int i = 0; i < objects.size(); i++) {
				final Object object = objects.get(i);
				if (object instanceof AbstractConfiguration) {
					final AbstractConfiguration configuration = (AbstractConfiguration) (object);
					final XmlConfiguration xmlConfiguration = new XmlConfiguration();
					xmlConfiguration.setValeurXml(xstream.toXML(object));
					// The row id comes from the configuration type, so importing a configuration
					// of a type already stored updates that row.
					xmlConfiguration.setId(configuration.getTypeDeConfiguration().getDatabaseConfigurationId());
					objects.set(i, xmlConfiguration);
				} else if (object instanceof TemplateEtiquette) {
					final TemplateEtiquette templateEtiquette = (TemplateEtiquette) (object);
					// The set merges the LCD entries of every page of every label, so an entry
					// shared by several pages is merged once.
					for (final TemplatePage templatePage : templateEtiquette.getListeTemplatePage()) {
						templateLCDSet.addAll(templatePage.getListeTemplateLCD());
					}
				} else if (object instanceof TemplateChamp) {
					final TemplateChamp templateChamp = (TemplateChamp) (object);

					// Si je suis deja en base ont m'update
					final TemplateChamp existingTemplateChamp = templateChampDAO.getTemplateChamp(templateChamp.getCle());
					// Matching is by key: a known key reuses the stored id so the save updates it,
					// an unknown key gets a null id so it is inserted.
					if (existingTemplateChamp == null) {
						// je ne suis pas en base alors je cree
						// je ne supporte pas les edits de referentiels
						// seulement les ajouts et les suppressions
						templateChamp.setId(null);

					} else {
						templateChamp.setId(existingTemplateChamp.getId());
					}
					newTemplateChampList.add(templateChamp);

					// Je n'ai plus besoin de l'original
					templateChampDAO.evict(existingTemplateChamp);

					// Lookup table for updateTemplateLCDList; if two imported fields share a key,
					// the later one wins.
					templateChampMap.put(templateChamp.getCle(), templateChamp);
				}
			}
			// Supprimer les TemplateChamp pour les traiter spécifiquement
			objects.removeAll(newTemplateChampList);

			// Tous les autres traités de manière standard
			getHibernateTemplate().saveOrUpdateAll(objects);

			// Fields are saved before the LCD entries are merged, so the entries are re-linked to
			// fields that already exist in the database.
			changeTemplateChampList(newTemplateChampList);
			updateTemplateLCDList(templateLCDSet, templateChampMap);
		} catch (final Exception e) {
			throw new ResourcesAccessException(e);
		}

	}

	/**
	 * Replaces each LCD entry's field with the imported field that has the same key, then merges
	 * the entry. Entries without a field are merged unchanged. An unknown key throws DAOException
	 * and stops the remaining entries.
	 */
	private void updateTemplateLCDList(final Set<TemplateLCD> templateLCDSet, final Map<String, TemplateChamp> templateChampMap) throws DAOException {
		for (final TemplateLCD templateLCD : templateLCDSet) {
			if (templateLCD.getTemplateChamp() != null) {
				final String key = templateLCD.getTemplateChamp().getCle();
				final TemplateChamp templateChamp = templateChampMap.get(key);
				if (templateChamp == null) { throw new DAOException("Impossible to find a template champ corresponding to key: " + key); }
				templateLCD.setTemplateChamp(templateChamp);
			}
			templateLcdDAO.merge(templateLCD);
		}

	}

	/**
	 * Modifie les templateChamp en prenant en compte les ajouts de TemplateChamp et les suppressions qui en ont été faites
	 * 
	 * @param newTemplateChampList
	 *            Une nouvelle liste de templateChamp
	 * @throws DAOException
	 */
	public void changeTemplateChampList(final List<TemplateChamp> newTemplateChampList) throws DAOException {
		// With no imported fields, nothing is deleted either, even if the database holds fields.
		if (newTemplateChampList.isEmpty()) { return; }

		final List<TemplateChamp> addedTemplateChampList = new ArrayList<TemplateChamp>();
		for (final TemplateChamp templateChamp : newTemplateChampList) {
			// A null id marks a field new to the database, and it must be recorded before
			// saveOrUpdate gives it one. Each such field is added to every article below.
			if (templateChamp.getId() == null) {
				addedTemplateChampList.add(templateChamp);
			}
			templateChampDAO.saveOrUpdate(templateChamp);
		}

		// Removing every stored field whose id matches an imported one leaves the fields absent
		// from the import. Example: stored ids {1,2,3} and imported ids {1,3,new} leave {2} to
		// delete and one field to add.
		final List<TemplateChamp> templateChampListToDelete = templateChampDAO.loadAll();

		for (final Iterator<TemplateChamp> templateChampIterator = templateChampListToDelete.iterator(); templateChampIterator.hasNext();) {
			final TemplateChamp templateChampToDelete = templateChampIterator.next();
			for (final TemplateChamp templateChamp : newTemplateChampList) {
				if (templateChampToDelete.getId().equals(templateChamp.getId())) {
					templateChampIterator.remove();
					break;
				}
			}
		}

		// Nothing to delete and nothing added means articles need no change.
		if (templateChampListToDelete.isEmpty() && addedTemplateChampList.isEmpty()) { return; } // C'est fini pas la peine d'aller plus loin

		List<Article> articleToModifyList;
		// Starting at -1 makes the first page begin at id 0.
		int lastTreatedId = -1;

		logger.info("Begin updating articles");
		System.out.println("Begin updating articles ");
		System.out.print("Updating articles ");
		do {
			// Each page starts just after the id of the last article of the previous page.
			articleToModifyList = articleDAO.gimeArticleListFromId(lastTreatedId + 1, maxArticleRowCount);
			for (final Article article : articleToModifyList) {
				for (final TemplateChamp templateChamp : templateChampListToDelete) {

					// Removes from the article, and deletes from the database, each Champ built on
					// a field that is being deleted.
					for (final Iterator<AbstractChamp> iteratorChamp = article.getChampListe().iterator(); iteratorChamp.hasNext();) {
						final Champ champ = (Champ) iteratorChamp.next();
						if (champ.getTemplateChamp().getId().equals(templateChamp.getId())) {
							iteratorChamp.remove();
							getHibernateTemplate().delete(champ);
						}
					}
				}

				for (final TemplateChamp templateChamp : addedTemplateChampList) {
					// Each new field appears on the article with a placeholder value.
					article.ajouterChamp(new Champ("UNDEFINED_FIELD", templateChamp));
				}
			}

			logger.debug("Save modified articles, lastTreatedId: " + lastTreatedId);
			System.out.print(".");
			// Flushing and then clearing the session per page writes the changes and detaches the
			// loaded articles, so they do not pile up in the session.
			getHibernateTemplate().saveOrUpdateAll(articleToModifyList);
			getHibernateTemplate().flush();
			getHibernateTemplate().clear();

			// An empty page leaves lastTreatedId unchanged, and the loop then ends because the
			// page is not full.
			if (!articleToModifyList.isEmpty()) {
				// Example: with a page size of 100 and 250 articles, pages of 100, 100 and 50 are
				// read and the 50 ends the loop. With exactly 200, a third, empty page is read.
				lastTreatedId = articleToModifyList.get(articleToModifyList.size() - 1).getId();
			}

		} while (articleToModifyList.size() == maxArticleRowCount);
		// The fields are deleted only after the scan, when no article's Champ refers to them any
		// more.
		System.out.println("\nEnd updating articles");

		// Supprimer les TemplateChamp

		templateChampDAO.deleteAll(templateChampListToDelete);

	}

	public void setArticleDAO(final IArticleDAO articleDAO) {
		this.articleDAO = articleDAO;
	}

	public void setMaxArticleRowCount(final int maxArticleRowCount) {
		this.maxArticleRowCount = maxArticleRowCount;
	}

	public void setTemplateChampDAO(final ITemplateChampDAO templateChampDAO) {
		this.templateChampDAO = templateChampDAO;
	}

	public void setTemplateLcdDAO(final ITemplateLcdDAO templateLcdDAO) {
		this.templateLcdDAO = templateLcdDAO;
	}
}
