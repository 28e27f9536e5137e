/*
 * Tests the static helper that assembles flex-select message text. Each test builds the expected
 * text piece by piece, from the helper's own generators, hand-written frames or reference files,
 * then compares it with what the helper returns. setUp loads the Spring test contexts before every
 * test and seeds the mock configuration manager with two tag modes. Private helpers build tag
 * identities, zone selections and per-address killing zones, and read expected output files as one
 * unbroken string. testSelectUnicast also parses the generated wake-up timers and checks them
 * against a closed formula and run-length rules.
 */
package com.daldetro.test.emissionmessage.assistant;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.configuration.test.service.configuration.codemagasin.MockCodeMagasinMgr;
import com.daldetro.configuration.test.service.configuration.impl.MockConfigurationMgr;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.assistant.HelperGenerateMessageForFlexSelectProtocol;
import com.daldetro.generationmessage.g4.service.protocole.IProtocoleG4Factory;
import com.daldetro.generationmessage.g4.service.protocole.impl.ProtocoleG4FactoryImpl;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.peripherique.emetteur.bqpsk1.service.EmetteurQPSKModeQPSKTransmissionTimeSrv;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import junit.framework.TestCase;

/**
 * JUnit 3 test case: methods are found by their test prefix, and setUp runs before each of them.
 */
public class TestHelperGenerateMessageForFlexSelectProtocol extends TestCase {

	/** Value of a killing zone with U 00A11400 */
	private static final String KILLING_ZONE_WITH_U 	= "U00A11400";

	/** Default code store used for testing */
	private static final String DEFAULT_CODE_STORE 		= "123";

	/**
	 * Shared G4 protocol factory, used only by generateKillingZone to build the stop-sarabande
	 * frame for each selected zone.
	 */
	private static final IProtocoleG4Factory 		protocolG4 = new ProtocoleG4FactoryImpl();

	/**
	 * Transmitter singleton that testSelectUnicast uses to turn the generated length into a
	 * transmission duration.
	 */
	final EmetteurQPSKModeQPSKTransmissionTimeSrv 	emetteurQPSKModeQPSKTransmissionTimeSrv = EmetteurQPSKModeQPSKTransmissionTimeSrv.getInstance();

	final MockCodeMagasinMgr 						codeMagasinMgrImpl = new MockCodeMagasinMgr();

	/**
	 * Mock configuration looked up again from the Spring context in each setUp.
	 */
	private MockConfigurationMgr 					configurationMgr;

	/**
	 * @throws Exception
	 * @see junit.framework.TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		//Load the context test
		ContextFactory.getInstance().addXMLApplicationContext(
				"ctx/event/event-context.xml",
				"test/ctx/configuration/test-configuration-context.xml");

		// The cast holds only if the test configuration context loaded just above registers the
		// mock under this bean name.
		configurationMgr 								= (MockConfigurationMgr) ContextFactory.getInstance().getRessource("IConfigurationMgr");
		configurationMgr.resetModeEtiquettes();
		// Two modes are seeded: radio initialisation with variant 3 for a G4 medium type, and
		// universal initialisation with variant 1 for an X4Alpha type.
		List<ModeEtiquetteTO> listeME = new ArrayList<ModeEtiquetteTO>();
		HashSet<EnumInitialisationMode> initMods = new HashSet<EnumInitialisationMode>();
		initMods.add(EnumInitialisationMode.INITIALISATION_RADIO);
		ModeEtiquetteTO mto = configurationMgr.gimeModeEtiquetteTO(initMods);
		mto.setVariante('3');
		mto.setIdentifiantTypeEtiquette("G4_Family_Medium_BW_V1");
		listeME.add(mto);

		initMods = new HashSet<EnumInitialisationMode>();
		initMods.add(EnumInitialisationMode.INITIALISATION_UNIVERSELLE);
		mto = configurationMgr.gimeModeEtiquetteTO(initMods);
		mto.setVariante('1');
		mto.setIdentifiantTypeEtiquette("X4Alpha");
		listeME.add(mto);
		// Installed last, once both modes are fully set.
		configurationMgr.setListModeEtiquette(listeME);
	}

	/**
	 * The ending batch must contain the killing zone and, later in the text, a run of 24 P
	 * characters.
	 */
	public void testGenerateEndingBatch(){
		byte[] result = HelperGenerateMessageForFlexSelectProtocol.generateEndingBatch();
		String chainresult = new String(result);
		assertTrue("not killing kone", chainresult.contains("?000000000000000000A114T"));
		assertTrue("not waiting kone", chainresult.contains("PPPPPPPPPPPPPPPPPPPPPPPP"));
		assertTrue("waiting zone is before killing zone", chainresult.indexOf("PPPPPPPPPPPPPPPPPPPPPPPP")
				>  chainresult.indexOf("?000000000000000000A114T"));
	}

