/*
 * Event carrying the path of a newly created shelf-label export file, tagged as a file-creation
 * type in the backup domain with the finished action.
 */
package com.daldetro.commun.serveur.transfertobject.event.backup;

import com.daldetro.commun.mixte.transfertobject.event.EventConstante;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

/**
 * cette evenement est envoyé lorsqu'un fichier d'export des cablage d'étiquette a été créé
 */
public class EventExportShelfLabelFileCreated extends SesEventObject {

    private static final long serialVersionUID = -174317569797722809L;

    /**
     * Not final, unlike most event payloads here, so the path can change after the event is built.
     */
    private String            filePath;

    public EventExportShelfLabelFileCreated(Object source, String filePath) {
        super(source, EventConstante.TYPE_IO_MANAGER_FILE_CREATE, EventConstante.DOMAIN_BACKUP, EventConstante.ACTION_TERMINE);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * The argument, despite its name sourcePath, overwrites filePath, so later readers of
     * getFilePath see the new value.
     */
    public void setFilePath(String sourcePath) {
        this.filePath = sourcePath;
    }

}
