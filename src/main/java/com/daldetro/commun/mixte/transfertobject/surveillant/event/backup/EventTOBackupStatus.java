package com.daldetro.commun.mixte.transfertobject.surveillant.event.backup;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;

/**
 * Classe qui représente un status de sauvegarde.
 *
 */
public class EventTOBackupStatus
extends EventTOToggleAvecStatus {

    private static final long serialVersionUID = 1L;

    public EventTOBackupStatus() {
	super(61, 18, 1);
    }

    public EventTOBackupStatus(EventConstante.Status status) {
	// Chains to the no-argument constructor so the three leading values are written once, then
	// sets the status.
	this();
	setStatusCourant(status);
    }

    public EventTOBackupStatus(AbstractEventStatus event) {
	// Repeats the no-argument constructor's values, so keep them in step.
	super(61, 18, 1, event);
    }
}
