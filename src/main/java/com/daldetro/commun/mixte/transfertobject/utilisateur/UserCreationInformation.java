package com.daldetro.commun.mixte.transfertobject.utilisateur;

import java.io.Serializable;

/**
 * Objet de transfert utilise pour communiquer les informations d'un utilisateur entre les differentes couches
 * 
 * 
 */
public class UserCreationInformation implements Serializable
{

    /** numero de serial */
    private static final long serialVersionUID = 1L;

    /** identifiant de l'utilisateur */
    private String login;
    
    /** login court */
    private String handheldCode;

    /** mot de passe de l'utilisateur */
    private String password;

    /** nom complet de l'utilisateur */
    private String fullName;

    /**
     * constructeur par defaut
     */
    public UserCreationInformation()
    {
    	// default constructor
    }

    /**
     * construit une nouvelle instance des informations pour un utilisateur en initialisant toutes les valeurs
     * 
     * @param nom fullname de l'utilisateur
     * @param identifiant login de l'utilisateur
     * @param motDePasse password de l'utilisateur
     * @param handheldCodeUser le login court
     */
    public UserCreationInformation(String nom, String identifiant, String motDePasse, String handheldCodeUser)
    {
        // Parameter order is name, login, password, short login. UserTO's constructor takes the
        // short login second, so arguments are easy to swap between the two.
        this.fullName = nom;
        this.login = identifiant;
        this.password = motDePasse;
        this.handheldCode = handheldCodeUser;
    }

    /**
     * retourne le login de l'utilisateur.
     * 
     * @return le login
     */
    public String getLogin()
    {
        return login;
    }

    /**
     * Affecte un nouvel identifiant de l'utilisateur
     * 
     * @param identifiant
     *            the identifiant to set
     */
    public void setLogin(String identifiant)
    {
        this.login = identifiant;
    }

    /**
     * @return the password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * @param motDePasse
     *            the password to set
     */
    public void setPassword(String motDePasse)
    {
        this.password = motDePasse;
    }

    /**
     * @return the full name of the user
     */
    public String getFullName()
    {
        return fullName;
    }

    /**
     * @param nom
     *            the full name to set
     */
    public void setFullName(String nom)
    {
        this.fullName = nom;
    }

    /**
     * @return le login court
     */
    public String getHandheldCode()
    {
        return this.handheldCode;
    }

    /**
     * @param handheldCodeUser
     *            le login court
     */
    public void setHandheldCode(final String handheldCodeUser)
    {
        this.handheldCode = handheldCodeUser;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "login : " + login + " ; handheldCode: " + this.handheldCode + " ; fullName : " + fullName + " ; "
                + "mot de passe : " + (password == null ? "null" : "****");
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Uses the same four fields as equals, so equal objects hash alike, and a null field adds
        // 0. With every field null the result is 11 * 31^4 = 10158731.
        int hash = 11;
        hash = 31 * hash + (null == this.fullName ? 0 : this.fullName.hashCode());
        hash = 31 * hash + (null == this.password ? 0 : this.password.hashCode());
        hash = 31 * hash + (null == this.login ? 0 : this.login.hashCode());
        hash = 31 * hash + (null == this.handheldCode ? 0 : this.handheldCode.hashCode());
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

        // Exact class match: an instance of a subclass is never equal to this one, which keeps
        // equals symmetric.
        if (!(getClass().equals(object.getClass())))
        {
            return false;
        }

        // Each field check passes when both sides are the same reference, including both null.
        // Otherwise it needs a non-null value on this side that equals the other side's value.
        UserCreationInformation userCreationInformation = (UserCreationInformation) object;

        // condition sur le nom complet
        if (this.fullName != userCreationInformation.getFullName()
                && (null == this.fullName || !this.fullName.equals(userCreationInformation.getFullName())))
        {
            return false;
        }
        
        if (this.handheldCode != userCreationInformation.getHandheldCode()
                && (null == this.handheldCode || 
                		!this.handheldCode.equals(userCreationInformation.getHandheldCode())))
        {
            return false;
        }

        // condition sur le mot de passe
        if (this.password != userCreationInformation.getPassword()
                && (null == this.password || !this.password.equals(userCreationInformation.getPassword())))
        {
            return false;
        }

        // condition sur l'identifiant utilisateur
        if (this.login == null)
        {
            // A null login matches only a null login; the other three fields have already matched
            // here.
            return userCreationInformation.getLogin() == null;
        }

        return this.login.equals(userCreationInformation.getLogin());
    }
    
}
