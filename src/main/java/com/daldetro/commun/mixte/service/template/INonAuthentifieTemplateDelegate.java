/*
 * Declares read-only template queries, with no @Secured annotation. They return printable,
 * transmitted and general template field lists, an integer-keyed map of translation page keys and
 * the sticker template keys. They also return the label type identifiers and firmware families
 * marked as used in store.
 */
package com.daldetro.commun.mixte.service.template;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

import java.util.List;
import java.util.Map;

public interface INonAuthentifieTemplateDelegate
{

    List<TemplateChamp> donnerListTemplateChampImprimable() throws SesTechnicalException;
    
    Map<Integer, String> donnerListClefPageTraduction() throws SesTechnicalException;

    String[] donnerListCleTemplateSticker() throws SesTechnicalException;
    
	List<TemplateChamp> gimeListTemplateTransmittedField() throws SesTechnicalException;

	public List<TemplateChamp> getTemplateChampListe() throws SesTechnicalException;

    List<EnumFamilleFirmwareEtiquette> gimeUsedInStoreFamilleFirmwareEtiquetteList() throws SesTechnicalException ;

	List<String> gimeUsedInStoreIdentifiantTypeEtiquetteList() throws SesTechnicalException;

	/**
	 * Returns only the used-in-store label type identifiers that belong to the given firmware
	 * families.
	 */
	List<String> gimeUsedInStoreIdentifiantTypeEtiquetteListFromFamilleFirmwareEtiquetteList(List<EnumFamilleFirmwareEtiquette> listeFamille)
			throws SesTechnicalException;

}
