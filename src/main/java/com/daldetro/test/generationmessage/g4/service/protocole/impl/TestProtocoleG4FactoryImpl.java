/*
 * Tests a G4 protocol factory by comparing the commands it builds against expected strings. The
 * commands are ASCII hex text returned as byte arrays. Expected strings are either literals or are
 * rebuilt with ProtocoleG4Helper's padding and CRC routines. The factory is handed to the
 * superclass in the constructor, and every test reaches it through getProtocoleG4. The multicast
 * test splits long payloads into several messages and checks them twice: for structure through
 * assertGeneratedCommand, and by value against strings rebuilt step by step. displayCommand only
 * writes the generated messages to the debug log.
 */
package com.daldetro.test.generationmessage.g4.service.protocole.impl;

import com.daldetro.commun.technical.tools.helper.HelperString;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.assistant.ProtocoleG4Helper;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandBroadcastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandMulticastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumLocalDataIndexG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumOtaEventIndexG4;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;
import com.daldetro.generationmessage.g4.service.protocole.impl.ProtocoleG4FactoryImpl;
import com.daldetro.test.generationmessage.v4g4.service.protocole.impl.AbstractTestProtocoleX4G4Factory;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Test methods take no arguments and use assertEquals, assertTrue and fail without qualification,
 * so these come from the superclass chain.
 */
public class TestProtocoleG4FactoryImpl extends AbstractTestProtocoleX4G4Factory {
	
	private static final String RESULTAT_EN_ERREUR = "The command doesn't return the expected value";
	private static final String WRONG_MESSAGE_COUNT = "Wrong generated message count";
	private static final String WRONG_MESSAGE = "Wrong generated";
	
	/**
	 * Used only by displayCommand, at debug level, so it has no effect on test outcomes.
	 */
	protected final Logger logger = Logger.getLogger(TestProtocoleG4FactoryImpl.class);

	public TestProtocoleG4FactoryImpl() {
		// getProtocoleG4 casts the stored factory back to ProtocoleG4FactoryImpl, so the instance
		// passed here must keep that concrete type.
		super(new ProtocoleG4FactoryImpl());
	}

	public void testMakeCommandWait() {

		List<byte[]> result;

		// Each wait message starts with the nine characters "EEEEEEEE:"; further groups of eight
		// E's are added after the colon only as the requested length grows.
		result = getProtocoleG4().makeCommandWait(5L, true);
		assertEquals(1, result.size());
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:", new String(result.get(0)));

		// 630 / 8 is 78.75, which rounds up to 79, and this still yields the bare prefix; the next
		// call, with 90, is the first here that adds one group of eight E's.
		result = getProtocoleG4().makeCommandWait((long) Math.ceil(630d / 8d), true);
		assertEquals(1, result.size());
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:", new String(result.get(0)));

		// 11,25 octets
		result = getProtocoleG4().makeCommandWait((long) Math.ceil(720d / 8d), true);
		assertEquals(1, result.size());
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:EEEEEEEE", new String(result.get(0)));

		// With false the wait is split into several messages: seven in all, six carrying 96 E's
		// after the prefix and the last carrying 80, which is 656 E's in total.
		result = getProtocoleG4().makeCommandWait(1000L, false);
		assertEquals(7, result.size());
		for (int i = 0; i < 6; i++) {
			assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:" + HelperString.copyString("E", 96), new String(result.get(i)));
			
		}
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:" + HelperString.copyString("E", 80), new String(result.get(6)));

		// 125 octets
		result = getProtocoleG4().makeCommandWait(1000L, true);
		assertEquals(1, result.size());
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:" + HelperString.copyString("E", 88), new String(result.get(0)));
		
		// 1 octets
		result = getProtocoleG4().makeCommandWait(8);
		assertEquals(1, result.size());
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:", new String(result.get(0)));

		// 2 octets
		result = getProtocoleG4().makeCommandWait(9);
		assertEquals(1, result.size());
		assertEquals(RESULTAT_EN_ERREUR, "EEEEEEEE:EEEEEEEE", new String(result.get(0)));
	}

	public void testMakeCommandAffichageEAN() {
		assertEquals(RESULTAT_EN_ERREUR, "7220", new String(getProtocoleG4().makeCommandAffichageEAN()));
	}
	
