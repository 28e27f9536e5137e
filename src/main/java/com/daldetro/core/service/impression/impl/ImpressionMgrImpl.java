/*
 * Builds printable stickers from a template chosen for each print request and hands them to the
 * print spooler as events. Each public print method resolves a TemplateSticker (a key from
 * templateStickerKeyMgr, then a lookup in templateMgr). It turns every template label of every
 * layout into a Label, filled from the article's fields, or from the template keys for a
 * configuration sticker. The result is published wrapped in ImpressionNotificationToSpool. As a
 * bus listener it also prints the article of a newly created label event when that event asks for
 * printing. The three injected collaborators are checked in afterPropertiesSet.
 */
package com.daldetro.core.service.impression.impl;

import com.daldetro.commun.mixte.referenciel.article.ArticleHelper;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.referenciel.option.SesOptionServer;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.impression.ITemplateStickerKeyMgr;
import com.daldetro.commun.mixte.service.impression.ImprimanteException;
import com.daldetro.commun.mixte.service.impression.TemplateStickerUndefinedException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.Label;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.mixte.transfertobject.impression.Sticker;
import com.daldetro.commun.mixte.transfertobject.impression.TemplateLabel;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumEanType;
import com.daldetro.commun.mixte.transfertobject.impression.enumeration.EnumLabelType;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotification;
import com.daldetro.commun.mixte.transfertobject.notification.ImpressionNotificationToSpool;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.template.TemplateLayoutPosition;
import com.daldetro.core.entite.template.TemplateSticker;
import com.daldetro.core.service.impression.IImpressionMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Serves both as the print service and as a bus listener; supports() selects the events and
 * perform() handles them.
 */
public class ImpressionMgrImpl extends AbstractEventMgr implements IImpressionMgr, IBusEventListener, InitializingBean {

	/* logger */
	protected final transient Logger logger = Logger.getLogger(getClass());
	/* dependance */
	private ITemplateStickerKeyMgr templateStickerKeyMgr;
	/**
	 * Resolves the TemplateSticker from the string form of the key returned by
	 * templateStickerKeyMgr.
	 */
	private ITemplateMgr templateMgr;
	/**
	 * Supplies the server option that perform reads to decide whether G4 labels are printed.
	 */
	private ISesOptionProperties optionSesServer;

	public ImpressionMgrImpl() {
		super();
	}

	@Override
	public void imprimerSticker(Article article, PrintInformation printInfo) throws ImprimanteException {
		// A null article, a null field list or an empty field list is only logged: no sticker is
		// built, no event is sent and no exception is raised.
		if (null == article) {
			logger.warn("Article is null.");

		} else if (null == article.getChampListe()) {
			logger.warn("No field to print. The list of fields is null.");
		} else if (article.getChampListe().isEmpty()) {
			logger.info("No field to print. The list of fields is empty.");
		} else {
			// Throws before any event is sent if no template matches printInfo or a template label
			// has no matching field.
			Sticker sticker = creerSticker(article, printInfo);
			logger.info("Send new sticker to notification: " + sticker);
			if (logger.isDebugEnabled()) {
				logger.info("Represent this article: " + article);
			}
			fireEvent(new ImpressionNotification(this, sticker, printInfo));
		}
	}

	/**
	 * envoi la notification auprès du spooler
	 * 
	 * @param event
	 */
	private void fireEvent(ImpressionNotification event) {
		// Every notification built in this class is wrapped here for the spooler before it is
		// published.
		fireEvent(new ImpressionNotificationToSpool(event));
	}

	@Override
	public void imprimerStickerConfiguration(PrintInformation printInfo) throws ImprimanteException {
		// No article is involved; a failed template lookup propagates before anything is sent.
		Sticker stickerConfiguration = creerStickerConfiguration(printInfo);
		logger.info("Send configuration sticker");
		fireEvent(new ImpressionNotification(this, stickerConfiguration, printInfo));
	}

	@Override
	public Sticker creerStickerConfiguration(PrintInformation printInfo) throws ImprimanteException {
		// Throws TemplateStickerUndefinedException when the key is null or no template exists for
		// it.
		TemplateSticker templateSticker = getTemplateSticker(printInfo);
		return creerStickerConfiguration(templateSticker);
	}

	@Override
	public Sticker creerSticker(Article article, PrintInformation printInfo) throws ImprimanteException {
		TemplateSticker templateSticker = getTemplateSticker(printInfo);
		return creerSticker(templateSticker, article);
	}

