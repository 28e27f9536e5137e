package com.daldetro.tools.testunitaire;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.entite.template.TemplateAlternance;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplatePage;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.core.entite.template.TypePage;

import java.util.Iterator;
import java.util.List;

/**
 * Builds a label template segment by segment, then labels on it. A segment is placed by page,
 * LCD and alternance index; the missing pages, LCDs and alternances up to these indexes are
 * created empty. A segment value is the template's fixed value, unless it is tied to an article
 * field.
 */
public class EtiquetteBuilder {

	/** Label type of the numeric X4 labels. */
	private static final String TYPE_ETIQUETTE_NUMERIQUE = "X4Num";

	/** Label type of the alphanumeric X4 labels. */
	private static final String TYPE_ETIQUETTE_ALPHA = "X4Alpha";

	private final TemplateEtiquette templateEtiquette = new TemplateEtiquette();

	/** Display mode given to the segments added from now on: sequence mode unless set. */
	private EnumModeAffichagePage defaultModeAffichagePage = EnumModeAffichagePage.modeAffichageSequence;

	private String codeMagasin;

	private String adresseLongue;

	/**
	 * @param numerique true for a numeric label type, false for an alphanumeric one
	 */
	public EtiquetteBuilder(final boolean numerique) {
		templateEtiquette.setIdentifiantTypeEtiquette(numerique ? TYPE_ETIQUETTE_NUMERIQUE : TYPE_ETIQUETTE_ALPHA);
	}

	/**
	 * Segment holding a value in a memory, on the first alternance of the first page.
	 */
	public TemplateSegmentLCD addTemplateSegmentLCD(final String valeur, final String idMemoire) {
		return addTemplateSegmentLCD(valeur, idMemoire, null);
	}

	/**
	 * Segment showing a memory on a display target, on the first alternance of the first page.
	 */
	public TemplateSegmentLCD addTemplateSegmentLCD(final String valeur, final String idMemoire, final String idSegment) {
		return addTemplateSegmentLCD(0, 0, 0, 0, null, valeur, idMemoire, EnumTypeSegmentEtiquette.NUMERIQUE, idSegment, 0);
	}

	public TemplateSegmentLCD addTemplateSegmentLCD(final EnumTypeValeur typeValeur, final String valeur, final String idMemoire) {
		return addTemplateSegmentLCD(0, 0, 0, 0, typeValeur, valeur, idMemoire, EnumTypeSegmentEtiquette.NUMERIQUE, null, 0);
	}

	/**
	 * Coefficient memory, used as an operand of the operations.
	 */
	public TemplateSegmentLCD addTemplateSegmentLCDCoeff(final String valeur, final String idMemoire) {
		return addTemplateSegmentLCD(EnumTypeValeur.COEF, valeur, idMemoire);
	}

	/**
	 * @param numPage index of the page
	 * @param numLCD index of the LCD in the page
	 * @param numAlternance index of the alternance in the LCD
	 * @param numSequence sequence number of the page, -1 for a page that is not in the sequence
	 * @param typeValeur type of the value, null to let it follow the segment type
	 * @param valeur fixed value
	 * @param idMemoire memory holding the value
	 * @param typeSegment type of the display target
	 * @param idSegment display target
	 * @param longueurMax maximal length of the value
	 */
	public TemplateSegmentLCD addTemplateSegmentLCD(final int numPage, final int numLCD, final int numAlternance, final int numSequence,
			final EnumTypeValeur typeValeur, final String valeur, final String idMemoire, final EnumTypeSegmentEtiquette typeSegment,
			final String idSegment, final int longueurMax) {
		final TemplateSegmentLCD templateSegmentLCD = createTemplateSegmentLCD(typeSegment, idSegment, idMemoire, valeur);
		templateSegmentLCD.setTypeValeur(typeValeur);
		templateSegmentLCD.setLongueurMax(longueurMax);
		addToAlternance(numPage, numLCD, numAlternance, numSequence, templateSegmentLCD);
		return templateSegmentLCD;
	}

