/*
 * Coordinates one emission system across three managers: a message manager that runs the emission
 * service, an emission-message manager that sends messages while the system is used for emission,
 * and a transmission-system manager that is driven directly in "use for control" mode. Callbacks
 * from the managers set a general state and reasons, while operator operations set an action
 * status that works as a single-slot claim. Most operations check and claim under the facade
 * monitor, do the slow work outside it, and release the claim in a finally block. Every result
 * carries a fresh state snapshot, and listeners hear about a snapshot only when it differs from
 * the last one sent.
 */
package com.daldetro.emissionfacade.service.impl;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumActionStatus;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemAvailableForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemGeneralState;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumUseForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.IMessageMgrControl;
import com.daldetro.emission.service.IMessageMgrListener;
import com.daldetro.emissionfacade.service.IEmissionFacadeStateChangeListener;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrControl;
import com.daldetro.emissionmessage.service.IEmissionMessageMgrListener;
import com.daldetro.emissionmonitor.EmissionMonitor;
import com.daldetro.transmissionsystem.service.ITransmissionSystemForControlMgr;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.ITransmissionSystemMgrUseListener;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Both listener and actor: the three listener interfaces feed manager events into the state
 * fields, and the facade methods read those fields to accept or refuse operator requests.
 * InitializingBean lets a Spring container check the wiring once all setters have run.
 */
