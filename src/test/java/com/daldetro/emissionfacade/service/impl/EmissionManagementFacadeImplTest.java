/*
 * Builds a StaticApplicationContext of dynamic proxies for the configuration, label, store code,
 * day repeat and G4 factorization beans, plus the message creators, and makes it the parent of the
 * emission XML contexts so that their references resolve to these beans. The transmission
 * configuration points one QPSK transmitter at a free TCP port on localhost, where the emulator
 * listens. Each test starts the event bus and the message manager module, drives the facade and
 * polls its state through awaitState. Teardown stops the module, bus, context and emulator in that
 * order, and puts the automatic start flag file back as it was.
 */
package com.daldetro.emissionfacade.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemOperationResultTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EmissionSystemStateInformationTO;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemAvailableForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumEmissionSystemGeneralState;
import com.daldetro.commun.mixte.transfertobject.emissionfacade.EnumUseForEmissionReason;
import com.daldetro.commun.mixte.transfertobject.transmissionsystem.ITransmissionSystemStateTo;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.configuration.service.dayrepeat.IDayRepeatState;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.generationmessage.g4.service.factorization.IG4FactorizationEmissionService;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.generationmessage.service.impl.CreateurListGroupMgr;
import com.daldetro.modules.entite.module.IModule;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslMockQpskTransmitterDevice;
import com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr;
import com.daldetro.transmissionsystem.service.impl.TransmitterEmulators;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.core.io.FileSystemResource;

/**
 * Emission and transmitter control through the facade, with the emission Spring contexts as the
 * server loads them, the project's own QPSK emulator as transmitter and stand-ins for the beans of
 * the other parts (configuration, labels, message creators). The emission module is started as the
 * modules manager does it, with the automatic start enabled.
 */
public class EmissionManagementFacadeImplTest {

	/** the automatic start flag of MessageMgrImpl, relative to the working directory */
	private static final File AUTO_START_DISABLED = new File("runtime/EMISSIONMESSAGESTART.flg");

	/**
	 * Whether the flag file existed before the test; stopEmissionModule recreates or deletes it to
	 * match.
	 */
	private boolean autoStartDisabledBefore;

	private ClassPathXmlApplicationContext context;

	private IModule bus;

	private IModule messageMgr;

	private EslMockQpskTransmitterDevice emulator;

	private IEmissionManagementFacade facade;

	private TransmissionSystemConfigurationTO configuration;

