package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.etiquette.RefreshLabelNeedsStopAndRefreshException;
import com.daldetro.commun.mixte.service.etiquette.RefreshLabelsIsAlreadyRunningException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.core.EventRefreshLabelFailed;
import com.daldetro.commun.serveur.transfertobject.event.core.EventRefreshLabelSuccess;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EventToutesEmissionTerminees;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.core.entite.etiquette.event.EventRefreshToutesEtiquettes;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.util.Assert;

/**
 * If user ask a refresh all labels then a new send is made for each label
 * already in send queue. We prevent too much refresh request, we take the first
 * and do not take second request.
 * 
 */
public class RefreshShelfLabel extends AbstractRunnableEternal implements IBusEventListener {

	/**
	 * Set by a refresh request and cleared by process once the request has been handled.
	 */
	private final AtomicBoolean refreshNeeded = new AtomicBoolean(false);

	/**
	 * Set after the emission-finished event so that pending labels are sent again.
	 */
	private final AtomicBoolean emissionNeeded = new AtomicBoolean(false);

	/**
	 * Counts emission-finished events so process can tell whether one arrived while it was resending.
	 */
	private final AtomicInteger emissionRequestCount = new AtomicInteger(0);

	private IEtiquetteMgr etiquetteMgr;

	/**
	 * Guards the two refresh settings as a pair. perform writes them and process copies them.
	 */
	private final Object refreshTypeEtiquetteListMutex = new Object();
	private boolean refreshOnlySelectedIdentifiantTypeEtiquette = false;
	private List<String> identifiantTypeEtiquetteList = new ArrayList<String>();

	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		// 5000 is the estimate while either flag is set, 0 otherwise.
		return refreshNeeded.get() || emissionNeeded.get() ? 5000 : 0;
	}

	@Override
	protected void process() throws Exception {
		logger.info("process");
		if (refreshNeeded.get()) {
			logger.info("refresh all labels");
			// Counted before marking the labels so the count can be compared afterwards.
			int nombreEtiquetteEnEmission = etiquetteMgr.getNombreEtiquetteEnEmission();
			// making a local copy for this iteration
			boolean localRefreshOnlySelectedIdentifiantTypeEtiquette;
			List<String> localIdentifiantTypeEtiquetteList;
			synchronized (refreshTypeEtiquetteListMutex) {
				localRefreshOnlySelectedIdentifiantTypeEtiquette = refreshOnlySelectedIdentifiantTypeEtiquette;
				localIdentifiantTypeEtiquetteList = new ArrayList<String>(identifiantTypeEtiquetteList);
			}
			try {
				if (localRefreshOnlySelectedIdentifiantTypeEtiquette) {
					etiquetteMgr.mettreSelectedTypesEtiquetteEnEmission(localIdentifiantTypeEtiquetteList,
							EnumSourceEmission.REFRESH);
				} else {
					etiquetteMgr.mettreTouteEtiquetteEnEmission(EnumSourceEmission.REFRESH);
				}
				// Example: 10 labels in emission before marking and 10 after means success without
				// sending again. 0 before, or 10 rising to 15, goes through refreshAllLabel.
				if (nombreEtiquetteEnEmission >= etiquetteMgr.getNombreEtiquetteEnEmission()
						&& 0 != nombreEtiquetteEnEmission) {
					getBusEvent().fireAsync(new EventRefreshLabelSuccess(this));
					logger.info("refresh all labels is a success");
				} else {
					refreshAllLabel();
					getBusEvent().fireAsync(new EventRefreshLabelSuccess(this));
				}
			} catch (EtiquetteException e) {
				getBusEvent().fireAsync(new EventRefreshLabelFailed(this, e));
			} finally {
				synchronized (refreshTypeEtiquetteListMutex) {
					if ((refreshOnlySelectedIdentifiantTypeEtiquette == localRefreshOnlySelectedIdentifiantTypeEtiquette)
							&& localIdentifiantTypeEtiquetteList.equals(identifiantTypeEtiquetteList)) {
						// The refresh settings have not changed, we can reset the 'needed' flag
						refreshNeeded.set(false);
					}
					// If the refresh settings have changed then we don't reset the 'needed' flag
				}

			}
		}
		// Handled after the refresh in the same pass, so one wake-up can serve both flags.
		if (emissionNeeded.get()) {
			int seenEmissionRequestCount = emissionRequestCount.get();
			try {
				logger.info("emissionNeeded with " + etiquetteMgr.getNombreEtiquetteEnEmission()
						+ " shelflabels in emission.");
				refreshAllLabel();
				getBusEvent().fireAsync(new EventRefreshLabelSuccess(this));
			} catch (EtiquetteException e) {
				getBusEvent().fireAsync(new EventRefreshLabelFailed(this, e));
			} finally {
				// Cleared even on failure, unless an emission-finished event arrived meanwhile.
				emissionNeeded.set(false);
				if (emissionRequestCount.get() != seenEmissionRequestCount) {
					emissionNeeded.set(true);
				}
			}
		}
	}

	@Override
	public void perform(SesEventObject event) {
		switch (event.getEventType()) {
		case 34:
			logger.info("Emission has finished");
			try {
				// The thread delivering the event is blocked for 5 s before the flag is set. If
				// the sleep is interrupted, this is logged and the flag is still set.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				logger.error("", e);
			}
			emissionRequestCount.incrementAndGet();
			emissionNeeded.set(true);
			notifyWaitBetweenTwoProcess();
			break;
		case 68:
			// Atomic check and claim. A second request is rejected while one is pending.
			if (refreshNeeded.getAndSet(true)) {
				logger.info("refresh all labels is already running");
				getBusEvent().fireAsync(new EventRefreshLabelFailed(this, new RefreshLabelsIsAlreadyRunningException()));
				return;
			}
			logger.info("refresh all labels is asked");
			synchronized (refreshTypeEtiquetteListMutex) {
				refreshOnlySelectedIdentifiantTypeEtiquette = ((EventRefreshToutesEtiquettes) event)
						.isRefreshOnlySelectedIdentifiantTypeEtiquette();
				// The list from the event is stored as is. process works on a copy taken under the
				// mutex.
				identifiantTypeEtiquetteList = ((EventRefreshToutesEtiquettes) event).getIdentifiantTypeEtiquetteList();
			}
			notifyWaitBetweenTwoProcess();
			break;
		default:
			logger.warn("The event " + event.getEventType() + "is not treated");
			break;
		}
	}

	/**
	 * If labels are still in emission, the pending emissions up to the current
	 * maximum transactionKey are transmitted again, as long as some labels are
	 * transmitted again. Otherwise the day repeat is sent if it is active.
	 * 
	 * @throws EtiquetteException
	 */
	private void refreshAllLabel() throws EtiquetteException {
		logger.info("refreshAllLabel");
		// Only one refresh at a time.
		synchronized (this) {
			int nombreEtiquetteEnEmission = etiquetteMgr.getNombreEtiquetteEnEmission();
			if (nombreEtiquetteEnEmission != 0) {
				logger.warn(nombreEtiquetteEnEmission
						+ " labels are still in emission. The system transmit again on thoses labels");
				// in some case the process can be loop many times.
				// just to warn if it takes too much time...
				int maxValeurBoucleRaisonnable = 200;
				int nbEtiquetteEnEmission = 0;
				long transactionKey = etiquetteMgr.donnerMaxTransactionKeyEtiquetteEnEmission();
				if (transactionKey > 0) {
					logger.info("Des etiquettes sont en réémission with transactionKey " + transactionKey);
					int nbEmission;
					int nbBoucle = 0;
					// Repeats until a call sends nothing again. There is no hard limit. Example:
					// calls returning 5, 2 and 0 count 7 labels.
					do {
						nbEmission = etiquetteMgr.reemettreEmissionEnAttente(transactionKey);
						nbEtiquetteEnEmission = nbEtiquetteEnEmission + nbEmission;
						// Compares the value before the increment. The first warning is on the
						// 202nd pass, then one on every later pass.
						if (nbBoucle++ > maxValeurBoucleRaisonnable) {
							logger.warn("Transmit again takes too much time. " + "nbBoucle=" + nbBoucle);
						}
					} while (nbEmission > 0);
				} else {
					// Hope we test before that have emission...
					logger.error("transactionKey is equal to 0 then it is expected to have emission");
				}
				logger.info(nbEtiquetteEnEmission + " labels are transmit again");
			} else {
				// No label in emission: send the day repeat if it is active.
				etiquetteMgr.envoieDayRepeatSiActive();
			}
		}
		logger.info("end of refreshAllLabel");
	}

	@Override
	protected boolean isACriticalProcess() {
		return refreshNeeded.get() || emissionNeeded.get();
	}

	@Override
	public boolean stopYou(boolean forced) {
		if (refreshNeeded.get() || emissionNeeded.get()) {
			getBusEvent().fireAsync(
					new EventRefreshLabelFailed(this, new RefreshLabelNeedsStopAndRefreshException()));
		}
		return super.stopYou(forced);
	}

	@Override
	public boolean supports(@SuppressWarnings("rawtypes") Class<? extends SesEventObject> clazz) {
		// Listens to both the refresh request and the end of all emissions.
		return EventRefreshToutesEtiquettes.class.equals(clazz) || EventToutesEmissionTerminees.class.equals(clazz);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(etiquetteMgr, "etiquetteMgr is required");
		// the process only runs when it is notified by an event.
		super.setSleepBetweenTwoProcess(Long.MAX_VALUE);
	}

	@Override
	public void setSleepBetweenTwoProcess(long sleepBetweenTwoProcess) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("you can't set sleepBetweenTwoProcess because process always sleep");
	}

	public IEtiquetteMgr getEtiquetteMgr() {
		return etiquetteMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}
}
