/*
 * Empties the JOAFIP file of every emission list by building one DAO per list on the same
 * persistence manager and calling delete on each one. There are twelve DAOs: awaiting, sending,
 * sent and injected lists, each in V2, X4 and G4 variants. The key each DAO removes comes from its
 * own class, so this code only fixes the order of the deletions. Because all the DAOs share one
 * manager, each delete works on whatever session that manager holds as current when the call is
 * made.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.emission.entite.list.AwaitingEmissionImageG4List;
import com.daldetro.emission.entite.list.AwaitingEmissionMessageV2List;
import com.daldetro.emission.entite.list.AwaitingEmissionMessageX4List;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionmessage.entite.list.InjectedMessageList;
import com.daldetro.emissionmessage.entite.list.SendingEmissionList;
import com.daldetro.emissionmessage.entite.list.SendingEmissionListG4;
import com.daldetro.emissionmessage.entite.list.SentEmissionList;
import com.daldetro.emissionpersistence.IBasicDAO;
import com.daldetro.emissionpersistence.IEmissionDeleteAllDAO;

public class EmissionDeleteAllDAOJoafipImpl
        implements IEmissionDeleteAllDAO {

    /**
     * Transient marks these DAOs to be skipped if this object is ever serialized.
     */
    private final transient IBasicDAO<AwaitingEmissionImageG4List> awaitingEmissionImageG4ListDAO;

    private final transient IBasicDAO<AwaitingEmissionMessageV2List> awaitingEmissionMessageV2ListDAO;

    /**
     * Despite the V4 in its name, this field is given the X4 awaiting-list DAO.
     */
    private final transient IBasicDAO<AwaitingEmissionMessageX4List> awaitingEmissionMessageV4ListDAO;

    /**
     * The V2 and X4 sending DAOs share the element type SendingEmissionList; only the DAO classes
     * built in the constructor tell them apart.
     */
    private final transient IBasicDAO<SendingEmissionList> sendingEmissionMessageV2ListDAO;

    private final transient IBasicDAO<SendingEmissionList> sendingEmissionMessageV4ListDAO;

    private final transient IBasicDAO<SendingEmissionListG4> sendingEmissionMessageG4ListDAO;

    /**
     * The three sent-list DAOs also share one element type, SentEmissionList, and differ only by
     * their DAO class.
     */
    private final transient IBasicDAO<SentEmissionList> sentEmissionMessageV2ListDAO;

    private final transient IBasicDAO<SentEmissionList> sentEmissionMessageV4ListDAO;

    private final transient IBasicDAO<SentEmissionList> sentEmissionMessageG4ListDAO;

    private final transient IBasicDAO<InjectedMessageList> injectedMessageListG4DAOJoafipImpl;

    private final transient IBasicDAO<InjectedMessageList> injectedMessageListX4DAOJoafipImpl;

    private final transient IBasicDAO<InjectedMessageList> injectedMessageListV2DAOJoafipImpl;

    /**
     * Every DAO gets the same manager, so they share its sessions and its failure handling.
     */
    public EmissionDeleteAllDAOJoafipImpl(final IEmissionPersistenceJoafipMgr persistence) {
        awaitingEmissionMessageV2ListDAO = new AwaitingEmissionV2ListDAOJoafipImpl(persistence);
        awaitingEmissionMessageV4ListDAO = new AwaitingEmissionX4ListDAOJoafipImpl(persistence);
        awaitingEmissionImageG4ListDAO = new AwaitingEmissionG4ListDAOJoafipImpl(persistence);
        sendingEmissionMessageV2ListDAO = new SendingEmissionV2ListDAOJoafipImpl(persistence);
        sendingEmissionMessageV4ListDAO = new SendingEmissionX4ListDAOJoafipImpl(persistence);
        sendingEmissionMessageG4ListDAO = new SendingEmissionG4ListDAOJoafipImpl(persistence);
        sentEmissionMessageV2ListDAO = new SentEmissionV2ListDAOJoafipImpl(persistence);
        sentEmissionMessageV4ListDAO = new SentEmissionX4ListDAOJoafipImpl(persistence);
        sentEmissionMessageG4ListDAO = new SentEmissionG4ListDAOJoafipImpl(persistence);
        injectedMessageListG4DAOJoafipImpl = new InjectedMessageListG4DAOJoafipImpl(persistence);
        injectedMessageListX4DAOJoafipImpl = new InjectedMessageListX4DAOJoafipImpl(persistence);
        injectedMessageListV2DAOJoafipImpl = new InjectedMessageListV2DAOJoafipImpl(persistence);
    }

    /**
     * Deletes run in a fixed order: awaiting, then sending, then sent, then injected. The first
     * EmissionException stops the sequence. Lists already deleted stay deleted, and the lists
     * after it are left untouched.
     */
    @Override
    public void deleteAll() throws EmissionException {
        // The constructor sets all twelve fields; each null check guards only its own call.
        if(awaitingEmissionImageG4ListDAO != null) {
            awaitingEmissionImageG4ListDAO.delete();
        }
        if(awaitingEmissionMessageV2ListDAO != null) {
            awaitingEmissionMessageV2ListDAO.delete();
        }
        if(awaitingEmissionMessageV4ListDAO != null) {
            awaitingEmissionMessageV4ListDAO.delete();
        }
        if(sendingEmissionMessageV2ListDAO != null) {
            sendingEmissionMessageV2ListDAO.delete();
        }
        if(sendingEmissionMessageV4ListDAO != null) {
            sendingEmissionMessageV4ListDAO.delete();
        }
        if(sendingEmissionMessageG4ListDAO != null) {
            sendingEmissionMessageG4ListDAO.delete();
        }
        if(sentEmissionMessageV2ListDAO != null) {
            sentEmissionMessageV2ListDAO.delete();
        }
        if(sentEmissionMessageV4ListDAO != null) {
            sentEmissionMessageV4ListDAO.delete();
        }
        if(sentEmissionMessageG4ListDAO != null) {
            sentEmissionMessageG4ListDAO.delete();
        }
        if(injectedMessageListG4DAOJoafipImpl != null) {
            injectedMessageListG4DAOJoafipImpl.delete();
        }
        if(injectedMessageListX4DAOJoafipImpl != null) {
            injectedMessageListX4DAOJoafipImpl.delete();
        }
        if(injectedMessageListV2DAOJoafipImpl != null) {
            injectedMessageListV2DAOJoafipImpl.delete();
        }
    }

}
