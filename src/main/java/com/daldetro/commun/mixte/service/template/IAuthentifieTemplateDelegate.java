/*
 * Declares the template operation that replaces the list of printable template fields; no @Secured
 * role is attached to it.
 */
package com.daldetro.commun.mixte.service.template;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

import java.util.List;

public interface IAuthentifieTemplateDelegate
{

	void mettreAJourListeChampImprimable( List<TemplateChamp> listTemplateChampImprimable )
			throws SesTechnicalException;
}
