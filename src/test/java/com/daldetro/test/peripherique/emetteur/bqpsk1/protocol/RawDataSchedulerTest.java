/*
 * Replays a one-line raw command file through RawDataScheduler, with a listener that plays the
 * transmitter. The listener acknowledges each command and answers each status request; only the
 * first answer has bit 0 of status3 set. Each answer reaches scheduler[0].notification on a new
 * thread, so the listener call returns before the answer comes. run() is called on the JUnit
 * thread, and when it returns exactly two status requests must have been made.
 */
package com.daldetro.test.peripherique.emetteur.bqpsk1.protocol;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.AckReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.StatusLiaisonReponseDataBQPSK1;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * A file of raw commands replayed to a transmitter that acknowledges each command and answers each
 * status request, the first time still transmitting.
 */
public class RawDataSchedulerTest {

	/**
	 * The timeout fails the test rather than letting it hang if the scheduler waits for an answer
	 * that never comes.
	 */
	@Test(timeout = 10000)
	public void theStatusIsPolledUntilTheRadioStopsTransmitting() throws Exception {
		final File file = File.createTempFile("raw", ".txt");
		file.deleteOnExit();
		// One line of hexadecimal byte tokens, written as ASCII.
		Files.write(file.toPath(), Collections.singletonList("0X02 0X00 0X10 0X00 0X01 0XAA 0X03"), StandardCharsets.US_ASCII);
		final AtomicInteger statusRequests = new AtomicInteger();
		// A one-slot array, so that the listener, built before the scheduler exists, can reach it
		// once the slot is set.
		final RawDataScheduler[] scheduler = new RawDataScheduler[1];
		scheduler[0] = new RawDataScheduler(new IRawDataSchedulerListener() {

			public void envoiRawCommand(int commandType, byte[] data, int adresseDestinataire, EnumTransmissionType transmissionType) {
				answer(new AckReponseDataBQPSK1(adresseDestinataire, 0, 0, new byte[0], 0));
			}

			public void envoiDemandeStatus(int adresseDestinataire) {
				// status3 bit 0: radio transmitting
				final int status3 = 0 == statusRequests.getAndIncrement() ? 1 : 0;
				answer(new StatusLiaisonReponseDataBQPSK1(adresseDestinataire, 0, 0, new byte[0], 0, 0, 0, status3, 0));
			}

			private void answer(final IReponseDataBQPSK1 response) {
				new Thread() {

					@Override
					public void run() {
						scheduler[0].notification(response);
					}
				}.start();
			}

			public void attenteFinDeTransmission() {
			}

			public void envoiDataException(Exception exception) {
				// Any send failure reported to the listener fails the test.
				throw new AssertionError(exception);
			}

			public void enEnvoiData() {
			}

			public void finEnvoiData() {
			}

			public void pauseEnvoiData() {
			}
		});
		scheduler[0].initialize(file, 1, null);
		scheduler[0].run();
		// Two requests: the first answered with the radio transmitting, the second with it idle.
		assertEquals(2, statusRequests.get());
	}
}
