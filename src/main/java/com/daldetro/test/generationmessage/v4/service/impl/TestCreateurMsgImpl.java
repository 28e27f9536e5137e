/*
 * Tests CreateurMsgX4Impl as an ordinary JUnit-style case, using test-prefixed methods, fail and
 * assert calls, and setUp/tearDown on AbstractEmetteurTestCase. setUp loads the XML contexts and
 * takes the creator from ServiceLocator. It then wires in a MessageMakerX4, a mock configuration
 * manager and a mock delta-to-message converter that hands back preset ShelfLabelCommande byte
 * commands. Each test then calls initialiserCreateurMsg, which sets the champFort flag on the
 * shared TransmissionSystemConfigurationTO and re-initialises the creator. After that it calls
 * creerMessage or creerMessageChangementPage and checks the message count, the trailing check-sum,
 * the store-code prefix and exact page-change strings. That order (setUp, initialiserCreateurMsg,
 * then creation) is required by every test except testSearchMemoryInTemplateEtiquette, which skips
 * initialisation.
 */
package com.daldetro.test.generationmessage.v4.service.impl;

import allemission.AbstractEmetteurTestCase;
import allemission.ServiceLocator;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.ShelfLabelHelper;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk.BufferEmetteurQPSKConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.EtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.bimode.ConfigurationLCDAllTO;
import com.daldetro.commun.mixte.transfertobject.configuration.transmissionsystem.impl.TransmissionSystemConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.configuration.service.configuration.codemagasin.CodeMagasinMgrImpl;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.service.template.impl.MockTemplateMgr;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionMessageX4;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.entite.protocole.ShelfLabelCommande;
import com.daldetro.generationmessage.service.CreateurMessageException;
import com.daldetro.generationmessage.v4.entite.deltaetat.IdentiteEtatEtiquette;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.CalculDeltaEtatX4Impl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.CalculEtatX4Impl;
import com.daldetro.generationmessage.v4.service.deltaetat.impl.DeltaEtatToMessageImpl;
import com.daldetro.generationmessage.v4.service.impl.CreateurMsgX4Impl;
import com.daldetro.generationmessage.v4.service.impl.MessageMakerX4;
import com.daldetro.generationmessage.v4.service.protocole.IProtocoleX4Factory;
import com.daldetro.generationmessage.v4.service.protocole.impl.ProtocoleX4FactoryImpl;
import com.daldetro.peripherique.emetteur.mock.service.impl.EmetteurTransmissionTimeSrvMock;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;
import com.daldetro.peripherique.etiquette.v4.v4a.ContrainteFirmwareV4A;
import com.daldetro.test.generationmessage.v4.service.deltaetat.impl.EtatPhysiqueEtiquettePourTestFactory;
import com.daldetro.test.generationmessage.v4.service.deltaetat.impl.MockDeltaEtatToMessageImpl;
import com.daldetro.testunitaire.mock.MockSimpleBusEvent;

import java.util.Arrays;

public class TestCreateurMsgImpl extends AbstractEmetteurTestCase {

	public TestCreateurMsgImpl() {
		// Fixes the firmware family of the base test case to V4 for every test in this class.
		super(EnumFamilleFirmwareEtiquette.V4);
	}

	/**
	 * Expected text right after the first ':' of every champFort message. Its last three
	 * characters equal CODE_MAGASIN, and its length of 5 is the shift used in the offset and size
	 * arithmetic below.
	 */
	private static final String COMMANDE_CODE_MAGASIN = "B3312";
	private static final String CODE_MAGASIN = "312";
	/**
	 * Its length (13) is the base of the byte offset that checkMaxLength uses to find the
	 * technical-group command in each message.
	 */
	private static final String ADRESSE = "0123456789012";
	/**
	 * 32-byte command that the mock converter returns by default, so tests that do not override it
	 * expect exactly one message.
	 */
	private final static String DEFAULT_MESSAGE = "0123456789ABCDEF0123456789ABCDEF";
	/**
	 * Not built here: setUp takes it from ServiceLocator once the XML contexts are loaded.
	 */
	private CreateurMsgX4Impl createurMsg;
	private final MessageMakerX4 messageMakerX4 = new MessageMakerX4();
	private MockTemplateMgr templateMgr;
	/**
	 * Used by default to inject hand-made commands.
	 * testChangementDePageAvecAffichageDirectMemoireEtEANEtTestPile swaps in the real
	 * deltaEtatToMessage instead.
	 */
	private final MockDeltaEtatToMessageImpl mockDeltaEtatToMessage = new MockDeltaEtatToMessageImpl();
	private final DeltaEtatToMessageImpl deltaEtatToMessage = new DeltaEtatToMessageImpl();
	private final MockConfigurationMgr configurationMgr = new MockConfigurationMgr();
	private final CalculEtatX4Impl calculEtat = new CalculEtatX4Impl();
	private final CalculDeltaEtatX4Impl calculDeltaEtatX4 = new CalculDeltaEtatX4Impl();
	private final IProtocoleX4Factory protocoleX4 = new ProtocoleX4FactoryImpl();
	private MockSimpleBusEvent busEvent;
	/**
	 * Kept as a field so initialiserCreateurMsg can change champFort on the same instance that was
	 * registered in configurationMgr.
	 */
	private TransmissionSystemConfigurationTO transmissionSystemConfiguration;

