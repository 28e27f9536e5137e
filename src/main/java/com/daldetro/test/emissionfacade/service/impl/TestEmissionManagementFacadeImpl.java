/*
 * Exercises the emission management facade by wiring it to control objects for the message
 * manager, the emission message manager and the transmission system manager, then calling each
 * facade operation while the system is stopped, available, used for emission or used for control.
 * Each test checks the returned result's done flag, its specific result and its general state,
 * plus the transmission manager's control and emission usage flags. While an operation executes,
 * the controls call back running(), which checks the current action status against
 * expectedActionStatus and obeys doNotRunAssertion and doOtherOperationFailedAssertion. Every
 * general state change reaches stateChange(), and assertSystemState() compares the recorded
 * sequence at the end, so a test must set its expectation fields before the call that should
 * satisfy them.
 */
package com.daldetro.test.emissionfacade.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.ITransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumActionStatus;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemAvailableForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemGeneralState;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumUseForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionfacade.service.IEmissionFacadeStateChangeListener;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.emissionfacade.service.impl.EmissionManagementFacadeImpl;
import com.daldetro.emissionmonitor.EmissionMonitor;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * <p>
 * specific for this test : 
 * <ul>
 *   <li>if operation is not possible on current state, the result is an execution failure,
 *       and after the operation the state remains the same
 *   </li>
 *   <li>each operation begins with an assert on action status ; place expected action
 *       status in expectedActionStatus or set doNotRunAssertion to true if operation
 *       must not be executed</li>
 *   <li>when doOtherOperationFailedAssertion is true, test if other operations fail
 *       (assertAllFailed) when the first operation is running
 *   </li>
 *   <li>test general state change</li>
 * </ul>
 */
