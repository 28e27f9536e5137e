package com.daldetro.commun.technical.transport.delegate;

import com.daldetro.commun.technical.transport.IConnexionConfiguration;
import com.daldetro.commun.technical.transport.ISesConnexion;

/**
 * configuration du pilote de connexion local pour récupérer un pilote existant
 */
public class DelegateConnexionConfiguration implements IConnexionConfiguration
{

    /** connexion à émuler */
    private final ISesConnexion connexion;

    /**
     * constructeur
     * 
     * @param connexion
     *            connexion à récupérer
     */
    public DelegateConnexionConfiguration(ISesConnexion connexion)
    {
        // DelegateConnexionHandler wraps this connexion in a DeleguateConnexion.
        this.connexion = connexion;
    }

    /** accesseur */
    public ISesConnexion getConnexion()
    {
        return connexion;
    }

    @Override
    public String toString()
    {
        // The text comes from the wrapped connexion's own toString.
        return "delegate to connexion " + connexion;
    }

}
