package com.daldetro.commun.mixte.transfertobject.surveillant.event;

import java.util.Date;

/**
 * Interface pour gerer les objets events.
 */
public interface IEventTO {

    Date getFin();

    Date getDebut();

    /**
     * In EventTO this is true once fin is non-null.
     */
    boolean isFinished();

    Integer getEventType();

    Integer getDomain();

    Integer getAction();

    /**
     * @return identifiant BD de l'evenement
     */
    Long getId();

    /**
     * modifie identifiant BD de l'evenement
     * 
     * @param id
     *            l'identifiant BD de l'evenement
     */
    void setId(Long id);

    /**
     * modifie la date de fin de l'evenement
     * 
     * @param fin
     *            Date de fin a associer e l'evenement
     */
    void setFin(Date fin);

}
