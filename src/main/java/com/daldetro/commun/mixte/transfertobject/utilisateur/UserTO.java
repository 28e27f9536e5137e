package com.daldetro.commun.mixte.transfertobject.utilisateur;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Objet de transfert utilise pour communiquer les informations d'un utilisateur entre les differentes couches.
 * 
 * 
 */
public class UserTO extends SesPersistentObject
{

    /**
     * numero de serial
     */
    private static final long serialVersionUID = 1L;

    /**
     * identifiant de l'utilisateur
     */
    private String login;
    
    /** login court */
    private String handheldCode;

    /**
     * mot de passe de l'utilisateur
     */
    private String password;

    /**
     * nom complet de l'utilisateur
     */
    private String fullName;

    /**
     * les autorisations associees a l'utilisateur
     */
    private Set<AutorisationTO> autorisations = new LinkedHashSet<AutorisationTO>();

    /**
     * constructeur par defaut
     */
    public UserTO()
    {
        super();
    }

    /**
     * construit une nouvelle instance des informations pour un utilisateur en initialisant toutes les valeurs.
     * 
     * @param nom
     * @param handheldCodeUser le code court de l'utilisateur
     * @param identifiant
     * @param motDePasse
     */
    public UserTO(final String nom, final String handheldCodeUser, final String identifiant,
                    final String motDePasse)
    {
        // Parameter order is name, short login, login, password, which differs from
        // UserCreationInformation's constructor.
        super();
        this.fullName = nom;
        this.login = identifiant;
        this.password = motDePasse;
        this.handheldCode = handheldCodeUser;
    }

    /**
     * retourne le login de l'utilisateur.
     * 
     * @return voir explication
     */
    public String getLogin()
    {
        return this.login;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return this.password;
    }

    /**
     * @return the full name of the user
     */
    public String getFullName()
    {
        return this.fullName;
    }

    /**
     * @return le handheld code
     */
    public String getHandheldCode()
    {
        return this.handheldCode;
    }
    
    /**
     * Affecte un nouvel identifiant de l'utilisateur.
     * 
     * @param identifiant
     *            the identifiant to set
     */
    public void setLogin(final String identifiant)
    {
        this.login = identifiant;
    }

    /**
     * Affecte un nouveau mot de passe pour l'utilisateur.
     * 
     * @param motDePasse
     *            the password to set
     */
    public void setPassword(final String motDePasse)
    {
        this.password = motDePasse;
    }

    /**
     * Affecte un nouveau nom complet pour l 'utilisateur.
     * 
     * @param nom
     *            the full name to set
     */
    public void setFullName(final String nom)
    {
        this.fullName = nom;
    }

    /**
     * Affecte le set de droit a l'utilisateur.
     * 
     * @param authorisations
     *            le set de droits
     */
    public void setAutorisations(final Set<AutorisationTO> authorisations)
    {
        // Stores the given set itself, null included; toString, hashCode and equals all accept a
        // null set.
        this.autorisations = authorisations;
    }

    /**
     * retourne les autorisations associees a l'utilisateur.
     * 
     * @return voir explication
     */
    public Set<AutorisationTO> getAutorisations()
    {
        // Returns the held set, not a copy. Adding or removing through it changes this object's
        // hashCode and equals.
        return this.autorisations;
    }

    /**
     * Affecte le login court.
     */
    public void setHandheldCode(String handheldCodeUser)
    {
        this.handheldCode = handheldCodeUser;
    }

    /**
     * Imprime la representation en chaine de caractere de l'objet.
     * 
     * @return voir explication.
     */
    @Override
    public String toString()
    {
        final StringBuilder stringBuilder =
            new StringBuilder("login : " + this.login + " ; fullName : " + this.fullName + " ; " + "password : "
                                + (this.password == null ? "null" : "****") + " handheld code: " + this.handheldCode + " ; autorisations ");
        // A null set prints as "autorisations  is null"; otherwise the set's own toString follows.
        if (null == this.autorisations)
        {
            stringBuilder.append(" is null");
        }
        else
        {
            stringBuilder.append(": " + this.autorisations);
        }
        return stringBuilder.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Hashes the five fields held here but not the id that equals also compares. Equal objects
        // still hash alike; objects differing only by id share a hash. With everything null the
        // result is 8 * 31^5 = 229033208.
        int hash = 8;
        hash = 31 * hash + (null == this.fullName ? 0 : this.fullName.hashCode());
        hash = 31 * hash + (null == this.password ? 0 : this.password.hashCode());
        hash = 31 * hash + (null == this.login ? 0 : this.login.hashCode());
        hash = 31 * hash + (null == this.handheldCode ? 0 : this.handheldCode.hashCode());
        hash = 31 * hash + (null == this.autorisations ? 0 : this.autorisations.hashCode());
        return hash;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object)
    {

        if (null == object)
        {
            return false;
        }

        if (this == object)
        {
            return true;
        }

        // Exact class match: a subclass instance is never equal, which keeps equals symmetric.
        if (!(getClass().equals(object.getClass())))
        {
            return false;
        }

        // Equal only when id, short login, name, password, login and authorisation set all match;
        // both null counts as a match.
        UserTO userTO = (UserTO) object;

        // condition sur l'identifiant object
        if (this.getId() != userTO.getId() && (null == this.getId() || !this.getId().equals(userTO.getId())))
        {
            return false;
        }

        // condition sur le login court
        if (this.handheldCode != userTO.getHandheldCode()
                && (null == this.handheldCode || !this.handheldCode.equals(userTO.getHandheldCode())))
        {
            return false;
        }

        // condition sur le nom complet
        if (this.fullName != userTO.getFullName()
                && (null == this.fullName || !this.fullName.equals(userTO.getFullName())))
        {
            return false;
        }

        // condition sur le mot de passe
        if (this.password != userTO.getPassword()
                && (null == this.password || !this.password.equals(userTO.getPassword())))
        {
            return false;
        }

        // condition sur l'identifiant utilisateur
        if (this.login != userTO.getLogin() && (null == this.login || !this.login.equals(userTO.getLogin())))
        {
            return false;
        }

        // A null set equals only a null set. Otherwise Set.equals decides, which ignores the
        // LinkedHashSet insertion order.
        if (this.autorisations == null)
        {
            return userTO.getAutorisations() == null;

        }

        return this.autorisations.equals(userTO.getAutorisations());
    }
}
