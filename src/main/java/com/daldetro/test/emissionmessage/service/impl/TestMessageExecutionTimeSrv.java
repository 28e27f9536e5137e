/*
 * Checks the order in which MessageExecutionTimeXSK36KSrv reports messages as executed. Each test
 * feeds it individual or broadcast messages through addInExecutionMessage and checks
 * getExecutedList after every addition. One test also checks it after transmissionEnd. The two
 * factory methods build the messages: an address-based payload for individual ones and a fixed
 * payload for broadcast ones, all with a transmission time of 6. Only the execution duration and
 * the broadcast flag vary from message to message.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emissionmessage.service.impl.MessageExecutionTimeXSK36KSrv;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Deque;

import junit.framework.TestCase;

public class TestMessageExecutionTimeSrv extends TestCase {

	/**
	 * Used when the executed list is expected to hold the finished message plus one extra padding
	 * entry, so its size is 2 rather than 1.
	 */
	private static final String MUST_HAVE_1_MESSAGE_EXECUTED_AND_PADDING = "must have 1 message executed and a message for padding";
	private static final String MUST_HAVE_1_MESSAGE_EXECUTED = "must have 1 message executed";
	private static final String MESSAGE_A_MUST_BE_EXECUTED = "messageA must be executed";
	private static final String MUST_NOT_OUTPUT_EXECUTED_MESSAGE = "must not output executed message";

	/**
	 * Five individual messages with the same transmission time and execution durations of 21, 10,
	 * 14, 10 and 10. No message may come out until D is added. B, the second message, comes out
	 * before A, the first, so the output order follows completion and not insertion.
	 */
	public void testExecuted() throws TransmissionSystemException{
		MessagePourEmetteur messageA = createIndividualMessagePourEmetteur(0, 6, 21);
		MessagePourEmetteur messageB = createIndividualMessagePourEmetteur(1, 6, 10);
		MessagePourEmetteur messageC = createIndividualMessagePourEmetteur(2, 6, 14);
		MessagePourEmetteur messageD = createIndividualMessagePourEmetteur(3, 6, 10);
		MessagePourEmetteur messageE = createIndividualMessagePourEmetteur(4, 6, 10);
		MessageExecutionTimeXSK36KSrv service = new MessageExecutionTimeXSK36KSrv();

		// On ajoute messageA
		service.addInExecutionMessage(messageA, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageB
		service.addInExecutionMessage(messageB, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageC
		service.addInExecutionMessage(messageC, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageD
		service.addInExecutionMessage(messageD, true);
		// The single entry is taken off with pollFirst and checked with assertSame. The check is
		// therefore on identity, not equality.
		assertEquals(MUST_HAVE_1_MESSAGE_EXECUTED, 1, service.getExecutedList().size());
		assertSame("messageB must be executed", messageB, service.getExecutedList().pollFirst());

		// On ajoute messageE
		service.addInExecutionMessage(messageE, true);
		assertEquals(MUST_HAVE_1_MESSAGE_EXECUTED, 1, service.getExecutedList().size());
		assertSame(MESSAGE_A_MUST_BE_EXECUTED, messageA, service.getExecutedList().pollFirst());

		// Ending the transmission is expected to release the three messages still pending. Only
		// their presence is checked, not their order.
		service.transmissionEnd();
		assertEquals("must have 3 message executed", 3, service.getExecutedList().size());
		assertTrue("messageC must be executed", service.getExecutedList().contains(messageC));
		assertTrue("messageD must be executed", service.getExecutedList().contains(messageD));
		assertTrue("messageE must be executed", service.getExecutedList().contains(messageE));
	}

	/**
	 * Three individual messages followed by one broadcast. None comes out until the broadcast
	 * arrives, and then all three pending individual messages are expected at once.
	 */
	public void testAddBroadcast() throws TransmissionSystemException{
		MessagePourEmetteur messageA = createIndividualMessagePourEmetteur(0, 6, 16);
		MessagePourEmetteur messageB = createIndividualMessagePourEmetteur(1, 6, 14);
		MessagePourEmetteur messageC = createIndividualMessagePourEmetteur(2, 6, 6);
		// The broadcast is built with the same transmission time of 6 as the others and an
		// execution duration of 6.
		MessagePourEmetteur messageX = createBroadcastMessagePourEmetteur(6, 6);
		MessageExecutionTimeXSK36KSrv service = new MessageExecutionTimeXSK36KSrv();

		// On ajoute messageA
		service.addInExecutionMessage(messageA, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageB
		service.addInExecutionMessage(messageB, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageC
		service.addInExecutionMessage(messageC, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageX
		service.addInExecutionMessage(messageX, true);
		// The broadcast itself is not among the three expected entries; only A, B and C are
		// checked.
		assertEquals("must have 3 message executed", 3, service.getExecutedList().size());
		assertTrue("messageA must be executed", service.getExecutedList().contains(messageA));
		assertTrue("messageB must be executed", service.getExecutedList().contains(messageB));
		assertTrue("messageC must be executed", service.getExecutedList().contains(messageC));
	}

	/**
	 * X and Y are both built with address 1, so they carry the same payload "1:B". Adding Y while
	 * X is pending is expected to bring out A and X together.
	 */
	public void testAddExistingIndividual() throws TransmissionSystemException{
		MessagePourEmetteur messageA = createIndividualMessagePourEmetteur(0, 6, 15);
		MessagePourEmetteur messageX = createIndividualMessagePourEmetteur(1, 6, 12);
		MessagePourEmetteur messageB = createIndividualMessagePourEmetteur(2, 6, 15);
		// This is the second message for address 1, with a longer duration of 15 against X's 12.
		MessagePourEmetteur messageY = createIndividualMessagePourEmetteur(1, 6, 15);
		MessageExecutionTimeXSK36KSrv service = new MessageExecutionTimeXSK36KSrv();

		// On ajoute messageA
		service.addInExecutionMessage(messageA, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageX
		service.addInExecutionMessage(messageX, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageB
		service.addInExecutionMessage(messageB, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageY
		service.addInExecutionMessage(messageY, true);
		assertEquals("must have 2 message executed", 2, service.getExecutedList().size());
		assertTrue("messageA must be executed", service.getExecutedList().contains(messageA));
		assertTrue("messageX must be executed", service.getExecutedList().contains(messageX));
	}


	/**
	 * A broadcast that arrives while an individual message is pending. Then an individual message
	 * with a zero execution duration arrives after the broadcast.
	 */
	public void testAddExixtingBroadcast() throws TransmissionSystemException{
		MessagePourEmetteur messageA = createIndividualMessagePourEmetteur(0, 6, 5);
		MessagePourEmetteur messageX = createBroadcastMessagePourEmetteur(6, 7);
		MessagePourEmetteur messageY = createIndividualMessagePourEmetteur(1, 6, 0);
		MessageExecutionTimeXSK36KSrv service = new MessageExecutionTimeXSK36KSrv();

		// On ajoute messageA
		service.addInExecutionMessage(messageA, true);
		assertTrue(MUST_NOT_OUTPUT_EXECUTED_MESSAGE, service.getExecutedList().isEmpty());

		// On ajoute messageX
		service.addInExecutionMessage(messageX, true);
		// The size is 2 because a padding entry is expected alongside A. Only A is checked by
		// identity.
		assertEquals(MUST_HAVE_1_MESSAGE_EXECUTED_AND_PADDING, 2, service.getExecutedList().size());
		assertTrue(MESSAGE_A_MUST_BE_EXECUTED, service.getExecutedList().contains(messageA));

		// On ajoute messageY
		service.addInExecutionMessage(messageY, true);
		// Adding Y is expected to bring out the broadcast X as the single new entry.
		assertEquals(MUST_HAVE_1_MESSAGE_EXECUTED, 1, service.getExecutedList().size());
		assertTrue("messageX must be executed", service.getExecutedList().contains(messageX));

	}

	/**
	 * Debug helper that prints each payload, decoding the bytes with the platform default charset.
	 */
	@SuppressWarnings("unused")
	private void log(Deque<MessagePourEmetteur> executedList) {
		for(MessagePourEmetteur message:executedList){
			System.out.println(new String(message.getValeur()));
		}
	}

	private MessagePourEmetteur createIndividualMessagePourEmetteur(int address, int transmissionTime, int executionDuration) {
		// The payload is the address, a colon and the letter at offset address from 'A'. For
		// example, address 2 gives "2:C" and address 0 gives "0:A".
		byte[] message = (address +":" + (char)(65 + address)).getBytes();
		// The transmission time is passed twice. The last flag is false here and true in the
		// broadcast factory.
		return new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4, message, transmissionTime, transmissionTime, executionDuration, true, false);
	}

	private MessagePourEmetteur createBroadcastMessagePourEmetteur(int transmissionTime, int executionDuration) {
		// Every broadcast shares this fixed payload, whatever its timing values.
		byte[] message = "000000000000000000:".getBytes();
		return new MessagePourEmetteur(EnumFamilleFirmwareEtiquette.V4, message, transmissionTime, transmissionTime, executionDuration, true, true);
	}
}
