/*
 * Keeps a DAO-persisted list of emissions awaiting transmission and makes every list operation run
 * inside a synchronized block on mutex. Each operation loads the list into awaitingEmissionList,
 * works on it, then saves it back and drops the in-memory copy, so no list is held between calls.
 * The service state (waiting for start, alive, stopped) decides whether changes go through. An
 * update-session flag, the notified flag and notifyAll let a thread waiting on mutex wake when an
 * emission arrives or the session closes. Additions and updates are reported through the inherited
 * event methods, and the change from an empty to a non-empty list is pushed to registered
 * listeners on a separate thread.
 */
package com.daldetro.emission.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.ISesMgr;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionEnAttenteMiseAJour;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPasseEnAttente;
import com.daldetro.commun.serveur.transfertobject.event.emission.EventEmissionPlusEnAttente;
import com.daldetro.emission.entite.bean.AbstractEmission;
import com.daldetro.emission.entite.list.AbstractAwaitingEmissionList;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IAwaitingEmissionListMgr;
import com.daldetro.emission.service.IListeEmissionEnAttenteMgrListener;
import com.daldetro.emissionmessage.assistant.HelperEmission;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public abstract class AbstractAwaitingEmissionListMgrImpl extends AbstractEventMgr implements ISesMgr,
		IAwaitingEmissionListMgr, InitializingBean {
	
	
	protected static final HelperEmission HELPER_EMISSION = HelperEmission.getInstance();

	
	/**
	 * Filled by loadAwaitingEmissionList and set back to null by saveAwaitingEmissionList or
	 * gimeNumberOfEmission, so it only holds a list inside a mutex block.
	 */
	protected transient AbstractAwaitingEmissionList awaitingEmissionList;
	protected transient IBasicDAO<AbstractAwaitingEmissionList> emissionDAO;

	/**
	 * Separate from mutex: it is only taken and released through lockAcces and unlockAcces, so it
	 * guards whatever callers put between those calls, not the list operations here.
	 */
	protected final Lock lock = new ReentrantLock();
	protected final Object mutex = new Object();
	/**
	 * LinkedHashSet keeps registration order for notifications and rejects a listener already
	 * present, so addListener returns false for a duplicate.
	 */
	protected final Set<IListeEmissionEnAttenteMgrListener> listenerList = new LinkedHashSet<IListeEmissionEnAttenteMgrListener>();
	/**
	 * While true, removeMostPrioritaryEmission in the message subclass waits up to 3 s for an
	 * arrival instead of returning null at once on an empty list.
	 */
	protected boolean miseAJourListeEnCours = false;

	protected static final int SERVICE_ATTENTE_DEMARRAGE = 0;
	protected static final int SERVICE_VIVANT = 1;
	protected static final int SERVICE_ARRETE = 2;

	/**
	 * Goes to SERVICE_VIVANT on startService and to SERVICE_ARRETE on stopService; only
	 * SERVICE_VIVANT lets list changes through.
	 */
	protected int etatDuService = SERVICE_ATTENTE_DEMARRAGE;
	protected boolean highField;

	/**
	 * A waiter sets this false just before mutex.wait, and each notifyAll in this file sets it
	 * true first, so the waiter can tell a notification from a timeout.
	 */
	protected boolean notified;

	protected IEtiquetteConfigurationTO etiquetteConfiguration;

	protected transient final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

	public AbstractAwaitingEmissionListMgrImpl(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
	}

	@Override
	public void initialize(IEtiquetteConfigurationTO pEtiquetteConfiguration) {
		synchronized (mutex) {
			etiquetteConfiguration = pEtiquetteConfiguration;
		}
	}

	@Override
	public boolean addListener(IListeEmissionEnAttenteMgrListener listener) {
		synchronized (mutex) {
			return listenerList.add(listener);
		}
	}

	@Override
	public boolean removeListener(IListeEmissionEnAttenteMgrListener listener) {
		synchronized (mutex) {
			return listenerList.remove(listener);
		}
	}

	@Override
	public void lockAcces() {
		// Blocks until the lock is free; the lock is reentrant, so a thread that already holds it
		// takes it again and must call unlockAcces once per call.
		lock.lock();
	}

	@Override
	public void unlockAcces() {
		// ReentrantLock.unlock throws IllegalMonitorStateException if the current thread does not
		// hold the lock.
		lock.unlock();
	}

	@Override
	public void startService() {
		synchronized (mutex) {
			// Sets the alive state from any state, including after stopService, so the service can
			// be restarted.
			etatDuService = SERVICE_VIVANT;
		}
	}

	@Override
	public void stopService() {
		synchronized (mutex) {
			// Stopping is only allowed from the alive state; a call before startService or a
			// second call throws.
			if (etatDuService != SERVICE_VIVANT) {
				throw new IllegalStateException("not alive");
			}
			etatDuService = SERVICE_ARRETE;
		}
	}

	@Override
	public void ouvrirSessionDeMiseAJour() {
		synchronized (mutex) {
			miseAJourListeEnCours = true;
		}
	}

	@Override
	public void fermerSessionDeMiseAJour() {
		synchronized (mutex) {
			// When the service is not alive, the session stays open and no waiter is woken.
			if (isServiceAlive()) {
				miseAJourListeEnCours = false;
				notified = true;
				mutex.notifyAll();
			}
		}
	}

	@Override
	public void addSendingEmission(List<AbstractEmission> listeEmissionEnCours) throws EmissionException {
		synchronized (mutex) {
			if (isServiceAlive()) {
				loadAwaitingEmissionList();
				AbstractEmission emissionEnAttente;
				// For each in-progress emission, an awaiting emission with the same id is removed.
				// If one was found, the in-progress emission is merged into it and the merged one
				// is re-added; otherwise the in-progress emission itself is re-added. No add or
				// update events fire because notifieAjout is false.
				for (AbstractEmission emissionEnCours : listeEmissionEnCours) {
					if (emissionEnCours == null) {
						logger.warn("emissionEnCours is null");
						continue;
					}
					emissionEnAttente = awaitingEmissionList.removeEmission(emissionEnCours.gimeId());
					if (emissionEnAttente == null) {
						// elle n'existe plus en attente
						traitementAddOrReplace(emissionEnCours, false);
					} else {
						// elle est desormais en attente avec une reprise
						fusionnerMessageEnAttente(emissionEnCours, emissionEnAttente);
						traitementAddOrReplace(emissionEnAttente, false);
					}
				}
				// Closes the update session even though traitementAddOrReplace may have reopened
				// it through ouvrirSessionDeMiseAJour during the loop.
				miseAJourListeEnCours = false;
				saveAwaitingEmissionList();
			}
		}
	}

	@Override
	public AbstractEmission gimeEmission(String cle) throws EmissionException {
		logger.debug("gimeEmission with key " + cle);
		synchronized (mutex) {
			AbstractEmission emission = null;
			if (isServiceAlive()) {
				loadAwaitingEmissionList();
				// Returns null when cle is absent; the shortened list is saved and no removal
				// event is fired.
				emission = awaitingEmissionList.removeEmission(cle);
				saveAwaitingEmissionList();
			}
			return emission;
		}
	}

	@Override
	public void addOrReplaceEmission(AbstractEmission emission) throws EmissionException {
		logger.debug("addOrReplaceEmission");
		synchronized (mutex) {
			// Unlike addSendingEmission and gimeEmission, which do nothing when the service is not
			// alive, this method throws.
			if (!isServiceAlive()) {
				throw new EmissionException("service not alive");
			}
			loadAwaitingEmissionList();
			// With notifieAjout true, listeners get an add event for a new entry or an update
			// event for a replaced one.
			traitementAddOrReplace(emission, true);
			saveAwaitingEmissionList();
		}
	}

	public boolean isServiceAlive() {
		return etatDuService == SERVICE_VIVANT;
	}

	private void traitementAddOrReplace(AbstractEmission emission, boolean notifieAjout) throws EmissionException {
		// Read before the change so the non-empty notification fires only on the transition, e.g.
		// a list of 0 emissions gaining one, not a list of 3 gaining a fourth.
		boolean etaitVide = awaitingEmissionList.isEmpty();
		// A true result takes the new-entry path: threads waiting on mutex are woken and an update
		// session is opened; a false result takes the replacement path.
		if (awaitingEmissionList.addOrReplace(emission)) {
			// on notifie le thread du service
			notified = true;
			mutex.notifyAll();
			// Entering mutex again here works because Java monitors are reentrant and the caller
			// already holds it.
			ouvrirSessionDeMiseAJour();
			if (notifieAjout) {
				fireAjoutEmission(emission);
			}
		} else {
			if (notifieAjout) {
				fireMiseAJourEmission(emission);
			}
		}
		if (etaitVide) {
			// la liste est passee de vide a non vide
			fireListeAttenteEnCoursNonVide();
		}
	}

	private void fireListeAttenteEnCoursNonVide() {
		// on alloue un thread pour la notification
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Set<IListeEmissionEnAttenteMgrListener> copieListeners;
				synchronized (mutex) {
					copieListeners = new LinkedHashSet<IListeEmissionEnAttenteMgrListener>(listenerList);
				}
				for (IListeEmissionEnAttenteMgrListener listener : copieListeners) {
					listener.performListeAttenteEnCoursNonVide();
				}
			}
		});
		thread.start();
	}

	private void fireMiseAJourEmission(AbstractEmission emission) throws EmissionException {
		fireEvent(new EventEmissionEnAttenteMiseAJour(this,
				HELPER_EMISSION.emissionTO(emission, etiquetteConfiguration)));
	}

	private void fireAjoutEmission(AbstractEmission emission) throws EmissionException {
		fireEvent(new EventEmissionPasseEnAttente(this,
				HELPER_EMISSION.emissionTO(emission, etiquetteConfiguration)));
	}

	protected void fireSuppressionEmission(AbstractEmission emission) throws EmissionException {
		// Uses fireEventAsync, whereas add and update events go through fireEvent.
		fireEventAsync(new EventEmissionPlusEnAttente(this, HELPER_EMISSION.emissionTO(emission,
						etiquetteConfiguration)));
	}

	@Override
	public int gimeNumberOfEmission() throws EmissionException {
		// Does not check the service state, so it answers even before startService;
		// hasEmissionToEmit relies on it.
		synchronized (mutex) {
			// on charge la liste
			loadAwaitingEmissionList();
			// la liste est relachee sans etre sauvegardee
			int nombreEmission = this.awaitingEmissionList.gimeNumberOfEmission();
			this.awaitingEmissionList = null;
			return nombreEmission;
		}
	}

	protected void loadAwaitingEmissionList() throws EmissionException {
		logger.debug("loadAwaitingEmissionList");
		// Reuses a list already loaded in the same mutex block, so a second call before
		// saveAwaitingEmissionList does not reload it and lose the changes made so far.
		if (awaitingEmissionList == null) {
			awaitingEmissionList = emissionDAO.load();
		}
	}

	protected void saveAwaitingEmissionList() throws EmissionException {
		logger.debug("saveAwaitingEmissionList");
		// An empty list is stored as null; clearing the reference afterwards makes the next
		// operation reload from the DAO.
		if (awaitingEmissionList == null || awaitingEmissionList.isEmpty()) {
			emissionDAO.save(null);
		} else {
			emissionDAO.save(awaitingEmissionList);
		}
		awaitingEmissionList = null;
	}

	public boolean isAwaitingEmissionListEmpty() throws EmissionException {
		logger.debug("isAwaitingEmissionListEmpty");
		synchronized (mutex) {
			loadAwaitingEmissionList();
			boolean isEmpty = awaitingEmissionList.isEmpty();
			saveAwaitingEmissionList();
			return isEmpty;
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		// Spring calls this after property injection, so a missing setEmissionDAO fails at startup
		// instead of at the first load.
		Assert.notNull(emissionDAO, "emissionDAO is required");
	}

	@Override
	public int getDataLength() throws EmissionException {
		logger.debug("getDataLength");
		synchronized (mutex) {
			int dataLength = 0;
			loadAwaitingEmissionList();
			dataLength = this.awaitingEmissionList.getDataLength();
			saveAwaitingEmissionList();
			return dataLength;
		}
	}
	
	@Override
	public int getNumberMinBatch() throws EmissionException {
		synchronized (mutex) {
			int numberMinBatch = 0;
			loadAwaitingEmissionList();
			numberMinBatch = this.awaitingEmissionList.getNumberMaxMessagesForOneEmission();
			saveAwaitingEmissionList();
			return numberMinBatch;
		}
	}
	
	@Override
	public int gimeNumberOfMessage() throws EmissionException {
		synchronized (mutex) {
			int numberOfMessages = 0;
			loadAwaitingEmissionList();
			numberOfMessages = this.awaitingEmissionList.getNumberOfMessage();
			saveAwaitingEmissionList();
			return numberOfMessages;
		}
	}

	@Override
	public long gimeFastDataTransmissionTime() throws EmissionException {
		synchronized (mutex) {
			long fastTransmissionTime;
			loadAwaitingEmissionList();
			fastTransmissionTime = awaitingEmissionList.getFastTransmissionTime();
			saveAwaitingEmissionList();
			return fastTransmissionTime;
		}
	}

	@Override
	public long gimeSlowDataTransmissionTime() throws EmissionException {
		synchronized (mutex) {
			long slowTransmissionTime;
			loadAwaitingEmissionList();
			slowTransmissionTime = awaitingEmissionList.getSlowTransmissionTime();
			saveAwaitingEmissionList();
			return slowTransmissionTime;
		}
	}

	
	public IBasicDAO<? extends AbstractAwaitingEmissionList> getEmissionDAO() {
		return emissionDAO;
	}

	@SuppressWarnings("unchecked")
	public void setEmissionDAO(IBasicDAO<? extends AbstractAwaitingEmissionList> emissionDAO) {
		// Narrows the wildcard so save can take an AbstractAwaitingEmissionList; the list passed
		// to save is always the one load returned.
		this.emissionDAO = (IBasicDAO<AbstractAwaitingEmissionList>) emissionDAO;
	}

	@Override
	public EnumFamilleFirmwareEtiquette gimeShelfLabelType() {
		return familleFirmwareEtiquette;
	}

	@Override
	public boolean hasEmissionToEmit() throws EmissionException {
		// Loads the list without the service-state check and without saving it back.
		return (gimeNumberOfEmission() != 0);
	}

	public boolean isHighField() {
		return highField;
	}

	@Override
	public void setHighField(boolean highField) {
		this.highField = highField;
	}



}
