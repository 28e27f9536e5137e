package com.daldetro.session.service.session.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.session.entity.session.SesSessionInformation;
import com.daldetro.session.service.session.ISessionMgr;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Gestionnaire de sessions.<br/>
 * <ul>
 *  <li>Supprime les authentifications inactives pendant une durée dureeTimeOutEnMs.</li>
 * </ul>
 *
 */
public class SessionTimeOutManager extends AbstractRunnableEternal implements InitializingBean
{
    /** logger du module */
    protected final transient Logger logger = Logger.getLogger(getClass());

    /**
     * Le gestionnaire des sessions d'utilisateur.
     */
    private ISessionMgr sessionMgr;

    /**
     * Durée au bout de laquelle une session est invalidée: après ce temps la dernière date de requete,
     * la session n'est plus valide.
     */
    private long dureeTimeOutEnMs = 1000;

    /**
     * Durée minimale du cycle entre deux demandes de gestion d'invalidation des sessions.
     */
    private static final long MINIMAL_DUREE_SLEEP_EN_MS = 50;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void process() throws SesTechnicalException
    {
        // A value of 0 turns time-out off. Negative values are rejected in afterPropertiesSet.
        if (dureeTimeOutEnMs > 0)
        {
            // One timestamp is used for the whole pass, so every session is judged against the
            // same instant.
            long now = System.currentTimeMillis();
            Collection<SesSessionInformation> sessionList = sessionMgr.listerSessions();
            logger.debug("Session count: " + sessionList.size());
            for (SesSessionInformation session : sessionList)
            {
                // The comparison is strictly greater than. With 1000 ms, a session last seen 1000
                // ms ago survives and one seen 1001 ms ago is invalidated.
                if (dureeTimeOutEnMs < (now - session.getLastRequest().getTime()))
                {
                    logger.info("Time out of session: " + session);
                    // An exception here ends the pass. Remaining sessions wait for the next cycle.
                    sessionMgr.invalidateSession(session.getSessionId());
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected long currentEstimatedRemainigExecutionTime()
    {
        // The estimate equals the pause between two passes.
        return getSleepBetweenTwoProcess();
    }

    /**
     * Assure la consistence du module.
     *
     */
    public void afterPropertiesSet() throws Exception
    {
        // Parent checks run first, so getSleepBetweenTwoProcess is validated on a configured base.
        super.afterPropertiesSet();
        Assert.notNull(sessionMgr, "sessionMgr is required");
        // Passes must be at least 50 ms apart.
        Assert.isTrue(getSleepBetweenTwoProcess() >= MINIMAL_DUREE_SLEEP_EN_MS, 
                        "sleepBetweenTwoProcess must be greater or equals than " 
                            +  MINIMAL_DUREE_SLEEP_EN_MS);
        Assert.isTrue(dureeTimeOutEnMs >= 0, 
                "dureeTimeOutEnMs must be greater than 0 (if 0 then unactivated)");
    }

    public ISessionMgr getSessionMgr()
    {
        return sessionMgr;
    }

    public long getDureeTimeOutEnMs()
    {
        return dureeTimeOutEnMs;
    }

    public void setSessionMgr(ISessionMgr sessionMgr)
    {
        this.sessionMgr = sessionMgr;
    }

    public void setDureeTimeOutEnMs(long dureeTimeOutEnMs)
    {
        this.dureeTimeOutEnMs = dureeTimeOutEnMs;
    }
}