	public void testMakeCommandSetOtaEvents() {
		assertEquals(RESULTAT_EN_ERREUR, "C3010", new String(getProtocoleG4().makeCommandSetOtaEvents(EnumOtaEventIndexG4.HAND_HELD_MESSAGE_0)));
	}
	
	public void testMakeCommandSetOtaEventsWithTimer() {
		assertEquals(RESULTAT_EN_ERREUR, "73910", new String(getProtocoleG4().makeCommandSetOtaEventsWithTimer(EnumOtaEventIndexG4.HAND_HELD_MESSAGE_0)));
	}

	public void testMakeCommandChangePageManagement() {
		// Same factory method as the OTA event test; only the enum value changes, and with it the
		// last character of the five-character command.
		assertEquals(RESULTAT_EN_ERREUR, "C300C", new String(getProtocoleG4().makeCommandSetOtaEvents(EnumOtaEventIndexG4.CHANGEMENT_PAGE_MANAGEMENT)));
	}

	public void testMakeCommandChangePageCustomer() {
		assertEquals(RESULTAT_EN_ERREUR, "C300B", new String(getProtocoleG4().makeCommandSetOtaEvents(EnumOtaEventIndexG4.CHANGEMENT_PAGE_CUSTOMER)));
	}

	public void testMakeCommandRestartStateMachine() {
		assertEquals(RESULTAT_EN_ERREUR, "C11", new String(getProtocoleG4().makeCommandRestartStateMachine()));
	}

	public void testMakeCommandForceAndClear() {
		// The value is written as two hex digits after "C32": 9 becomes "09" and 28 becomes "1C".
		assertEquals(RESULTAT_EN_ERREUR, "C3209", new String(getProtocoleG4().makeCommandForceAndClear(9L)));

		// 28
		assertEquals(RESULTAT_EN_ERREUR, "C321C", new String(getProtocoleG4().makeCommandForceAndClear(28L)));
	}

	public void testMakeCommandSetRegister() {
		// The second character is built as the decimal text of 3 plus the register size, so it
		// changes if LOOP_COUNTER_1's size changes; the value 9 appears as "09" at the end.
		assertEquals(RESULTAT_EN_ERREUR, "C" + ( 3 + EnumLocalDataIndexG4.LOOP_COUNTER_1.getSize()) + "33C09", new String(getProtocoleG4().makeCommandSetRegister(EnumLocalDataIndexG4.LOOP_COUNTER_1, 9L)));
	}

	public void testMakeCommandToggleRegister() {
		// Shares "3C" with the set-register expectation, since both use LOOP_COUNTER_1.
		assertEquals(RESULTAT_EN_ERREUR, "C43C", new String(getProtocoleG4().makeCommandToggleRegister(EnumLocalDataIndexG4.LOOP_COUNTER_1)));
	}

	public void testMakeCommandUplink() {
		assertEquals(RESULTAT_EN_ERREUR, "D14", new String(getProtocoleG4().makeCommandUplink()));
	}

	public void testMakeCommandExit() {
		assertEquals(RESULTAT_EN_ERREUR, "A13", new String(getProtocoleG4().makeCommandExit()));
	}
	
	public void testMakeCommandBroadcastMessage() {
		// The CRC4 is computed over the message without its colon and with a "0" where the CRC
		// digit goes ("DFFFF" + "F0" + "0"), then appended as the last character.
		assertEquals(RESULTAT_EN_ERREUR, "DFFFF:F0" + ProtocoleG4Helper.computeCRC4(new String("DFFFFF00").getBytes()), new String(getProtocoleG4().makeCommandBroadcastMessage(EnumCommandBroadcastTypeG4.END_SESSION)));
	}