	@Override
	public void printStickerWithOneLabel(String text, int posx, int posy, String size, PrintInformation printInfo) throws ImprimanteException {
		Sticker sticker = createStickerWithOneLabel(text, posx, posy, size);
		logger.info("Send new sticker to notification: " + sticker);
		fireEvent(new ImpressionNotification(this, sticker, printInfo));
	}

	/**
	 * Cree un sticker contenant un seul label texte.
	 * 
	 * @param text
	 * @param posx
	 * @param posy
	 * @param size
	 * @return
	 */
	public Sticker createStickerWithOneLabel(String text, int posx, int posy, String size) {
		Sticker sticker = new Sticker();
		// The label has the fixed key "NO_KEY" and its length is set to the text's length; a null
		// text fails at text.length().
		TemplateLabel templateLabel = new TemplateLabel("NO_KEY", posx, posy, size, EnumLabelType.TEXT);
		templateLabel.setLongueur(text.length());
		Label label = new Label(text, templateLabel);
		sticker.ajouterLabel(label);
		return sticker;
	}

	/**
	 * Convertit un {@link TemplateSticker} en sticker de configuration : chaque
	 * label affiche sa cle, suivi d'une croix.
	 * 
	 * @param templateSticker
	 * @return
	 */
	public Sticker creerStickerConfiguration(TemplateSticker templateSticker) {
		Sticker sticker = new Sticker();

		// Iterates over layouts, then over their labels, so labels are added in template order,
		// each carrying its layout's position.
		for (TemplateLayoutPosition layoutCrt : templateSticker.getListeTemplateLayoutPosition()) {

			for (TemplateLabel labelCrt : layoutCrt.getListeTemplateLabel()) {

				Label label = null;

				// An "EAN" key gets a fixed 13-digit value printed as EAN13; the barcode type is
				// set on the result of deepCopy rather than on labelCrt.
				if (labelCrt.getCle().equals("EAN")) {

					TemplateLabel templateLabelCopy = labelCrt.deepCopy();
					templateLabelCopy.setTypeCodeBar(EnumEanType.EAN13);

					label = new Label("8888888888888", templateLabelCopy);

				} else {

					String texte = labelCrt.getCle();
					// The builder is seeded with the key before the length check, but it is only
					// read in the padding branch.
					StringBuilder stringBuilder = new StringBuilder(texte);

					// le texte
					if (texte.length() > labelCrt.getLongueur()) {
						// si le champ est trop grand on le tronque
						texte = texte.substring(0, labelCrt.getLongueur());
					} else {
						// si la cle est plus petite, on ajoute une ligne par ligne
						// des X dans le texte
						for (int j = 0; j < labelCrt.getNbLigne(); j++) {
							// The start index uses texte, which does not change inside the loops,
							// so each line adds longueur minus key length X's: key "PRIX",
							// longueur 10, nbLigne 2 gives 6+6 X's, 16 characters in all. If
							// nbLigne is 0, or the key is exactly as long as longueur, the key is
							// kept as is.
							for (int i = texte.length(); i < labelCrt.getLongueur(); i++) {
								stringBuilder.append("X");
							}
						}
						texte = stringBuilder.toString();

					}

					// chaine et le texte est ajuste sur la taille de la cle
					label = new Label(texte, labelCrt);
				}

				// Positions come from the enclosing layout, not the template label.
				label.setLayoutPosX(layoutCrt.getPosX());
				label.setLayoutPosY(layoutCrt.getPosY());
				sticker.ajouterLabel(label);

			}

		}
		// A CROIX label with empty text at 0,0 is always appended last, even when the template has
		// no layouts.
		Label label = new Label("", new TemplateLabel("cle", 0, 0, "1", EnumLabelType.CROIX));
		sticker.ajouterLabel(label);
		return sticker;
	}

