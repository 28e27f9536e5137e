/*
 * Callback contract notified when a file read starts and stops; either callback may throw
 * InputManagerException back to whoever fires the event.
 */
package com.daldetro.commun.serveur.service.inputmanager;

import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStartReadFile;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;

public interface IInputManagerListener {

    void performedStartReadingFile(EventStartReadFile event) throws InputManagerException;

    void performedStopReadingFile(EventStopReadFile event) throws InputManagerException;
}