    public void testMakeCommandUnicastMessage() {

        // Test ok
        try {
            // The expected CRC4 is computed over a string without the colon that ends in "519",
            // which does not appear in the expected output.
            assertEquals(RESULTAT_EN_ERREUR, "AAAAA:1111000000" + ProtocoleG4Helper.computeCRC4(new String(
                    "AAAAA1111000000519").getBytes()), new String(getProtocoleG4().makeCommandUnicastMessage("AAAAA".getBytes(), "1111".getBytes(),
                    5L, true, 1, 1)));
        } catch (ProtocoleG4FactoryException e) {
            fail("La commande a renvoyé une exception alors qu'elle ne devrait pas");
        }

        // Cas d'erreur, la taille dépasse 150 octets
        try {
            // A 150-character payload must make the factory throw ProtocoleG4FactoryException;
            // reaching fail means no exception was thrown.
            getProtocoleG4().makeCommandUnicastMessage("AAAAA".getBytes(), HelperString.copyString("1", 150).getBytes(), 5L, true, 1, 1);
            fail("La commande n'a renvoyé d'exception alors qu'elle le devrait");
        } catch (ProtocoleG4FactoryException e) {
            // Normal
        }
    }

	@SuppressWarnings("unchecked")
	public void testMakeCommandMulticastMessage() {

		final String address = "DFFFAA";
		EnumCommandMulticastTypeG4 multicastTypeG4 = EnumCommandMulticastTypeG4.DISPLAY_SCRIPT;

		// The amount of payload the first multicast message can carry: the rounded value from
		// computeNextModulo8(100), minus the address length and the length of the type's hex
		// string.
		int intermediateDataLength = MathUtil.computeNextModulo8(100) - address.length() - multicastTypeG4.getMulticastTypeAsHexString().length();

		// command50 is exactly 50 characters and ends in "9". commandFirstFull fills the first
		// message exactly and commandFirstAlmostFull is one character shorter. command150 is
		// commandFirstFull followed by "2"s up to 150 characters plus a final "9", so it is 151
		// characters long.
		String command50 = HelperString.copyString("1", 49) + "9";
		String commandFirstFull = HelperString.copyString("1", intermediateDataLength - 1) + "9";
		String commandFirstAlmostFull = HelperString.copyString("1", intermediateDataLength - 2) + "9";
		String command150 = commandFirstFull + HelperString.copyString("2", 150 - commandFirstFull.length()) + "9";

		/*
		 * Test avec une chaine de 50 octets
		 */
		List<byte[]> generatedCommand = getProtocoleG4().makeCommandMulticastMessage(address.getBytes(), EnumCommandMulticastTypeG4.DISPLAY_SCRIPT,
		        command50.getBytes(), false);
		displayCommand(command50, generatedCommand);
		assertEquals(WRONG_MESSAGE_COUNT, 1, generatedCommand.size());
		assertGeneratedCommand(address, EnumCommandMulticastTypeG4.DISPLAY_SCRIPT, command50, generatedCommand);
		// The single-message case is also compared with the helper's own
		// generateMulticatCommandForOneMessage for DISPLAY_SCRIPT, tying the factory to that
		// helper.
		assertEquals(WRONG_MESSAGE, ProtocoleG4Helper.generateMulticatCommandForOneMessage(EnumCommandMulticastTypeG4.DISPLAY_SCRIPT, address, command50), new String(generatedCommand.get(0)));

		/*
		 * Test avec une chaine de plus de 150 octets
		 */
		generatedCommand = getProtocoleG4().makeCommandMulticastMessage(address.getBytes(), EnumCommandMulticastTypeG4.CONTROL_SCRIPT, command150.getBytes(),
		        false);

		displayCommand(command150, generatedCommand);

		// Vérification du nombre de msg
		assertEquals(WRONG_MESSAGE_COUNT, 4, generatedCommand.size());

		assertGeneratedCommand(address, EnumCommandMulticastTypeG4.CONTROL_SCRIPT, command150, generatedCommand);

		// Vérification du contenu de la commande
		assertEquals(
				WRONG_MESSAGE,
				address + ":" + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString() + commandFirstFull,
				new String(generatedCommand.get(0)));

		// The expected wait message is the first element produced by makeCommandWait for the wait
		// type of CONTROL_SCRIPT.
		assertEquals(
				WRONG_MESSAGE,
				new String(getProtocoleG4().makeCommandWait(EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getWaitCommandType(), false).get(0)),
				new String(generatedCommand.get(1)));

		// Removes the part carried by the first message. Nothing else is removed, because the
		// remainder is made only of "2"s and a final "9", which cannot contain commandFirstFull.
		String copyCommand150 = command150.replace(commandFirstFull, "");
		String command50RightString = address + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString() + copyCommand150;

		// Length before padding, kept to count the zeros that padWithZero adds.
		int beforePadLength = command50RightString.length();
		// Four placeholder characters stand in for the CRC16 so that the padding takes the
		// checksum's space into account.
		command50RightString = command50RightString + "0000";
		command50RightString = ProtocoleG4Helper.padWithZero(command50RightString);
		// Subtracting the four placeholders gives the padded length without the CRC, so
		// afterPadLength - beforePadLength is the number of pad zeros.
		int afterPadLength = command50RightString.length() - 4;
		// The CRC input covers the whole 151-character command150 plus the pad zeros, not just the
		// last fragment.
		String command50RightString4Crc = address + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString() + command150
		        + HelperString.copyString("0", afterPadLength - beforePadLength);
		command50RightString = command50RightString.substring(0, command50RightString.length() - 4);
		// Drops the placeholders, puts the colon back after the address and appends the CRC16 to
		// form the expected last message.
		command50RightString = address + ":" + command50RightString.substring(address.length()) + ProtocoleG4Helper.computeCRC16(command50RightString4Crc);

		assertEquals(WRONG_MESSAGE, command50RightString, new String(generatedCommand.get(3)));

		// Cas particulier du 8*N-1
		generatedCommand = getProtocoleG4().makeCommandMulticastMessage(address.getBytes(), EnumCommandMulticastTypeG4.CONTROL_SCRIPT,
				commandFirstAlmostFull.getBytes(), false);
		// A payload one character short of a full first message still produces four messages.
		displayCommand(commandFirstAlmostFull, generatedCommand);
		assertEquals(WRONG_MESSAGE_COUNT, 4, generatedCommand.size());

		assertGeneratedCommand(address, EnumCommandMulticastTypeG4.CONTROL_SCRIPT, commandFirstAlmostFull, generatedCommand);

		// Vérification du contenu de la commande
		assertEquals(
				WRONG_MESSAGE,
				address + ":" + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString() + commandFirstAlmostFull + "0",
				new String(generatedCommand.get(0)));

		assertEquals(
				WRONG_MESSAGE,
				new String(getProtocoleG4().makeCommandWait(EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getWaitCommandType(), false).get(0)),
				new String(generatedCommand.get(1)));

		// The CRC again covers the whole payload, including the filler "0", plus the zeros that
		// pad address, type and four CRC characters up to the next multiple of eight.
		command50RightString4Crc = address + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString() + commandFirstAlmostFull
				+ "0"
				+ HelperString.copyString("0", MathUtil.computeNextModulo8(address.length() + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString().length() + 4) - address.length()
						- EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString().length() - 4);

		// The last message carries no payload, only the type, zero padding and the CRC16.
		command50RightString = address
+ ":"
+ EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString()
+ HelperString.copyString("0", MathUtil.computeNextModulo8(address.length() + EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString().length() + 4) - address.length()
						- EnumCommandMulticastTypeG4.CONTROL_SCRIPT.getMulticastTypeAsHexString().length() - 4)
+ ProtocoleG4Helper.computeCRC16(command50RightString4Crc);

		assertEquals(WRONG_MESSAGE, command50RightString, new String(generatedCommand.get(3)));

	}
	
