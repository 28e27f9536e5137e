/*
 * Static lookups of the beans used by the emission tests, all funnelled through gime and a single
 * hidden instance. Each accessor casts the bean found under a fixed name to the type the test
 * expects, so a context that binds another class under that name fails with ClassCastException at
 * that accessor, not at loading. The beans found depend on the contexts given to
 * addXMLApplicationContext or setXMLApplicationContext, so those calls come before the lookups.
 * Some names are shared: "messageMgr" serves two accessors, and "AwaitingEmissionListGroupMgr"
 * serves both the real and the mock list accessors.
 */
package allemission;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.technical.spring.context.AbstractServiceLocator;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.emission.service.IEmissionSupplier;
import com.daldetro.emission.service.IMessageMgr;
import com.daldetro.emission.service.impl.AwaitingEmissionListGroupMgr;
import com.daldetro.emission.service.impl.MessageMgrImpl;
import com.daldetro.emissionfacade.service.IEmissionManagementFacade;
import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionmessage.service.ITransmissionAdapter;
import com.daldetro.emissionmessage.service.impl.EmissionMessageMgrImpl;
import com.daldetro.emissionmessage.service.impl.SendingEmissionListGroupMgr;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.emissionpersistence.IEmissionTransactionMgr;
import com.daldetro.emissionpersistence.IEmissonPersistenceMgr;
import com.daldetro.generationmessage.g4.service.factorization.impl.G4FactorizationEmissionServiceImpl;
import com.daldetro.generationmessage.g4.service.impl.CreateurMsgG4Impl;
import com.daldetro.generationmessage.service.ICreateurListGroupMsg;
import com.daldetro.generationmessage.v4.service.impl.CreateurMsgX4Impl;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelTransition;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.test.emission.service.AwaitingEmissionListGroupMockMgr;
import com.daldetro.test.emission.service.impl.MockEmissionSupplierImplForSelectiveWakeUpStrategy;
import com.daldetro.test.transmissionsystem.TransmissionSystemMockMgr;
import com.daldetro.test.transmissionsystem.service.impl.TransmissionSystemForTestMgr;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;
import com.daldetro.transmissionsystem.service.impl.TransmissionSystemMgr;

/**
 * Locator of the emission tests: each gime method returns the bean of the shared ContextFactory
 * registered under its name, so the test contexts loaded by the tests decide what is returned.
 */
public final class ServiceLocator extends AbstractServiceLocator {

	/**
	 * Created when the class loads; gime calls the inherited gimeRessource on it, which is why a
	 * locator with only static methods still needs one instance.
	 */
	private static final ServiceLocator INSTANCE = new ServiceLocator();

	/**
	 * Private, so INSTANCE stays the only instance.
	 */
	private ServiceLocator() {
	}

	/**
	 * Every accessor goes through here; the compiler does not check the callers' casts, so a wrong
	 * bean type shows up only at run time.
	 */
	private static Object gime(final String beanName) {
		return INSTANCE.gimeRessource(beanName);
	}

	/**
	 * Forwards the paths to the shared factory; AbstractEmetteurTestCase reads its managers from
	 * that same factory, so these calls change what both classes see.
	 */
	public static void addXMLApplicationContext(final String... contextPaths) {
		ContextFactory.getInstance().addXMLApplicationContext(contextPaths);
	}

	public static void setXMLApplicationContext(final String... contextPaths) {
		ContextFactory.getInstance().setXMLApplicationContext(contextPaths);
	}

	/**
	 * Typed as the mock MockSimpleBusEvent, so the loaded context must bind that mock under
	 * "IBusEventMgr".
	 */
	public static MockSimpleBusEvent gimeBusEventMgr() {
		return (MockSimpleBusEvent) gime("IBusEventMgr");
	}

	public static IConfigurationMgr gimeConfigurationMgr() {
		return (IConfigurationMgr) gime("IConfigurationMgr");
	}

	public static IEtiquetteConfigurationTO gimeEtiquetteConfigurationTO() {
		return (IEtiquetteConfigurationTO) gime("EtiquetteConfigurationTO");
	}

	public static IG4GlyphMgr gimeG4GlyphMgr() {
		return (IG4GlyphMgr) gime("IG4GlyphMgr");
	}

	public static IG4ShelfLabelDefinition gimeShelfLabelDefinition() {
		return (IG4ShelfLabelDefinition) gime("IG4ShelfLabelDefinition");
	}

	public static IComputeG4ShelfLabelTransition gimeComputeG4ShelfLabelTransition() {
		return (IComputeG4ShelfLabelTransition) gime("IComputeG4ShelfLabelTransition");
	}

	public static G4FactorizationEmissionServiceImpl gimeFactorizationEmissionService() {
		return (G4FactorizationEmissionServiceImpl) gime("IG4FactorizationEmissionService");
	}

	public static CreateurMsgG4Impl gimeCreateurMsgG4() {
		return (CreateurMsgG4Impl) gime("CreateurMsgG4Impl");
	}

