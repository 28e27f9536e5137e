package com.daldetro.commun.mixte.transfertobject.utilisateur;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

/**
 * Objet de transfert d'une autorisation (un role, par exemple ROLE_ADMINISTRATEUR) donnee a un
 * utilisateur.
 */
public class AutorisationTO extends SesPersistentObject
{

    /**
     * numero de serial
     */
    private static final long serialVersionUID = 1L;

    /**
     * nom du role
     */
    private String valeur;

    /**
     * constructeur par defaut
     */
    public AutorisationTO()
    {
        super();
    }

    /**
     * @return le nom du role
     */
    public String getValeur()
    {
        return this.valeur;
    }

    /**
     * @param valeur le nom du role
     */
    public void setValeur(final String valeur)
    {
        this.valeur = valeur;
    }

    @Override
    public String toString()
    {
        return this.valeur;
    }

    @Override
    public int hashCode()
    {
        return 31 * super.hashCode() + (null == this.valeur ? 0 : this.valeur.hashCode());
    }

    @Override
    public boolean equals(final Object object)
    {
        if (!super.equals(object))
        {
            return false;
        }
        final AutorisationTO autorisation = (AutorisationTO) object;
        return null == this.valeur ? null == autorisation.getValeur() : this.valeur.equals(autorisation.getValeur());
    }
}
