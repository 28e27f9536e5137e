/*
 * In-memory ITemplateMgr for tests whose answers come from whatever the setters last stored: one
 * label template, an optional map of label templates by mode number, one article template and one
 * field list. Label lookups read the map when it is set and fall back on the single label template
 * otherwise. The field queries filter or update the one shared field list in place. Sticker
 * lookups and the translation key map always answer empty, and synchronisation does nothing.
 */
package com.daldetro.core.service.template.impl;

import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSticker;
import com.daldetro.core.service.template.ITemplateMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template manager of the tests: the templates are set by the test and kept in memory. Without a
 * list of label templates, every mode gets the one label template; there is no sticker.
 */
public class MockTemplateMgr implements ITemplateMgr {

	/**
	 * Protected and created eagerly so that a subclass constructor can preset the mode and type on
	 * it, as MockTemplateMgrV2 does.
	 */
	protected TemplateEtiquette templateEtiquette = new TemplateEtiquette();

	/**
	 * Stays null until a map is set; while null, every label lookup goes to templateEtiquette.
	 */
	private Map<Integer, TemplateEtiquette> listeTemplateEtiquette;

	private TemplateArticle templateArticle = new TemplateArticle();

	private List<TemplateChamp> templateChampList = new ArrayList<TemplateChamp>();

	public void setTemplateEtiquette(final TemplateEtiquette templateEtiquette) {
		this.templateEtiquette = templateEtiquette;
	}

	/**
	 * @param listeTemplateEtiquette the label templates by mode number, null for the one label
	 *            template
	 */
	public void setListeTemplateEtiquette(final Map<Integer, TemplateEtiquette> listeTemplateEtiquette) {
		this.listeTemplateEtiquette = listeTemplateEtiquette;
	}

	public void setTemplateArticle(final TemplateArticle templateArticle) {
		this.templateArticle = templateArticle;
	}

	public void setTemplateChampList(final List<TemplateChamp> templateChampList) {
		this.templateChampList = templateChampList;
	}

	@Override
	public TemplateEtiquette getTemplateEtiquette(final Integer identifiant) {
		// Once a map is set, an identifier that is not a key gives null rather than the single
		// template.
		return null == listeTemplateEtiquette ? templateEtiquette : listeTemplateEtiquette.get(identifiant);
	}

	@Override
	public Map<Integer, TemplateEtiquette> getListTemplateEtiquette() {
		if (null != listeTemplateEtiquette) {
			return listeTemplateEtiquette;
		}
		// A new map is built on each call and keyed by the template's current mode number, so
		// changes a caller makes to it are not kept.
		final Map<Integer, TemplateEtiquette> templates = new HashMap<Integer, TemplateEtiquette>();
		templates.put(templateEtiquette.getNumeroModeEtiquette(), templateEtiquette);
		return templates;
	}

	@Override
	public TemplateSticker getTemplateSticker(final Integer identifiant) {
		return null;
	}

	@Override
	public TemplateSticker getTemplateSticker(final String cle) {
		return null;
	}

	@Override
	public Map<String, TemplateSticker> getListTemplateSticker() {
		return new HashMap<String, TemplateSticker>();
	}

	@Override
	public TemplateArticle getTemplateArticle() {
		return templateArticle;
	}

	@Override
	public void synchroniserTemplateArticle() {
	}

	@Override
	public List<TemplateChamp> donnerListTemplateChampImprimable() {
		final List<TemplateChamp> champs = new ArrayList<TemplateChamp>();
		for (final TemplateChamp templateChamp : templateChampList) {
			// Comparing with Boolean.TRUE makes a null flag count as not printable.
			if (Boolean.TRUE.equals(templateChamp.getEstImprimable())) {
				champs.add(templateChamp);
			}
		}
		return champs;
	}

	@Override
	public List<TemplateChamp> gimeListTemplateTransmittedField() {
		final List<TemplateChamp> champs = new ArrayList<TemplateChamp>();
		for (final TemplateChamp templateChamp : templateChampList) {
			if (Boolean.TRUE.equals(templateChamp.getEstMappeSurEtiquette())) {
				champs.add(templateChamp);
			}
		}
		return champs;
	}

	@Override
	public List<TemplateChamp> getTemplateChampListe() {
		// The held list itself is returned, so a caller adding to it changes what both filters
		// see.
		return templateChampList;
	}

	@Override
	public void mettreAJourListeChampImprimable(final List<TemplateChamp> listTemplateChamp) {
		// For each given field, every held field with an equal key takes its print-if-modified
		// flag; a key that matches no held field is ignored, and duplicate held keys are all
		// updated.
		for (final TemplateChamp templateChamp : listTemplateChamp) {
			for (final TemplateChamp champ : templateChampList) {
				if (champ.getCle().equals(templateChamp.getCle())) {
					champ.setEstImprimeSiModifie(templateChamp.getEstImprimeSiModifie());
				}
			}
		}
	}

	@Override
	public Map<Integer, String> donnerListClefPageTraduction() {
		return new HashMap<Integer, String>();
	}
}