public class EmissionManagementFacadeImpl
    implements IEmissionManagementFacade,
               IMessageMgrListener,
               IEmissionMessageMgrListener,
               ITransmissionSystemMgrUseListener,
               InitializingBean {
    private static final Logger LOGGER = Logger.getLogger(EmissionManagementFacadeImpl.class);
    /**
     * Internal "go ahead" marker passed between steps. It carries no state snapshot and no
     * payload, and its operation-done flag is true. Methods only test isOperationDone() on it,
     * then replace it with a real result built by createOperationSucceedResult or
     * createOperationFailResult.
     */
    private static final EmissionSystemOperationResultTO INTERNAL_OK = new EmissionSystemOperationResultTO(null,
                                                                                                           true,
                                                                                                           null);
    /**
     * The four collaborators are injected through the setters below and checked as non-null in
     * afterPropertiesSet. Nothing in this class replaces them after startup.
     */
    private IMessageMgrControl messageMgr;
    private IEmissionMessageMgrControl emissionMessageMgr;
    private ITransmissionSystemForControlMgr transmissionSystemMgr;
    private EmissionMonitor emissionMonitor;
    /**
     * Guarded by its own monitor, not by the facade monitor, so listener registration does not
     * wait for an operation's claim block. As a HashSet it ignores a listener that is added twice.
     */
    private final Set<IEmissionFacadeStateChangeListener> listenerSet = new HashSet<IEmissionFacadeStateChangeListener>();

    // facade state
    private EnumActionStatus actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
    /**
     * This Exception is never thrown. Its captured stack trace records which call last set
     * actionStatus, and getActionStatusSetterTrace exposes it.
     */
    private Exception actionStatusSetterTrace = new Exception("facade creation"); // test trace
    /**
     * Same idea for the general state. This trace is also passed into every snapshot built by
     * createState, so listeners receive it.
     */
    private Exception emissionSystemGeneralStateSetterTrace = new Exception("facade creation"); // test trace
    /**
     * Starts STOPPED. Until emissionServiceStarted moves it to AVAILABLE, the STOPPED checks make
     * almost every operation return a failure result.
     */
    private EnumEmissionSystemGeneralState emissionSystemGeneralState = EnumEmissionSystemGeneralState.STOPPED;
    private EnumEmissionSystemAvailableForEmissionReason emissionSystemAvailableForEmissionReason =
        EnumEmissionSystemAvailableForEmissionReason.EMISSION_SERVICE_STOPPED;
    /**
     * Holds the stack trace text of the last error stop. Only ERROR and UNRECOVERABLE_ERROR stops
     * overwrite it, so after a later normal stop it still shows the old error.
     */
    private String stopErrorCause = "none";
    private EnumUseForEmissionReason useForEmissionReason = EnumUseForEmissionReason.NOT_USE_FOR_EMISSION;
    /**
     * Last snapshot sent to listeners. It starts null, so under the usual equals contract the
     * first fireStateChange always notifies.
     */
    private EmissionSystemStateInformationTO previousState;
    /**
     * Refreshed from messageMgr each time a success result is built, and copied into every later
     * snapshot, failures included.
     */
    private EmissionCountAndTimeTO emissionCountAndTimeTO = new EmissionCountAndTimeTO(0, 0, 0, 0);
    private boolean pendingRestart;
    /**
     * Stays -1 until pendingRestartChange reports a real date. It is stored as given, together
     * with the pendingRestart flag.
     */
    private long restartDateMs = -1;

    /**
     * Spring calls this after all setters. Assert.notNull throws IllegalArgumentException with the
     * given text, so a bean with a missing collaborator fails at startup instead of at its first
     * use.
     */
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(messageMgr, "messageMgr required");
        Assert.notNull(emissionMessageMgr, "emissionMessageMgr required");
        Assert.notNull(transmissionSystemMgr, "transmissionSystemeMgr required");
        Assert.notNull(emissionMonitor, "emissionMonitor required");
    }

    public void setMessageMgr(IMessageMgrControl messageMgr) {
        this.messageMgr = messageMgr;
    }

    public void setEmissionMessageMgr(IEmissionMessageMgrControl emissionMessageMgr) {
        this.emissionMessageMgr = emissionMessageMgr;
    }

    public void setTransmissionSystemMgr(ITransmissionSystemMgr transmissionSystemMgr) {
        // The parameter type is ITransmissionSystemMgr, but the field holds
        // ITransmissionSystemForControlMgr. The assignment compiles only because the first is a
        // subtype of the second, and the facade uses only the control interface afterwards.
        this.transmissionSystemMgr = transmissionSystemMgr;
    }

    public void setEmissionMonitor(EmissionMonitor emissionMonitor) {
        this.emissionMonitor = emissionMonitor;
    }


    //////////////////////////////////////////////////////////////////////
    // counter part messageMgr listener

    public void emissionServiceStarted() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("emission service started");
        }
        // A chained assignment gives both trace fields the same Exception instance. This event
        // resets both the general state and the action status.
        actionStatusSetterTrace = emissionSystemGeneralStateSetterTrace = new Exception("emissionServiceStarted"); // trace
        // AVAILABLE means the service is running but the system is used neither for emission nor
        // for control. available() is true in this state, so start, reset, continuous-signal and
        // direct-send operations are accepted.
        emissionSystemGeneralState = EnumEmissionSystemGeneralState.AVAILABLE;
        // Drops any claim held by an in-flight operation. That operation's finally block will
        // still reset the status again when it ends.
        actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
        fireStateChange();
    }

    public void emissionServiceStopped() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("emission service stopped");
        }
        // STOPPED locks out the operations guarded by the STOPPED check. The reason and
        // use-for-emission fields keep their last values.
        actionStatusSetterTrace = emissionSystemGeneralStateSetterTrace = new Exception("emissionServiceStopped"); // trace
        emissionSystemGeneralState = EnumEmissionSystemGeneralState.STOPPED;
        actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
        fireStateChange();
    }

    //////////////////////////////////////////////////////////////////////
    // counter part emissionMessageMgr listener

    public void messageTransmissionServiceStarted(EnumEmissionMessageStartCause startCause) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("message transmission service started");
        }
        // The reason, the action status, the use reason and the general state change together
        // under the facade monitor. The check-and-claim blocks of the operations therefore never
        // see a half-applied start.
        synchronized (this) {
            emissionSystemAvailableForEmissionReason =
                EnumEmissionSystemAvailableForEmissionReason.NONE_BECAUSE_USE_FOR_EMISSION;
            actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
            // Maps the start cause 1:1 onto the reported use reason. Any other value throws
            // SesRuntimeException before the general state changes. A null cause fails with
            // NullPointerException, because Java switches on an enum through its ordinal.
            switch (startCause) {
            case AUTO_START:
                useForEmissionReason = EnumUseForEmissionReason.AUTOMATIC_STARTUP;
                break;
            case USER_REQUEST:
                useForEmissionReason = EnumUseForEmissionReason.USER_STARTED;
                break;
            case ERROR_RECOVERING:
                useForEmissionReason = EnumUseForEmissionReason.ERROR_RECOVERING;
                break;
            default:
                throw new SesRuntimeException(startCause + " is unknown start cause");
            }
            emissionSystemGeneralStateSetterTrace = new Exception("messageTransmissionServiceStarted"); // trace
            // The transmission state stays unknown until messageTransmissionBegin or
            // messageTransmissionEnd moves it to TRANSMITTING or NO_TRANSMISSION.
            emissionSystemGeneralState = EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE;
        }
        // Listeners are notified after the monitor is released, so their callbacks do not run
        // under the facade lock for this event.
        fireStateChange();
    }

    public void messageTransmissionServiceStopped(EnumEmissionMessageStopCause stopCause, Throwable throwableCause) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("message transmission service stopped");
        }
        synchronized (this) {
            // A stop that arrives while the state is already AVAILABLE changes nothing. For
            // example, a second stop report after the first one leaves the reason and
            // stopErrorCause as the first stop set them.
            if (!EnumEmissionSystemGeneralState.AVAILABLE.equals(emissionSystemGeneralState)) {
                actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                useForEmissionReason = EnumUseForEmissionReason.NOT_USE_FOR_EMISSION;
                // Maps the stop cause onto the reason shown while the system is available. ERROR
                // and UNRECOVERABLE_ERROR share one reason and both record the throwable's trace.
                // An unmapped cause throws before the state changes.
                switch (stopCause) {
                case AUTO_STOP:
                    emissionSystemAvailableForEmissionReason =
                        EnumEmissionSystemAvailableForEmissionReason.EMISSION_SERVICE_STOPPED;
                    break;
                case USER_REQUEST:
                    emissionSystemAvailableForEmissionReason = EnumEmissionSystemAvailableForEmissionReason.USER_STOPPED;
                    break;
                case UNRECOVERABLE_ERROR:
                case ERROR:
                    emissionSystemAvailableForEmissionReason = EnumEmissionSystemAvailableForEmissionReason.ERROR;
                    stopErrorCause = ThrowableExplorer.getTrace(throwableCause);
                    break;
                case AUTO_START_DISABLED:
                    emissionSystemAvailableForEmissionReason =
                        EnumEmissionSystemAvailableForEmissionReason.AUTO_START_DISABLED;
                    break;
                default:
                    throw new SesRuntimeException(stopCause + " is unknown stop cause");
                }
                emissionSystemGeneralStateSetterTrace = new Exception("messageTransmissionServiceStopped"); // trace
                // The state returns to AVAILABLE, not STOPPED: the emission service itself is
                // still running, only message transmission ended.
                emissionSystemGeneralState = EnumEmissionSystemGeneralState.AVAILABLE;
            }
        }
        // Runs even when the guard skipped every change. fireStateChange then finds an equal
        // snapshot and sends nothing, unless another field changed in between.
        fireStateChange();
    }

    /**
     * Holds no lock. The two values are written one after the other and then published through a
     * snapshot.
     */
    public void pendingRestartChange(boolean pendingRestart, long restartDateMs) {
        this.pendingRestart = pendingRestart;
        this.restartDateMs = restartDateMs;
        fireStateChange();
    }

    //////////////////////////////////////////////////////////////////////
    // counter part transmission system listener

    public void useForEmissionStarted() {
        // unused event
    }

    /**
     * Both use-for-emission events are ignored. The emission side of the state is driven only by
     * the message-manager callbacks above.
     */
    public void useForEmissionStopped() {
        // unused event
    }

    /**
     * The transmission-system manager reports entry into control mode. Operations check this state
     * through isUseForControlNoOperationInProgress, so they can skip startUseForControl when it is
     * already set.
     */
    public void useForControlStarted() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("use for control started");
        }
        emissionSystemGeneralStateSetterTrace = new Exception("useForControlStarted"); // trace
        emissionSystemGeneralState = EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS;
        fireStateChange();
    }

    public void useForControlStopped() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("use for control stopped");
        }
        emissionSystemGeneralStateSetterTrace = new Exception("useForControlStopped"); // trace
        // Leaving control mode returns to AVAILABLE whatever the previous control sub-state was,
        // including EMITTING_CONTINUOUS_SIGNAL.
        emissionSystemGeneralState = EnumEmissionSystemGeneralState.AVAILABLE;
        fireStateChange();
    }

    public void messageTransmissionBegin() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("message transmission begin");
        }
        emissionSystemGeneralStateSetterTrace = new Exception("messageTransmissionBegin"); // trace
        // These two events switch only between the used-for-emission sub-states. The action status
        // and the reasons stay as they are.
        emissionSystemGeneralState = EnumEmissionSystemGeneralState.USED_FOR_EMISSION_TRANSMITTING;
        fireStateChange();
    }

    public void messageTransmissionEnd() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("message transmission end");
        }
        emissionSystemGeneralStateSetterTrace = new Exception("messageTransmissionEnd"); // trace
        emissionSystemGeneralState = EnumEmissionSystemGeneralState.USED_FOR_EMISSION_NO_TRANSMISSION;
        fireStateChange();
    }

    //////////////////////////////////////////////////////////////////////
    // IEmissionManagementFacade implementation

    public void addStateChangeListener(IEmissionFacadeStateChangeListener listener) {
        // Registration and removal lock only the set. fireStateChange iterates under the same
        // lock, so a listener cannot be added during a notification pass.
        synchronized (this.listenerSet) {
            this.listenerSet.add(listener);
        }
    }

    public void removeStateChangeListener(IEmissionFacadeStateChangeListener listener) {
        synchronized (this.listenerSet) {
            this.listenerSet.remove(listener);
        }
    }

    public EmissionSystemOperationResultTO gimeState() {
        // Takes no claim and checks no state. It still refreshes the emission counters, so a
        // failing messageMgr turns this read into a failure result.
        return createOperationSucceedResult();
    }

    public EmissionSystemOperationResultTO configureAutoStart(boolean enabled) {
        EmissionSystemOperationResultTO result;
        // Configuration calls like this one check only for STOPPED and take no claim. They can
        // therefore run while another operation holds the action status.
        if (EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState)) {
            result = createOperationFailResult();
        } else {
            try {
                this.messageMgr.configureAutoStart(enabled);
                result = createOperationSucceedResult();
            } catch (Throwable throwable) {
                result = createOperationFailResult(throwable);
            }
        }
        return result;
    }

    public EmissionSystemOperationResultTO gimeAutoStartEnabled() {
        EmissionSystemOperationResultTO result;
        if (EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState)) {
            result = createOperationFailResult();
        } else {
            try {
                // The manager's boolean is boxed into the result payload. createState calls the
                // same getter again for the snapshot.
                result = createOperationSucceedResult(this.messageMgr.gimeAutoStartEnabled());
            } catch (Throwable throwable) {
                result = createOperationFailResult(throwable);
            }
        }
        return result;
    }

    ///////////////////////////////////////////////////////
    // start/stop emission service

    public EmissionSystemOperationResultTO startEmissionService() {
        EnumEmissionMessageStartCause startCause = EnumEmissionMessageStartCause.USER_REQUEST;
        // A public start is always recorded as a user request. Other causes reach the overload
        // only through direct callers.
        return startEmissionService(startCause);
    }

    public EmissionSystemOperationResultTO startEmissionService(EnumEmissionMessageStartCause startCause) {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // The claim needs a free action slot and an available system, either AVAILABLE or
            // control mode with no operation running. For example, starting while already used for
            // emission fails here, and the failure result carries the current snapshot.
            if (EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) && this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("startEmissionService"); // trace
                this.actionStatus = EnumActionStatus.EMISSION_SERVICE_STARTING;
                // Listeners run here while the facade monitor is held, so a listener that calls
                // back into a synchronized facade method on another thread waits until this block
                // ends.
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // Emission and control mode exclude each other, so an idle control session is
                // ended before emission starts. From AVAILABLE the step is skipped with the
                // internal marker.
                if (this.isUseForControlNoOperationInProgress()) {
                    result = this.stopUseForControl();
                } else {
                    result = INTERNAL_OK;
                }
                if (result.isOperationDone()) {
                    try {
                        // On success the message manager is expected to report back through
                        // messageTransmissionServiceStarted, which sets the emission state. This
                        // method itself changes only the action status.
                        this.messageMgr.startMessageEmission(startCause);
                        result = this.createOperationSucceedResult();
                    } catch (EmissionException exception) {
                        result = this.createOperationFailResult(exception);
                    }
                }
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("startEmissionService"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    public EmissionSystemOperationResultTO stopEmissionService() {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Stopping is allowed only while the general state is one of the used-for-emission
            // states, and only with no other action running. The control states and AVAILABLE are
            // refused.
            if (EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.emissionSystemGeneralState.isUsedForEmission()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("stopEmissionService"); // trace
                this.actionStatus = EnumActionStatus.EMISSION_SERVICE_STOPPING;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // The stop cause is fixed to USER_REQUEST. If the manager reports back,
                // messageTransmissionServiceStopped maps it to the USER_STOPPED reason.
                this.messageMgr.stopMessageEmission(EnumEmissionMessageStopCause.USER_REQUEST);
                result = this.createOperationSucceedResult();
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("stopEmissionService"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    ///////////////////////////////////////////////////////
    // disable pending restart

    public EmissionSystemOperationResultTO cancelPendingRestart() {
        EmissionSystemOperationResultTO result;
        // Checks only for STOPPED, like the configuration calls. Any pending automatic restart can
        // be cancelled while another action is in progress.
        if (EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState)) {
            result = createOperationFailResult();
        } else {
            try {
                this.messageMgr.cancelAutoRestart();
                result = createOperationSucceedResult();
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            }
        }
        return result;
    }

    ///////////////////////////////////////////////////////
    // remove all emission

    public EmissionSystemOperationResultTO removeAllEmission() {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Requires a running service, a free slot and an available system. Deleting emissions
            // is therefore refused while the system is used for emission or emits a continuous
            // signal.
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("removeAllEmission"); // trace
                this.actionStatus = EnumActionStatus.DELETING_EMISSION;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // A single manager call does the whole deletion. On success, the result's counters
                // come from the refresh done after it.
                this.messageMgr.supprimerToutesLesEmissions();
                result = this.createOperationSucceedResult();
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("removeAllEmission"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // read transmission system state

    public EmissionSystemOperationResultTO gimeTransmissionSystemState() {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Unlike the other claiming operations, this one does not require available(). A
            // used-for-emission system is accepted and answered from the manager without entering
            // control mode.
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus)) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("gimeTransmissionSystemState"); // trace
                this.actionStatus = EnumActionStatus.READING_TRANSMISSION_SYSTEM_STATE;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // Used for emission: the manager's current state object is returned without a
                // fresh read, because control mode cannot be entered while emitting.
                if (this.emissionSystemGeneralState.isUsedForEmission()) {
                    try {
                        ITransmissionSystemStateTo state = this.transmissionSystemMgr.gimeTransmissionSystemState();
                        result = createOperationSucceedResult(state);
                    } catch (TransmissionSystemException exception) {
                        result = this.createOperationFailResult(exception);
                    }
                } else {
                    if (this.isUseForControlNoOperationInProgress()) {
                        result = this.readTransmissionState();
                    } else {
                        // Not yet in control mode: it is entered first, and the state is read only
                        // if entering succeeded. A thrown TransmissionSystemException or
                        // ConnexionException reaches the catch below.
                        result = this.startUseForControl();
                        if (result.isOperationDone()) {
                            result = this.readTransmissionState();
                        }
                    }
                }
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("gimeTransmissionSystemState"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO readTransmissionState()
        throws TransmissionSystemException,
               ConnexionException {
        // Needs control mode to be active already. lireEtat does the hardware read and returns
        // false on failure, while gimeTransmissionSystemState only fetches the stored result. A
        // false read becomes a failure result with a text message instead of a throwable.
        EmissionSystemOperationResultTO result;
        boolean stateRead = this.transmissionSystemMgr.lireEtat();
        if (stateRead) {
            ITransmissionSystemStateTo state = this.transmissionSystemMgr.gimeTransmissionSystemState();
            result = createOperationSucceedResult(state);
        } else {
            result = createOperationFailResult("failed read transmitter state");
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // reset transmission transmission system

    public EmissionSystemOperationResultTO resetTransmissionSystem() {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Same gate as removeAllEmission: a running service, a free slot, and AVAILABLE or
            // idle control mode.
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("resetTransmissionSystem"); // trace
                this.actionStatus = EnumActionStatus.RESETING_TRANSMITTER;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // Enters control mode when needed, then resets. The system stays in control mode
                // afterwards, since nothing here calls stopUseForControl.
                if (this.isUseForControlNoOperationInProgress()) {
                    result = this.transmissionSystemReset();
                } else {
                    result = this.startUseForControl();
                    if (result.isOperationDone()) {
                        result = this.transmissionSystemReset();
                    }
                }
            } catch (Throwable throwable) {
                result = createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("resetTransmissionSystem"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO transmissionSystemReset()
        throws TransmissionSystemException,
               ConnexionException {
        // reset() reports success as a boolean. False becomes a failure result with a text
        // message, and exceptions from the call propagate to the caller's catch.
        EmissionSystemOperationResultTO result;
        if (this.transmissionSystemMgr.reset()) {
            result = this.createOperationSucceedResult();
        } else {
            result = this.createOperationFailResult("transmission system reset failed");
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // start continuous signal transmission

    public EmissionSystemOperationResultTO startContinuousSignalTransmission(int identifier, int numeroBoucle,
                                                                             EnumTransmissionType transmissionType) {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Loop-based variant. The gate matches the other control operations, so starting a
            // second continuous signal while one is running is refused because available() is
            // false.
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("startContinuousSignalTransmission"); // trace
                this.actionStatus = EnumActionStatus.STARTING_CONTINUOUS_SIGNAL_EMISSION;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                if (this.isUseForControlNoOperationInProgress()) {
                    result = this.transmissionSystemStartContinousSignal(identifier, numeroBoucle, transmissionType);
                } else {
                    result = this.startUseForControl();
                    if (result.isOperationDone()) {
                        result = this.transmissionSystemStartContinousSignal(identifier, numeroBoucle, transmissionType);
                    }
                }
                // Only a successful start moves to EMITTING_CONTINUOUS_SIGNAL. That state is not
                // available(), so reset, start emission and direct sends are refused until
                // stopContinuousTransmission runs.
                if (result.isOperationDone()) {
                    this.emissionSystemGeneralStateSetterTrace =
                            new Exception("continuousSignalEmissionStarted"); // trace
                    this.emissionSystemGeneralState =
                            EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL;
                }
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("startContinuousSignalTransmission"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO transmissionSystemStartContinousSignal(int identifier, int numeroBoucle,
                                                                                   EnumTransmissionType transmissionType)
        throws TransmissionSystemException,
               ConnexionException {
        EmissionSystemOperationResultTO result;
        // Manager call for the identifier plus loop number form. False becomes a failure result
        // that carries an EmissionException instead of a plain message.
        boolean started = this.transmissionSystemMgr.demarrerEmissionContinue(identifier, numeroBoucle, transmissionType);
        if (started) {
            result = this.createOperationSucceedResult();
        } else {
            result = this.createOperationFailResult(new EmissionException("failed start continous signal emission"));
        }
        return result;
    }


    /**
     * Overload that targets an emitter within a group instead of a loop. The state handling is
     * identical to the loop-based overload above.
     */
    public EmissionSystemOperationResultTO startContinuousSignalTransmission(int identifier, int numeroEmetteur,
                                                                             int numeroGroupe,
                                                                             EnumTransmissionType transmissionType) {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("startContinuousSignalTransmission"); // trace
                this.actionStatus = EnumActionStatus.STARTING_CONTINUOUS_SIGNAL_EMISSION;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                if (this.isUseForControlNoOperationInProgress()) {
                    result = this.transmissionSystemStartContinousSignal(identifier,
                                                                         numeroEmetteur,
                                                                         numeroGroupe,
                                                                         transmissionType);
                } else {
                    result = this.startUseForControl();
                    if (result.isOperationDone()) {
                        result = this.transmissionSystemStartContinousSignal(identifier,
                                                                             numeroEmetteur,
                                                                             numeroGroupe,
                                                                             transmissionType);
                    }
                }
                if (result.isOperationDone()) {
                    this.emissionSystemGeneralStateSetterTrace =
                            new Exception("continuousSignalEmissionStarted"); // trace
                    this.emissionSystemGeneralState =
                            EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL;
                }
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("startContinuousSignalTransmission"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO transmissionSystemStartContinousSignal(int identifier,
                                                                                   int numeroEmetteur,
                                                                                   int numeroGroupe,
                                                                                   EnumTransmissionType transmissionType)
        throws TransmissionSystemException,
               ConnexionException {
        EmissionSystemOperationResultTO result;
        // Same boolean-to-result mapping as the loop-based helper, using the manager's
        // emitter-and-group overload.
        boolean started = this.transmissionSystemMgr.demarrerEmissionContinue(identifier, numeroEmetteur, numeroGroupe,
                                                                              transmissionType);
        if (started) {
            result = this.createOperationSucceedResult();
        } else {
            result = this.createOperationFailResult(new EmissionException("failed start continous signal emission"));
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // stop continuous signal transmission

    public EmissionSystemOperationResultTO stopContinuousTransmission(int identifier, int numeroEmetteur) {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // The last condition alone decides acceptance, because the required continuous-signal
            // state is not STOPPED. Only a running continuous signal can be stopped here.
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL
                    .equals(this.emissionSystemGeneralState)) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("stopContinuousTransmission"); // trace
                this.actionStatus = EnumActionStatus.STOPPING_CONTINUOUS_SIGNAL_EMISSION;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // This takes the identifier and emitter number only, even when the signal was
                // started with the loop or group overload.
                result = this.transmissionSystemStopContinousSignal(identifier, numeroEmetteur);
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("stopContinuousTransmission"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                // The state falls back to idle control mode even when the stop returned false or
                // threw. The facade then allows new operations, whatever the hardware actually
                // did.
                if (EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL
                        .equals(this.emissionSystemGeneralState)) {
                    this.emissionSystemGeneralState =
                            EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS;
                }
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO transmissionSystemStopContinousSignal(int identifier, int numeroEmetteur)
        throws TransmissionSystemException,
               ConnexionException {
        EmissionSystemOperationResultTO result;
        // arreterEmissionContinue reports success as a boolean. False becomes a failure result
        // carrying an EmissionException.
        boolean stopped = this.transmissionSystemMgr.arreterEmissionContinue(identifier, numeroEmetteur);
        if (stopped) {
            result = this.createOperationSucceedResult();
        } else {
            result = this.createOperationFailResult(new EmissionException("failed stop continous signal emission"));
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // transmit message on loop

    public EmissionSystemOperationResultTO transmitMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
                                                           String codeMagasin, int numeroDeBoucle, String message) {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Broader gate than transmitMessageOnOneLoop: it accepts an available system, sent
            // directly through control mode, or a used-for-emission system, queued through the
            // emission-message manager.
            if (EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    (this.available() || this.emissionSystemGeneralState.isUsedForEmission())) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("transmitMessage"); // trace
                this.actionStatus = EnumActionStatus.EMITTING_MESSAGE;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            // There is no try here, and the claim set above is released by the finally block
            // inside internalTransmitMessage.
            result = this.internalTransmitMessage(familleFirmwareEtiquette, codeMagasin, numeroDeBoucle, message);
        }
        return result;
    }

    /**
     * Holds the sending logic and the claim release for transmitMessage. It must run only after
     * transmitMessage has set EMITTING_MESSAGE, because its finally block always clears the action
     * status.
     */
    private EmissionSystemOperationResultTO internalTransmitMessage(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette,
                                                                    String codeMagasin, int numeroDeBoucle,
                                                                    String message) {
        EmissionSystemOperationResultTO result;
        try {
            // Emission path: only the firmware family and the text go to the message manager. The
            // store code and the loop number are not used in this branch.
            if (this.emissionSystemGeneralState.isUsedForEmission()) {
                this.emissionMessageMgr.demandeEnvoieMessage(familleFirmwareEtiquette, message);
                result = this.createOperationSucceedResult();
            } else {
                if (this.isUseForControlNoOperationInProgress()) {
                    result = INTERNAL_OK;
                } else {
                    result = this.startUseForControl();
                }
                if (result.isOperationDone()) {
                    // Loop 0 means broadcast. It sends on loop 1 and then loop 2, and a false from
                    // loop 1 skips loop 2. Example: with loop 1 failing, the result is the "failed
                    // transmit message" failure, and loop 2 is never attempted.
                    if (numeroDeBoucle == 0) { // broadcast
                        result = this.transmissionSystemTransmitMessageOnOneLoop(familleFirmwareEtiquette
                                                                                         .getTransmissionType(),
                                                                                 codeMagasin, 1, message);
                        if (result.isOperationDone()) {
                            result = this.transmissionSystemTransmitMessageOnOneLoop(familleFirmwareEtiquette
                                                                                             .getTransmissionType(),
                                                                                     codeMagasin, 2, message);
                        }
                    } else {
                        // Any loop other than 0 is passed through as given. No range check is made
                        // here.
                        result = this.transmissionSystemTransmitMessageOnOneLoop(familleFirmwareEtiquette
                                                                                         .getTransmissionType(),
                                                                                 codeMagasin, numeroDeBoucle, message);
                    }
                }
            }
        } catch (Throwable throwable) {
            result = this.createOperationFailResult(throwable);
        } finally {
            this.actionStatusSetterTrace = new Exception("transmitMessage"); // trace
            this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
            this.fireStateChange();
        }
        return result;
    }

    /**
     * Direct single-loop send. Unlike transmitMessage, it refuses a used-for-emission system
     * because it needs available(), and it takes the transmission type directly instead of a
     * firmware family.
     */
    public EmissionSystemOperationResultTO transmitMessageOnOneLoop(EnumTransmissionType transmissionType,
                                                                    String codeMagasin, int numeroDeBoucle,
                                                                    String message) {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("transmitMessageOnOneLoop"); // trace
                this.actionStatus = EnumActionStatus.EMITTING_MESSAGE;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                if (this.isUseForControlNoOperationInProgress()) {
                    result = this.transmissionSystemTransmitMessageOnOneLoop(transmissionType, codeMagasin,
                                                                              numeroDeBoucle, message);
                } else {
                    result = this.startUseForControl();
                    if (result.isOperationDone()) {
                        result = this.transmissionSystemTransmitMessageOnOneLoop(transmissionType, codeMagasin,
                                                                                  numeroDeBoucle, message);
                    }
                }
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("transmitMessageOnOneLoop"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO transmissionSystemTransmitMessageOnOneLoop(EnumTransmissionType
                                                                                               transmissionType,
                                                                                       String codeMagasin,
                                                                                       int numeroDeBoucle,
                                                                                       String message)
        throws TransmissionSystemException,
               ConnexionException {
        EmissionSystemOperationResultTO result;
        // emettreMessageSurBoucle returns whether the message went out. False becomes a failure
        // result carrying an EmissionException, and exceptions go to the caller's catch.
        boolean transmited = this.transmissionSystemMgr.emettreMessageSurBoucle(transmissionType, codeMagasin,
                                                                                  numeroDeBoucle, message);
        if (transmited) {
            result = this.createOperationSucceedResult();
        } else {
            result = this.createOperationFailResult(new EmissionException("failed transmit message"));
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // gime transmission system configuration

    public EmissionSystemOperationResultTO gimeTransmissionSystemConfiguration() {
        EmissionSystemOperationResultTO result;
        // Reads the configuration without a claim. Only a stopped service is refused.
        if (EnumEmissionSystemGeneralState.STOPPED.equals(emissionSystemGeneralState)) {
            result = this.createOperationFailResult();
        } else {
            try {
                ITransmissionSystemConfigurationTO configuration =
                    this.transmissionSystemMgr.gimeTransmissionSystemConfiguration();
                result = this.createOperationSucceedResult(configuration);
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            }
        }
        return result;
    }

    public EmissionSystemOperationResultTO setTransmissionSystemConfiguration(ITransmissionSystemConfigurationTO configuration) {
        EmissionSystemOperationResultTO result;
        if (EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState)) {
            result = this.createOperationFailResult();
        } else {
            try {
                // Writes the configuration without a claim and without entering control mode.
                // validateTransmitterConfiguration is the separate, claimed step that works in
                // control mode.
                this.transmissionSystemMgr.setTransmissionSystemConfiguration(configuration);
                result = this.createOperationSucceedResult();
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            }
        }
        return result;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // validate transmitter configuration

    public EmissionSystemOperationResultTO validateTransmitterConfiguration() {
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            // Gate shared with the other control operations. Validation is refused while the
            // system is used for emission or emits a continuous signal.
            if (!EnumEmissionSystemGeneralState.STOPPED.equals(this.emissionSystemGeneralState) &&
                    EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.available()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("validateTransmitterConfiguration"); // test trace
                this.actionStatus = EnumActionStatus.VALIDATING_TRANSMISSION_SYSTEM_CONFIGURATION;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                if (this.isUseForControlNoOperationInProgress()) {
                    result = this.transmissionSystemValidateConfiguration();
                } else {
                    result = this.startUseForControl();
                    if (result.isOperationDone()) {
                        result = this.transmissionSystemValidateConfiguration();
                    }
                }
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("validateTransmitterConfiguration"); // test trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    // no action status state change
    private EmissionSystemOperationResultTO transmissionSystemValidateConfiguration()
        throws TransmissionSystemException {
        // validerConfigBuffer gives no success flag, so only an exception signals failure.
        // Otherwise the result is a success with no payload.
        this.transmissionSystemMgr.validerConfigBuffer();
        return this.createOperationSucceedResult();
    }

    ////////////////////////////////////////////////////////////////////////////////
    // modify exchange rate

    public EmissionSystemOperationResultTO askModifyExchangeRate(TemplateChamp exchangeRate) {
        // Checks and claims under the facade monitor. It is accepted only while no action is in
        // progress and the system is used for emission, and it reports EMITTING_MESSAGE while the
        // request is passed on.
        EmissionSystemOperationResultTO result;
        synchronized (this) {
            if (EnumActionStatus.NO_ACTION_IN_PROGRESS.equals(this.actionStatus) &&
                    this.emissionSystemGeneralState.isUsedForEmission()) {
                result = INTERNAL_OK;
                this.actionStatusSetterTrace = new Exception("askModifyExchangeRate"); // trace
                this.actionStatus = EnumActionStatus.EMITTING_MESSAGE;
                this.fireStateChange();
            } else {
                result = this.createOperationFailResult();
            }
        }
        if (result.isOperationDone()) {
            try {
                // The message manager receives the exchange-rate template unchanged. The success
                // result adds no payload beyond the refreshed snapshot.
                this.emissionMessageMgr.askModifyExchangeRate(exchangeRate);
                result = this.createOperationSucceedResult();
            } catch (Throwable throwable) {
                result = this.createOperationFailResult(throwable);
            } finally {
                this.actionStatusSetterTrace = new Exception("askModifyExchangeRate"); // trace
                this.actionStatus = EnumActionStatus.NO_ACTION_IN_PROGRESS;
                this.fireStateChange();
            }
        }
        return result;
    }

    //////////////////////////////////////////////////////////////////////
    // private services

    // no action status state change
    private boolean available() {
        // True for AVAILABLE and for idle control mode. These are the two states from which a new
        // control operation, or the emission start, may begin.
        return EnumEmissionSystemGeneralState.AVAILABLE.equals(this.emissionSystemGeneralState) ||
               EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS
               .equals(this.emissionSystemGeneralState);
    }

    // no action status state change
    private boolean isUseForControlNoOperationInProgress() {
        // When this is true, the control operations skip startUseForControl, because the
        // transmission system is already in control mode.
        return EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS
        .equals(this.emissionSystemGeneralState);
    }

    // no action status state change
    private EmissionSystemOperationResultTO startUseForControl()
        throws TransmissionSystemException,
               ConnexionException {
        // debuterUtilisationPourControle signals failure only by throwing. The returned marker
        // lets callers chain the next step on isOperationDone().
        this.transmissionSystemMgr.debuterUtilisationPourControle();
        return INTERNAL_OK;
    }

    // no action status state change
    private EmissionSystemOperationResultTO stopUseForControl()
        throws TransmissionSystemException,
               ConnexionException {
        // Used only by startEmissionService to leave control mode before emission starts. It
        // throws on failure, like startUseForControl.
        this.transmissionSystemMgr.terminerUtilisationPourControle();
        return INTERNAL_OK;
    }

    //////////////////////////////////////////////////////////
    // creation de resultats

    private EmissionSystemOperationResultTO createOperationSucceedResult() {
        // Success with no payload, still going through the counter refresh below.
        return this.createOperationSucceedResult(null);
    }

    private EmissionSystemOperationResultTO createOperationSucceedResult(Object operationResult) {
        try {
            // Each success refreshes the shared emission counters first. If the refresh throws,
            // the success becomes a failure result carrying that throwable, even though the
            // requested operation itself completed.
            this.emissionCountAndTimeTO = this.messageMgr.gimeEmissionCountAndTime();
        } catch (Throwable throwable) {
            return this.createOperationFailResult(throwable);
        }
        // The snapshot is built after the refresh, so it already contains the new counters.
        return new EmissionSystemOperationResultTO(this.createState(), true, operationResult);
    }

    private EmissionSystemOperationResultTO createOperationFailResult() {
        // Failure without a cause: a gate refused the request. The snapshot shows which state or
        // action caused the refusal.
        return new EmissionSystemOperationResultTO(this.createState(), false, null);
    }

    private EmissionSystemOperationResultTO createOperationFailResult(Throwable throwable) {
        return new EmissionSystemOperationResultTO(this.createState(), false, throwable);
    }

    private EmissionSystemOperationResultTO createOperationFailResult(String resultMessage) {
        return new EmissionSystemOperationResultTO(this.createState(), false, resultMessage);
    }

    /**
     * Snapshot of every reported field plus the current time. It also calls
     * messageMgr.gimeAutoStartEnabled() each time, so every result and every notification makes
     * that call.
     */
    private EmissionSystemStateInformationTO createState() {
        return new EmissionSystemStateInformationTO(this.actionStatus,
                                                    this.emissionSystemGeneralState,
                                                    System.currentTimeMillis(),
                                                    this.emissionSystemAvailableForEmissionReason,
                                                    this.stopErrorCause,
                                                    this.useForEmissionReason,
                                                    this.pendingRestart,
                                                    this.restartDateMs,
                                                    messageMgr.gimeAutoStartEnabled(),
                                                    this.emissionCountAndTimeTO,
                                                    this.emissionSystemGeneralStateSetterTrace);
    }

    private void fireStateChange() {
        // Builds a new snapshot on every call. The previous snapshot is compared through
        // EmissionSystemStateInformationTO.equals, which includes whatever fields that class
        // compares, the timestamp among them or not.
        EmissionSystemStateInformationTO state = this.createState();
        if (!state.equals(this.previousState)) {
            synchronized (this.listenerSet) {
                // Listeners are called one after another on the caller's thread, under the set's
                // monitor. A slow listener delays the operation that fired the change.
                for (IEmissionFacadeStateChangeListener listener : this.listenerSet) {
                    listener.stateChange(state);
                }
            }
            // Stored only after every listener has run. If a listener throws, previousState keeps
            // its old value, and the exception leaves fireStateChange.
            this.previousState = state;
        }
    }

    ///////////////////////////////////////////////////////
    // test addons

    public Exception getEmissionSystemGeneralStateSetterTrace() {
        // Returns the live Exception. Its stack trace shows where the general state was last
        // assigned.
        return emissionSystemGeneralStateSetterTrace;
    }

    /**
     * Counterpart for the action status, including the claims and releases made by the operations.
     */
    public Exception getActionStatusSetterTrace() {
        return actionStatusSetterTrace;
    }

    /**
     * Page-switch request sent straight to the emission-message manager, with no state check and
     * no claim. It returns 0 on success and 1 after logging an EmissionException. Other exceptions
     * propagate to the caller.
     */
    public int askSwitchPage(int numberPage, long timeSwitch) throws SesTechnicalException {
        try {
            emissionMessageMgr.demandeChangementPage(numberPage, timeSwitch);
        } catch (EmissionException emissionException) {
            LOGGER.error("cannot askSwitchPage", emissionException);
            return 1;
        }
        return 0;
    }
}
