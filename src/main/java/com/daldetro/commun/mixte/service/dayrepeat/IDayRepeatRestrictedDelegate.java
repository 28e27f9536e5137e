/*
 * Single-method contract for synchronizing the day-repeat configuration, annotated with Acegi
 * @Secured as requiring ROLE_ADMINISTRATEUR, with failures surfacing as SesTechnicalException.
 */
package com.daldetro.commun.mixte.service.dayrepeat;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import org.acegisecurity.annotation.Secured;

public interface IDayRepeatRestrictedDelegate
{

    /**
     * Synchronise la configuration day repeat
     * 
     * @throws SesTechnicalException exception
     */
    @Secured("ROLE_ADMINISTRATEUR")
    public void synchronizeDayRepeatConfiguration() throws SesTechnicalException;

}
