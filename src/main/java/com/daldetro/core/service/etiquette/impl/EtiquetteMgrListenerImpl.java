/*
 * Receives bus events about articles, emissions and day-repeat activation and forwards each one to
 * the injected IEtiquetteMgr, so that manager never has to read event objects itself. perform is
 * the single entry point: it switches on the numeric event type, casts the event to the matching
 * class and calls one of the typed handlers. Those handlers pull the article or EmissionTO out of
 * the event and make one call on etiquetteMgr. Spring must set etiquetteMgr before any event
 * arrives, and afterPropertiesSet enforces this at startup.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventEmisionEnvoyee;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventRestePeuEmission;
import com.daldetro.commun.serveur.transfertobject.event.emission.AbstractEventEmission;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnAttenteMiseAJour;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPasseEnAttente;
import com.daldetro.configuration.entite.dayrepeat.EventActiverEmissionDayRepeat;
import com.daldetro.core.dao.etiquette.EtiquetteEnEmission;
import com.daldetro.core.entite.article.event.EventArticleCree;
import com.daldetro.core.entite.article.event.EventArticleModifie;
import com.daldetro.core.entite.article.event.EventArticleSupprime;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.service.article.IArticleListener;
import com.daldetro.core.service.article.TypeArticleModification;
import com.daldetro.core.service.etiquette.IEmissionListener;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * listener that receives events and passes them to etiquetteMgr
 * 
 */
public class EtiquetteMgrListenerImpl implements IBusEventListener,
		IArticleListener, IEmissionListener, InitializingBean {

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------

	protected final transient Logger logger = Logger.getLogger(getClass());

	/**
	 * Receives every forwarded call; set through setEtiquetteMgr and checked non-null in
	 * afterPropertiesSet.
	 */
	private IEtiquetteMgr etiquetteMgr;

	public void performArticleModifie(EventArticleModifie event)
			throws ArticleException {
		// Only the TOUS, ETIQUETTE and IMPRIMABLE_ETIQUETTE modification types reach the manager;
		// every other type returns without doing anything.
		TypeArticleModification type = event.getModificationType();
		
		// Traitement depuis l'article
		if (TypeArticleModification.TOUS.equals(type)
				|| TypeArticleModification.ETIQUETTE.equals(type)
				|| TypeArticleModification.IMPRIMABLE_ETIQUETTE.equals(type)) {

			logger.debug("performArticleModifie");
			
			Article articleVOA = event.getOldArticle();
			Article articleVON = event.getNewArticle();
			try {
				// Passes both versions of the article so the manager can compare the old state
				// with the new one.
				etiquetteMgr.performArticleModifie(articleVOA, articleVON);
			} catch (EtiquetteException e) {
				// Wraps the label exception in ArticleException, so callers of the
				// article-listener contract only deal with their own exception type.
				throw new ArticleException(e);
			}
		}
	}

	public void performArticleSupprime(EventArticleSupprime event)
			throws ArticleException {
		Article article = event.getArticleSupprime();
		try {
			// Uses the same wrapping into ArticleException as the modification path.
			etiquetteMgr.performArticleSupprime(article);
		} catch (EtiquetteException e) {
			throw new ArticleException(e);
		}
	}

	public boolean supports(Class<? extends SesEventObject> clazz) {
		// isAssignableFrom is true when the given class is one of the listed classes or a
		// supertype of one of them. For example, AbstractEventEmission.class matches itself, and
		// so does any superclass or interface that one of the listed events extends or implements.
		return clazz.isAssignableFrom(EventArticleSupprime.class)
				|| clazz.isAssignableFrom(EventArticleModifie.class)
				|| clazz.isAssignableFrom(EventArticleCree.class)
				|| clazz.isAssignableFrom(AbstractEventEmission.class)
				|| clazz.isAssignableFrom(EventEmissionPasseEnAttente.class)
				|| clazz.isAssignableFrom(EventEmissionEnAttenteMiseAJour.class)
				|| clazz.isAssignableFrom(EventEmisionEnvoyee.class)
				|| clazz.isAssignableFrom(EventRestePeuEmission.class)
				|| clazz.isAssignableFrom(EventActiverEmissionDayRepeat.class);
	}

	public void perform(SesEventObject event) {
		
		logger.debug("performEvent: "+ event.getEventType());
		
		try {
			// Each numeric type code is tied to a cast. If an event's type code does not agree
			// with its class, the cast throws ClassCastException, and the catch below wraps it.
			// Two codes share one handler for emissions and two more for day-repeat activation;
			// unknown codes are only logged.
			switch (event.getEventType()) {
				case 19:
					performEmissionEnvoyee((EventEmisionEnvoyee) event);
					break;
				case 5:
					performArticleModifie((EventArticleModifie) event);
					break;
				case 6:
					performArticleSupprime((EventArticleSupprime) event);
					break;
				case 22:
				case 21:
					performMettreEtiquetteEmission((AbstractEventEmission) event);
					break;
				case 50:
				case 49:
					performActiverDayRepeat();
					break;
				case 4: // PROBABLEMENT INUTILE
					performArticleCree((EventArticleCree) event);
					break;
				default:
					logger.info("No performEvent ");
			}
		} catch (Exception e) {
			// perform declares no checked exceptions, so every handler failure, including a bad
			// cast, goes back to the bus as an unchecked SesRuntimeException.
			throw new SesRuntimeException(e);
		}

	}

	@Override
	public void performEmissionEnvoyee(EventEmisionEnvoyee envoyee)
			throws EtiquetteException {
		EmissionTO emissionTO = envoyee.getEmissionTO();
		logger.info("performSupprimerEtiquetteEmission:"
				+ emissionTO.getIdentiteEtiquette());
		etiquetteMgr.performEmissionEnvoyee(emissionTO);
	}

	@Override
	public void performMettreEtiquetteEmission(AbstractEventEmission abstractEventEmission)
			throws EtiquetteException {
		EmissionTO emissionTO = abstractEventEmission.getEmissionTO();
		// Only the highest transaction key from the set is kept in the EtiquetteEnEmission,
		// together with the label identity and the emission source.
		EtiquetteEnEmission etiquetteEnEmission = new EtiquetteEnEmission(
				new IdentiteEtiquette(emissionTO.getIdentiteEtiquette()),
				emissionTO.getMaxTransactionKeySet(),
				emissionTO.getSourceEmission());

		// When several keys are present the extra ones are only logged; the manager still receives
		// just the maximum key.
		if (emissionTO.getTransactionKeySet().length > 1) {
			logger.info("TransactionKey has several transactions: "
					+ emissionTO.getTransactionKeySet().length);
		}
		etiquetteMgr.performMettreEtiquetteEmission(etiquetteEnEmission);
	}

	@Override
	public void performActiverDayRepeat() throws EtiquetteException {
		etiquetteMgr.envoieDayRepeatSiActive();
	}

	@Override
	public void performArticleCree(EventArticleCree event) {
		// nothing to do on article creation
	}

	public IEtiquetteMgr getEtiquetteMgr() {
		return etiquetteMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	public void afterPropertiesSet() throws Exception {
		// Called by Spring after injection, so a missing etiquetteMgr stops startup instead of
		// failing on the first event.
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
	}

}