	/**
	 * Segment whose value is the article field of templateChamp, when it matches extendedPattern.
	 */
	public TemplateSegmentLCD addTemplateSegmentLCD(final int numPage, final int numLCD, final int numAlternance, final int numSequence,
			final EnumTypeValeur typeValeur, final String valeur, final String idMemoire, final EnumTypeSegmentEtiquette typeSegment,
			final String idSegment, final ExtendedPattern extendedPattern, final TemplateChamp templateChamp) {
		final TemplateSegmentLCD templateSegmentLCD = addTemplateSegmentLCD(numPage, numLCD, numAlternance, numSequence, typeValeur, valeur,
				idMemoire, typeSegment, idSegment, 0);
		templateSegmentLCD.setTypeAssociationChamp(EnumAssociationTemplateChamp.CHAMP);
		templateSegmentLCD.setCleTemplateChamp(templateChamp.getCle());
		templateSegmentLCD.setExtendedPattern(extendedPattern);
		return templateSegmentLCD;
	}

	/**
	 * Segment common to all the pages of the label.
	 */
	public TemplateSegmentLCD addTemplateSegmentLCDRoot(final EnumTypeValeur typeValeur, final String valeur, final String idMemoire,
			final EnumTypeSegmentEtiquette typeSegment, final String idSegment) {
		final TemplateSegmentLCD templateSegmentLCD = createTemplateSegmentLCD(typeSegment, idSegment, idMemoire, valeur);
		templateSegmentLCD.setTypeValeur(typeValeur);
		templateEtiquette.getListeTemplateSegmentLCD().add(templateSegmentLCD);
		return templateSegmentLCD;
	}

	/**
	 * Memory idMemoire = operand1 operateur operand2, on the first alternance of the first page.
	 */
	public TemplateSegmentLCD addTemplateSegmentLCDOperation(final TemplateSegmentLCD operand1, final EnumTypeOperation operateur,
			final TemplateSegmentLCD operand2, final String idMemoire) {
		return addTemplateSegmentLCDOperation(0, 0, 0, 0, operand1, operateur, operand2, idMemoire, EnumTypeSegmentEtiquette.NUMERIQUE, null);
	}

	public TemplateSegmentLCD addTemplateSegmentLCDOperation(final int numPage, final int numLCD, final int numAlternance, final int numSequence,
			final TemplateSegmentLCD operand1, final EnumTypeOperation operateur, final TemplateSegmentLCD operand2, final String idMemoire,
			final EnumTypeSegmentEtiquette typeSegment, final String idSegment) {
		final TemplateSegmentLCD templateSegmentLCD = createTemplateSegmentLCD(typeSegment, idSegment, idMemoire, null);
		templateSegmentLCD.setOperation(Boolean.TRUE);
		templateSegmentLCD.setOperand1(operand1);
		templateSegmentLCD.setOperateur(operateur);
		templateSegmentLCD.setOperand2(operand2);
		addToAlternance(numPage, numLCD, numAlternance, numSequence, templateSegmentLCD);
		return templateSegmentLCD;
	}

	/**
	 * A segment that is not added to the template yet.
	 */
	public TemplateSegmentLCD createTemplateSegmentLCD(final EnumTypeSegmentEtiquette typeSegment, final String idSegment, final String idMemoire,
			final String valeur) {
		final TemplateSegmentLCD templateSegmentLCD = new TemplateSegmentLCD();
		templateSegmentLCD.setTypeSegment(typeSegment);
		templateSegmentLCD.setIdSegment(idSegment);
		templateSegmentLCD.setIdMemoire(idMemoire);
		templateSegmentLCD.setValeurFixe(valeur);
		templateSegmentLCD.setModeAffichagePage(defaultModeAffichagePage);
		return templateSegmentLCD;
	}

	/**
	 * The LCD is shown only for labels in that state.
	 */
	public void setInformationLCD(final int numPage, final int numLCD, final EnumEtiquetteState activationState) {
		gimeTemplateLCD(numPage, numLCD).setActivationState(activationState);
	}

	/**
	 * The LCD is shown only when the article field of templateChamp matches extendedPattern.
	 */
	public void setInformationLCD(final int numPage, final int numLCD, final ExtendedPattern extendedPattern, final TemplateChamp templateChamp) {
		final TemplateLCD templateLCD = gimeTemplateLCD(numPage, numLCD);
		templateLCD.setExtendedPattern(extendedPattern);
		templateLCD.setTemplateChamp(templateChamp);
	}

