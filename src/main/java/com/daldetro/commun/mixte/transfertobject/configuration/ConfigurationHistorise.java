package com.daldetro.commun.mixte.transfertobject.configuration;

import java.io.Serializable;

/**
 * classe configuration historisee, composee d'une configuration et d'une description de la configuration.
 */
public class ConfigurationHistorise  implements Serializable
{
    /** le serial uid. */
    private static final long serialVersionUID = 1L;

    /** la configuration. */
    private AbstractConfiguration configuration;

    /** la description de la configuration. */
    private ConfigurationHistoriseDescription description;

    /**
     * permet de retourner la configuration.
     *
     * @return la configuration.
     */
    public AbstractConfiguration getConfiguration()
    {
        return this.configuration;
    }

    /**
     * permet de retourner la description de la configuration historisee.
     *
     * @return la description de la configuration historisee.
     */
    public ConfigurationHistoriseDescription getDescription()
    {
        return this.description;
    }

    /**
     * permet de positionner la configuration.
     *
     * @param configuration la configuration voulue.
     */
    public void setConfiguration(final AbstractConfiguration configuration)
    {
        this.configuration = configuration;
    }

    /**
     * permet de positionner la description de la configuration historisee.
     *
     * @param description la description de la configuration historisee voulue.
     */
    public void setDescription(final ConfigurationHistoriseDescription description)
    {
        this.description = description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Relies on the toString of both parts, and a null part prints as null.
        final StringBuilder sb = new StringBuilder();
        sb.append("description de la configuration : ");
        sb.append(this.description);
        sb.append(" ; donn\u00e9es de la configuration : ");
        sb.append(this.configuration);
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        int hash = 4;
        // Uses the same two fields as equals, with null counted as 0, so equal objects get equal
        // hashes.
        hash = 31 * hash + (null == this.description ? 0 : this.description.hashCode());
        hash = 31 * hash + (null == this.configuration ? 0 : this.configuration.hashCode());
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

        final ConfigurationHistorise configurationHistorise=(ConfigurationHistorise) object;

        // Null-safe check: the fields match when they are the same reference (both null included)
        // or when equals says so. For the configuration, only its type counts unless its subclass
        // overrides equals.
        if (this.configuration != configurationHistorise.configuration && (this.configuration == null || !this.configuration.equals(configurationHistorise.configuration)))
        {
            return false;
        }

        if (this.description != configurationHistorise.description && (this.description == null || !this.description.equals(configurationHistorise.description)))
        {
            return false;
        }
        return true;
    }
}
