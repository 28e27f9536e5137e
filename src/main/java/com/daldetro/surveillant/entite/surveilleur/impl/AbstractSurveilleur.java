package com.daldetro.surveillant.entite.surveilleur.impl;

import com.daldetro.commun.mixte.service.surveillant.SurveillantException;
import com.daldetro.commun.mixte.transfertobject.surveillant.event.IEventTO;
import com.daldetro.surveillant.entite.mail.INotifierEvent;
import com.daldetro.surveillant.entite.surveilleur.ISurveilleur;
import com.daldetro.surveillant.service.SurveillantServiceLocator;
import com.daldetro.surveillant.service.evenement.ISurveillantMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ISurveilleur basique.
 * <p/>
 * Le composant peut utiliser une liste de notifierEvenment afin de prévenir un tiers des modifications lué sur un
 * evenement
 * 
 */
public abstract class AbstractSurveilleur<T extends IEventTO> implements ISurveilleur {

    // Logger du surveilleur.
    protected final transient Logger logger = Logger.getLogger(getClass());

    private ISurveillantMgr<T> surveillantMgr;

    protected List<INotifierEvent<T>> notifierEventList;

    /**
     * A null array gives an empty, growable list. Otherwise Arrays.asList wraps the array in a
     * fixed-size list, so add or remove on it throws UnsupportedOperationException.
     */
    public AbstractSurveilleur(INotifierEvent<T>... notifierEvents) {
        if (notifierEvents != null) {
            notifierEventList = Arrays.asList(notifierEvents);
        } else {
            notifierEventList = new ArrayList<INotifierEvent<T>>();
        }
    }

    /**
     * Méthode executé après l'instanciation du surveilleur permet de pouvoir effecuter des action nécessaire au
     * fonctionnement du surveilleur.
     * 
     * @throws SurveillantException
     */
    public void initialize() throws SurveillantException {

    }

    /**
     * Méthode executé avant la destruction du surveilleur permet de pouvoir effecuter des action nécessaire au
     * fonctionnement du surveilleur (nettoyage, fermeture de fichier etc...).
     * 
     * @throws SurveillantException
     */
    public void close() throws SurveillantException {

    }

    @SuppressWarnings("unchecked")
    protected void notifyEvent(T evenement) throws SurveillantException {
        // Notifiers run in list order. An exception from one stops the loop, so the later
        // notifiers are not called for this event.
        for (INotifierEvent<T> notififerEvent : notifierEventList) {
            notififerEvent.notifyEvent(evenement);
        }
    }

    /**
     * The manager is looked up on first use and then cached for every later call.
     */
    public ISurveillantMgr<T> getSurveillantMgr() {
        if (null == surveillantMgr) {
            surveillantMgr = (ISurveillantMgr<T>) SurveillantServiceLocator.gimeSurveillantMgr();
        }
        return surveillantMgr;
    }

    /**
     * Replaces the whole list. It must not be null, since notifyEvent iterates it without a check.
     */
    public void setNotifierEventList(List<INotifierEvent<T>> notifierEventList) {
        this.notifierEventList = notifierEventList;
    }

    /**
     * Drops any previous notifiers and keeps only this one, in a growable list.
     */
    public void setNotifierEvent(INotifierEvent<T> notifierEvent) {
        this.notifierEventList = new ArrayList<INotifierEvent<T>>();
        this.notifierEventList.add(notifierEvent);
    }

}