	public static CreateurMsgX4Impl gimeCreateurMsgX4() {
		return (CreateurMsgX4Impl) gime("CreateurMsgX4Impl");
	}

	public static ICreateurListGroupMsg gimeCreateurListGroupMsg() {
		return (ICreateurListGroupMsg) gime("ICreateurListGroupMsg");
	}

	public static IMessageMgr gimeMessageMgr() {
		return (IMessageMgr) gime("messageMgr");
	}

	/**
	 * Same bean as gimeMessageMgr, cast to MessageMgrImpl; this cast fails when the context binds
	 * another IMessageMgr implementation.
	 */
	public static MessageMgrImpl gimeMessageMgrImpl() {
		return (MessageMgrImpl) gime("messageMgr");
	}

	/**
	 * Looked up under an interface name but cast to the implementation class.
	 */
	public static EmissionMessageMgrImpl gimeEmissionMessageMgr() {
		return (EmissionMessageMgrImpl) gime("IEmissionMessageMgr");
	}

	public static IEmissonPersistenceMgr gimeEmissonPersistenceMgr() {
		return (IEmissonPersistenceMgr) gime("emissionPersistenceMgr");
	}

	public static IEmissionTransactionMgr gimeEmissionTransactionMgr() {
		return (IEmissionTransactionMgr) gime("emissionTransactionMgr");
	}

	/**
	 * This accessor and gimeAwaitingEmissionListGroupMockMgr return the same bean, each cast to
	 * its own type.
	 */
	public static AwaitingEmissionListGroupMgr gimeAwaitingEmissionListGroupMgr() {
		return (AwaitingEmissionListGroupMgr) gime("AwaitingEmissionListGroupMgr");
	}

	/**
	 * The mock list is registered by the mock contexts under the name of the real one.
	 */
	public static AwaitingEmissionListGroupMockMgr gimeAwaitingEmissionListGroupMockMgr() {
		return (AwaitingEmissionListGroupMockMgr) gime("AwaitingEmissionListGroupMgr");
	}

	public static SendingEmissionListGroupMgr gimeSendingEmissionListGroupMgr() {
		return (SendingEmissionListGroupMgr) gime("SendingEmissionListGroupMgr");
	}

	/**
	 * Generics are erased at run time, so only the IBasicDAO type is checked here; a DAO of other
	 * elements fails later, where its elements are used.
	 */
	@SuppressWarnings("unchecked")
	public static IBasicDAO<? extends SendingEmissionList> gimeSendingEmissionX4ListDAO() {
		return (IBasicDAO<? extends SendingEmissionList>) gime("SendingEmissionX4ListDAO");
	}

	@SuppressWarnings("unchecked")
	public static IBasicDAO<? extends SentEmissionList> gimeSentEmissionX4ListDAO() {
		return (IBasicDAO<? extends SentEmissionList>) gime("SentEmissionX4ListDAO");
	}

	/**
	 * Unchecked in the same way: the InjectedMessageList element type is never verified.
	 */
	@SuppressWarnings("unchecked")
	public static IBasicDAO<InjectedMessageList> gimeInjectedMessageListX4DAOJoafipImpl() {
		return (IBasicDAO<InjectedMessageList>) gime("InjectedMessageListX4DAO");
	}

	public static IEmissionSupplier gimeEmissionSupplier() {
		return (IEmissionSupplier) gime("IEmissionSupplier");
	}

	/**
	 * Typed as a test mock, so only the test contexts can serve this name.
	 */
	public static MockEmissionSupplierImplForSelectiveWakeUpStrategy gimeEmissionSupplierForSelectiveWakeUpStrategy() {
		return (MockEmissionSupplierImplForSelectiveWakeUpStrategy) gime("EmissionSupplierForSelectiveWakeUpStrategy");
	}

	public static IEmissionManagementFacade gimeEmissionManagementFacade() {
		return (IEmissionManagementFacade) gime("IEmissionManagementFacade");
	}

	/**
	 * Returned as the interface; AbstractEmetteurTestCase.initializeTransmission casts it to
	 * TransmissionAdapter to swap in the mock transmission system.
	 */
	public static ITransmissionAdapter gimeTransmissionAdapter() {
		return (ITransmissionAdapter) gime("ITransmissionAdapter");
	}

	public static TransmissionSystemMgr gimeTransmissionSystemMgr() {
		return (TransmissionSystemMgr) gime("TransmissionSystemMgr");
	}

	public static TransmissionSystemForTestMgr gimeTransmissionSystemForTestMgr() {
		return (TransmissionSystemForTestMgr) gime("TransmissionSystemForTestMgr");
	}

	/**
	 * One mock transmission system a firmware family, e.g. "TransmissionSystemMockMgrG4".
	 */
	public static TransmissionSystemMockMgr gimeTransmissionSystemMockMgr(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		// Uses name(), the enum constant's own name, so every family a test uses needs its own
		// bean under exactly that name in the loaded contexts.
		return (TransmissionSystemMockMgr) gime("TransmissionSystemMockMgr" + familleFirmwareEtiquette.name());
	}
}
