/*
 * Backup status event whose type, domain and action are fixed, with the status supplied by the
 * caller.
 */
package com.daldetro.commun.serveur.transfertobject.event.backup;

import com.daldetro.commun.mixte.transfertobject.event.AbstractEventStatus;
import com.daldetro.commun.mixte.transfertobject.event.EventConstante;

public class EventBackupStatus extends AbstractEventStatus {

    private static final long serialVersionUID = 1L;

    /**
     * Sets only the fixed type, backup domain and status action; the public constructor chains
     * here and then applies the status.
     */
    protected EventBackupStatus(Object source) {
        super(source, EventConstante.TYPE_BACKUP_STATUS, EventConstante.DOMAIN_BACKUP, EventConstante.ACTION_STATUS);
    }

    public EventBackupStatus(Object source, EventConstante.Status status) {
        this(source);
        this.setStatus(status);
    }

}