	public void setModeAffichagePage(final int numPage, final TypePage typePage) {
		gimeTemplatePage(numPage).setTypePage(typePage);
	}

	public void setDefaultModeAffichagePage(final EnumModeAffichagePage defaultModeAffichagePage) {
		this.defaultModeAffichagePage = defaultModeAffichagePage;
	}

	/**
	 * The page becomes the only default page of the label.
	 */
	public void setDefaultPage(final int numPage) {
		final TemplatePage defaultPage = gimeTemplatePage(numPage);
		for (final TemplatePage templatePage : templateEtiquette.getListeTemplatePage()) {
			templatePage.setEstPageParDefaut(Boolean.valueOf(templatePage == defaultPage));
		}
	}

	public void setDureeChangementDePagePourPage(final int numPage, final long dureeChangementDePage) {
		gimeTemplatePage(numPage).setDureeChangementDePage(dureeChangementDePage);
	}

	public void setNumSequencePourPage(final int numPage, final int numSequence) {
		gimeTemplatePage(numPage).setNumSequence(numSequence);
	}

	public void setCodeMagasin(final String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}

	public void setAdresseLongue(final String adresseLongue) {
		this.adresseLongue = adresseLongue;
	}

	/**
	 * @return a standard label with no article
	 */
	public Etiquette getBuild() {
		return getBuild(null, EnumEtiquetteState.STANDARD);
	}

	/**
	 * @return a label of the template, in that state, showing the article
	 */
	public Etiquette getBuild(final Article article, final EnumEtiquetteState state) {
		final Etiquette etiquette = templateEtiquette.newInstance();
		etiquette.setState(state);
		templateEtiquette.instancierEtiquette(article, etiquette);
		final IdentiteEtiquette identiteEtiquette = new IdentiteEtiquette();
		identiteEtiquette.setCodeMagasin(codeMagasin);
		identiteEtiquette.setAdresseLongue(adresseLongue);
		etiquette.setIdentiteEtiquette(identiteEtiquette);
		etiquette.setFonctionnementEtiquette(new FonctionnementEtiquette(templateEtiquette));
		return etiquette;
	}

	public TemplateEtiquette getTemplateBuild() {
		return templateEtiquette;
	}

	public TemplateEtiquette getTemplateEtiquette() {
		return templateEtiquette;
	}

	private void addToAlternance(final int numPage, final int numLCD, final int numAlternance, final int numSequence,
			final TemplateSegmentLCD templateSegmentLCD) {
		gimeTemplatePage(numPage).setNumSequence(numSequence);
		final List<TemplateAlternance> alternances = gimeTemplateLCD(numPage, numLCD).getListeTemplateAlternance();
		while (alternances.size() <= numAlternance) {
			alternances.add(new TemplateAlternance());
		}
		alternances.get(numAlternance).getListeTemplateSegmentLCD().add(templateSegmentLCD);
	}

	private TemplatePage gimeTemplatePage(final int numPage) {
		final List<TemplatePage> pages = templateEtiquette.getListeTemplatePage();
		while (pages.size() <= numPage) {
			pages.add(new TemplatePage());
		}
		return pages.get(numPage);
	}

	/**
	 * The LCDs of a page are a set: each gets its index as id, so that two empty LCDs stay apart.
	 */
	private TemplateLCD gimeTemplateLCD(final int numPage, final int numLCD) {
		final TemplatePage templatePage = gimeTemplatePage(numPage);
		final Iterator<TemplateLCD> iterator = templatePage.getListeTemplateLCD().iterator();
		for (int i = 0; i < numLCD && iterator.hasNext(); i++) {
			iterator.next();
		}
		if (iterator.hasNext()) {
			return iterator.next();
		}
		TemplateLCD templateLCD = null;
		for (int i = templatePage.getListeTemplateLCD().size(); i <= numLCD; i++) {
			templateLCD = new TemplateLCD();
			templateLCD.setId(Integer.valueOf(i));
			templatePage.getListeTemplateLCD().add(templateLCD);
		}
		return templateLCD;
	}
}