	public void testMakeCommandMulticastStop() {
		// Same CRC4 pattern as the broadcast test, with a "0" in place of the CRC digit ("DFFFE" +
		// "20" + "0").
		assertEquals(RESULTAT_EN_ERREUR, "DFFFE:20" + ProtocoleG4Helper.computeCRC4(new String("DFFFE200").getBytes()), new String(getProtocoleG4().makeCommandMulticastStop(2L)));
	}

	private void displayCommand(String message, List<byte[]> commandList) {
		logger.debug("Taille du message initial " + message.length() + ": " + message);
		for (byte[] commandAsByte : commandList) {
			logger.debug(new String(commandAsByte));
		}
		logger.debug("");
	}
	
	/**
	 * Structural checks applied to every generated message; exact content is compared by the
	 * callers.
	 */
	private void assertGeneratedCommand(String address, EnumCommandMulticastTypeG4 multicastTypeG4, String initialCommand, List<byte[]> commandList) {
		int dataLength = 0;
		// The full length of a message that is not the last one, including address and type;
		// compared below after the address has been removed.
		int intermediateMessageLength = MathUtil.computePreviousModulo8(address.length() + multicastTypeG4.getMulticastTypeAsHexString().length() + 100);
		int intermediateDataLength = intermediateMessageLength - address.length() - multicastTypeG4.getMulticastTypeAsHexString().length();
		String command = "";
		for (int i = 0; i <= commandList.size() - 1; i++) {
			command = new String(commandList.get(i));
			
			// Colons are removed first, so only the hex characters count towards the multiple of
			// eight.
			assertEquals("Le modulo de la taille de la commande doit être 0", 0, command.replaceAll("[:]", "").length() % 8); 
			
			// Les commandes d'attente commencent par EEEEEEEE au lieu de l'adresse
			assertTrue("La commande doit commencer par l'adresse", command.startsWith(address) || command.startsWith("EEEEEEEE"));
			if (command.startsWith(address)) {
				// Compares the single character right after the colon with the type's hex string.
				assertEquals("La commande doit avoir le type de multicast après l'adresse", command.substring(address.length() + 1, address.length() + 2), multicastTypeG4.getMulticastTypeAsHexString());	
			}

			
			// Only messages other than the last that start with the address are length-checked;
			// wait messages and the final, possibly shorter fragment are skipped.
			if (i < commandList.size() - 1 && command.startsWith(address)) {
				assertEquals("La taille du message intermédiaire n'a pas la taille attendue", 
						intermediateMessageLength - address.length(), 
						command.substring(address.length()).replaceAll("[:]", "").length());
				dataLength += intermediateDataLength;
			}
			assertEquals("La taille", 0, command.replaceAll("[:]", "").length() % 8);
		}
	}