	@Override
	public void setUp() throws Exception {
		super.setUp();
		// The contexts must be loaded before gimeCreateurMsgX4 is called just below, since the
		// creator comes from that locator.
		ServiceLocator.addXMLApplicationContext( new String[]{"/test/ctx/test-emetteur-placeholder.xml",
				"/test/ctx/test-extern-mock-services.xml"	,
				"/ctx/glyphmanager/application-context-glyphmanager.xml"	,
				"/ctx/commun/application-context-commun.xml"	,
				"/ctx/shelf_label/application-context-g4_shelf_label-manager.xml"	,
				"/ctx/symbologymanager/application-context-symbology-manager.xml"	,				
				"ctx/emetteur/eslmodel/eslModel.xml",		   		    
		}
				);
		// A fresh bus for each test, given to both the creator and the message maker; tearDown
		// stops it.
		busEvent = new MockSimpleBusEvent();
		createurMsg =  ServiceLocator.gimeCreateurMsgX4() ;						
		createurMsg.setBusEvent(busEvent);
		messageMakerX4.setBusEvent(busEvent);					
		templateMgr = getTemplateMgr();
		// Default template for the tests. The page-memory test replaces it with another template
		// before it initialises.
		templateMgr.setTemplateEtiquette(EtatPhysiqueEtiquettePourTestFactory.getInstance().getEtiquetteState3().getTemplateEtiquette());
		calculDeltaEtatX4.setCalculEtat(calculEtat);
		messageMakerX4.setCalculDeltaEtat(calculDeltaEtatX4);
		messageMakerX4.setDeltaEtatToMessage(mockDeltaEtatToMessage);
		createurMsg.setConfigurationMgr(configurationMgr)	;
		// Two separate EtiquetteConfigurationTO instances are registered. Only the second one,
		// etiquetteConfiguration, is passed to calculDeltaEtatX4.initialiser.
		EtiquetteConfigurationTO etiquetteConfigurationTO = new EtiquetteConfigurationTO();
		configurationMgr.modifierConfiguration(etiquetteConfigurationTO);
		ConfigurationLCDAllTO configurationLCD = new ConfigurationLCDAllTO();
		configurationMgr.modifierConfiguration(configurationLCD );
		EtiquetteConfigurationTO etiquetteConfiguration = new EtiquetteConfigurationTO();
		configurationMgr.modifierConfiguration(etiquetteConfiguration);
		configurationMgr.modifierConfiguration(new BufferEmetteurQPSKConfigurationTO())	;
		transmissionSystemConfiguration = new TransmissionSystemConfigurationTO();
		configurationMgr.modifierConfiguration(transmissionSystemConfiguration);
		calculDeltaEtatX4.initialiser(etiquetteConfiguration, configurationLCD, true);
		messageMakerX4.setProtocole(protocoleX4);				
		messageMakerX4.setCalculEtat(calculEtat);
		createurMsg.setMessageMakerX4(messageMakerX4);	
		createurMsg.setCodeMagasinMgr(new CodeMagasinMgrImpl(CODE_MAGASIN));
		// Called only after every setter above, so the creator is fully wired when it runs.
		createurMsg.afterPropertiesSet();
		// Default command list: one DEFAULT_MESSAGE command for store CODE_MAGASIN, address
		// ADRESSE, group ('0','0'), mapping flag true. Tests that need other sizes replace it.
		mockDeltaEtatToMessage.setShelfLabelMessagesToReturn(new ShelfLabelCommande(new IdentiteEtatEtiquette(CODE_MAGASIN, ADRESSE, new GroupeTechniqueV4TO('0','0'),true), Arrays.asList( new byte[][]{DEFAULT_MESSAGE.getBytes()})));						
		deltaEtatToMessage.setProtocole(protocoleX4);
		deltaEtatToMessage.afterPropertiesSet();
	}