	/**
	 * Convertit un modele en sticker a partir des champs de l'article. Leve
	 * une exception si un champ du modele est inconnu de l'article.
	 * 
	 * @param article
	 * @param templateSticker
	 * @return
	 * @throws ImprimanteException
	 */
	public Sticker creerSticker(TemplateSticker templateSticker, Article article) throws ImprimanteException {
		Sticker sticker = new Sticker();
		for (TemplateLayoutPosition layoutCrt : templateSticker.getListeTemplateLayoutPosition()) {

			for (TemplateLabel labelCrt : layoutCrt.getListeTemplateLabel()) {
				// Stays false unless a printable field matched; a false value raises the exception
				// below.
				boolean aTrouver = false;

				for (AbstractChamp champCrt : article.getChampListe()) {

					// Matching needs a printable field and an exact, case-sensitive key match,
					// whereas the conditional field lookup below ignores case.
					if (champCrt.getTemplateChamp().getEstImprimable() && champCrt.getTemplateChamp().getCle().equals(labelCrt.getCle())) {

						// The template label is reused as is, unless it is a LIBRE barcode; then a
						// clone receives a barcode type derived from the article code's type and
						// length.
						TemplateLabel tLabelCopy = labelCrt;
						if (labelCrt.getType() == EnumLabelType.BARCODE && labelCrt.getTypeCodeBar() == EnumEanType.LIBRE) {
							try {

								tLabelCopy = (TemplateLabel) labelCrt.clone();
							} catch (CloneNotSupportedException e) {
								throw new ImprimanteException(e);
							}

							tLabelCopy.setTypeCodeBar(EnumEanType.convertirTypeArticleToTypePrinter(
									article.getCodeArticle().getType(), getCodeArticleLength(article)));

						}

						// FIXME the process should be the same whatever if the
						// type is BARCODE or TEXT.
						String valeurChamp = getCodeArticleValue(champCrt.getValeur(), article.getCodeArticle().getType(), labelCrt.getType());
						// A null field value prints as an empty string.
						if (valeurChamp == null) {
							valeurChamp = "";
						}

						// For an unknown article, the LIBELLE field's value is replaced by the
						// value ArticleHelper gives for it.
						if (ArticleHelper.isUnknown(article)) {
							if (champCrt.getTemplateChamp().getCle().equals("LIBELLE")) {
								valeurChamp = ArticleHelper.getUnknownValue(article);
							}
						}

						// A conditional label looks up the field named by getChampConditionne and
						// tests its value (null as "") against the extended pattern. The label is
						// added only on a match, but aTrouver becomes true either way, so a
						// non-matching label is silently omitted. If no such field exists,
						// aTrouver stays false and the search over article fields continues.
						if (tLabelCopy.isConditionne()) {
							// on recherche la valeur
							for (AbstractChamp champTemp : article.getChampListe()) {
								if (champTemp.getTemplateChamp().getCle()
										.equalsIgnoreCase(tLabelCopy.getChampConditionne())) {
									String valueToMatch = champTemp.getValeur();
									if (null == champTemp.getValeur()) {
										valueToMatch = "";
									}
									ExtendedPattern extendedPattern = tLabelCopy.getExtendedPattern();
									if (null != extendedPattern) {
										// si ça matche on imprime
										if (extendedPattern.matches(valueToMatch)) {

											Label label = new Label(valeurChamp, tLabelCopy);
											label.setLayoutPosX(layoutCrt.getPosX());
											label.setLayoutPosY(layoutCrt.getPosY());
											sticker.ajouterLabel(label);
											aTrouver = true;
										}
									} else {
										// pas de regex : le label n'est pas imprime
										// et aucune exception n'est levee
									}
									// attention que ça match ou pas on sort de la boucle
									aTrouver = true;
									// This break leaves only the conditional-field loop; the outer
									// loop over article fields keeps running.
									break;
								}
							}
						} else {
							Label label = new Label(valeurChamp, tLabelCopy);
							label.setLayoutPosX(layoutCrt.getPosX());
							label.setLayoutPosY(layoutCrt.getPosY());
							sticker.ajouterLabel(label);
							aTrouver = true;
							// Stops at the first matching field, so each template label yields at
							// most one label.
							break;
						}
					}
				}
				// verifie si le champ a été trouve ou non
				if (!aTrouver) {
					// One unmatched template label aborts the whole sticker; no partial sticker is
					// returned.
					throw new ImprimanteException("It will print a field on the sticker, but it doesn't exist: " + labelCrt.getCle());
				}
			}
		}
		return sticker;
	}

	/**
	 * Applied to each field's value, using the article code's type. A null value stays null. An
	 * EAN value is reformatted by HelperCodeBarres only for barcode labels. A PZN barcode value
	 * gets a leading '-' unless it is empty or already starts with one, e.g. "1234567" becomes
	 * "-1234567". All other cases return the value unchanged.
	 */
	private String getCodeArticleValue(String codeArticle, EnumTypeCodeArticle typeCodeArticle, EnumLabelType enumLabelType) {
		String valueCodeArticle = codeArticle;

		if (null == valueCodeArticle) {
			return null;
		}

		switch (typeCodeArticle) {
		case EAN:
			if (EnumLabelType.BARCODE.equals(enumLabelType))
				valueCodeArticle = HelperCodeBarres.formatEanCodeArticle(valueCodeArticle);
			break;
		case PZN:
			// a PZN barcode is prefixed with '-'
			if (EnumLabelType.BARCODE.equals(enumLabelType) && !valueCodeArticle.isEmpty() && valueCodeArticle.charAt(0) != '-') {
				valueCodeArticle = String.format("-%s", valueCodeArticle);
				return valueCodeArticle;
			}
			break;
		default:
			break;
		}
		return valueCodeArticle;
	}