public class TestEmissionManagementFacadeImpl
extends TestCase
implements IEmissionFacadeStateChangeListener,
    IOperationRunningListener
{
    /**
     * message association
     */
    private static final String MUST_HAVE_SPECIFIC_RESULT =
        "must have specific result";
    
    /**
     * message association
     */
    private static final String MUST_FAIL =
        "must fail";
    
    /**
     * message association
     */
    private static final String MUST_NOT_HAVE_SPECIFIC_RESULT =
        "must not have specific result";
    
    /**
     * message association
     */
    private static final String MUST_SUCCEED =
        "must succeed";
    
    /**
     * object under test
     */
    private IEmissionManagementFacade facade;
    
    /**
     * message service control
     */
    private MessageMgrControlMock messageMgrControl;
    
    /**
     * emission service control
     */
    private EmissionMessageMgrControlMock emissionMessageMgrControl;
    
    /**
     * transmission system control
     */
    private TransmissionSystemMgrMock transmissionSystemMgr;
    
    /**
     * launch operations
     */
    private EmissionMgmtFacadeOperationLauncher launcher;
    
    /**
     * expected current action status
     * when we execute an operation
     */
    private EnumActionStatus expectedActionStatus;
    
    /**
     * when true the operation must not be executed
     */
    private boolean doNotRunAssertion;
    
    /**
     * when true do the assertion that prove
     * that when an operation is running only
     * the possible operation can be launched
     */
    private boolean doOtherOperationFailedAssertion;
    
    /**
     * state change list
     */
    private List<EmissionSystemStateInformationTO> stateChangeList;
    
    /**
     * when true an operation is running
     */
    private boolean operationRunning;
    
    /**
     * <p>init</p>
     */
    @Override
    protected void setUp()
    throws Exception
    {
        // Held with the concrete type so the setters and afterPropertiesSet() can be called, while
        // the facade field keeps only the interface the tests exercise.
        EmissionManagementFacadeImpl facadeImpl;
        EmissionMonitor emissionMonitor;
        
        // object under test
        facadeImpl =
            new EmissionManagementFacadeImpl() ;
        // Every test reaches the implementation only through this interface reference, so the
        // checks cover the public contract.
        this.facade = facadeImpl ;
        
        // associate message service control
        this.messageMgrControl =
            new MessageMgrControlMock(this) ;
        // Wired both ways: the facade calls the message manager control, and the control reports
        // back to the facade through setListener. The control also receives this test as the
        // IOperationRunningListener whose running() performs the per-operation checks.
        facadeImpl.setMessageMgr(messageMgrControl) ;
        this.messageMgrControl.setListener(facadeImpl) ;
        
        // associate emission service control
        this.emissionMessageMgrControl =
            new EmissionMessageMgrControlMock(this) ;
        // The emission control is chained under the message control as well as injected into the
        // facade, so messageMgrControl.start() can affect emission state, which the tests then
        // read back through the facade.
        this.messageMgrControl.setEmissionMessageMgr(this.emissionMessageMgrControl) ;
        facadeImpl.setEmissionMessageMgr(this.emissionMessageMgrControl) ;
        this.emissionMessageMgrControl.setListener(facadeImpl) ;
        
        // associate transmission system control
        this.transmissionSystemMgr =
            new TransmissionSystemMgrMock(this) ;
        // The transmission manager is shared by the emission control and the facade.
        // setUseListener lets the facade learn when it is taken for control or for emission, the
        // flags the tests read with estUtilisePourControle() and estUtilisePourEmission().
        this.emissionMessageMgrControl.setTransmissionSystemForEmissonMgr(
            this.transmissionSystemMgr) ;
        facadeImpl.setTransmissionSystemMgr(this.transmissionSystemMgr) ;
        this.transmissionSystemMgr.setUseListener(facadeImpl) ;
        
        // monitor emission
        emissionMonitor =
            new EmissionMonitor() ;
        // An actual EmissionMonitor is injected here, unlike the three manager controls above, so
        // monitoring runs real code in every test.
        facadeImpl.setEmissionMonitor(emissionMonitor) ;
        
        // application starting..
        facadeImpl.afterPropertiesSet() ;
        
        // add state change listener
        facade.addStateChangeListener(this) ;
        
        // for launching operation on thread
        this.launcher =
            new EmissionMgmtFacadeOperationLauncher(
                facade) ;
        
        // reset test context
        this.expectedActionStatus = null ;
        // Defaults to true, so any operation that reaches running() fails the test until the test
        // clears the flag. A refused call made before the flag is cleared therefore proves the
        // refusal happens before execution starts.
        this.doNotRunAssertion = true ;
        // Off by default; a test turns it on when running() should also check the launcher's
        // succeed and failure maps against the operations allowed in any state.
        this.doOtherOperationFailedAssertion = false ;
        // Built fresh in every setUp, so assertSystemState() only sees the changes recorded during
        // the current test.
        this.stateChangeList =
            new LinkedList<EmissionSystemStateInformationTO>() ;
        // Starts false so the first running() callback performs its checks instead of being
        // treated as nested.
        this.operationRunning = false ;
    }
    
    /**
     * <p>if emission system is stopped, all operations
     * not possible when stopped fail</p>
     */
    public void testAllOperationFailureIfStopped()
    {
        // on thread execute all possible operation
        this.launcher.launchAllOperation() ;
        
        // wait
        this.launcher.waitEndOfExecution() ;
        
        // assert all failed
        this.assertAllFailed(true) ;
    }
    
    /**
     * <p>test gime state when emission system not use for control or emission,...</p>
     */
    public void testGimeUsageState()
    throws
     EmissionException
    {
        // Calls gimeState() before and after the message manager starts and checks every field of
        // the returned state information.
        EmissionSystemOperationResultTO result ;
        EmissionSystemStateInformationTO state ;

        // initial state is stopped
        this.expectedActionStatus =
            EnumActionStatus.NO_ACTION_IN_PROGRESS ;
        // Cleared so a running() callback during gimeState() is allowed and is checked against
        // NO_ACTION_IN_PROGRESS instead of failing.
        this.doNotRunAssertion = false ;
        result =
            this.facade.gimeState() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        // gimeState() carries no specific result; everything it reports is in the state
        // information object.
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            result.getSpecificOperationResult()) ;
        state =
            result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumActionStatus.NO_ACTION_IN_PROGRESS,
            state.getActionStatus()) ;
        // While stopped, the availability reason is EMISSION_SERVICE_STOPPED and the usage reason
        // is NOT_USE_FOR_EMISSION.
        assertEquals(
            EnumEmissionSystemAvailableForEmissionReason.EMISSION_SERVICE_STOPPED,
            state.getEmissionSystemAvailableForEmissionReason()) ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        // The stop error cause is the literal string none when no stop error is recorded.
        assertEquals(
            "none",
            state.getStopErrorCause()) ;
        assertEquals(
            EnumUseForEmissionReason.NOT_USE_FOR_EMISSION,
            state.getUseForEmissionReason()) ;

        // started
        this.messageMgrControl.start() ;
        // After the message manager starts, only the general state moves to AVAILABLE; the
        // availability reason stays EMISSION_SERVICE_STOPPED because the emission service itself
        // has not been started.
        result =
            this.facade.gimeState() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            result.getSpecificOperationResult()) ;
        state =
            result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumActionStatus.NO_ACTION_IN_PROGRESS,
            state.getActionStatus()) ;
        assertEquals(
            EnumEmissionSystemAvailableForEmissionReason.EMISSION_SERVICE_STOPPED,
            state.getEmissionSystemAvailableForEmissionReason()) ;
        assertEquals(
            EnumEmissionSystemGeneralState.AVAILABLE,
            state.getEmissionSystemGeneralState()) ;
        assertEquals(
            "none",
            state.getStopErrorCause()) ;
        assertEquals(
            EnumUseForEmissionReason.NOT_USE_FOR_EMISSION,
            state.getUseForEmissionReason()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE
            }) ;
    }
    
    /**
     * <p>test "configureAutoStart"</p>
     */
    public void testConfigureAutoStart()
    {
        // in stopped state
        this.expectedActionStatus =
            EnumActionStatus.NO_ACTION_IN_PROGRESS ;
        
        // configureAutoStart fail
        EmissionSystemOperationResultTO result=
            this.facade.configureAutoStart(
                true) ;
        // Refused while STOPPED. doNotRunAssertion is still true here, so the refusal must happen
        // without the operation ever reaching running().
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // started
        this.doNotRunAssertion = false ;
        // Starting the message manager control moves the facade to AVAILABLE and records the
        // single expected state change.
        this.messageMgrControl.start() ;
        result =
            this.facade.configureAutoStart(true) ;
        // Once available, configureAutoStart succeeds with no specific result and no change of
        // general state.
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.AVAILABLE,
            state.getEmissionSystemGeneralState()) ;

        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE
            }) ;
    }
    
    /**
     * <p>test "gimeAutoStartEnabled"</p>
     */
    public void testGimeAutoStartEnabled()
    {
        // in stopped state
        this.expectedActionStatus =
            EnumActionStatus.NO_ACTION_IN_PROGRESS ;
        
        // gimeAutoStartEnabled has no result
        EmissionSystemOperationResultTO result=
            this.facade.gimeAutoStartEnabled() ;
        // While stopped, only the absence of a specific result and the STOPPED state are checked,
        // not the done flag.
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // started
        this.doNotRunAssertion = false ;
        this.messageMgrControl.start() ;
        result =
            this.facade.gimeAutoStartEnabled() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        // Once available, the specific result is the auto start setting, checked only for being a
        // non-null Boolean.
        assertNotNull(
            MUST_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        assertTrue(
            specificOperationResult instanceof Boolean) ;
        state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.AVAILABLE,
            state.getEmissionSystemGeneralState()) ;

        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE
            }) ;
    }
    
    /**
     * <p>test "startEmissionService"</p>
     */
    public void testStartEmissionService()
    {
        // Set before the first call: the refused call must not reach running(), and the accepted
        // call later must report EMISSION_SERVICE_STARTING while it runs.
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STARTING ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.startEmissionService() ;
        // Refused while stopped, with the general state left at STOPPED.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        // Starting the message manager does not start the emission service; the emission control
        // still reports it stopped.
        this.messageMgrControl.start() ;
        assertTrue(
            this.emissionMessageMgrControl.gimeMessageEmissonServiceStopped()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        // From here each running() callback also checks, through assertAllFailed(false), that only
        // operations allowed in any state succeeded in the launcher's maps.
        this.doOtherOperationFailedAssertion = true ;
        result =
            this.facade.startEmissionService() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        state=
                result.getEmissionSystemStateInformation() ;
        // A started emission service puts the system in
        // USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE, and the emission control confirms it has
        // started.
        assertEquals(
            EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE,
            state.getEmissionSystemGeneralState()) ;
        assertTrue(
            this.emissionMessageMgrControl.gimeMessageEmissionServiceStarted()) ;
        
        // service started
        result =
            this.facade.startEmissionService() ;
        // Starting again while already started is refused and leaves the general state unchanged.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE,
            state.getEmissionSystemGeneralState()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE
            }) ;
    }
    
    /**
     * <p>test "startEmissionService" if transmission system state is
     * use for control</p>
     */
    public void testStartEmissionServiceStopControlMode()
    {
        // Takes the transmission system for control through a reset, then checks that starting the
        // emission service moves it from control use to emission use.
        EnumEmissionSystemGeneralState emissionSystemGeneralState ;
        EmissionSystemOperationResultTO result ;
        
        // messageMgr started
        this.messageMgrControl.start() ;
        
        // reset transmission system
        this.expectedActionStatus =
            EnumActionStatus.RESETING_TRANSMITTER ;
        // Cleared so the reset may run; running() then expects RESETING_TRANSMITTER.
        this.doNotRunAssertion = false ;
        // The result is not checked here; success is inferred from the usage flags and general
        // state read afterwards.
        this.facade.resetTransmissionSystem() ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        // Reads the general state through a fresh gimeState() call; a reset leaves it at
        // USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS.
        emissionSystemGeneralState =
            this.facade.gimeState().
                getEmissionSystemStateInformation().
                    getEmissionSystemGeneralState() ;
        assertEquals(
            EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
            emissionSystemGeneralState) ;
        
        // service available
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STARTING ;
        // Starting the emission service while the transmission system is held for control succeeds
        // and releases control; the flags below show control false and emission true.
        result =
            this.facade.startEmissionService() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE
            }) ;
    }
    
    /**
     * <p>test "stopEmissionService"</p>
     */
    public void testStopEmissionService()
    {
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.stopEmissionService() ;
        // expectedActionStatus is not set in this test before this call, and doNotRunAssertion is
        // still true, so a refused stop must not reach running().
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.messageMgrControl.start() ;
        
        // Cleared with the service only available and not started; the stop below is still refused
        // and the general state stays AVAILABLE.
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        result =
            this.facade.stopEmissionService() ;
        // Stopping a service that was never started fails, and neither usage flag of the
        // transmission manager is set afterwards.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.AVAILABLE,
            state.getEmissionSystemGeneralState()) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // service started
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STARTING ;
        // Its result is not checked; the emission flag checked next shows the start took effect.
        this.facade.startEmissionService() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // service stopping
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STOPPING ;
        // With the service started, stopping must report EMISSION_SERVICE_STOPPING while it runs
        // and must succeed.
        result =
            this.facade.stopEmissionService() ;
        // The specific result is added to the failure message so a failed stop shows the facade's
        // reason.
        assertTrue(
            MUST_SUCCEED + ": " +
                result.getSpecificOperationResult(),
            result.isOperationDone()) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        // After the stop, the transmission system is released from emission and is not taken for
        // control either.
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE,
                EnumEmissionSystemGeneralState.AVAILABLE
            }) ;
    }
    
    /**
     * <p>test "cancelPendingRestart"</p>
     */
    public void testCancelPendingRestart()
    {
        // The refused call below must not reach running(), and the accepted one must keep
        // NO_ACTION_IN_PROGRESS while it runs.
        this.expectedActionStatus =
            EnumActionStatus.NO_ACTION_IN_PROGRESS ;
        
        // messageMgr stopped
        EmissionSystemOperationResultTO result =
            this.facade.cancelPendingRestart() ;
        // Refused while stopped, with the state left at STOPPED.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // messageMgr started
        this.doNotRunAssertion = false ;
        this.messageMgrControl.start() ;
        
        // Succeeds once the message manager has started; only the done flag and the single
        // AVAILABLE change are checked.
        result =
            this.facade.cancelPendingRestart() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE
            }) ;
    }
    
    /**
     * <p>test "gimeTransmissionSystemState"</p>
     */
    public void testGimeTransmissionSystemState()
    {
        // Both reads before the emission service starts, and the read after it, are expected to
        // run under READING_TRANSMISSION_SYSTEM_STATE.
        this.expectedActionStatus =
            EnumActionStatus.READING_TRANSMISSION_SYSTEM_STATE ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.gimeTransmissionSystemState() ;
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        // doOtherOperationFailedAssertion is turned on before start(), so any running() callback
        // from this point is also checked against the launcher's maps.
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // Reading the transmission state while available succeeds, returns an
        // ITransmissionSystemStateTo, and takes the transmission system for control.
        result =
            this.facade.gimeTransmissionSystemState() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNotNull(
            MUST_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        assertTrue(
            specificOperationResult instanceof ITransmissionSystemStateTo) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // get state again
        result =
            this.facade.gimeTransmissionSystemState() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNotNull(
            MUST_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        assertTrue(
            specificOperationResult instanceof ITransmissionSystemStateTo) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // service available, start message emission
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STARTING ;
        // Uses the overload with AUTO_START as start cause; its result is not checked, only the
        // switch from control use to emission use.
        this.facade.startEmissionService(EnumEmissionMessageStartCause.AUTO_START) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // get state while used for emission
        this.expectedActionStatus =
            EnumActionStatus.READING_TRANSMISSION_SYSTEM_STATE ;
        // Reading the state while the system is used for emission succeeds and leaves it in
        // emission use; it does not take control back.
        result =
            this.facade.gimeTransmissionSystemState() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNotNull(
            MUST_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        assertTrue(
            specificOperationResult instanceof ITransmissionSystemStateTo) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE,
                EnumEmissionSystemGeneralState.USED_FOR_EMISSION_UNKNOWN_TRANSMISSION_STATE
            }) ;
    }
    
    /**
     * <p>test "resetTransmissionSystem"</p>
     */
    public void testResetTransmissionSystem()
    {
        // The refused reset must not reach running(); the accepted resets must report
        // RESETING_TRANSMITTER.
        this.expectedActionStatus =
            EnumActionStatus.RESETING_TRANSMITTER ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.resetTransmissionSystem() ;
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // Resetting while available succeeds without a specific result and takes the transmission
        // system for control.
        result =
            this.facade.resetTransmissionSystem() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // reset again
        result =
            this.facade.resetTransmissionSystem() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS
            }) ;
    }
    
    /**
     * <p>test "startContinuousTransmission"</p>
     */
    public void testStartContinuousTransmission()
    {
        // Both successful and refused starts are checked against
        // STARTING_CONTINUOUS_SIGNAL_EMISSION if they reach running().
        this.expectedActionStatus =
            EnumActionStatus.STARTING_CONTINUOUS_SIGNAL_EMISSION ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.startContinuousSignalTransmission(0, 1, null) ;
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // start continuous transmission
        result =
            this.facade.startContinuousSignalTransmission(0, 1, null) ;
        // Accepted once available: the transmission system is taken for control, and the state
        // goes through USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS to
        // USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL.
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        //signal already emitting
        result =
            this.facade.startContinuousSignalTransmission(0, 1, null) ;
        // A second start while the signal is already emitting is refused.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL
            }) ;
    }
    
    /**
     * <p>test "stopContinuousTransmission"</p>
     */
    public void testStopContinuousTransmission()
    {
        // The refused stops must not run, or must run under STOPPING_CONTINUOUS_SIGNAL_EMISSION;
        // the intermediate start switches the expected status.
        this.expectedActionStatus =
            EnumActionStatus.STOPPING_CONTINUOUS_SIGNAL_EMISSION ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.stopContinuousTransmission(0, 1) ;
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // stop continuous transmission and not started
        result =
            this.facade.stopContinuousTransmission(0, 1) ;
        // While available but with no continuous signal started, the stop is refused and has no
        // specific result.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // start continuous transmission
        this.expectedActionStatus =
            EnumActionStatus.STARTING_CONTINUOUS_SIGNAL_EMISSION ;
        // Started only to set up the successful stop below; its result is not checked, only that
        // the transmission system is in control use.
        this.facade.startContinuousSignalTransmission(0, 1, null) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // stop continuous transmission
        this.expectedActionStatus =
            EnumActionStatus.STOPPING_CONTINUOUS_SIGNAL_EMISSION ;
        // The stop succeeds and the transmission system stays in control use. The expected
        // sequence below still ends on USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL, so the stop is
        // not expected to record a return to no operation.
        result =
            this.facade.stopContinuousTransmission(0, 1) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL
            }) ;
    }
    
    /**
     * <p>test "askModifyExchangeRate"</p>
     */
    public void testAskModifyExchangeRate()
    {
        // Expected for both calls to askModifyExchangeRate; the emission service start in between
        // uses EMISSION_SERVICE_STARTING.
        this.expectedActionStatus =
            EnumActionStatus.EMITTING_MESSAGE ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.askModifyExchangeRate(null) ;
        // Refused while stopped, even with a null argument.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // start emission system
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STARTING ;
        // The emission service is started first, so the exchange rate request below runs while the
        // system is used for emission.
        result =
            this.facade.startEmissionService() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // ask modify exchange rate
        this.expectedActionStatus =
            EnumActionStatus.EMITTING_MESSAGE ;
        // Succeeds with a null argument once the emission service has started. This test records
        // no state sequence check.
        result =
            this.facade.askModifyExchangeRate(null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
    }
    
    /**
     * <p>test "transmitMessage"</p>
     */
    public void testTransmitMessage()
    {
        // Every transmitMessage call here, both before and after the emission service starts, is
        // expected to report EMITTING_MESSAGE.
        this.expectedActionStatus =
            EnumActionStatus.EMITTING_MESSAGE ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.transmitMessage(
                EnumFamilleFirmwareEtiquette.QPSK_FSK_36K,
                null,
                1,
                null) ;
        // Refused while stopped, with the state left at STOPPED.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // transmit message
        result =
            this.facade.transmitMessage(
                EnumFamilleFirmwareEtiquette.QPSK_FSK_36K,
                null,
                1,
                null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // works
        result =
            this.facade.transmitMessage(
                EnumFamilleFirmwareEtiquette.QPSK_FSK_36K,
                null,
                2,
                null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;

        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // works
        result =
            this.facade.transmitMessage(
                EnumFamilleFirmwareEtiquette.QPSK_FSK_36K,
                null,
                0,
                null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;

        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // start emission system
        this.expectedActionStatus =
            EnumActionStatus.EMISSION_SERVICE_STARTING ;
        // Starting the emission service moves the transmission system from control use to emission
        // use.
        result =
            this.facade.startEmissionService() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // works
        this.expectedActionStatus =
            EnumActionStatus.EMITTING_MESSAGE ;
        // Transmitting while used for emission succeeds and leaves the system in emission use;
        // this test does not check the state sequence.
        result =
            this.facade.transmitMessage(
                EnumFamilleFirmwareEtiquette.QPSK_FSK_36K,
                null,
                5,
                null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;

        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
    }
    
    /**
     * <p>test "transmitMessageOnOneLoop"</p>
     */
    public void testTransmitMessageOnOneLoop()
    {
        // Same pattern as transmitMessage, but here every argument except the third is null.
        this.expectedActionStatus =
            EnumActionStatus.EMITTING_MESSAGE ;
        
        // service stopped
        EmissionSystemOperationResultTO result =
            this.facade.transmitMessageOnOneLoop(
                null,
                null,
                1,
                null) ;
        // Refused while stopped even though the other arguments are null.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // works
        result =
            this.facade.transmitMessageOnOneLoop(
                null,
                null,
                1,
                null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;

        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // works
        result =
            this.facade.transmitMessageOnOneLoop(
                null,
                null,
                1,
                null) ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;

        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
     // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS
            }) ;
    }
    
    /**
     * <p>test transmitter configuration</p>
     */
    public void testConfiguration()
    {
        // transmitter stopped
        this.expectedActionStatus =
            EnumActionStatus.NO_ACTION_IN_PROGRESS ;
        // An empty configuration object; the test checks only that it is stored and returned, not
        // its contents.
        ITransmissionSystemConfigurationTO configuration=
            new TransmissionSystemConfigurationTO() ;
        EmissionSystemOperationResultTO result =
            this.facade.setTransmissionSystemConfiguration(configuration) ;
        // Setting the configuration is refused while stopped.
        assertFalse(
            MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // transmitter started
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        // Its result is ignored; success is shown by reading the configuration back.
        this.facade.setTransmissionSystemConfiguration(configuration) ;
        result =
            this.facade.gimeTransmissionSystemConfiguration() ;
        assertTrue(
            "musr succeeed",
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNotNull(
            MUST_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        assertTrue(
            specificOperationResult instanceof TransmissionSystemConfigurationTO) ;
        // The facade returns the exact instance it was given, as the same reference, not a copy.
        assertSame(
            configuration,
            specificOperationResult) ;
        
     // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE
            }) ;
    }
    
    /**
     * <p>test "validateTransmitterConfiguration"</p>
     */
    public void testValidateTransmitterConfiguration()
    {
        // service stopped
        this.expectedActionStatus =
            EnumActionStatus.VALIDATING_TRANSMISSION_SYSTEM_CONFIGURATION ;
        // Refused while stopped; the accepted calls later must run under
        // VALIDATING_TRANSMISSION_SYSTEM_CONFIGURATION.
        EmissionSystemOperationResultTO result =
            this.facade.validateTransmitterConfiguration() ;
        assertFalse(MUST_FAIL,
            result.isOperationDone()) ;
        Object specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        EmissionSystemStateInformationTO state=
                result.getEmissionSystemStateInformation() ;
        assertEquals(
            EnumEmissionSystemGeneralState.STOPPED,
            state.getEmissionSystemGeneralState()) ;
        
        // service available
        this.doNotRunAssertion = false ;
        this.doOtherOperationFailedAssertion = true ;
        this.messageMgrControl.start() ;
        
        // assert transmission system state
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // service available
        result =
            this.facade.validateTransmitterConfiguration() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // validate works
        result =
            this.facade.validateTransmitterConfiguration() ;
        assertTrue(
            MUST_SUCCEED,
            result.isOperationDone()) ;
        specificOperationResult =
            result.getSpecificOperationResult() ;
        assertNull(
            MUST_NOT_HAVE_SPECIFIC_RESULT,
            specificOperationResult) ;
        
        // assert transmission system state
        assertTrue(
            this.transmissionSystemMgr.estUtilisePourControle()) ;
        assertFalse(
            this.transmissionSystemMgr.estUtilisePourEmission()) ;
        
        // assert system state
        this.assertSystemState(
            new EnumEmissionSystemGeneralState[] {
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.AVAILABLE,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS,
                EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS
            }) ;
    }
    
    /**
     * <p>check execution is as expected, errror if not</p>
     */
    @Override
    public void running()
    {
        // Called by the controls while a facade operation is executing, so these checks run in the
        // middle of the operation under test.
        EnumActionStatus actionStatus ;
        
        // only the outermost running operation is checked
        if (!this.operationRunning) {
            // Set before the checks so that any running() call arriving while they are still in
            // progress, such as one during the gimeState() below, returns without checking.
            this.operationRunning = true ;
            
            // gime state
            actionStatus =
                this.facade.gimeState().
                    getEmissionSystemStateInformation().
                        getActionStatus() ;
            // The action status read mid-operation must equal the value the test set before
            // calling the operation, for example EMISSION_SERVICE_STARTING during
            // startEmissionService().
            assertEquals(
                this.expectedActionStatus,
                actionStatus) ;
            
            // Checked after the action status, so a wrongly started operation fails on this
            // message only if its action status matched.
            if (this.doNotRunAssertion) {
                fail(
                    "must not execute operation") ;
            }
            
            // assert all failed
            if (this.doOtherOperationFailedAssertion) {
                // Passes false, so each operation found in the launcher's maps must have succeeded
                // exactly when isPossibleAnyState() is true.
                this.assertAllFailed(
                    false) ;
            }
            // Reached only when every check above passed, since a failed assertion throws first.
            this.operationRunning = false ;
        }
    }
    
    /**
     * <p>assert all methods faile</p>
     * @param stopped true if all failed by stopped
     */
    private void assertAllFailed(
        boolean stopped)
    {
        // failed collects the outcome across both maps so every mismatch is listed in one failure
        // instead of stopping at the first.
        boolean failed ;
        StringBuilder stringBuilder ;
        Map<EnumEmissionMgmtFacadeOperation, EmissionSystemOperationResultTO>
         succeedMap,
         failureMap ;
        
        failed = false ;
        stringBuilder =
            new StringBuilder() ;
        
        // assert all operation failed
        succeedMap =
            this.launcher.getSucceedMap() ;
        // An operation that succeeded is a mismatch when it should not have been possible: not
        // possible if stopped when stopped is true, or not possible in any state otherwise. For
        // example, with stopped true, an operation whose isPossibleIfStopped() is false found in
        // this map adds the line: that operation succeed and and failure expected.
        for (EnumEmissionMgmtFacadeOperation operation : succeedMap.keySet()) {
            if (
                (stopped &&
                 !operation.isPossibleIfStopped())
                ||
                (!stopped &&
                 !operation.isPossibleAnyState())) {
                
                // failed because succeed on failure expected
                failed = true ;
                stringBuilder.
                    append(operation).
                        append(" succeed and and failure expected\n") ;
            }
        }
        
        // assert all operation succeed
        failureMap =
            this.launcher.getFailureMap() ;
        // The mirror check: an operation that failed is a mismatch when it was allowed, with
        // isPossibleIfStopped() when stopped is true or isPossibleAnyState() otherwise. Operations
        // present in neither map are not checked at all.
        for (EnumEmissionMgmtFacadeOperation operation : failureMap.keySet()) {
            if (
                (stopped &&
                 operation.isPossibleIfStopped())
                ||
                (!stopped &
                 operation.isPossibleAnyState())) {
            
                // failed because failed on succeed expected
                failed = true ;
                stringBuilder.
                    append(operation).
                        append(" failed and and succeed expected\n") ;
            }
        }
        
        // fail if not expected operation execution state
        if (failed) {
            // One failure whose message lists every mismatched operation, one per line.
            fail(stringBuilder.toString()) ;
        }
    }
    
    /**
     * <p>assert state change</p>
     * @param generalStates list of change
     */
    private void assertSystemState(
        EnumEmissionSystemGeneralState []
            generalStates)
    {
        StringBuilder
         stringBuilderForStates,
         stringBuilderForTrace ;
        String
         emissionGeneralState,
         expectedGeneralStates,
         actualGeneralStates,
         actualGeneralStatesTrace ;
        Exception
         trace ;
        
        // Expected states are joined one per line, so {AVAILABLE,
        // USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS} becomes the text AVAILABLE, newline,
        // USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS, newline.
        stringBuilderForStates =
            new StringBuilder() ;
        for (EnumEmissionSystemGeneralState generalState : generalStates) {
            stringBuilderForStates.append(generalState).append('\n') ;
        }
        expectedGeneralStates =
            stringBuilderForStates.toString() ;
        
        stringBuilderForTrace =
            new StringBuilder() ;
        // The builder is reused for the recorded states so both sides use the same one-per-line
        // format and compare as plain strings.
        stringBuilderForStates =
            new StringBuilder() ;
        // Walks the changes in arrival order; both order and count must match, so a missing, extra
        // or repeated notification fails the comparison.
        for (EmissionSystemStateInformationTO state : this.stateChangeList) {
            emissionGeneralState =
                state.getEmissionSystemGeneralState().toString() ;
            stringBuilderForStates.
                append(emissionGeneralState).
                    append('\n') ;
            
            // The Exception returned by getEmissionSystemGeneralStateSetterTrace() is rendered
            // with ThrowableExplorer.getTrace and the pattern com\\.daldetro.*, between begin and
            // end lines naming the state, to show in the failure message where each recorded
            // change came from.
            trace =
                state.getEmissionSystemGeneralStateSetterTrace() ;
            stringBuilderForTrace.
                append("begin ").
                    append(emissionGeneralState).
                        append('\n').
                            append(ThrowableExplorer.getTrace(trace, "com\\.ses_esl.*")).
                                append("\nend ").
                                    append(emissionGeneralState).
                                        append('\n') ;
        }
        actualGeneralStates =
            stringBuilderForStates.toString() ;
        actualGeneralStatesTrace =
            stringBuilderForTrace.toString() ;
        
        // Only the state names are compared. The failure message shows the expected list beside
        // the recorded traces, not beside the plain recorded names.
        assertEquals(
            "not sames state change\nexpected:\n" +
                expectedGeneralStates +
                    "\nactual:\n" + actualGeneralStatesTrace,
            expectedGeneralStates,
            actualGeneralStates) ;
    }
    
    /**
     * <p>add new state</p>
     * @see com.daldetro.emissionfacade.service.IEmissionFacadeStateChangeListener#stateChange(com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO)
     */
    @Override
    public void stateChange(
        EmissionSystemStateInformationTO
            state)
    {
        // Appends in arrival order with no filtering, so repeated identical states such as two
        // AVAILABLE changes are kept and must appear in the expected list.
        this.stateChangeList.add(
            state) ;
    }
}
