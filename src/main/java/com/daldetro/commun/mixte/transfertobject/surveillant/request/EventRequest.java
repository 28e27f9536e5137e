package com.daldetro.commun.mixte.transfertobject.surveillant.request;

import java.io.Serializable;
import java.util.Date;

/**
 * Requête sur les events.
 */
public class EventRequest implements Serializable
{
    /**
     * Filters and sort order for a paged event query. A filter applies only when its comparison is
     * not NONE or its Present flag is true.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Représente les comparaisons possibles
     */
    public enum Comparaison
    {
        /** plus grand */
        GT,
        /** plus grand ou égal */
        GE,
        /** plus petit */
        LT,
        /** plus petit ou égal */
        LE,
        /** égal */
        EQ,
        /** Ne doit pas être pris en compte */
        NONE,
        /** égal à null */
        NULL,
        /** différent de null */
        NOT_NULL

    }

    /** La clef d'un event, si les attribus ascId et descId sont vrai, ne sont pas pris en compte et ce doit être triée */
    private boolean    ascId           = false;

    /** La clef d'un event, si les attribus ascId et descId sont vrai, ne sont pas pris en compte et ce doit être triée */
    private boolean descId = false;

    /** La comparaison sur l'id de l'event */
    private Comparaison comparaisonId   = Comparaison.NONE;

    /** La clef d'un event, si cette clef est mise à jour la comparaisonId ne doit pas être à NONE */
    private Long        id;

    /** Comparaison sur le temps de début de l'event */
    private Comparaison comparaisonBegin = Comparaison.NONE;

    /**
     * Le temps de début, prise en compte que si comparaison n'est pas NONE.<br>
     * <b>Il ne faut pas utilisé cette attribut si descTimeDebut ou ascTimeDebut est à jour</b>
     */
    private Date        begin;
    /** Comparaison sur le temps de fin de l'event */
    private Comparaison comparaisonEnd   = Comparaison.NONE;

    /**
     * Le temps de fin, prise en compte que si comparaison n'est pas NONE.<br>
     * <b>Il ne faut pas utilisé cette attribut si descTimeFin ou ascTimeFin est à jour</b>
     */
    private Date        end;
    /** Le type de l'event, si ce boolean est à jour */
    private boolean     eventTypePresent = false;

    /**
     * Le type de l'event, prise en compte que si eventTypePresent est à jour
     */
    private int         eventType;

    /**
     * Le domaine associé à la critique, prise en compte que si domainPresent est à jour
     */
    private boolean domainPresent = false;

    /**
     * Read only when domainPresent is true. The flag tells a real 0 apart from the default 0.
     */
    private int         domain;
    /**
     * L'action à faire, prise en compte que si actionPresent est à jour
     */
    private boolean     actionPresent    = false;

    /**
     * Read only when actionPresent is true. The flag tells a real 0 apart from the default 0.
     */
    private int         action;

    /** Le nombre d'élément de la page */
    private int         limit;

    /** Si l'attribus est vraie, l'attribus begin doit être à null, ce doit être trié dans le sens croissant du temps */
    private boolean ascTimeDebut = false;

    /** Si l'attribus est vraie, l'attribus begin doit être à null, ce doit être trié dans le sens décroissant du temps */
    private boolean descTimeDebut = false;

    /** Si l'attribus est vraie, l'attribus end doit être à null, ce doit être trié dans le sens croissant du temps */
    private boolean ascTimeFin = false;

    /** Si l'attribus est vraie, l'attribus end doit être à null, ce doit être trié dans le sens décroissant du temps */
    private boolean descTimeFin = false;

