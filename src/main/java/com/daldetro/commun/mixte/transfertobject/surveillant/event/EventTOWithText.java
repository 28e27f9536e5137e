package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.util.Date;

/**
 * Classe associe e l'objet evenement contenant un texte
 */
public class EventTOWithText extends EventTO {
    /**
     * Subclasses that cache parsed text clear their caches in setTexte. Assigning the protected
     * texte field directly bypasses that and leaves their caches stale.
     */
    private static final long serialVersionUID = 1L;

    /** texte associe e l'evenement */
    protected String texte;

    protected EventTOWithText() {
        super();
    }

    /**
     * Instancie l'evenement e partir d'un SesEventObject.
     * 
     * @param eventType
     *            le type d'evenement
     * @param domain
     *            le domaine concerne
     * @param action
     *            l'action e mener
     * @param event
     *            l'evenement issu de la couche DOJO
     */
    public EventTOWithText(Integer eventType, Integer domain, Integer action, SesEventObject event) {
        // debut comes from the source event's date.
        this(eventType, domain, action, new Date(event.getDate()));
    }

    /**
     * @param eventType
     *            le type d'evenement
     * @param domain
     *            le domaine concerne
     * @param action
     *            l'action e mener
     * @param date
     *            la date de survenue
     */
    public EventTOWithText(Integer eventType, Integer domain, Integer action, Date date) {
        super(eventType, domain, action, date);

    }

    public EventTOWithText(Integer eventType, Integer domain, Integer action) {
        super(eventType, domain, action);
    }

    public EventTOWithText(Integer eventType, Integer domain) {
        super(eventType, domain);
    }

    public EventTOWithText(Integer eventType, Integer domain, Integer action, Date debut, Date fin) {
        super(eventType, domain, action, debut, fin);
    }

    /**
     * @param ident
     *            identifiant BD de l'evenement
     * @param eventType
     *            type de l'evenement EventConstante
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     * @param action
     *            action associee e l'evenement EventConstante
     * @param debut
     *            date de debut de l'evenement
     * @param fin
     *            date de fin de l'evenement
     */
    public EventTOWithText(Long ident, Integer eventType, Integer domain, Integer action, Date debut, Date fin) {
        super(ident, eventType, domain, action, debut, fin);
    }

    /**
     * @return la chaine decrivant l'objet.
     */
    @Override
    public String toString() {
        // Text appears only here; it is not part of equals or hashCode.
        return super.toString() + " text: " + texte;
    }

    /**
     * @return texte associe e l'evenement
     */
    public String getTexte() {
        return texte;
    }

    /**
     * modifie le texte associe e l'evenement
     *
     * @param texte
     *            le nouveau texte associe e l'evenement
     */
    public void setTexte(String texte) {
        this.texte = texte;
    }
}
