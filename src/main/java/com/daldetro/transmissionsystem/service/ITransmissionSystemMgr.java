/*
 * Joins the control and emission views into one manager and adds service start and stop, lookup of
 * an IEmetteurMgr by configuration identifier, and access to the per-type batch limits.
 */
package com.daldetro.transmissionsystem.service;

import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.service.IEmetteurMgr;
import com.daldetro.transmissionsystem.entite.BatchLimitByTransmissiontype;

public interface ITransmissionSystemMgr extends ITransmissionSystemForControlMgr, ITransmissionSystemForEmissonMgr {

	void demarrerService() throws TransmissionSystemException,ConnexionException;
	void arreterService() throws TransmissionSystemException,ConnexionException;

	IEmetteurMgr transmitterMgrByConfigurationIdentifier(int configurationIdentifier);

	BatchLimitByTransmissiontype getBatchLimitByTransmissiontype() throws TransmissionSystemException;

}