	/**
	 * On its own, the killing zone must be exactly this 24-character frame: a question mark, 18
	 * zeros, then A114T.
	 */
	public void testKillingZone(){
		byte[] result = HelperGenerateMessageForFlexSelectProtocol.generateKillingZone();
		assertEquals("not the good value for killing zone", "?000000000000000000A114T", new String(result));
	}

	/**
	 * Builds 4282 tags, checks the total output length and the transmission time, then walks every
	 * tag's timer in order.
	 */
	public void testSelectUnicast(){
		Set <IdentiteEtiquette> identiteEtiquetteSet = new HashSet<IdentiteEtiquette>();
		final int countEsl = 4282;
		for(int i=0; i<countEsl; i++){
			IdentiteEtiquette  identiteEtiquette1 = new IdentiteEtiquette();
			// The address is 13 followed by i zero-padded to 12 digits, so i = 7 gives
			// 13000000000007 and all 4282 addresses differ.
			String address = String.format("13%012d", i);
			identiteEtiquette1.setAdresseLongue(address);
			identiteEtiquetteSet.add(identiteEtiquette1);
		}
		String result = new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteSet));
		// check size for 4282
		int lengthtWakeUp = 24 * result.length()/ 22;
		// Each tag takes 22 characters, and scaling by 24/22 gives the length in 24-character
		// units: 4282 × 22 = 94204 characters gives 102768, and 102768 / 24 = 4282. That length
		// must then give a duration strictly between 144497 and 144526.
		assertEquals("check bad number of ESL", 4282, lengthtWakeUp/24);
		long transmissionTime = emetteurQPSKModeQPSKTransmissionTimeSrv.transmissionDurationWithoutWakeup(lengthtWakeUp);
		assertTrue("time of transmitting is too short", transmissionTime > 144497);
		assertTrue("time of transmitting is too long", transmissionTime < 144526);
		String chainresult = new String(result);
		int count=0;

		// test all the timer
		int oldTimer = 1000;
		// Counts tags whose timer differs from the formula; at most four are tolerated, one for
		// each index exempt from the exact check.
		int errorChuck = 0;
		for (int i=0; i<countEsl; i++){
			// check the command
			int index =  chainresult.indexOf("A32", (i *22) +13);
			int timer = Integer.parseInt(chainresult.substring(index+3, index+5), 16 );
			// comparaison with specification
			// expected timer: (remaining * 243 / 4096) + 2
			int timerChuck = (4282 -i  -1 ) * 243 /4096 +2;
			// recover the limit band
			if (i != 303 && i != 421 && i != 2292 && i != 2410 )
				assertEquals("the timer is not the good one for " +i, timerChuck, timer);
			// Worked formula: for i = 0, 4281 × 243 / 4096 is 253 in integer division, plus 2
			// gives 255; for the last tag, i = 4281, it gives 2. Indices 303, 421, 2292 and 2410
			// skip the exact check but are still counted here when they differ.
			if (!(timerChuck == timer))
				errorChuck++;
			// Timers must never rise from one tag to the next; oldTimer starts at 1000, above any
			// two-digit hexadecimal value, so the first tag always passes.
			assertTrue("timer not decrease for "+ i, timer <= oldTimer);
			assertTrue("no more 17 Esls", count <= 17);
			// When the timer changes, count holds the length of the run that just ended, which
			// must be 16 or 17 tags, since 4096 / 243 is about 16.86. At the first change count is
			// still zero, so these checks are skipped.
			if (!(oldTimer == timer)){
				if (!(count == 0)){
					// The rule is decided by the new timer, not the one whose run ended: if
					// isCountTimerEqualTo17 gives true for it, the ended run must have exactly 17
					// tags.
					assertTrue("no less 16 Esls", count >= 16);
					// Test the value equals to 17 for the wakeup time value
					if (isCountTimerEqualTo17(timer))
						assertTrue("no equals to 17",count == 17);
				}
				// count restarts at zero and is raised for the current tag just below, so every
				// new run starts at one.
				count = 0;
			}
			count++;
			oldTimer = timer;
		}
		// for 4282 esl
		assertTrue("too much error from the result of Chuck " +errorChuck, errorChuck<=4);
	}

	/**
	 * Returns false when the timer is one of the listed values, where a 16-tag run is accepted,
	 * and true for any other value; for example 7 gives false and 8 gives true.
	 */
	private boolean isCountTimerEqualTo17(int timer) {
		// adjust the value for timer equals to 17
		int[] valueShortTimer = { 7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 77, 84, 91, 98, 105, 111, 118, 125, 132, 139, 146, 153, 160, 167, 174, 181, 188,
				195, 202, 209, 216, 223, 229, 236, 243, 250 };
		for (int i=0 ; i<valueShortTimer.length; i++){
			if (valueShortTimer[i] == timer ){
				return false;
			}
		}
		return true;
	}


	/**
	 * The combined helper must equal select unicast, a 540 wait, the killing zone and landing zone
	 * 2, joined in that order. Both sides iterate the same unchanged HashSet instance, so tag
	 * order matches.
	 */
	public void testGenerateSelectUnicastWithLandingZone2() throws ProtocoleException, EmissionException{

		String codeStore = "654";
		// 4282 tags in technical group 3F, with the same address pattern as testSelectUnicast.
		Set <IdentiteEtiquette> identiteEtiquetteSet = gimeIdentiteEtiquette("3F", 4282);
		String result = HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicastWithLandingZone2(identiteEtiquetteSet, "654");
		String resultSequence = new String(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteSet)))
		+  new String(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540))
		+  new String(HelperGenerateMessageForFlexSelectProtocol.generateKillingZone())
		+  new String(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(codeStore));

		assertEquals("the sequence is not good", result, resultSequence);
	}


	/**
	 * With no tags, the expected text still carries the wait, killing zone and landing zone 2
	 * after whatever select unicast yields for an empty set.
	 */
	public void testGenerateSelectUnicastWithLandingZone2WithIdentiteEmpty() throws EmissionException, ProtocoleException{

		String codeStore = "654";
		Set <IdentiteEtiquette> identiteEtiquetteSet = new HashSet<IdentiteEtiquette>();

		String result = HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicastWithLandingZone2(identiteEtiquetteSet, "654");
		String resultSequence = gimeSequenceForIdentityNullOrEmpty(codeStore, identiteEtiquetteSet);
		assertEquals("the sequence is not good", result, resultSequence);
	}

	/**
	 * Builds the expected sequence: select unicast, waiting, killing zone and landing zone 2.
	 * @param codeStore the code store
	 * @param identiteEtiquetteSet the identities of the tags
	 * @return the expected sequence
	 */
	private String gimeSequenceForIdentityNullOrEmpty(String codeStore,
			Set<IdentiteEtiquette> identiteEtiquetteSet) {
		// Each byte array is turned into a String with the platform charset before the parts are
		// joined.
		String resultSequence = new String(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteSet)))
		+  new String(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540))
		+  new String(HelperGenerateMessageForFlexSelectProtocol.generateKillingZone())
		+  new String(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(codeStore));
		return resultSequence;
	}

	/**
	 * Generation of a set of ESL identities for test
	 * @param groupeTechnique the technical group of each ESL
	 * @param countEsl Number of ESL
	 * @return The set of ESL identities
	 */
	private Set<IdentiteEtiquette> gimeIdentiteEtiquette(String groupeTechnique, int countEsl) {
		// A HashSet keeps no insertion order, so callers must not rely on the order of the tags.
		Set <IdentiteEtiquette> identiteEtiquetteSet =  new HashSet<IdentiteEtiquette>();
		for(int i=0; i<countEsl; i++){
			IdentiteEtiquette  identiteEtiquette1 = new IdentiteEtiquette();
			identiteEtiquette1.setGroupeTechnique(groupeTechnique);
			String address = String.format("13%012d", i);
			identiteEtiquette1.setAdresseLongue(address);
			identiteEtiquetteSet.add(identiteEtiquette1);
		}
		return identiteEtiquetteSet;
	}

	/**
	 * Expected text: locking-down with landing zone 1, then the message, each passed through
	 * computeMessageToSend with false, then a raw 2000 wait, then the ending batch, also passed
	 * through computeMessageToSend.
	 */
	public void testGenerateLockingDownLandingZone1WaitingAndEndBatchForMessage() throws ProtocoleException{
		String result = HelperGenerateMessageForFlexSelectProtocol.generateLockingDownLandingZone1WaitingAndEndBatchForMessage("DummyMessage", DEFAULT_CODE_STORE, false);
		String expectedResult = new String(HelperGenerateMessageForFlexSelectProtocol.computeMessageToSend(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE).getBytes(), false))
		+ new String(HelperGenerateMessageForFlexSelectProtocol.computeMessageToSend("DummyMessage".getBytes(), false))
		+ new String(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(2000).getBytes())
		+ new String(HelperGenerateMessageForFlexSelectProtocol.computeMessageToSend(HelperGenerateMessageForFlexSelectProtocol.generateEndingBatch(), false));
		assertEquals("the expected sequence is not good", result, expectedResult);
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResult1Esl() throws ProtocoleException, IOException{
		// landingZone1 + selectUnicast + waiting(540) + killingZone + landingZone2 + sarabande + killingZone + waiting(540) + L
		// generate each parts of the message

		StringBuilder result = new StringBuilder();
		// The sarabande frame, the killing zones carrying U and the closing L are hand-written;
		// the only tag has the all-zero address, because gimeListEtiquette maps 1 to it.
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE));

		List <IdentiteEtiquette> identiteEtiquetteList =  gimeListEtiquette(1);
		result.append(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteList)));
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(DEFAULT_CODE_STORE));
		// Code store 123 appears after B3 in this frame, matching DEFAULT_CODE_STORE.
		result.append("?000000000000000000B3123091EE111188917100P");
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append("L");

		// test the result
		assertEquals("not the final result expected", gimeNewChuckResult1Esl(), result.toString());
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResult1EslWithOtherCodeStore() throws ProtocoleException, IOException{
		StringBuilder result = new StringBuilder();
		// Code store 420 appears after B3 in the hand-written frame below, in place of 123.
		String codeStore ="420";
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(codeStore));

		List <IdentiteEtiquette> identiteEtiquetteList =  gimeListEtiquette(1);
		result.append(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteList)));
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(codeStore));
		result.append("?000000000000000000B3420091EE111188917100P");
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		// The same reference file is reused with every 3123 rewritten to 3420, which matches only
		// if that sequence appears nowhere but at the code store positions.
		result.append("L");

		// test the result file with other code store
		assertEquals("not the final result expected", gimeNewChuckResult1Esl().replaceAll("3123", "3420"), result.toString());
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResultWithSelectZoneAnd1Esl() throws ProtocoleException, IOException{
		StringBuilder result = new StringBuilder();
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE));
		// Fifteen per-zone killing zones, U01 to U0F, go between landing zone 1 and the unicast
		// selection.
		generateSelectZone(result);

		List <IdentiteEtiquette> identiteEtiquetteList =  gimeListEtiquette(1);
		result.append(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteList)));
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(DEFAULT_CODE_STORE));
		result.append("?000000000000000000B3123091EE555588917100P" + KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append("L");

		// test the result file
		assertEquals("not the final result expected", gimeNewChuckResultWithZone1Esl(), result.toString());
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResultWithSelectZoneAnd10Esl() throws ProtocoleException, IOException{
		StringBuilder result = new StringBuilder();
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE));
		generateSelectZone(result);

		// gimeListEtiquette(10) gives the addresses 0A down to 02, then all zeros, in that order.
		List <IdentiteEtiquette> identiteEtiquetteList =  gimeListEtiquette(10);
		result.append(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteList)));
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(DEFAULT_CODE_STORE));
		result.append("?000000000000000000B3123091EE555588917100P" 
				+"?000000000079819559B3123091EE550288917400P" +
						"?000000000589616560B3123091EE619288917500P" +
						"?000000000642187141B3123091EE536588917000P" +
						"?000000000187702227B3123091EE886888917300P" +
						"?000000000128627466B3123091EE863488917600P" +
						"?000000000008177296B3123091EE569588917400P" +
						"?000000000511159967B3123091EE923088917B00P" +
						"?000000000076196744B3123091EE978488917D00P" +
						"?000000000201704416B3123091EE038088917100P" 
						+ KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append("L");

		// test the result file
		assertEquals("not the final result expected", gimeNewChuckResultWithZone10Esl(), result.toString());
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResultWithZoningNoUnicast() throws ProtocoleException, IOException{
		// No unicast selection: the single sarabande frame follows the zone selection directly.
		StringBuilder result = new StringBuilder();
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE));
		generateSelectZone(result);
		result.append("?000000000000000000B3123091EE111188917100P" + KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append("L");

		// test the result file
		assertEquals("not the final result expected", gimeNewChuckResultZone1EslNoUnicast(), result.toString());
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResult10Esl() throws ProtocoleException, IOException{
		StringBuilder result = new StringBuilder();
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE));
		// Same ten tags in the same reversed order as the zone test, without the zone selection.
		List <IdentiteEtiquette> identiteEtiquetteList =  gimeListEtiquette(10);
		result.append(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteList)));
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(DEFAULT_CODE_STORE));
		result.append("?000000000749715669B3123091EE897588917200P" +
				"?000000000574349978B3123091EE685988917100P" +
				"?000000000000000000B3123091EE111188917100P" +
				"?000000001070358021B3123091EE137888917700P" +
				"?000000000660892345B3123091EE102488917300P" +
				"?000000000412101269B3123091EE880988917200P" +
				"?000000000191739617B3123091EE245388917B00P" +
				"?000000000139304970B3123091EE531088917800P" +
				"?000000000371540342B3123091EE707188917900P" +
				"?000000000798032756B3123091EE207588917800P"
				+ KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append("L");

		// test the result file
		assertEquals("not the final result expected", gimeNewChuckresult10ESL(),result.toString());
	}

	/**
	 * test the result according to the list of tag
	 */
	public void testResult100Esl() throws ProtocoleException, IOException{
		// Only the prefix up to landing zone 2 is built; substring throws if the reference file is
		// shorter than that prefix.
		StringBuilder result = new StringBuilder();
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLockingDownAndLandingZone1(DEFAULT_CODE_STORE));
		List <IdentiteEtiquette> identiteEtiquetteList =  gimeListEtiquette(100);
		result.append(new String(HelperGenerateMessageForFlexSelectProtocol.generateSelectUnicast(identiteEtiquetteList)));
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateWaiting(540));
		result.append(KILLING_ZONE_WITH_U);
		result.append(HelperGenerateMessageForFlexSelectProtocol.generateLandingZone2(DEFAULT_CODE_STORE));
		// only the beginning of the expected file is compared
		assertEquals("not the final result expected", gimeNewChuckresult100ESL().substring(0, result.length()), result.toString());

	}
	/**
	 * Generation of a list of ESL for test  
	 * @param countEsl Number of ESL to send
	 * @return The list of ESL
	 */
	private List<IdentiteEtiquette> gimeListEtiquette(int countEsl) {
		// Each address is i modulo 256 written as 18 hex digits, so from 257 tags on the values
		// repeat. The address for 1 is replaced by all zeros, and i = 256 also yields all zeros.
		List<IdentiteEtiquette> identiteEtiquetteList = new ArrayList<IdentiteEtiquette>();
		for (int i = 1; i < countEsl+1; i++){
			IdentiteEtiquette  identiteEtiquette1 = new IdentiteEtiquette();
			String address = String.format("%018X", i%256);
			if (address.equals("000000000000000001"))
				address = "000000000000000000";
			identiteEtiquette1.setAdresseLongue(address);
			// Inserting at index 0 reverses the order: for 3 tags the list is 03, 02, then all
			// zeros.
			identiteEtiquetteList.add(0, identiteEtiquette1);
		}
		return identiteEtiquetteList;
	}

	/**
	 * Generation of Select Zone
	 * @param result String to fill with value
	 */	
	private void generateSelectZone(StringBuilder result) {
		// The loop stops before 16, so the addresses are U01 to U0F, each turned into its own
		// killing zone.
		for (int i = 1; i< 16; i++) {
			String address = String.format("U0%X", i);
			result.append(generateKillingZone(address));
		}
	}
	/**
	 * The address minus U is left-padded with 16 zeros to 18 characters (U0A gives 16 zeros then
	 * 0A), so it expects a three-character U address. A stop-sarabande frame is built for it, the
	 * frame's first 18 characters are replaced by the U address, and 00 is appended.
	 */
	private static String generateKillingZone(String address){
		byte[] cmdStopSarabande = protocolG4.makeCommandArretSarabande();
		List<byte[]> commandes = new ArrayList<byte[]>();
		commandes.add(cmdStopSarabande);
		try {
			// change "U" by "00" to get a correct size of address
			String addressWithoutU = "0000000000000000" + address.substring(1);
			String commandKillingZone = new String(protocolG4.getMessage(addressWithoutU.getBytes(), commandes));
			// Every colon is removed before the cut, so the 18-character offset is measured on the
			// colon-free text.
			commandKillingZone = commandKillingZone.replace(":", ""); // replace ":" in the first part of real message 
			// replace the 18 first element of the command by address containing "U"
			return address + commandKillingZone.substring(18) + "00";
		} catch (ProtocoleException e) {
			// When the protocol raises an exception, the method returns null instead of a frame.
			new SesRuntimeException("Error in protocol", e);
			return null;
		}
	}

	/**
	 * Lines are joined with no separator, so the expected text is one line whatever line endings
	 * the file uses. The reader is closed even when reading fails.
	 */
	private String readFile(String file) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String         line = null;
			StringBuilder  stringBuilder = new StringBuilder();
			System.getProperty("line.separator");
			while((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			return stringBuilder.toString();
		}
	}

	/**
	 * Each reference path is relative to the process working directory, so these tests must run
	 * from the directory that holds resources.
	 */
	private String gimeNewChuckResult1Esl() throws IOException{
		return new String(readFile("resources/test/emissionmessage/assistant/testNewChuckResult1Esl.txt"));
	}

	private String gimeNewChuckresult10ESL() throws IOException{
		return new String(readFile("resources/test/emissionmessage/assistant/testNewChuckresult10ESL.txt"));
	}

	private String gimeNewChuckresult100ESL() throws IOException{
		return new String(readFile("resources/test/emissionmessage/assistant/testNewChuckresult100ESL.txt"));
	}

	private String gimeNewChuckResultWithZone1Esl() throws IOException{
		return new String(readFile("resources/test/emissionmessage/assistant/testNewChuckResultWithZone1Esl.txt"));
	}

	private String gimeNewChuckResultWithZone10Esl() throws IOException{
		return new String(readFile("resources/test/emissionmessage/assistant/testNewChuckResultWithZone10Esl.txt"));
	}


	private String gimeNewChuckResultZone1EslNoUnicast() throws IOException{
		return new String(readFile("resources/test/emissionmessage/assistant/testNewChuckResultZone1EslNoUnicast.txt"));
	}

}
