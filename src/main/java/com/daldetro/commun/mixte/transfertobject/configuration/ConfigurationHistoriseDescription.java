package com.daldetro.commun.mixte.transfertobject.configuration;

import java.io.Serializable;
import java.util.Date;

/**
 * classe de description d'une configuration historisee.
 */
public class ConfigurationHistoriseDescription implements Serializable
{
    /** le serial uid. */
    private static final long serialVersionUID = 1L;

    /** le numero d'historique de la configuration. */
    private Integer configurationHistoriseId;

    /** la date de la creation de la configuration historisee. */
    private Date dateCreation;

    /** le type de la configuration. */
    private AbstractConfiguration.ConfigurationType typeDeConfiguration;

    /**
     * retourne le type de la configuration historisee.
     *
     * @return le type de la configuration historisee.
     */
    public AbstractConfiguration.ConfigurationType getTypeDeConfiguration()
    {
        return this.typeDeConfiguration;
    }

    /**
     * permet de positionner le type de la configuration historisee.
     *
     * @param configurationType le type de la configuration historisee.
     */
    public void setTypeDeConfiguration(final AbstractConfiguration.ConfigurationType configurationType)
    {
        this.typeDeConfiguration = configurationType;
    }

    /**
     * retourne la date de creation de la configuration historisee.
     *
     * @return la date de creation de la configuration historisee.
     */
    public Date getDateCreation()
    {
        // Returns the stored Date itself, not a copy.
        return this.dateCreation;
    }

    /**
     * permet de positionner la date de creation de la configuration historisee.
     *
     * @param date la date de creation de la configuration historisee.
     */
    public void setDateCreation(final Date date)
    {
        // The Date is kept by reference. Modifying it afterwards changes equals and hashCode, so
        // do it before putting this object into a hash-based collection.
        this.dateCreation = date;
    }

    /**
     * retourne l'identifiant de la configuration historisee.
     *
     * @return l'identifiant de la configuration historisee.
     */
    public Integer getConfigurationHistoriseId()
    {
        return this.configurationHistoriseId;
    }

    /**
     * permet de positionner l'identifiant de la configuration historisee.
     *
     * @param pIdent l'identifiant de la configuration historisee.
     */
    public void setConfigurationHistoriseId(final Integer pIdent)
    {
        this.configurationHistoriseId = pIdent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("id de la configuration : ");
        sb.append(this.configurationHistoriseId);
        sb.append(" ; date de la cr\u00e9ation : ");
        // The Date prints with its default toString, which uses the JVM's time zone.
        sb.append(this.dateCreation);
        sb.append(" ; type de la configuration : ");
        sb.append(this.typeDeConfiguration);
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        int hash = 2;
        // Combines the three fields that equals compares, with null counted as 0.
        hash = 31 * hash + (null == this.configurationHistoriseId ? 0 : this.configurationHistoriseId.hashCode());
        hash = 31 * hash + (null == this.dateCreation ? 0 : this.dateCreation.hashCode());
        hash = 31 * hash + (null == this.typeDeConfiguration ? 0 : this.typeDeConfiguration.hashCode());
        return hash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object)
    {
        if (null == object)
        {
            return false;
        }

        if (this == object)
        {
            return true;
        }

        // Requires the exact class, so a subclass instance is never equal to this one.
        if (!getClass().equals(object.getClass()))
        {
            return false;
        }

        final ConfigurationHistoriseDescription configurationHistoriseDescription = (ConfigurationHistoriseDescription) object;

        // Each field is checked null-safely: it matches on the same reference (both null included)
        // or when equals is true. The first mismatch returns false at once.
        if (this.configurationHistoriseId != configurationHistoriseDescription.configurationHistoriseId && (this.configurationHistoriseId == null || !this.configurationHistoriseId.equals(configurationHistoriseDescription.configurationHistoriseId)))
        {
            return false;
        }

        if (this.dateCreation != configurationHistoriseDescription.dateCreation && (this.dateCreation == null || !this.dateCreation.equals(configurationHistoriseDescription.dateCreation)))
        {
            return false;
        }

        if (this.typeDeConfiguration != configurationHistoriseDescription.typeDeConfiguration && (this.typeDeConfiguration == null || !this.typeDeConfiguration.equals(configurationHistoriseDescription.typeDeConfiguration)))
        {
            return false;
        }
        return true;
    }
}