	@Override
	public void tearDown() throws Exception {
		// Stops the bus created in setUp before the base class tears down.
		busEvent.stop();					
		super.tearDown();
	}

	/**
	 * Changes champFort on the registered transmission configuration first, then re-initialises
	 * the creator with a mock time service passed for both parameters, so the new flag takes
	 * effect. Any exception becomes a test failure carrying the full trace. Callers can invoke it
	 * again in the same test to switch modes.
	 */
	public void initialiserCreateurMsg(boolean champFort) {
		try {
			transmissionSystemConfiguration.setChampFort(champFort);
			IEmetteurTransmissionTimeSrv timeService = new EmetteurTransmissionTimeSrvMock();			
			createurMsg.initialiser(timeService,timeService);

		}catch(Exception e) {
			fail(ThrowableExplorer.getTrace(e));
		}
	
	}

	/**
	 * Runs both modes one after the other on the same creator, each starting with its own
	 * re-initialisation.
	 */
	public  void testMaxLengthAvecEtSansChampFort() throws EmissionException, CreateurMessageException  {
		checkMaxLengthAvecOuSansChampFort(false);
		checkMaxLengthAvecOuSansChampFort(true);
	}

	public  void checkMaxLengthAvecOuSansChampFort(boolean champFort) throws EmissionException, CreateurMessageException  {
		initialiserCreateurMsg(champFort);	
		// Command sizes are 18, 92, 83, 46, 18 and 18 bytes, or 13, 87, 78, 41, 13 and 13 with
		// champFort. Removing 5 bytes matches the length of COMMANDE_CODE_MAGASIN, which champFort
		// messages must carry, and both modes are expected to pack the six commands into 4
		// messages.
		byte[] command0 = new byte[18+(champFort?-5:0)];
		Arrays.fill(command0, (byte) 0x45);
		byte[] command1 = new byte[92+(champFort?-5:0)];
		Arrays.fill(command1, (byte) 0x46);
		byte[] command2 = new byte[83+(champFort?-5:0)];
		Arrays.fill(command2, (byte) 0x38);
		byte[] command3 = new byte[46+(champFort?-5:0)];
		Arrays.fill(command3, (byte) 0x31);
		byte[] command4 = new byte[18+(champFort?-5:0)];
		Arrays.fill(command4, (byte) 0x32);
		byte[] command5 = new byte[18+(champFort?-5:0)];
		Arrays.fill(command5, (byte) 0x33);
		// Replaces the mock's default command list for this call, with group ('0','0') and mapping
		// flag true.
		mockDeltaEtatToMessage.setShelfLabelMessagesToReturn( new ShelfLabelCommande(new IdentiteEtatEtiquette(CODE_MAGASIN, ADRESSE, new GroupeTechniqueV4TO('0','0'),true), Arrays.asList( new byte[][]{command0, command1,command2,command3,command4,command5})));
		EmissionMessageX4 emission = new EmissionMessageX4(); 
		Etiquette etiquetteAObtenir = newEtiquette();
		Etiquette etiquetteRef = newEtiquette();
		ContrainteEmission contrainteEmission = new ContrainteEmission();
		emission.creer(etiquetteRef, etiquetteAObtenir,contrainteEmission );
		createurMsg.creerMessage(emission);
		// Six commands must end up in exactly 4 messages in either mode.
		assertEquals(4, emission.getListeMessage().length);
		checkAllMessagesCheckSum(emission.getListeMessage());
		if(champFort) {
			checkAllMessagesBeginsWithCodeMagasin(emission.getListeMessage());
		}
	}