    @Override
    public String toString()
    {
        final StringBuilder stringBuilder = new StringBuilder();

        // Ascending is tested first, so when both id flags are true only asc is shown.
        if (this.ascId)
        {
            stringBuilder.append("id asc ; ");

        }
        else
        {
            if (this.descId)
            {
                stringBuilder.append("id desc ; ");
            }
        }
        // The comparisons, id, begin and end are always printed, even when NONE or null.
        stringBuilder.append("comparaisonId ").append(this.comparaisonId);
        stringBuilder.append(" ; id ").append(this.id);
        stringBuilder.append(" ; comparaisonBegin ").append(this.comparaisonBegin);
        stringBuilder.append(" ; begin ").append(this.begin);
        stringBuilder.append(" ; comparaisonEnd ").append(this.comparaisonEnd);
        stringBuilder.append(" ; end ").append(this.end);

        // Printed only when present, so a default 0 does not look like a filter.
        if (this.eventTypePresent)
        {
            stringBuilder.append(" ; eventType ").append(this.eventType);
        }

        if (this.domainPresent)
        {
            stringBuilder.append(" ; domain ").append(this.domain);
        }

        if (this.actionPresent)
        {
            stringBuilder.append(" ; action ").append(this.action);
        }

        // Ascending wins when both begin sort flags are true.
        if (this.ascTimeDebut)
        {
            stringBuilder.append(" ; date begin asc");
        }
        else
        {
            if (this.descTimeDebut)
            {
                stringBuilder.append(" ; date begin desc");
            }
        }

        // Ascending wins when both end sort flags are true.
        if (this.ascTimeFin)
        {
            stringBuilder.append(" ; date end asc");
        }
        else
        {
            if (this.descTimeFin)
            {
                stringBuilder.append(" ; date end desc");
            }
        }

        // The limit is always printed. 0 is the default when never set.
        stringBuilder.append(" ; limit ").append(this.limit);
        return stringBuilder.toString();
    }

    /**
     * @return the ascId
     */
    public boolean isAscId()
    {
        return this.ascId;
    }

    /**
     * @return the id
     */
    public Long getId()
    {
        return this.id;
    }

    /**
     * @return the comparaisonBegin
     */
    public Comparaison getComparaisonBegin()
    {
        return this.comparaisonBegin;
    }

    /**
     * @return the comparaisonEnd
     */
    public Comparaison getComparaisonEnd()
    {
        return this.comparaisonEnd;
    }

    /**
     * @return the begin
     */
    public Date getBegin()
    {
        return this.begin;
    }

    /**
     * @return the end
     */
    public Date getEnd()
    {
        return this.end;
    }

    /**
     * @return the eventTypePresent
     */
    public boolean isEventTypePresent()
    {
        return this.eventTypePresent;
    }

    /**
     * @return the domainPresent
     */
    public boolean isDomainPresent()
    {
        return this.domainPresent;
    }

    /**
     * @return the actionPresent
     */
    public boolean isActionPresent()
    {
        return this.actionPresent;
    }

    /**
     * @return the eventType
     */
    public int getEventType()
    {
        return this.eventType;
    }

    /**
     * @return the domain
     */
    public int getDomain()
    {
        return this.domain;
    }

    /**
     * @return the action
     */
    public int getAction()
    {
        return this.action;
    }

    /**
     * @return the comparaisonId
     */
    public Comparaison getComparaisonId()
    {
        return this.comparaisonId;
    }

    /**
     * @return the limit
     */
    public int getLimit()
    {
        return this.limit;
    }

    /**
     * @return the ascTimeDebut
     */
    public boolean isAscTimeDebut()
    {
        return this.ascTimeDebut;
    }

    /**
     * @return the descTimeDebut
     */
    public boolean isDescTimeDebut()
    {
        return this.descTimeDebut;
    }

    /**
     * @return the ascTimeFin
     */
    public boolean isAscTimeFin()
    {
        return this.ascTimeFin;
    }

    /**
     * @return the descTimeFin
     */
    public boolean isDescTimeFin()
    {
        return this.descTimeFin;
    }

    /**
     * @return the descId
     */
    public boolean isDescId()
    {
        return this.descId;
    }


