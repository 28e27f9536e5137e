package com.daldetro.commun.mixte.service.surveillant;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.emission.EventTOEmissionGenerationWarning;

import org.acegisecurity.annotation.Secured;

/**
 * Surveillant's authentication functions.
 *
 */
public interface IAuthentifieSurveillantDelegate {

    /**
     * Acknowledge an alarm.
     *
     * @param aAlarmId
     *            the AlarmId of the alarm to reset
     * @throws SesTechnicalException
     *             the ses technical exception
     * @throws SurveillantException
     *             On problem with surveillant delegate.
     */
    @Secured({ "ROLE_EXECUTANT" })
    void acknowledge(long aAlarmId) throws SesTechnicalException, SurveillantException;

    /**
     * Reset the warning generation message.
     * 
     */
    @Secured({ "ROLE_SUPERVISEUR" })
    void resetWarningGenerationMessage() throws SesTechnicalException, SurveillantException;

    /**
     * Get the warning generation message.
     * 
     * 
     */
    @Secured({ "ROLE_SUPERVISEUR" })
    EventTOEmissionGenerationWarning getWarningGenerationMessage() throws SesTechnicalException, SurveillantException;
}