	/**
	 * Splits each message on ':' and checks that the second piece, the text after the first ':' up
	 * to any next one, starts with COMMANDE_CODE_MAGASIN.
	 */
	private void checkAllMessagesBeginsWithCodeMagasin(Message[] listeMessage) {
		for(Message message : listeMessage) {
			String value = new String(message.getValeur());
			String[] values = value.split(":");

			assertTrue("must start with code store command",values[1].startsWith(COMMANDE_CODE_MAGASIN));
		}
	}

	/**
	 * Mapping flag false: each mode expects one message per command, six in total.
	 */
	public  void testMaxLengthWithMappingNonUnique() throws EmissionException, CreateurMessageException  {
		checkMaxLength(false, false);
		checkMaxLength(false, true);
	}

	/**
	 * Mapping flag true: expects 3 messages without champFort and 6 with it.
	 */
	public  void testMaxLengthWithMappingUnique() throws EmissionException, CreateurMessageException  {

		checkMaxLength(true, false);
		checkMaxLength(true, true);
	}

	/**
	 * Sends six 45-byte commands with technical group (0x31, '0') and the given mapping flag, then
	 * checks the count, the store prefix under champFort, the check-sums, and the group command
	 * when the mapping is not unique.
	 */
	private  void checkMaxLength(boolean mappingUnique, boolean champFort) throws EmissionException, CreateurMessageException{
		initialiserCreateurMsg(champFort);
		byte[] command0 = new byte[45];
		Arrays.fill(command0, (byte) 0x45);
		byte[] command1 = new byte[45];
		Arrays.fill(command1, (byte) 0x46);
		byte[] command2 = new byte[45];
		Arrays.fill(command2, (byte) 0x38);
		byte[] command3 = new byte[45];
		Arrays.fill(command3, (byte) 0x31);
		byte[] command4 = new byte[45];
		Arrays.fill(command4, (byte) 0x32);
		byte[] command5 = new byte[45];
		Arrays.fill(command5, (byte) 0x33);
		mockDeltaEtatToMessage.setShelfLabelMessagesToReturn( new ShelfLabelCommande(new IdentiteEtatEtiquette(CODE_MAGASIN, ADRESSE, new GroupeTechniqueV4TO((char) 0x31,'0'),mappingUnique), Arrays.asList( new byte[][]{command0, command1,command2,command3,command4,command5})));
		EmissionMessageX4 emission = new EmissionMessageX4(); 
		Etiquette etiquetteAObtenir = newEtiquette();
		Etiquette etiquetteRef = newEtiquette();
		ContrainteEmission contrainteEmission = new ContrainteEmission();
		emission.creer(etiquetteRef, etiquetteAObtenir,contrainteEmission );
		createurMsg.creerMessage(emission);
		// Trace: (true, false) expects 3 messages; (true, true), (false, false) and (false, true)
		// each expect 6, one per command.
		assertEquals(( mappingUnique&&!champFort)  ?3:6, emission.getListeMessage().length);
		if(champFort) {
			checkAllMessagesBeginsWithCodeMagasin(emission.getListeMessage());	
		}
		checkAllMessagesCheckSum(emission.getListeMessage());
		// The group command is read as 5 bytes starting at ADRESSE.length()+1, so from 14 to 19.
		// With champFort the start moves by the 5 characters of COMMANDE_CODE_MAGASIN, giving 19
		// to 24.
		if (!mappingUnique)
			// chaque message doit contenir la commande de groupe technique apres l'adresse
			for(Message m : emission.getListeMessage()) {
				String partieQuiDoitContenirLaCommandeGroupeTechnique= new String(Arrays.copyOfRange(m.getValeur(), ADRESSE.length()+1+(champFort?COMMANDE_CODE_MAGASIN.length():0), ADRESSE.length()+1+5+(champFort?COMMANDE_CODE_MAGASIN.length():0)));                  
				assertEquals("A3001", partieQuiDoitContenirLaCommandeGroupeTechnique);
			}

	}	


