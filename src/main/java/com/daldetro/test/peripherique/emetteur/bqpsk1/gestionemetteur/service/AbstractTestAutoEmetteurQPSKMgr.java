/*
 * Base fixture for tests that drive EmetteurQPSKMgr against an emulated QPSK transmitter. setUp
 * loads three Spring context files through ServiceLocator. It builds the manager with a telegram
 * log directory, the mock bus and this fixture as listener. It reads the first transmitter
 * configuration from cfg/autotestparam.properties, stores it in the mock configuration manager,
 * and then starts a device emulator on a MOCK resource that reports back to this fixture. tearDown
 * stops the emulator, then the bus, then the parent fixture. The class fills three callback roles
 * itself: bus events are logged at debug, emulator errors are logged, and manager progress
 * notifications are ignored.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.gestionemetteur.service;

import allemission.ServiceLocator;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.commun.technical.transport.common.EnumConnectionDriver;
import com.daldetro.commun.technical.transport.common.EnumConnectionType;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.service.EmetteurQPSKMgr;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStopCause;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgrListener;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.EslQpskTransmitterDeviceEmulatorFacade;
import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;
import com.daldetro.transmissionsystem.service.TransmissionSystemConfigurationFromProperties;

import org.apache.log4j.Logger;

public abstract class AbstractTestAutoEmetteurQPSKMgr extends AbstractTest implements IBusEventListener, ITransmistterQPSKDeviceFeedBack, IEmetteurMgrListener {
	/**
	 * Built from getClass(), so subclasses log under their own class name.
	 */
	protected final Logger logger = Logger.getLogger(this.getClass());
	protected EmetteurQPSKMgr emetteurQPSKMgr;
	/**
	 * Receives the transmitter configuration in setUp; the mock is created once per fixture
	 * instance.
	 */
	protected final IConfigurationMgr configurationMgr = new MockConfigurationMgr();
	protected final MockSimpleBusEvent busEvent = new MockSimpleBusEvent();
	/**
	 * Filled in setUp from the properties file; subclasses pass it to demarrerService.
	 */
	protected BufferEmetteurQPSKConfigurationTO emetteurConfiguration;
	protected EslQpskTransmitterDeviceEmulatorFacade mockTransmitterQPSKDevice;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// initialisation de la 'dependency injection'
		try {
			ServiceLocator.setXMLApplicationContext(new String[] {"test/ctx/configuration/test-configuration-properties.xml",
					"test/ctx/test-commun-configuration.xml", "test/ctx/test-connexion-factory-context.xml"});
		} catch (final ContextException exception) {
			// Rethrows a context failure as SesTechnicalException, which makes setUp and therefore
			// the test fail.
			throw new SesTechnicalException(exception);
		}

		// initialisation des mocks (i.e. "test doubles")
		this.emetteurQPSKMgr = new EmetteurQPSKMgr();
		this.emetteurQPSKMgr.setRepertoireLogTelegramme("runtime/telegramout");
		this.emetteurQPSKMgr.setBusEvent(this.busEvent);
		// Routes the manager's progress notifications to the empty IEmetteurMgrListener methods at
		// the end of this class.
		this.emetteurQPSKMgr.setListener(this);

		// Because supports returns true for every event class, perform receives each event
		// published on this mock bus.
		this.busEvent.addListener(this);

		final TransmissionSystemConfigurationFromProperties configurationEmetteurQPSKFromProperty = TransmissionSystemConfigurationFromProperties.getInstance();
		final TransmissionSystemConfigurationTO transmissionSystemConfigurationTO = configurationEmetteurQPSKFromProperty.gimeConfiguration("cfg/autotestparam.properties");
		// Index 0 selects the first transmitter of the loaded system; the cast requires it to be a
		// buffered QPSK configuration, or setUp ends with ClassCastException.
		this.emetteurConfiguration = (BufferEmetteurQPSKConfigurationTO) transmissionSystemConfigurationTO.gimeTransmitterConfiguration(0);
		// Stores the same configuration object that the emulator and the tests use.
		this.configurationMgr.modifierConfiguration(this.emetteurConfiguration);

		// Both the connection type and the driver are MOCK; "1B" is passed through unchanged.
		final SesDeviceResource sesDeviceResource = new SesDeviceResource(EnumConnectionType.MOCK, EnumConnectionDriver.MOCK, "1B");
		// create transmitter's device emulator
		this.mockTransmitterQPSKDevice = new EslQpskTransmitterDeviceEmulatorFacade(sesDeviceResource, this.emetteurConfiguration,
				this);
		// The emulator starts last, once the configuration exists, and reports its errors to this
		// fixture through the feedback methods below.
		this.mockTransmitterQPSKDevice.startDevice();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void tearDown() throws Exception {
		// Stops the emulator before the bus and before the parent teardown, which reverses the
		// order of setUp.
		this.mockTransmitterQPSKDevice.stopDevice();
		this.busEvent.stop();
		super.tearDown();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void perform(final SesEventObject event) {
		// Only the event's class is logged; the event content is not examined.
		this.logger.debug("evenement " + event.getClass());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean supports(final Class<? extends SesEventObject> clazz) {
		// Accepts every event type, so no bus event is filtered out for this listener.
		return true;
	}

	/***********************************************************************************************************************************************
	 * Erreur de communication sur emetteur *
	 **********************************************************************************************************************************************/
	@Override
	public void nonConcerneParRequete(final int adresseDestinataire) {
		// Logged at info level, while the other emulator callbacks log at error level.
		this.logger.info("emulateur emetteur : non concerné par la requête @" + adresseDestinataire);
	}

	@Override
	public void arretErreurConnexion(final ConnexionException exception) {
		this.logger.error("emulateur emetteur : erreur connexion", exception);
	}

	@Override
	public void timeout() {
		// The Exception is created only so the logger prints the stack of the timeout call; it is
		// never thrown.
		this.logger.error("emulateur emetteur : timeout", new Exception("trace"));
	}

	@Override
	public void mauvaisCaractereRecu(final String message, final int caractereLu) {
		// Shows the character three ways: decimal, two-digit hex (for example 27 gives x1B) and
		// the HelperAsciiCode mnemonic.
		this.logger.error("emulateur emetteur : " + message + ", mauvais caractère " + caractereLu + " "
				+ String.format("x%02X", caractereLu) + " " + HelperAsciiCode.numericValueToStringMnemonic(caractereLu));
	}

	@Override
	public void erreurCompteurPacquetPc(final int numeroPaquetPcRecu, final int numeroPaquetPcAttendu) {
		// Logs the packet counter that was received beside the one the emulator expected.
		this.logger.error("erreur compteur: recu=" + numeroPaquetPcRecu + ", attendu=" + numeroPaquetPcAttendu);
	}

	@Override
	public void receptionTimeout() {
		// Unlike timeout, this logs without a stack trace.
		this.logger.error("reception timeout");
	}

	/** {@inheritDoc} */
	@Override
	public void storedDataChanged(final int storedDataSize) {
	}

	/** {@inheritDoc} */
	@Override
	public void sentInRadioDataSizeChanged(final int sentInRadioDataSize) {
	}

	/** {@inheritDoc} */
	@Override
	public void sentToTransmitterDataSizeChanged(final int sentToTransmitterDataSize) {
	}

	/** {@inheritDoc} */
	@Override
	public void transmissionStarted(final EnumTransmissionStartCause startCause) {
	}

	/** {@inheritDoc} */
	@Override
	public void transmissionStopped(final EnumTransmissionStopCause stopCause) {
	}

	/** {@inheritDoc} */
	@Override
	public void radioSignalPadding(final int sentDataBeforePadding) {
	}

}
