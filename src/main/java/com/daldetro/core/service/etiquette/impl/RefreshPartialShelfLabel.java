/*
 * Rebuilds every stored label after a request to reset some article fields. perform accepts one
 * request at a time, stores its field keys and wakes the thread. process then reads labels page by
 * page. For each label it builds a before label from the article with those fields set to "0", and
 * an after label from the article as read again. It fires a modification event, or a creation
 * event for the G4 firmware family. It ends with a success event unless stopped, and it always
 * clears the pending flag.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.etiquette.RefreshLabelException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.serveur.transfertobject.event.core.EventRefreshLabelFailed;
import com.daldetro.commun.serveur.transfertobject.event.core.EventRefreshLabelSuccess;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.SimplePersistentEtiquette;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteCree;
import com.daldetro.core.entite.etiquette.event.EventEtiquetteModifie;
import com.daldetro.core.entite.etiquette.event.EventRefreshPartialAllEtiquette;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.springframework.util.Assert;

public class RefreshPartialShelfLabel extends AbstractRunnableEternal
implements IBusEventListener {

	/**
	 * perform sets this when it accepts a request. process, the time estimate, isACriticalProcess
	 * and stopYou read it. It is cleared by the finally block in process, or by perform when the
	 * event has no key list.
	 */
	private final AtomicBoolean refreshNeeded = new AtomicBoolean(false);
	
	private IEtiquetteMgr etiquetteMgr;

	private ITemplateMgr templateMgr;
	
	private IArticleMgr articleMgr;

	/**
	 * Field keys from the latest accepted event. process sets each one to "0" on the before
	 * article of every label.
	 */
	private List<String> listKeyChamp = null;
	
	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		// Returns 1000 while a request is pending and 0 otherwise.
		return refreshNeeded.get() ? 1000 : 0;
	}

	@Override
	protected void process() throws Exception {
		logger.info("process");
		// A wake-up without a pending request does nothing, for example after perform reset the
		// flag for a null key list.
		if (refreshNeeded.get()) {
			try {
			logger.info("refresh all labels for some fields");
			int count = 0;
			List<SimplePersistentEtiquette> listPersistenteEtiquette;
			// Pages are requested as 0, 1, 2 and so on by the post-increment. The loop ends on the
			// first empty page or once a stop is asked.
			do {
				// labels are read page by page
				listPersistenteEtiquette = etiquetteMgr.listeSimplePersistentEtiquette(count++);
				for (SimplePersistentEtiquette pe : listPersistenteEtiquette) {
					// The break only leaves the loop over the current page. The do-while condition
					// checks isContinueProcess again, so no further page is read and no success
					// event follows.
					if (!isContinueProcess()) {
						logger.warn("We stop during process");
						getBusEvent().fireAsync(new EventRefreshLabelFailed(this,
								new RefreshLabelException("stop is asked and refresh on fields has not finished")));
						break;
					}
					if (logger.isDebugEnabled()) {
						logger.debug("etiquette:" + pe);
					}
					Article articleBefore;
					Etiquette etiquetteAfter = new Etiquette(pe.getIdentiteEtiquette(), pe.getFonctionnementEtiquette());
					etiquetteAfter.setDateDeCreation(pe.getDateDeCreation());
					// A missing article is logged and skipped, and the run goes on with the next
					// label.
					articleBefore = articleMgr.donnerArticle(pe.getCodeArticle());
					// test if article exist
					if (null == articleBefore) {
						logger.warn("Try to refresh article: " + pe.getCodeArticle() + " but it don't exist.");
						continue;
					}
					// Set the value to the article to changes are visible in the
					// label.
		
					for (String keyChamp : listKeyChamp) {
						// Only the before article gets the listed fields overwritten with "0".
						// articleAfter is read again from articleMgr on the next line, and the two
						// labels built from these articles are what the modification event
						// carries.
						articleBefore.setValueChamp(keyChamp, "0");
					}
					Article articleAfter = articleMgr.donnerArticle(pe.getCodeArticle());
					// Find the template of the label and instantiate it with the article.
					TemplateEtiquette templateEtiquette = templateMgr.getListTemplateEtiquette().get(pe.getFonctionnementEtiquette().getNumeroModeEtiquette());
					// The template is picked by using the label's mode number as an index into the
					// template list. A missing entry throws, which ends the run through the
					// finally block without a success event.
					templateEtiquette.instancierEtiquette(articleAfter, etiquetteAfter);
					EnumFamilleFirmwareEtiquette firmwareShelfLabel = ShelfLabelConfigurationHelper.gimeFamilleFirmwareEtiquette(templateEtiquette.getIdentifiantTypeEtiquette());
					// G4 labels are created instead of modified
					if(EnumFamilleFirmwareEtiquette.G4.equals(firmwareShelfLabel)) {
						logger.info("not refresh article: " + pe.getCodeArticle() + " but create it because it's G4 shelf label familly firmware");
						// For the G4 family only the after label is built. It is sent as a
						// creation with the TRANSMIT action, source REFRESH and no print
						// information.
						getBusEvent().fire(new EventEtiquetteCree(this, etiquetteAfter, EnumShelfLabelAction.TRANSMIT, (PrintInformation) null, EnumSourceEmission.REFRESH));
					} else {
						Etiquette etiquetteBefore = new Etiquette(pe.getIdentiteEtiquette(), pe.getFonctionnementEtiquette());
						etiquetteBefore.setDateDeCreation(pe.getDateDeCreation());
						// The other families also get a before label instantiated from the before
						// article, so the event holds both versions.
						templateEtiquette.instancierEtiquette(articleBefore, etiquetteBefore);
						getBusEvent().fire(new EventEtiquetteModifie(this, etiquetteAfter, etiquetteBefore));
					}
				}
			} while (!listPersistenteEtiquette.isEmpty() && isContinueProcess());
			// Success is announced only when no stop was asked. A stop has already fired a failed
			// event in the loop or in stopYou.
			if (isContinueProcess()) {
				getBusEvent().fireAsync(new EventRefreshLabelSuccess(this));
			}
			} finally {
			// Cleared even after a stop or an error, so a new request is accepted later.
			refreshNeeded.set(false);
			}
		}
	}

	@Override
	public void perform(SesEventObject event) {
		switch (event.getEventType()) {
		case 74:
			// getAndSet makes acceptance atomic. A second request while one is pending or running
			// sees true, gets a failed event and leaves the stored keys untouched.
			if (refreshNeeded.getAndSet(true)) {
				logger.info("refresh all labels for some fields is already running");
				getBusEvent().fireAsync(
						new EventRefreshLabelFailed(this, new RefreshLabelException("the refresh for some fields is already asked")));
				return;
			}
			logger.info("refresh all labels for some fields is asked");
			listKeyChamp = ((EventRefreshPartialAllEtiquette) event).getListKeyChamp();
			// With no key list the flag is dropped again. The wake-up below still happens, but
			// process then finds nothing to do.
			if (listKeyChamp == null) {
				logger.warn("listKeyChamp is null");
				refreshNeeded.set(false);
			}

			// Wakes the process thread, which otherwise sleeps for Long.MAX_VALUE between runs.
			notifyWaitBetweenTwoProcess();
			break;
		default:
			logger.warn("The event " + event.getEventType() + "is not treated");
			break;
		}
	}

	protected boolean isACriticalProcess() {
		// The process counts as critical while a request is pending or running.
		return refreshNeeded.get();
	}

	@Override
	public boolean stopYou(boolean forced) {
		// A stop during a pending refresh reports a failure before the thread is stopped.
		if (refreshNeeded.get()) {
			getBusEvent().fireAsync(new EventRefreshLabelFailed(this,
					new RefreshLabelException("stop is asked and refresh on fields has not finished")));
		}
		return super.stopYou(forced);
	}

	@Override
	public boolean supports(@SuppressWarnings("rawtypes") Class<?  extends SesEventObject> clazz) {
		// Only this event class is subscribed. perform still dispatches on the numeric event type
		// and logs any other type.
		return EventRefreshPartialAllEtiquette.class.equals(clazz);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
		Assert.notNull(articleMgr, "articleMgr is required");
		Assert.notNull(templateMgr, "templateMgr is required");		
		// Calls the super setter directly because this class's override always throws. With this
		// sleep the thread runs only when perform notifies it.
		super.setSleepBetweenTwoProcess(Long.MAX_VALUE);
	}

	@Override
	public void setSleepBetweenTwoProcess(long sleepBetweenTwoProcess) throws UnsupportedOperationException {
		// Refuses any configured value, so the event-driven sleep set at start-up cannot be
		// replaced.
		throw new UnsupportedOperationException("you can't set sleepBetweenTwoProcess because process always sleep");
	}

	public IEtiquetteMgr getEtiquetteMgr() {
		return etiquetteMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	public ITemplateMgr getTemplateMgr() {
		return templateMgr;
	}

	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}

	public IArticleMgr getArticleMgr() {
		return articleMgr;
	}

	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}
 }
