/*
 * Declares a template service that gives label templates by numeric identifier or as a map,
 * stickers by numeric identifier, by string key or as a map keyed by string, and the article
 * template with its field list. Callers can also resynchronise the article template, get the
 * printable or transmitted fields, update the printable flags, and get the page translation keys
 * by page index.
 */
package com.daldetro.core.service.template;

import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateSticker;

import java.util.List;
import java.util.Map;

public interface ITemplateMgr {
    TemplateEtiquette getTemplateEtiquette(final Integer identifiant) throws TemplateException;

    Map<Integer, TemplateEtiquette> getListTemplateEtiquette() throws TemplateException;

    TemplateSticker getTemplateSticker(Integer identifiant) throws TemplateException;

    TemplateSticker getTemplateSticker(String cle) throws TemplateException;

    Map<String, TemplateSticker> getListTemplateSticker() throws TemplateException;

    TemplateArticle getTemplateArticle() throws TemplateException;

    void synchroniserTemplateArticle() throws TemplateException;

    List<TemplateChamp> donnerListTemplateChampImprimable() throws TemplateException;

    List<TemplateChamp> gimeListTemplateTransmittedField() throws TemplateException;

    List<TemplateChamp> getTemplateChampListe() throws TemplateException;

    void mettreAJourListeChampImprimable(List<TemplateChamp> listTemplateChamp) throws TemplateException;

    Map<Integer, String> donnerListClefPageTraduction() throws TemplateException;
}
