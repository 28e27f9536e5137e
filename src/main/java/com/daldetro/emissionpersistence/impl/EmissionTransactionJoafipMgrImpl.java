package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.sf.joafip.util.DebugUtil;

import org.apache.log4j.Logger;

/**
 * Manager of the transaction block
 * 
 */
public class EmissionTransactionJoafipMgrImpl implements IEmissionTransactionMgr {

	/**
	 * The timer thread gets this name, followed by the persistence manager, so it can be told
	 * apart in thread dumps.
	 */
	private static final String TIMER_WAKEUP_NAME = "Thread-WakeupForWrite";
	/**
	 * This is the default number of quits that may happen before closeSession is set and the data
	 * access session is closed at the next occasion.
	 */
	private static final int MAX_UPDATE_DEFAULT = 30;
	private int maxUpdate = MAX_UPDATE_DEFAULT;
	// emission files backup scheduled time (second)
	private static final int SCHEDULE_TIME_DEFAULT = 15;
	private int scheduleTime = SCHEDULE_TIME_DEFAULT;
	private static final int NOMBRE_CONNEXION_MAXIMALE = 100;
	private static final Logger LOGGER = Logger
			.getLogger(EmissionTransactionJoafipMgrImpl.class);

	/**
	 * Ids start at 0, so any joined id is greater than NEVER_JOINED.
	 */
	private static long nextJoinerId = 0L;
	private static final long NEVER_JOINED = -1L;
	private final ThreadLocal<Long> threadJoinTransaction = new ThreadLocal<Long>() {
		@Override
		protected Long initialValue() {
			return NEVER_JOINED;
		}
	};

	/**
	 * This is the stack trace from this thread's last quit. It becomes the cause when more quits
	 * than joins are detected.
	 */
	private final ThreadLocal<Exception> quitTrace = new ThreadLocal<Exception>();

	/**
	 * This maps each joiner id to the stack trace taken at its join. A quit runs the counting only
	 * while its entry is still here. The TreeMap keeps the forced-quit dump in id order.
	 */
	private final Map<Long, Exception> joinerTrace = new TreeMap<Long, Exception>();

	private final transient IEmissionPersistenceJoafipMgr persistence;
	// threads using currently Data Access Session
	private transient int compteurUtilisation = 0;
	// true if data access is not close
	private transient boolean transactionOpen = false;
	// true if can be closed data access
	private transient boolean closeSession = false;
	// true if data access session exclusively open
	private transient boolean sessionExclusiveOuverte = false;
	// number of file update since last backup
	private transient int updateCount = 0;
	private final Object mutex = new Object();
	private boolean mutexNotified = false;
	private EmissionException emissionException = null;
	private transient boolean isException = false;
	private Timer timer;
	private ReveilleSauvegarde lastReveilleSauvegarde;