	public void testComputeCRC() {
		// CRC4 returns one hex character and CRC16 four; these fixed vectors pin both algorithms
		// over the ASCII bytes of their input.
		assertEquals(RESULTAT_EN_ERREUR, "7", ProtocoleG4Helper.computeCRC4("01".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "E", ProtocoleG4Helper.computeCRC4("02".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "6", ProtocoleG4Helper.computeCRC4("1243".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "E", ProtocoleG4Helper.computeCRC4("0BAD".getBytes()));
		// The input is the hex encoding of "123456789", not the raw digits.
		assertEquals(RESULTAT_EN_ERREUR, "7", ProtocoleG4Helper.computeCRC4(MathUtil.toHexString("123456789".getBytes()).getBytes()));
		
		assertEquals(RESULTAT_EN_ERREUR, "C0C1", ProtocoleG4Helper.computeCRC16("01".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "C181", ProtocoleG4Helper.computeCRC16("02".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "514D", ProtocoleG4Helper.computeCRC16("1243".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "8DC6", ProtocoleG4Helper.computeCRC16("0BAD".getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "BB3D", ProtocoleG4Helper.computeCRC16(MathUtil.toHexString("123456789".getBytes()).getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "7790", ProtocoleG4Helper.computeCRC16(HelperString.copyString("0123456789ABCDE", 30).getBytes()));
		// Uses the overload that takes a String directly, and the input includes a colon.
		assertEquals(RESULTAT_EN_ERREUR, "86CD", ProtocoleG4Helper.computeCRC16("DE040:202C13A04491D258C35A1A47A4352800000"));
		
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			builder.append("0123456789ABCDEF");
		}
		// 1600 characters hex-encoded into 3200 test long inputs.
		assertEquals(RESULTAT_EN_ERREUR, "A", ProtocoleG4Helper.computeCRC4(MathUtil.toHexString(builder.toString().getBytes()).getBytes()));
		assertEquals(RESULTAT_EN_ERREUR, "80F4", ProtocoleG4Helper.computeCRC16(MathUtil.toHexString(builder.toString().getBytes()).getBytes()));
	}
	
	public ProtocoleG4FactoryImpl getProtocoleG4() {
		// Throws ClassCastException if the superclass holds a factory of another type.
		return (ProtocoleG4FactoryImpl)getFactory();
	}

}
