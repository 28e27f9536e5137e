/*
 * Control contract for message emission. Start and stop each take an enum cause, and auto-start
 * can be configured, queried and have its pending restart cancelled. All emissions can be deleted
 * at once, and counts and times come back together in one EmissionCountAndTimeTO.
 */
package com.daldetro.emission.service;

import com.daldetro.commun.mixte.transfertobject.emission.EmissionCountAndTimeTO;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStartCause;
import com.daldetro.commun.serveur.transfertobject.event.emetteur.EnumEmissionMessageStopCause;

public interface IMessageMgrControl {

    boolean configureAutoStart(final boolean autoStartConfigured) throws EmissionException;

    boolean gimeAutoStartEnabled();

    void startMessageEmission(EnumEmissionMessageStartCause cause) throws EmissionException;

    void stopMessageEmission(EnumEmissionMessageStopCause stopCause) throws EmissionException;

    boolean gimeMessageEmissionStarted();

    boolean gimeMessageEmissionStopped();

    void cancelAutoRestart();

    void supprimerToutesLesEmissions() throws EmissionException;

	EmissionCountAndTimeTO gimeEmissionCountAndTime() throws EmissionException;

}
