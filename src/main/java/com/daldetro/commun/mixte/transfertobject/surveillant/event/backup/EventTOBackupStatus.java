/*
 * Toggle event carrying the current backup status, with the backup status type, the backup domain
 * and the status action. The constructors either set only these tags, add a status to them, or
 * build the event from an existing AbstractEventStatus.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.event.backup;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.EventTOConstante;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.EventTOToggleAvecStatus;

/**
 * Classe qui représente un status de sauvegarde.
 *
 */
public class EventTOBackupStatus
extends EventTOToggleAvecStatus {

    private static final long serialVersionUID = 1L;

    public EventTOBackupStatus() {
	super(EventTOConstante.TYPE_BACKUP_STATUS, EventTOConstante.DOMAIN_BACKUP, EventTOConstante.ACTION_STATUS);
    }

    public EventTOBackupStatus(EventConstante.Status status) {
	// this() runs first so that type, domain and action are already set when the status is stored.
	this();
	setStatusCourant(status);
    }

    public EventTOBackupStatus(AbstractEventStatus event) {
	// Instead of setting a status here, the source event goes to the superclass constructor
	// together with the three tags.
	super(EventTOConstante.TYPE_BACKUP_STATUS, EventTOConstante.DOMAIN_BACKUP, EventTOConstante.ACTION_STATUS, event);
    }
}
