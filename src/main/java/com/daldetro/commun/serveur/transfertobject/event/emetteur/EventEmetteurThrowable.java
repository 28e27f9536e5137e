/*
 * Emitter-card fault event that carries the throwable together with a snapshot of the emitter
 * state.
 */
package com.daldetro.commun.serveur.transfertobject.event.emetteur;

import com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.IEtatEmetteurTO;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventThrowable;

/**
 * Cet évement indique un défaut de la carte emettrice
 */
public class EventEmetteurThrowable extends EventThrowable {

    private static final long     serialVersionUID = 8126246691614916900L;
    private final IEtatEmetteurTO etatEmetteur;

    public EventEmetteurThrowable(final Object source, final Throwable throwable, final IEtatEmetteurTO etatEmetteur) {
        super(source, throwable);
        // Runs after the parent constructor, so the literal type 42 replaces whatever type
        // EventThrowable set.
        this.setEventType(42);
        this.etatEmetteur = etatEmetteur;
    }

    public IEtatEmetteurTO getEtatEmetteur() {
        return this.etatEmetteur;
    }

    /**
     * Joins the throwable's string form, which is "null" if there is none, directly with the
     * emitter state's text, with no separator.
     */
    @Override
    public String toString() {
        return super.getThrowable() + this.etatEmetteur.toString();
    }

}