	/**
	 * Recomputes each message's check-sum. It works on a copy, turns the last ':' into '0' and the
	 * final byte into '0', then compares MathUtil.checkSumHexa of that copy with the original
	 * final byte. A message without any ':' fails the assertion.
	 */
	private void checkAllMessagesCheckSum(Message[] listeMessage) {
		for(Message m : listeMessage) {
			// Works on a copy so that the edits below leave the message under test unchanged.
			byte[] mCopy = Arrays.copyOf(m.getValeur(), m.getValeur().length);
			boolean atLeastOneTwoDotsIsPresent = false;
			// Scans from the end and stops at the first match, so only the last ':' is replaced.
			for(int i = mCopy.length-1; i>=0;i--) {
				if (0x3A== mCopy[i]) {
					mCopy[i] = 0x30;
					atLeastOneTwoDotsIsPresent =true;
					break;
				}
			}
			assertTrue(listeMessage +" ne contient pas ':'",atLeastOneTwoDotsIsPresent);
			mCopy[mCopy.length-1] = 0x30; // check-sum field
			assertEquals(MathUtil.checkSumHexa(mCopy),  m.getValeur()[m.getValeur().length-1]);
		}

	}

	/**
	 * Builds one emission without champFort and one with it, using the same two labels. Each time
	 * the default single command must give exactly one message with a valid check-sum.
	 */
	public  void testAvecEtiquetteRefEtAObtenir() throws EmissionException, CreateurMessageException  {
		initialiserCreateurMsg(false);
		EmissionMessageX4 emission = new EmissionMessageX4(); 
		Etiquette etiquetteAObtenir = newEtiquette();
		Etiquette etiquetteRef = newEtiquette();
		ContrainteEmission contrainteEmission = new ContrainteEmission();
		emission.creer(etiquetteRef, etiquetteAObtenir,contrainteEmission );
		createurMsg.creerMessage(emission);
		assertEquals(1, emission.getListeMessage().length);
		checkAllMessagesCheckSum(emission.getListeMessage());

		initialiserCreateurMsg(true);
		EmissionMessageX4 emission2 =  new EmissionMessageX4() ;
		ContrainteEmission contrainteEmission2 = new ContrainteEmission();
		emission2.creer(etiquetteRef, etiquetteAObtenir,contrainteEmission2 );
		createurMsg.creerMessage(emission2);
		assertEquals(1, emission2.getListeMessage().length);
		checkAllMessagesCheckSum(emission2.getListeMessage());
	}

	/**
	 * A null reference label is accepted: creation from the target label alone still gives one
	 * message.
	 */
	public  void testAvecEtiquetteAObtenir() throws EmissionException, CreateurMessageException  {
		initialiserCreateurMsg(false);
		EmissionMessageX4 emission = new EmissionMessageX4(); 
		Etiquette etiquetteAObtenir = newEtiquette();
		ContrainteEmission contrainteEmission = new ContrainteEmission();
		emission.creer(null, etiquetteAObtenir,contrainteEmission );
		createurMsg.creerMessage(emission);
		assertEquals(1, emission.getListeMessage().length);
		checkAllMessagesCheckSum(emission.getListeMessage());
	}

	/**
	 * Delegates to the two-argument overload with CODE_MAGASIN and ADRESSE, then sets technical
	 * group ('0','0'), the same group used in the mock's default command.
	 */
	private  Etiquette newEtiquette(){
		Etiquette etiquette = newEtiquette(CODE_MAGASIN, ADRESSE);
		etiquette.getIdentiteEtiquette().setGroupeTechnique(ShelfLabelHelper.fromGroupeTechniqueV4(new GroupeTechniqueV4TO('0','0')));
		return etiquette;
	}

	public  void testCreerMessageChangementPageAvecEtSansChampFort() throws EmissionException, CreateurMessageException  {
		checkCreerMessageChangementPage(true);
		checkCreerMessageChangementPage(false);
	}