	@SuppressWarnings("unchecked")
	private static <T> T stub(final Class<T> type, final Object... answers) {
		final Map<String, Object> answerMap = new HashMap<String, Object>();
		for (int index = 0; index < answers.length; index += 2) {
			answerMap.put((String) answers[index], answers[index + 1]);
		}
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Listed answers are checked first, so a pair for toString, hashCode or equals would
			// take precedence over the defaults below.
			if (answerMap.containsKey(method.getName())) {
				return answerMap.get(method.getName());
			} else if ("toString".equals(method.getName())) {
				return type.getSimpleName() + " stand-in";
			} else if ("hashCode".equals(method.getName())) {
				// Identity-based hashCode and equals let the proxies be held in hashed collections
				// by the Spring bean factory.
				return Integer.valueOf(System.identityHashCode(proxy));
			} else if ("equals".equals(method.getName())) {
				return Boolean.valueOf(proxy == args[0]);
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}

	@Before
	public void startEmissionModule() throws Exception {
		autoStartDisabledBefore = AUTO_START_DISABLED.exists();
		// Deleting the flag keeps the automatic start enabled, which emissionControl relies on
		// when it expects AUTOMATIC_STARTUP.
		AUTO_START_DISABLED.delete();
		// The port is chosen first because both the transmitter resource and the emulator are
		// built on it.
		final int port = TransmitterEmulators.freePort();
		final BufferEmetteurQPSKConfigurationTO transmitter = new BufferEmetteurQPSKConfigurationTO();
		transmitter.setNombreEmetteurAGerer(1);
		// one loop: the configuration check sends one test telegram
		transmitter.setMonoBoucleDefinie(true);
		transmitter.setNumeroBoucleMonoBoucle(1);
		// The server side connects as a TCP client to the emulator on localhost.
		transmitter.putSesDeviceResource(new SesDeviceResource(EnumConnectionType.TCP_CLIENT, EnumConnectionDriver.TCP_CLIENT,
				"localhost:" + port));
		transmitter.setConfigurationEnabled(true);
		configuration = new TransmissionSystemConfigurationTO();
		configuration.addTransmitterConfiguration(transmitter);

		final StaticApplicationContext otherParts = new StaticApplicationContext();
		final ConfigurableListableBeanFactory beans = otherParts.getBeanFactory();
		beans.registerSingleton("IConfigurationMgr", stub(IConfigurationMgr.class, "gimeTransmissionSystemConfiguration", configuration,
				"gimeEtiquetteConfiguration", new EtiquetteConfigurationTO()));
		beans.registerSingleton("IEtiquetteMgr", stub(IEtiquetteMgr.class, "getTotalNumberLabels", Integer.valueOf(0)));
		beans.registerSingleton("ICodeMagasinMgr", stub(ICodeMagasinMgr.class));
		beans.registerSingleton("IDayRepeatState", stub(IDayRepeatState.class, "isEnPeriodeEmissionFiable", Boolean.TRUE));
		// no label family in this store: no creator to initialise
		beans.registerSingleton("ICreateurListGroupMsg", new CreateurListGroupMgr());
		for (final String creator : new String[] { "CreateurMsgV2Impl", "CreateurMsgX4Impl", "CreateurMsgG4Impl" }) {
			// A null answer suits these time getters and setters, as nothing else of the creators
			// is called here.
			beans.registerSingleton(creator, stub(ICreateurMsg.class, "getModeFastTransmissionTime", null, "getModeSlowTransmissionTime", null));
		}
		beans.registerSingleton("IG4FactorizationEmissionService", stub(IG4FactorizationEmissionService.class, "setModeFastTransmissionTime",
				null, "setModeSlowTransmissionTime", null));
		// The parent is refreshed before the child context is built on it.
		otherParts.refresh();

		// Passing false defers the refresh, so that the two post-processors can be added before
		// context.refresh below.
		context = new ClassPathXmlApplicationContext(new String[] { "ctx/event/event-context.xml", "ctx/emetteur/emission-context.xml",
				"ctx/emetteur/emission-list-manager.xml", "ctx/emetteur/emission-persistance-dao-context.xml",
				"ctx/emetteur/emission-persistence-std-context.xml" }, false, otherParts);
		final PropertyPlaceholderConfigurer settings = new PropertyPlaceholderConfigurer();
		settings.setLocation(new FileSystemResource("cfg/SesServeur.properties"));
		// the lists are saved every second: removing all emissions waits for that save
		final Properties savedEverySecond = new Properties();
		savedEverySecond.setProperty("emission.persistence.scheduletime", "1");
		settings.setProperties(savedEverySecond);
		// The local override makes the one-second schedule win over the value in
		// cfg/SesServeur.properties.
		settings.setLocalOverride(true);
		context.addBeanFactoryPostProcessor(settings);
		// the monitor waits 1 s instead of 5 before its first restart
		context.addBeanFactoryPostProcessor(factory -> factory.getBeanDefinition("emissionMonitor").getPropertyValues()
				.add("initialSecondToWait", "1"));
		context.refresh();

		// The emulator starts after the context but before the module, so the transmitter is
		// listening when the module starts the emission; the written bytes are kept in a byte
		// array stream.
		emulator = TransmitterEmulators.qpskEmulator(port, new ByteArrayOutputStream());
		emulator.startDevice();
		bus = (IModule) context.getBean("IBusEvent");
		bus.start();
		facade = (IEmissionManagementFacade) context.getBean("IEmissionManagementFacade");
		messageMgr = (IModule) context.getBean("messageMgr");
		// Standby and then start are asserted in turn, so a failed module start stops the test in
		// setUp.
		assertTrue(messageMgr.standby().isSuccess());
		assertTrue(messageMgr.start().isSuccess());
	}

	@After
	public void stopEmissionModule() throws Exception {
		try {
			messageMgr.standby();
			messageMgr.stop();
			bus.stop();
			context.close();
			emulator.stopDevice();
		} finally {
			if (autoStartDisabledBefore) {
				AUTO_START_DISABLED.createNewFile();
			} else {
				AUTO_START_DISABLED.delete();
			}
		}
	}

	private interface Condition {
		boolean holds(EmissionSystemStateInformationTO state);
	}

	/**
	 * Polls every 100 ms for up to 20 s; on timeout the final assertion fails with the last state
	 * as its message.
	 */
	private EmissionSystemStateInformationTO awaitState(final Condition condition) throws InterruptedException {
		final long end = System.currentTimeMillis() + 20000;
		EmissionSystemStateInformationTO state = facade.gimeState().getEmissionSystemStateInformation();
		while (!condition.holds(state) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			state = facade.gimeState().getEmissionSystemStateInformation();
		}
		assertTrue(state.toString(), condition.holds(state));
		return state;
	}

	private static void assertDone(final EmissionSystemOperationResultTO result) {
		// The result's text becomes the failure message.
		assertTrue(result.toString(), result.isOperationDone());
	}

	@Test
	public void emissionControl() throws Exception {
		// the module start began the emission, as the automatic start is enabled
		EmissionSystemStateInformationTO state = awaitState(s -> s.getEmissionSystemGeneralState().isUsedForEmission());
		assertEquals(EnumUseForEmissionReason.AUTOMATIC_STARTUP, state.getUseForEmissionReason());
		assertTrue(state.gimeAutoRestart());

		// a stop by the user also disables the automatic start
		EmissionSystemOperationResultTO result = facade.stopEmissionService();
		assertDone(result);
		state = result.getEmissionSystemStateInformation();
		assertEquals(EnumEmissionSystemGeneralState.AVAILABLE, state.getEmissionSystemGeneralState());
		assertEquals(EnumEmissionSystemAvailableForEmissionReason.USER_STOPPED, state.getEmissionSystemAvailableForEmissionReason());
		// The automatic start reads as disabled right after the user stop.
		assertEquals(Boolean.FALSE, facade.gimeAutoStartEnabled().getSpecificOperationResult());
		assertDone(facade.configureAutoStart(true));
		assertEquals(Boolean.TRUE, facade.gimeAutoStartEnabled().getSpecificOperationResult());
		// Needs the list save that setUp schedules every second.
		assertDone(facade.removeAllEmission());
		// The facade returns the very object given to the configuration proxy.
		assertSame(configuration, facade.gimeTransmissionSystemConfiguration().getSpecificOperationResult());

		result = facade.startEmissionService();
		assertDone(result);
		assertEquals(EnumUseForEmissionReason.USER_STARTED, result.getEmissionSystemStateInformation().getUseForEmissionReason());

		// the transmitter stops answering: the emission stops in error and the monitor starts it again
		final TransmissionSystemMgr transmissionSystemMgr = (TransmissionSystemMgr) context.getBean("TransmissionSystemMgr");
		// Calling the timeout directly drives the error path that a silent transmitter would
		// trigger.
		transmissionSystemMgr.receptionTimeout();
		// Waits until the monitor has restarted the emission after the error, with no restart left
		// pending.
		state = awaitState(s -> s.getEmissionSystemGeneralState().isUsedForEmission()
				&& EnumUseForEmissionReason.ERROR_RECOVERING.equals(s.getUseForEmissionReason()) && !s.gimePendingRestart());

		// a restart cancelled while it waits does not happen
		transmissionSystemMgr.receptionTimeout();
		// With the monitor's first wait set to 1 s, the pending restart can still be seen, and
		// then cancelled, during that second.
		state = awaitState(s -> s.gimePendingRestart());
		assertEquals(EnumEmissionSystemAvailableForEmissionReason.ERROR, state.getEmissionSystemAvailableForEmissionReason());
		assertDone(facade.cancelPendingRestart());
		// 2.5 s is longer than the 1 s wait, so a restart that had not been cancelled would have
		// taken place by now.
		Thread.sleep(2500);
		state = facade.gimeState().getEmissionSystemStateInformation();
		assertFalse(state.gimePendingRestart());
		assertEquals(EnumEmissionSystemGeneralState.AVAILABLE, state.getEmissionSystemGeneralState());
	}

	@Test
	public void transmitterControl() throws Exception {
		awaitState(s -> s.getEmissionSystemGeneralState().isUsedForEmission());
		// refused while the transmitters are used for the emission
		assertFalse(facade.resetTransmissionSystem().isOperationDone());
		assertDone(facade.stopEmissionService());

		EmissionSystemOperationResultTO result = facade.resetTransmissionSystem();
		assertDone(result);
		assertEquals(EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS, result.getEmissionSystemStateInformation()
				.getEmissionSystemGeneralState());
		// The single transmitter configured in setUp must report a correct state.
		result = facade.gimeTransmissionSystemState();
		assertDone(result);
		final ITransmissionSystemStateTo transmitters = (ITransmissionSystemStateTo) result.getSpecificOperationResult();
		assertEquals(1, transmitters.gimeTransmitterState().size());
		assertTrue(transmitters.isStateOk());

		// the results hold the state of before the change of the signal
		assertDone(facade.startContinuousSignalTransmission(0, 1, EnumTransmissionType.QPSK_FSK_36K));
		assertEquals(EnumEmissionSystemGeneralState.USED_FOR_CONTROL_EMITTING_CONTINUOUS_SIGNAL, facade.gimeState()
				.getEmissionSystemStateInformation().getEmissionSystemGeneralState());
		assertDone(facade.stopContinuousTransmission(0, 0));
		assertEquals(EnumEmissionSystemGeneralState.USED_FOR_CONTROL_NO_OPERATION_IN_PROGRESS, facade.gimeState()
				.getEmissionSystemStateInformation().getEmissionSystemGeneralState());

		// a test telegram, then the state read again
		assertDone(facade.validateTransmitterConfiguration());

		// the emission takes the transmitters back from the control
		result = facade.startEmissionService();
		assertDone(result);
		assertTrue(result.getEmissionSystemStateInformation().getEmissionSystemGeneralState().isUsedForEmission());
	}
}
