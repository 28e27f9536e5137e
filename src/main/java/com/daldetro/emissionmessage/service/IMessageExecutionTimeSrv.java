/*
 * Declares a service that takes messages put into execution, each with a low-field-mode flag,
 * receives transmission end, exposes executed messages as a Deque, and can be reset.
 */
package com.daldetro.emissionmessage.service;

import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.transmissionsystem.service.TransmissionSystemException;

import java.util.Deque;

public interface IMessageExecutionTimeSrv {

	void addInExecutionMessage(MessagePourEmetteur message, boolean lowFieldMode) throws TransmissionSystemException;

	void transmissionEnd();

	Deque<MessagePourEmetteur> getExecutedList();

	void reset();

	
}