	/**
	 * Compares creerMessageChangementPage(page, duration) with exact strings; the champFort
	 * strings carry COMMANDE_CODE_MAGASIN right after ':'. The asserts show that Long.MAX_VALUE
	 * and 6832800000L give the same page-1 result, and so do -1L and 6000L. For page 0,
	 * Long.MAX_VALUE and -1L give identical output.
	 */
	public  void checkCreerMessageChangementPage(boolean champFort) throws EmissionException, CreateurMessageException  {
		initialiserCreateurMsg(champFort);
		EmissionMessageX4 emission = new EmissionMessageX4(); 
		Etiquette etiquetteAObtenir = newEtiquette();
		ContrainteEmission contrainteEmission = new ContrainteEmission();
		emission.creer(null, etiquetteAObtenir,contrainteEmission );
		byte[] resultPage1 = createurMsg.creerMessageChangementPage(1, Long.MAX_VALUE);
		assertEquals(champFort?"000000000000000000:B331292AF7100":"000000000000000000:92AF7104", new String(resultPage1));

		checkAllMessagesCheckSum(emission.getListeMessage());
		byte[] resultPage1AvecMoins1 = createurMsg.creerMessageChangementPage(1, -1L);
		assertEquals(champFort?"000000000000000000:B331292A2710D":"000000000000000000:92A27101", new String(resultPage1AvecMoins1));
		checkAllMessagesCheckSum(emission.getListeMessage());

		// Changes the emission's state between the page-1 and page-0 checks. The expected page-0
		// strings do not depend on the duration passed.
		emission.setMessageEnAttente();
		byte[] resultPage0 = createurMsg.creerMessageChangementPage(0, Long.MAX_VALUE);
		assertEquals(champFort?"000000000000000000:B331292A09176":"000000000000000000:92A0917A", new String(resultPage0));
		checkAllMessagesCheckSum(emission.getListeMessage());
		byte[] resultPage0AvecMoins1 = createurMsg.creerMessageChangementPage(0, -1L);
		assertEquals(champFort?"000000000000000000:B331292A09176":"000000000000000000:92A0917A", new String(resultPage0AvecMoins1));
		checkAllMessagesCheckSum(emission.getListeMessage());

		assertEquals(champFort ?"000000000000000000:B331292A97106":"000000000000000000:92A9710A",new String( createurMsg.creerMessageChangementPage(1,7200000L)));

		assertEquals(champFort ?"000000000000000000:B331292A77108":"000000000000000000:92A7710C",new String( createurMsg.creerMessageChangementPage(1,1080000L)));
		assertEquals(champFort ?"000000000000000000:B331292AF7100":"000000000000000000:92AF7104",new String( createurMsg.creerMessageChangementPage(1,6832800000L)));
		assertEquals(champFort ?"000000000000000000:B331292A2710D":"000000000000000000:92A27101",new String( createurMsg.creerMessageChangementPage(1,6000L)));

	}




	/**
	 * Uses the page-memory template and the real DeltaEtatToMessageImpl, both set before
	 * initialising, so page messages come from the protocol rather than from preset commands. Only
	 * non-champFort output is checked here.
	 */
	public void testChangementDePageAvecAffichageDirectMemoireEtEANEtTestPile() throws CreateurMessageException, EmissionException {					
		templateMgr.setTemplateEtiquette(EtatPhysiqueEtiquettePourTestFactory.getInstance().getTemplateEtiquettePageMemoire());
		messageMakerX4.setDeltaEtatToMessage(deltaEtatToMessage);		
		initialiserCreateurMsg(false);
		byte[] resultPage1 = createurMsg.creerMessageChangementPage(0,	Long.MAX_VALUE);
		assertEquals("000000000000000000:92AF73411734B273463734048",new String(resultPage1));
		byte[] resultPage2 = createurMsg.creerMessageChangementPage(1,	8550L);
		assertEquals("000000000000000000:92A2734F1734B20",new String(resultPage2));
		byte[] resultPage3 = createurMsg.creerMessageChangementPage(2,	8550L);
		assertEquals("000000000000000000:92A2734F1734B4E",new String(resultPage3));
		byte[] resultPage4 = createurMsg.creerMessageChangementPage(3,	8550L);
		assertEquals("000000000000000000:92A2734F1734B472230",new String(resultPage4));
		// Page 6 takes its duration from ContrainteFirmwareV4A.TEMPORISATION_VALUE at index 8
		// instead of a literal.
		byte[] resultPage5 = createurMsg.creerMessageChangementPage(6,	ContrainteFirmwareV4A.TEMPORISATION_VALUE[8]);
		assertEquals("000000000000000000:92A87345472237151",new String(resultPage5));
	}

	/**
	 * Runs only on the setUp wiring, with no initialiserCreateurMsg call. An empty TemplateChamp
	 * must give a null result rather than a message.
	 */
	public void testSearchMemoryInTemplateEtiquette() throws CreateurMessageException {

		TemplateChamp exchangeRate = new TemplateChamp();
		byte[] resultExchangeRate = createurMsg.gimeMessageForExchangeRate(exchangeRate)	;
		assertEquals(null, resultExchangeRate);

	}





}