    /**
     * @param ascId the ascId to set
     */
    public void setAscId(final boolean ascId)
    {
        // Does not clear descId. Both flags can be true together.
        this.ascId = ascId;
    }

    /**
     * @param pId the id to set
     */
    public void setId(final Long pId)
    {
        // Leaves comparaisonId unchanged, so it stays NONE until set separately.
        this.id = pId;
    }

    /**
     * @param comparaisonDebut the comparaisonBegin to set
     */
    public void setComparaisonBegin(final Comparaison comparaisonDebut)
    {
        // Does not check whether begin is set. NULL and NOT_NULL use no date.
        this.comparaisonBegin = comparaisonDebut;
    }

    /**
     * @param comparaisonFin the comparaisonEnd to set
     */
    public void setComparaisonEnd(final Comparaison comparaisonFin)
    {
        this.comparaisonEnd = comparaisonFin;
    }

    /**
     * @param debut the begin to set
     */
    public void setBegin(final Date debut)
    {
        // Does not touch comparaisonBegin or the begin sort flags.
        this.begin = debut;
    }

    /**
     * @param fin the end to set
     */
    public void setEnd(final Date fin)
    {
        // Does not touch comparaisonEnd or the end sort flags.
        this.end = fin;
    }

    /**
     * @param eventTypePresent the eventTypePresent to set
     */
    public void setEventTypePresent(final boolean eventTypePresent)
    {
        this.eventTypePresent = eventTypePresent;
    }

    /**
     * @param domainPresent the domainPresent to set
     */
    public void setDomainPresent(final boolean domainPresent)
    {
        this.domainPresent = domainPresent;
    }

    /**
     * @param actionPresent the actionPresent to set
     */
    public void setActionPresent(final boolean actionPresent)
    {
        // Setting false keeps the stored action but stops it from being used.
        this.actionPresent = actionPresent;
    }

    /**
     * @param eventType the eventType to set
     */
    public void setEventType(final int eventType)
    {
        // Storing a value also marks it present. Calling setEventTypePresent(false) afterwards
        // keeps the value but ignores it.
        this.eventType = eventType;
        setEventTypePresent(true);
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(final int domain)
    {
        // Storing a value also marks the domain present, so 0 becomes a real filter.
        this.domain = domain;
        setDomainPresent(true);
    }

    /**
     * @param action the action to set
     */
    public void setAction(final int action)
    {
        // Storing a value also marks the action present, so 0 becomes a real filter.
        this.action = action;
        setActionPresent(true);
    }

    /**
     * @param comparaisonId the comparaisonId to set
     */
    public void setComparaisonId(final Comparaison comparaisonId)
    {
        this.comparaisonId = comparaisonId;
    }

    /**
     * @param limit the limit to set
     */
    public void setLimit(final int limit)
    {
        // Any int is accepted here, including 0 and negatives.
        this.limit = limit;
    }

    /**
     * @param ascTime the ascTimeDebut to set
     */
    public void setAscTimeDebut(final boolean ascTime)
    {
        // Does not clear begin or descTimeDebut. The caller keeps begin null as the field rule
        // requires.
        this.ascTimeDebut = ascTime;
    }

    /**
     * @param descTime the descTimeDebut to set
     */
    public void setDescTimeDebut(final boolean descTime)
    {
        this.descTimeDebut = descTime;
    }

    /**
     * @param ascTimeFin the ascTimeFin to set
     */
    public void setAscTimeFin(final boolean ascTimeFin)
    {
        // Does not clear end or descTimeFin. The caller keeps end null as the field rule requires.
        this.ascTimeFin = ascTimeFin;
    }

    /**
     * @param descTimeFin the descTimeFin to set
     */
    public void setDescTimeFin(final boolean descTimeFin)
    {
        this.descTimeFin = descTimeFin;
    }

    /**
     * @param descId the descId to set
     */
    public void setDescId(final boolean descId)
    {
        // Does not clear ascId. When both are true, toString reports asc.
        this.descId = descId;
    }

}