	// an EAN starting with five zeros is handled as an 8-digit code
	private int getCodeArticleLength(Article article) {

		// Example: EAN "0000012345678" (13 characters) returns 8, EAN "4006381333931" returns 13,
		// and any other type returns the raw length.
		String codeArticle = article.getCodeArticle().getValeur();

		switch (article.getCodeArticle().getType()) {
		case EAN:
			if (codeArticle.startsWith("00000")) {
				return (8);
			}
			break;
		default:
			break;
		}

		return codeArticle.length();
	}

	/**
	 * @param printInfo
	 * @return
	 * @throws ImprimanteException
	 */
	private TemplateSticker getTemplateSticker(PrintInformation printInfo) throws ImprimanteException {
		TemplateSticker templateSticker = null;
		Serializable key = null;
		try {
			// SesTechnicalException from either lookup is rethrown as ImprimanteException; a null
			// key skips the template lookup and ends in the undefined-template exception, with
			// "null" in its message.
			key = templateStickerKeyMgr.getTemplateStickerKey(printInfo);

			if (null != key) {

				templateSticker = templateMgr.getTemplateSticker(key.toString());

			}

		} catch (SesTechnicalException e) {
			throw new ImprimanteException(e);
		}
		if (null == templateSticker) {
			throw new TemplateStickerUndefinedException("no matching TemplateSticker for key: " + key);
		}
		return templateSticker;
	}

	@Override
	public void perform(SesEventObject event) {

		// Only event type 14 is handled, and it is cast to EventEtiquetteCree; all other types are
		// ignored.
		switch (event.getEventType()) {
		case 14:
			EventEtiquetteCree eventEtiquetteCree = (EventEtiquetteCree) event;
			// on ne print que si on le demande
			if (eventEtiquetteCree.getTypeTraitement() == EnumShelfLabelAction.PRINT
					|| eventEtiquetteCree.getTypeTraitement() == EnumShelfLabelAction.PRINT_AND_TRANSMIT) {

				// l'impression des etiquettes G4 depend de l'option printG4Sticker
				SesOptionServer option = (SesOptionServer) optionSesServer.gimeOptionSesServer();
				try {

					// When printG4Sticker is off, labels of the G4 firmware family are only
					// logged; every other label is printed.
					if (!(option.isPrintG4Sticker())
							&& EnumFamilleFirmwareEtiquette.G4.equals(eventEtiquetteCree.getEtiquette().gimeFamilleFirmwareEtiquette())) {
						logger.info("the sticker G4 is not printing");
					} else {
						Article article = eventEtiquetteCree.getEtiquette().getArticle();
						PrintInformation printInfo = eventEtiquetteCree.getPrintInfo();
						imprimerSticker(article, printInfo);
					}
				} catch (ImprimanteException e) {
					// Print failures reach the event bus as an unchecked SesRuntimeException,
					// whereas a ConfigurationException is only logged and the label is not
					// printed.
					throw new SesRuntimeException(e);
				} catch (ConfigurationException e) {
					logger.error("error in the printing", e);
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		// True for EventEtiquetteCree and for any of its supertypes passed as clazz; false for its
		// subclasses.
		return (clazz.isAssignableFrom(EventEtiquetteCree.class));

	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Assert.notNull throws IllegalArgumentException, so bean initialization fails when any of
		// the three collaborators was not injected.
		super.afterPropertiesSet();
		// Assertion des dependances
		Assert.notNull(templateStickerKeyMgr, "templateStickerKeyMgr is required");
		Assert.notNull(templateMgr, "templateMgr is required");
		Assert.notNull(optionSesServer, "optionSesServer is required");
	}

	/**
	 * @param templateMgr
	 *            the templateMgr to set
	 */
	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}

	/**
	 * @param templateStickerKeyMgr
	 *            the templateStickerKeyMgr to set
	 */
	public void setTemplateStickerKeyMgr(ITemplateStickerKeyMgr templateStickerKeyMgr) {
		this.templateStickerKeyMgr = templateStickerKeyMgr;
	}

	/**
	 * @param optionSesServer
	 *            the optionSesServer to set
	 */
	public void setOptionSesServer(ISesOptionProperties optionSesServer) {
		this.optionSesServer = optionSesServer;
	}

}