	/**
	 * instantiate manager
	 * 
	 * @param persistence
	 *            the global persistence manager
	 */
	public EmissionTransactionJoafipMgrImpl(
			final IEmissionPersistenceJoafipMgr persistence) {
		super();
		this.persistence = persistence;
		// The manager registers itself so the persistence layer can log through it.
		this.persistence.enregistreTransaction(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.emissionpersistence.IEmissionTransactionMgr#joindreTransactionCourante
	 * ()
	 */
	@Override
	public void joindreTransactionCourante() throws EmissionException {
		synchronized (mutex) {
			final long startTime = System.currentTimeMillis();
			long joinerId = threadJoinTransaction.get();
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("join transaction:" + joinerId);
			}
			// A thread may join only once until it quits. The error carries the trace of its
			// earlier join.
			if (joinerId > NEVER_JOINED) {
				throw new EmissionException(
						"this thread already joined the transaction",
						joinerTrace.get(joinerId));
			}
			// Once a failure is recorded, every join rethrows it until open() resets the state.
			if (isException) {
				throw emissionException;
			}
			// This only warns. The loop below makes the thread wait for a free place.
			if (compteurUtilisation + 1 > NOMBRE_CONNEXION_MAXIMALE) {
				LOGGER
						.warn("optimal concurent transaction is 100 and current Thread try to get one more");
			}
			// Wait while a close is pending, an exclusive session is held, or 100 threads have
			// already joined.
			while (!(!closeSession && !sessionExclusiveOuverte && (compteurUtilisation + 1) <= NOMBRE_CONNEXION_MAXIMALE)) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("closeSession=" + closeSession
							+ ", sessionExclusiveOuverte="
							+ sessionExclusiveOuverte
							+ ", compteurUtilisation=" + compteurUtilisation);
				}
				try {
					mutexNotified = false;
					// time in milliseconds. so 300 000 mS is 5'
					final long timeout = 60 * 5 * 1000L;
					mutex.wait(timeout);
				} catch (final InterruptedException exception) {
					throw new EmissionException(exception);
				}

				if (isException) {
					throw emissionException;
				}
				// The duration is in whole seconds, truncated. For example, waking at 300 999 ms
				// gives 300, which does not yet force a quit.
				final long duration = (System.currentTimeMillis() - startTime) / 1000;
				if (duration > 300L) {
					LOGGER.error("before force quit transaction: wait "
							+ duration + "mS, closeSession=" + closeSession
							+ ", sessionExclusiveOuverte="
							+ sessionExclusiveOuverte
							+ ", compteurUtilisation="
							+ compteurUtilisation);
					// The thread has not joined yet, so joinerId is still NEVER_JOINED here.
					forceQuitTransaction(joinerId);
				}
			}

			// The first joiner opens the data access session and starts the backup timer.
			if (compteurUtilisation == 0) {
				ouvrirTransaction();
			}
			// The id is assigned only after the wait succeeds, so a thread that fails while
			// waiting stays NEVER_JOINED.
			joinerId = nextJoinerId++;
			threadJoinTransaction.set(joinerId);
			joinerTrace.put(joinerId, new Exception("joiner"));
			compteurUtilisation++;

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("nombre d'utilisation courante: "
						+ compteurUtilisation);
			}
		}
	}

	/**
	 * force to quit transaction. It for used when error occurs on current
	 * transaction and maybe is open by another. So do a forced quit on that
	 * transaction and current thread wait that would on a clean file system.
	 * 
	 * @param joinerId
	 *            current joined transaction
	 * @throws EmissionException
	 */
	private void forceQuitTransaction(final long joinerId)
			throws EmissionException {
		final DebugUtil debugUtil = DebugUtil.getInstance();
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("trace of join transaction caller:\n");
		// The trace is kept aside because the map is cleared below.
		final Exception trace = joinerTrace.get(joinerId);
		for (Map.Entry<Long, Exception> entry : joinerTrace.entrySet()) {
			if (entry.getKey() == joinerId) {
				stringBuilder.append("blocked joiner #"); //$NON-NLS-1$
				stringBuilder.append(joinerId);
				stringBuilder.append('\n');
				stringBuilder.append(debugUtil.stackTrace());
			} else {
				stringBuilder.append("joiner #"); //$NON-NLS-1$
				stringBuilder.append(joinerId);
				stringBuilder.append('\n');
				stringBuilder.append(debugUtil.stackTrace(entry.getValue()));
				try {
					if (joinerTrace.containsKey(entry.getKey())) {
						quitTransactionOperation();
					} else {
						if (LOGGER.isInfoEnabled()) {
							LOGGER.info("no more transation " + joinerId);
						}
					}
				} catch (final EmissionException exception) {
					stringBuilder.append(exception.getMessage());
					stringBuilder.append('\n');
				}
			}
		}

		// After this, every other joiner's later quit finds no entry and skips the counting.
		joinerTrace.clear();
		// restore the trace of blocked joiner
		joinerTrace.put(joinerId, trace);
		LOGGER.error(stringBuilder.toString());
	}

	/**
	 * Open data access session.
	 * 
	 * @throws EmissionException
	 */
	private void ouvrirTransaction() throws EmissionException {
		// Opening twice is avoided. Each real open restarts the backup timer.
		if (!transactionOpen) {
			LOGGER.info("Open transaction"); //$NON-NLS-1$
			persistence.openCurrentDataAccessSession();
			transactionOpen = true;
			demarrerTimer();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("timer scheduled");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.emissionpersistence.IEmissionTransactionMgr#quitterTransactionCourante
	 * ()
	 */
	@Override
	public void quitterTransactionCourante() throws EmissionException {
		synchronized (mutex) {
			final long joinerId = threadJoinTransaction.get();
			if (joinerId == NEVER_JOINED) {
				throw new EmissionException(
						"this thread never joined the transaction");
			}
			// The thread is reset before the counting, so it can join again even if the quit
			// throws.
			threadJoinTransaction.set(NEVER_JOINED);
			if (joinerTrace.remove(joinerId) != null) {
				quitTransactionOperation();
			} else {
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("no more transation " + joinerId);
				}
			}
		}
	}

	/**
	 * operation when quit transaction
	 * 
	 * @throws EmissionException
	 */
	private void quitTransactionOperation() throws EmissionException {
		// A recorded failure wakes all waiters so they rethrow it too.
		if (isException) {
			mutex.notifyAll();
			mutexNotified = true;
			throw emissionException;
		}

		// Every quit counts as one update. With maxUpdate 30, the 30th quit sets closeSession,
		// which makes new joiners wait until the session is closed.
		++updateCount;
		if (updateCount >= maxUpdate) {
			closeSession = true;
		}
		// A quit with no counted joiner is a fatal mismatch. It becomes the recorded failure, with
		// the previous quit trace as its cause.
		if (compteurUtilisation == 0) {
			isException = true;
			emissionException = new EmissionException(
					"more quit transaction than join transaction",
					quitTrace.get());
			for (final Exception exception : joinerTrace.values()) {
				LOGGER.error("joinner", exception);
			}
			throw emissionException;
		}

		compteurUtilisation--;
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("after quit, joined to transaction, nombre d'utilisation: "
					+ compteurUtilisation);
		}
		if (closeIfNeeded() && LOGGER.isInfoEnabled()) {
			LOGGER.info("data access session closed-1");
		}
		// The last one out wakes the threads waiting for the count to reach 0.
		if (compteurUtilisation == 0) {
			mutex.notifyAll();
			mutexNotified = true;
		}

		quitTrace.set(new Exception("last to quit trace"));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.emissionpersistence.IEmissionTransactionMgr#ouvrirTransactionExclusive
	 * ()
	 */
	@Override
	public void ouvrirTransactionExclusive() throws EmissionException {
		synchronized (mutex) {
			// Wait until the shared session and any exclusive session are closed. A wake without
			// notification means the 5-minute timeout elapsed, and that is a failure.
			while (transactionOpen || sessionExclusiveOuverte) {
				try {
					mutexNotified = false;
					// time in milliseconds. so 300 000 mS is 5'
					final long timeout = 60 * 5 * 1000L;
					mutex.wait(timeout);
				} catch (final InterruptedException exception) {
					throw new EmissionException(exception);
				}

				if (isException) {
					throw emissionException;
				}
				if (!mutexNotified) {
					throw new EmissionException("wait transaction close timeout");
				}
			}

			// Both flags are set before waiting, so no new thread can join in the meantime.
			sessionExclusiveOuverte = true;
			closeSession = true;
			waitCompteurUtilisationAtteigne0();
			// open data access (transaction)
			persistence.openCurrentDataAccessSession();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.emissionpersistence.IEmissionTransactionMgr#fermerTransactionExclusive
	 * ()
	 */
	@Override
	public void fermerTransactionExclusive() throws EmissionException {
		synchronized (mutex) {
			try {
				// closeSession is reset only when the close succeeds. The finally block always
				// wakes waiters, even on failure.
				sessionExclusiveOuverte = false;
				persistence.closeCurrentDataAccessSession();
				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("data access session closed for exclusive transaction");
				}
				closeSession = false;
			} catch (final EmissionException exception) {
				// The failure is recorded, so every later join or wait rethrows it until open().
				isException = true;
				emissionException = exception;
				mutex.notifyAll();
				mutexNotified = true;
				throw emissionException;
			} catch (final Exception exception) {
				isException = true;
				emissionException = new EmissionException(exception);
				mutex.notifyAll();
				mutexNotified = true;
				throw emissionException;
			} finally {
				mutex.notifyAll();
				mutexNotified = true;
			}
		}
	}

	/**
	 * reset the manager state on open
	 */
	public void open() {
		// This does not reset transactionOpen, updateCount or the joiner traces.
		synchronized (mutex) {
			isException = false;
			emissionException = null;
			closeSession = false;
			sessionExclusiveOuverte = false;
			compteurUtilisation = 0;
		}
	}

	/**
	 * wait for all transactions to end, close the session and stop the timer
	 * 
	 * @throws EmissionException
	 */
	public void close() throws EmissionException {
		synchronized (mutex) {
			// Block new joiners, wait for the joined and exclusive users, and then close the
			// session.
			closeSession = true;
			waitCompteurUtilisationAtteigne0();
			waitFinTransactionExclusive();
			closeIfNeeded();

			cancelTimerTask();
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			// The flags are reset so the manager can be reused. The timer is recreated at the next
			// open.
			closeSession = false;
			sessionExclusiveOuverte = false;
			compteurUtilisation = 0;
		}
	}

	/**
	 * wait for exlusive transaction finishing
	 * 
	 * @throws EmissionException
	 */
	private void waitFinTransactionExclusive() throws EmissionException {
		while (sessionExclusiveOuverte) {
			try {
				mutexNotified = false;
				// time in milliseconds. so 300 000 mS is 5'
				final long timeout = 60 * 5 * 1000L;
				mutex.wait(timeout);
			} catch (final InterruptedException exception) {
				throw new EmissionException(exception);
			}

			if (isException) {
				throw emissionException;
			}
			// mutexNotified still false after waking means the timeout elapsed, and that is
			// treated as a failure.
			if (!mutexNotified) {
				throw new EmissionException("wait transaction close timeout");
			}
		}
	}

	/**
	 * wait for no more thread joined the transaction<br>
	 * {@link #compteurUtilisation} = 0
	 * 
	 * @throws EmissionException
	 */
	private void waitCompteurUtilisationAtteigne0() throws EmissionException {
		while (compteurUtilisation != 0) {
			try {
				mutexNotified = false;
				// time in milliseconds. so 300 000 mS is 5'
				final long timeout = 60 * 5 * 1000L;
				mutex.wait(timeout);
			} catch (final InterruptedException exception) {
				throw new EmissionException(exception);
			}

			if (isException) {
				throw emissionException;
			}
			if (!mutexNotified) {
				throw new EmissionException("wait transaction close timeout");
			}
		}
	}

	/**
	 * Close data access session when no thread uses it and close is asked.
	 * 
	 * @return true is session closed
	 * @throws EmissionException
	 */
	private boolean closeIfNeeded() throws EmissionException {
		// The session closes only when no thread has joined, a close was asked for, and the
		// session is open.
		if (compteurUtilisation == 0 && closeSession && transactionOpen) {
			LOGGER.info("Close transaction now: " + closeSession
					+ " Transaction: " + updateCount + " transactionOpen: "
					+ transactionOpen + " persistence: " + persistence); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			try {
				persistence.closeCurrentDataAccessSession();
				cancelTimerTask();
			} catch (final EmissionException exception) {
				isException = true;
				emissionException = exception;
				mutex.notifyAll();
				mutexNotified = true;
				throw emissionException;
			} catch (final Exception exception) {
				isException = true;
				emissionException = new EmissionException(exception);
				mutex.notifyAll();
				mutexNotified = true;
				throw emissionException;
			} finally {
				// The state is reset even when closing fails. The failure itself stays recorded
				// until open().
				updateCount = 0;
				transactionOpen = false;
				closeSession = false;
				mutex.notifyAll();
				mutexNotified = true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Start backup file timer
	 */
	private void demarrerTimer() {

		// A cancelled TimerTask cannot be rescheduled, so the old task is cancelled and a new one
		// is created each time.
		if (null != lastReveilleSauvegarde) {
			cancelTimerTask();
		}

		// recreate task
		lastReveilleSauvegarde = new ReveilleSauvegarde();
		// create new if necessary
		if (null == timer) {
			// The timer is a daemon, so it does not keep the JVM running.
			timer = new Timer(
					TIMER_WAKEUP_NAME + " - backup emission timer "  //$NON-NLS-1$
							+ persistence, true);
		}
		// The delay and period are in seconds. With 15, the first run is after 15 000 ms and then
		// every 15 000 ms.
		timer.schedule(lastReveilleSauvegarde, scheduleTime * 1000L,
				scheduleTime * 1000L);

	}

	/**
	 * cancel backup file task in timer
	 */
	private void cancelTimerTask() {
		if (null != lastReveilleSauvegarde) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("cancel timer"); //$NON-NLS-1$
			}
			lastReveilleSauvegarde.cancel();
			lastReveilleSauvegarde = null;
		}
	}

	/**
	 * backup file task
	 * 
	 */
	public class ReveilleSauvegarde extends TimerTask {
		public ReveilleSauvegarde() {
			super();
		}

		/**
		 * Backup without wait, where it possible without disturb a transaction.
		 */
		@Override
		public void run() {
			synchronized (mutex) {
				LOGGER.debug("Timer awakes"); //$NON-NLS-1$
				if (transactionOpen) {
					// This asks for a close. If no thread has joined, the session closes now.
					// Otherwise the last quitter closes it.
					closeSession = true;
					try {
						LOGGER.info("transactionOpen: " //$NON-NLS-1$
								+ transactionOpen + "   closeSessionQuickly: "  //$NON-NLS-1$
								+ closeSession
								+ "   compteurUtilisation: "   //$NON-NLS-1$
								+ compteurUtilisation);
						if (closeIfNeeded() && LOGGER.isInfoEnabled()) {
							LOGGER.info("data access session closed-2");
						}
						LOGGER.info("transactionOpen(2): " //$NON-NLS-1$
								+ transactionOpen + "   closeSessionQuickly: " //$NON-NLS-1$
								+ closeSession
								+ "   compteurUtilisation: "  //$NON-NLS-1$
								+ compteurUtilisation);
					} catch (EmissionException exception) {
						LOGGER.error("Exception", exception); //$NON-NLS-1$
						isException = true;
						emissionException = exception;
						// After a failure, the whole timer stops, and no later backup runs until a
						// new timer is created.
						timer.cancel();
						timer = null;
					} catch (Exception exception) {
						LOGGER.error("unexpected exception", exception); //$NON-NLS-1$
						isException = true;
						emissionException = new EmissionException(exception);
						timer.cancel();
						timer = null;
					}
				}
				// Waiters are woken on every tick so they recheck their condition.
				mutex.notifyAll();
				mutexNotified = true;
			}
		}
	}

	/**
	 * The new value applies from the next quit.
	 */
	public void setMaxUpdate(final int maxUpdate) {
		this.maxUpdate = maxUpdate;
	}

	/**
	 * The value is in seconds and applies only when the timer is next started.
	 */
	public void setScheduleTime(final int scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	/**
	 * @return true if not closed
	 */
	public boolean isTransactionOpen() {
		synchronized (mutex) {

			return transactionOpen;
		}
	}

	/**
	 * @return true if timer cancelled
	 */
	public boolean isTimerCancelled() {
		// This is true whenever no task is scheduled, including before the first open.
		return null == lastReveilleSauvegarde;
	}
}
