/*
 * Records, in arrival order, each message passed to messageExecuted, so a test can read the list
 * back through getMessageExecutedList. Every other listener callback is left empty, so errors,
 * timeouts, padding and size changes are ignored.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.emissionmessage.service.ITransmissionAdapterListener;
import com.daldetro.peripherique.emetteur.entite.EnumTransmissionStartCause;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.ArrayList;
import java.util.List;

public class TransmissionAdapterListenerMock implements
		ITransmissionAdapterListener {

	/**
	 * The list is filled in call order and is never cleared, so it grows for the whole life of the
	 * mock.
	 */
	private final List<MessagePourEmetteur> messageExecutedList = new ArrayList<>();

	public TransmissionAdapterListenerMock(){
	}

	@Override
	public void fatalError(Throwable throwable) {
	}

	@Override
	public void messageExecuted(MessagePourEmetteur messagePourEmetteur) throws TransmissionSystemException {
		messageExecutedList.add(messagePourEmetteur);
	}

	@Override
	public void radioSignalPadding(int sentDataBeforePadding) {
	}

	@Override
	public void receptionTimeout() {
	}

	@Override
	public void sentInRadioDataSizeChanged(int sentInRadioDataSize) {
	}

	@Override
	public void sentToTransmitterDataSizeChanged(int sentToTransmitterDataSize) {
	}

	@Override
	public void storedDataChanged(int storedDataSize) {
	}

	@Override
	public void transmissionStarted(EnumTransmissionStartCause startCause) {
	}

	/**
	 * Returns the field itself, not a copy. Entries added later by messageExecuted show up in a
	 * list the caller already holds.
	 */
	public List<MessagePourEmetteur> getMessageExecutedList() {
		return messageExecutedList;
	}

}
