/*
 * Deletes the emission lists through whichever DAOs have been set on it. The five DAO references
 * start null and are filled only through the setters. deleteAll then calls delete on each one that
 * is not null, so DAOs left unset are skipped.
 */
package com.daldetro.test.emissionpersistence.impl;

import com.daldetro.emission.entite.list.AwaitingEmissionImageG4List;
import com.daldetro.emission.entite.list.AwaitingEmissionMessageV2List;
import com.daldetro.emission.entite.list.AwaitingEmissionMessageX4List;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.emissionpersistence.IEmissionDeleteAllDAO;

public class EmissionDeleteAllDAOMockImpl implements IEmissionDeleteAllDAO {

	/**
	 * DAO for the awaiting G4 image list, deleted first by deleteAll.
	 */
	private IBasicDAO<AwaitingEmissionImageG4List> awaitingEmissionImageG4ListDAO;
	private IBasicDAO<AwaitingEmissionMessageV2List> awaitingEmissionMessageV2ListDAO;
	private IBasicDAO<AwaitingEmissionMessageX4List> awaitingEmissionMessageV4ListDAO;
	/**
	 * The two sending DAOs share the SendingEmissionList type, so both setters accept the same
	 * DAO; deleteAll would then call delete on it twice.
	 */
	private IBasicDAO<SendingEmissionList> sendingEmissionMessageV2ListDAO;
	private IBasicDAO<SendingEmissionList> sendingEmissionMessageV4ListDAO;

	/**
	 * Stores nothing from the persistence argument; a new instance has all five DAOs null, and
	 * deleteAll on it does nothing until setters are called.
	 */
	public EmissionDeleteAllDAOMockImpl(EmissionPersistenceMgrMock persistence) {
	}

	/**
	 * @return the awaitingEmissionImageG4ListDAO
	 */
	public IBasicDAO<AwaitingEmissionImageG4List> getAwaitingEmissionImageG4ListDAO() {
		return awaitingEmissionImageG4ListDAO;
	}

	/**
	 * @param awaitingEmissionImageG4ListDAO
	 *            the awaitingEmissionImageG4ListDAO to set
	 */
	public void setAwaitingEmissionImageG4ListDAO(
			IBasicDAO<AwaitingEmissionImageG4List> awaitingEmissionImageG4ListDAO) {
		this.awaitingEmissionImageG4ListDAO = awaitingEmissionImageG4ListDAO;
	}

	/**
	 * @return the awaitingEmissionMessageV2ListDAO
	 */
	public IBasicDAO<AwaitingEmissionMessageV2List> getAwaitingEmissionMessageV2ListDAO() {
		return awaitingEmissionMessageV2ListDAO;
	}

	/**
	 * @param awaitingEmissionMessageV2ListDAO
	 *            the awaitingEmissionMessageV2ListDAO to set
	 */
	public void setAwaitingEmissionMessageV2ListDAO(
			IBasicDAO<AwaitingEmissionMessageV2List> awaitingEmissionMessageV2ListDAO) {
		this.awaitingEmissionMessageV2ListDAO = awaitingEmissionMessageV2ListDAO;
	}

	/**
	 * @return the awaitingEmissionMessageV4ListDAO
	 */
	public IBasicDAO<AwaitingEmissionMessageX4List> getAwaitingEmissionMessageV4ListDAO() {
		return awaitingEmissionMessageV4ListDAO;
	}

	/**
	 * @param awaitingEmissionMessageV4ListDAO
	 *            the awaitingEmissionMessageV4ListDAO to set
	 */
	public void setAwaitingEmissionMessageV4ListDAO(
			IBasicDAO<AwaitingEmissionMessageX4List> awaitingEmissionMessageV4ListDAO) {
		this.awaitingEmissionMessageV4ListDAO = awaitingEmissionMessageV4ListDAO;
	}

	/**
	 * @return the sendingEmissionMessageV2ListDAO
	 */
	public IBasicDAO<SendingEmissionList> getSendingEmissionMessageV2ListDAO() {
		return sendingEmissionMessageV2ListDAO;
	}

	/**
	 * @param sendingEmissionMessageV2ListDAO
	 *            the sendingEmissionMessageV2ListDAO to set
	 */
	public void setSendingEmissionMessageV2ListDAO(
			IBasicDAO<SendingEmissionList> sendingEmissionMessageV2ListDAO) {
		this.sendingEmissionMessageV2ListDAO = sendingEmissionMessageV2ListDAO;
	}

	/**
	 * @return the sendingEmissionMessageV4ListDAO
	 */
	public IBasicDAO<SendingEmissionList> getSendingEmissionMessageV4ListDAO() {
		return sendingEmissionMessageV4ListDAO;
	}

	/**
	 * @param sendingEmissionMessageV4ListDAO
	 *            the sendingEmissionMessageV4ListDAO to set
	 */
	public void setSendingEmissionMessageV4ListDAO(
			IBasicDAO<SendingEmissionList> sendingEmissionMessageV4ListDAO) {
		this.sendingEmissionMessageV4ListDAO = sendingEmissionMessageV4ListDAO;
	}

	/**
	 * supprime les listes de chaque DAO renseigne
	 * 
	 * @throws EmissionException
	 */
	@Override
	public void deleteAll() throws EmissionException {
		// Order of deletion: G4 images, V2 awaiting, V4 awaiting, V2 sending, V4 sending. An
		// EmissionException from one delete leaves the DAOs after it untouched.
		if (awaitingEmissionImageG4ListDAO != null) {
			awaitingEmissionImageG4ListDAO.delete();
		}
		if (awaitingEmissionMessageV2ListDAO != null) {
			awaitingEmissionMessageV2ListDAO.delete();
		}
		if (awaitingEmissionMessageV4ListDAO != null) {
			awaitingEmissionMessageV4ListDAO.delete();
		}
		if (sendingEmissionMessageV2ListDAO != null) {
			sendingEmissionMessageV2ListDAO.delete();
		}
		if (sendingEmissionMessageV4ListDAO != null) {
			sendingEmissionMessageV4ListDAO.delete();
		}
	}

}
