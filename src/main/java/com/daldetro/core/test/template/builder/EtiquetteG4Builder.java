package com.daldetro.core.test.template.builder;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSegmentLCD;

/**
 * Builds a G4 label template step by step: each add goes into the page, LCD, alternance or
 * segment added last, which are created on first need. The label under construction is the
 * context that holds the template.
 */
public class EtiquetteG4Builder {

	private final Etiquette etiquetteContext = new Etiquette();

	private TemplatePage templatePage;

	private TemplateLCD templateLCD;

	private TemplateAlternance templateAlternance;

	private TemplateSegmentLCD templateSegmentLCD;

	/**
	 * Starts a new template, which becomes the template of the context.
	 */
	public TemplateEtiquette createTemplateEtiquette() {
		setTemplateEtiquette(new TemplateEtiquette());
		return etiquetteContext.getTemplateEtiquette();
	}

	public void setTemplateEtiquette(final TemplateEtiquette templateEtiquette) {
		etiquetteContext.setTemplateEtiquette(templateEtiquette);
		templatePage = null;
		templateLCD = null;
		templateAlternance = null;
		templateSegmentLCD = null;
	}

	public TemplatePage addTemplatePage() {
		final TemplateEtiquette templateEtiquette = getContextTemplateEtiquette();
		templatePage = new TemplatePage();
		templateEtiquette.getListeTemplatePage().add(templatePage);
		templateLCD = null;
		return templatePage;
	}

	/**
	 * The LCD gets its index in the page as id, so that two empty LCDs of the page stay apart.
	 */
	public TemplateLCD addTemplateLCD() {
		if (null == templatePage) {
			addTemplatePage();
		}
		templateLCD = new TemplateLCD();
		templateLCD.setId(Integer.valueOf(templatePage.getListeTemplateLCD().size()));
		templatePage.getListeTemplateLCD().add(templateLCD);
		templateAlternance = null;
		return templateLCD;
	}

	/**
	 * @param idTemplateScreenG4 template screen shown by the alternance
	 * @param numScreenMemoryG4 screen memory of the label that holds it
	 */
	public TemplateAlternance addTemplateAlternance(final int idTemplateScreenG4, final int numScreenMemoryG4) {
		if (null == templateLCD) {
			addTemplateLCD();
		}
		templateAlternance = new TemplateAlternance();
		templateAlternance.setIdTemplateScreenG4(idTemplateScreenG4);
		templateAlternance.setNumScreenMemoryG4(numScreenMemoryG4);
		templateLCD.getListeTemplateAlternance().add(templateAlternance);
		templateSegmentLCD = null;
		return templateAlternance;
	}

	public TemplateSegmentLCD addTemplateSegmentLCD(final EnumTemplateSegmentLCDCreationType creationType) {
		final TemplateSegmentLCD newTemplateSegmentLCD = new TemplateSegmentLCD();
		if (EnumTemplateSegmentLCDCreationType.TEMPLATE_SEGMENT_LCD.equals(creationType)) {
			templateSegmentLCD.getListeTemplateSegmentLCD().add(newTemplateSegmentLCD);
		} else {
			if (null == templateAlternance) {
				addTemplateAlternance(0, 0);
			}
			templateAlternance.getListeTemplateSegmentLCD().add(newTemplateSegmentLCD);
			templateSegmentLCD = newTemplateSegmentLCD;
		}
		return newTemplateSegmentLCD;
	}

	public Etiquette getEtiquetteContext() {
		return etiquetteContext;
	}

	public TemplateEtiquette getContextTemplateEtiquette() {
		if (null == etiquetteContext.getTemplateEtiquette()) {
			createTemplateEtiquette();
		}
		return etiquetteContext.getTemplateEtiquette();
	}

	/**
	 * @return a standard label with no article
	 */
	public Etiquette getBuild() {
		return getBuild(null, EnumEtiquetteState.STANDARD);
	}

	/**
	 * @return a label of the context template, in that state, showing the article
	 */
	public Etiquette getBuild(final Article article, final EnumEtiquetteState state) {
		final TemplateEtiquette templateEtiquette = getContextTemplateEtiquette();
		final Etiquette etiquette = templateEtiquette.newInstance();
		etiquette.setState(state);
		templateEtiquette.instancierEtiquette(article, etiquette);
		etiquette.setIdentiteEtiquette(new IdentiteEtiquette());
		etiquette.setFonctionnementEtiquette(new FonctionnementEtiquette(templateEtiquette));
		return etiquette;
	}
}
