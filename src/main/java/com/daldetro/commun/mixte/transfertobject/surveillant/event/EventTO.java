package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple classe associee aux objets evenement.
 */
public class EventTO implements Serializable, IEventTO {
    /**
     * Equality and hash cover only id, debut, fin, eventType, domain and action.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    /** debut de l'evenement */
    private Date debut;

    /** fin de l'evenement */
    private Date fin;

    /** type de l'evenement */
    private Integer eventType;

    /** domaine de l'evenement */
    private Integer domain;

    /** action de l'evenement */
    private Integer action;

    public EventTO() {
    }

    /**
     * @param eventType
     *            type de l'evenement EventConstante
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     * @param action
     *            action associee a l'evenement EventConstante
     * @param event
     *            evenement dont la date sert de debut
     */
    public EventTO(Integer eventType, Integer domain, Integer action, SesEventObject event) {
        // debut comes from the source event's date, not from the creation time.
        this(eventType, domain, action, new Date(event.getDate()));
    }

    /**
     * @param eventType
     *            type de l'evenement EventConstante
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     * @param action
     *            action associee a l'evenement EventConstante
     * @param date
     *            moment de survenue de l'evenement
     */
    public EventTO(Integer eventType, Integer domain, Integer action, Date date) {
        // The delegated constructor sets debut to now and this line overwrites it, so passing a
        // null date leaves debut null.
        this(eventType, domain, action);
        this.debut = date;
    }

    /**
     * @param id
     *            identifiant BD de l'evenement
     * @param eventType
     *            type de l'evenement EventConstante
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     * @param action
     *            action associee a l'evenement EventConstante
     * @param debut
     *            date de debut de l'evenement
     * @param fin
     *            date de fin de l'evenement
     */
    public EventTO(Long id, Integer eventType, Integer domain, Integer action, Date debut, Date fin) {
        // fin and id are assigned after the delegated constructors, so neither is defaulted.
        this(eventType, domain, action, debut, fin);
        this.id = id;

    }

    /**
     * @param eventType
     *            type de l'evenement EventConstante
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     * @param action
     *            action associee a l'evenement EventConstante
     */
    public EventTO(Integer eventType, Integer domain, Integer action) {
        this.eventType = eventType;
        this.domain = domain;
        this.action = action;
        this.debut = new Date();
    }

    /**
     * @param eventType
     *            type de l'evenement EventTO
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     */
    public EventTO(int eventType, int domain) {
        // action stays null with this constructor, so anything unboxing getAction() needs it set
        // first.
        this.eventType = eventType;
        this.domain = domain;
        debut = new Date();
    }

    /**
     * @param eventType
     *            type de l'evenement EventConstante
     * @param domain
     *            domaine auquel se rapporte l'evenement EventConstante
     * @param action
     *            action associee a l'evenement EventConstante
     * @param debut
     *            date de debut de l'evenement
     * @param fin
     *            date de fin de l'evenement
     */
    public EventTO(Integer eventType, Integer domain, Integer action, Date debut, Date fin) {
        this(eventType, domain, action, debut);
        this.fin = fin;
    }

    /**
     * @return la chaine decrivant l'objet.
     */
    @Override
    public String toString() {
        return "id: " + id + " type: " + eventType + " domain: " + domain + " action: " + action + " begin: " + debut + " end: " + fin;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // id is part of the hash, so an event stored in a hash set or as a map key before setId
        // cannot be found after it.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((debut == null) ? 0 : debut.hashCode());
        result = prime * result + ((fin == null) ? 0 : fin.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((eventType == null) ? 0 : eventType.hashCode());
        result = prime * result + ((domain == null) ? 0 : domain.hashCode());
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Classes must match exactly, so a subclass instance never equals a plain EventTO.
        // EventTOWithText adds no equals, so events that differ only in texte are equal.
        if (getClass() != obj.getClass())
            return false;
        EventTO other = (EventTO) obj;
        // Dates are compared by getTime, so a Date and a Date subclass holding the same
        // millisecond match. Date.hashCode also derives from getTime, which keeps hashCode
        // consistent.
        if (debut == null) {
            if (other.debut != null)
                return false;
        } else if (other.debut == null || debut.getTime() != other.debut.getTime())
            return false;
        if (fin == null) {
            if (other.fin != null)
                return false;
        } else if (other.fin == null || fin.getTime() != other.fin.getTime())
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (eventType == null) {
            if (other.eventType != null)
                return false;
        } else if (!eventType.equals(other.eventType))
            return false;
        if (domain == null) {
            if (other.domain != null)
                return false;
        } else if (!domain.equals(other.domain))
            return false;
        if (action == null) {
            if (other.action != null)
                return false;
        } else if (!action.equals(other.action))
            return false;
        return true;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#getDebut()
     */
    @Override
    public Date getDebut() {
        return debut;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#getFin()
     */
    @Override
    public Date getFin() {
        return fin;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#isFinished()
     */
    @Override
    public boolean isFinished() {
        // Finished as soon as fin is set; EventTOStatistic narrows this rule.
        return null != fin;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#getEventType()
     */
    @Override
    public Integer getEventType() {
        return eventType;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#getDomain()
     */
    @Override
    public Integer getDomain() {
        return domain;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#getAction()
     */
    @Override
    public Integer getAction() {
        return action;
    }

    /**
     * @return l'identifiant BD de l'evenement
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#getId()
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * modifie l'identifiant BD de l'evenement
     * 
     * @param id
     *            l'identifiant BD de l'evenement
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#setId(java.lang.Long)
     */
    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setDebut(Date debut) {
        this.debut = debut;
    }

    /**
     * @see com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO#setFin(java.util.Date)
     */
    @Override
    public void setFin(Date fin) {
        this.fin = fin;
    }

    public void setEventType(Integer type) {
        this.eventType = type;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setDomain(Integer domain) {
        this.domain = domain;
    }

    protected String getDateFormate(Date date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone, and date must not be null.
        DateFormat formatter = new SimpleDateFormat("EEEEE, d MMM yyyy HH:mm:ss");
        return formatter.format(date);
    }

}
