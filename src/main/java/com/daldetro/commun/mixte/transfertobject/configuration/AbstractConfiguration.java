package com.daldetro.commun.mixte.transfertobject.configuration;

import java.io.Serializable;

/**
 * classe abstraite de configuration.
 */
public abstract class AbstractConfiguration implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Types de configuration, chacun associe a son numero en base.
	 */
	public enum ConfigurationType
    {
		/** vaut 1 en base. */
        DP_CONFIGURATION(1),
		/** vaut 3 en base. */
		INPUTMANAGER_CONFIGURATION(3),
		/** vaut 5 en base. */
		ETIQUETTE_CONFIGURATION(5),
		/** vaut 6 en base. */
		LCD_CONFIGURATION(6),
		/** vaut 7 en base. */
		CHAMP_TAUX_CHANGE(7),
		/** vaut 8 en base. */
		ACCESS_FILE_INPUTMANAGER(8),
		/** vaut 9 en base. */
		DAY_REPEAT(9),
		/** vaut 10 en base. */
		EMETTEUR_CONFIGURATION(10),
		/** vaut 11 en base. */
		DATA_CONFIGURATION(11),
		/** vaut 12 en base. */
		OPTION_CONFIGURATION(12),
		/** vaut 13 en base. */
		FIELD_VALUE_LIST_CONFIGURATION(13),
		/** vaut 14 en base. */
		TRANSMISSION_SYSTEM_CONFIGURATION(14),
        /** vaut 15 en base. */
        TEMPLATE_SCREEN_SET_CONFIGURATION(15),
        /** vaut 16 en base. */
        STOP_DAY_REPEAT(16),
        /** vaut 17 en base. */
        ACCESS_FILE_IMAGE_INPUTMANAGER(17);

		/** numero du type de la configuration en base. */
        private int databaseConfigurationId;

        /**
         * constructeur.
         *
         * @param databaseConfigurationId numero du type de la configuration en base.
         */
        ConfigurationType(final int databaseConfigurationId)
        {
            this.databaseConfigurationId = databaseConfigurationId;
        }

        /**
         * retourne le numero de la configuration.
         * @return le numero de la configuration.
         */
        public int getDatabaseConfigurationId()
        {
            // These are the numbers stored in the database. Renumbering a constant would make
            // existing rows map to another type.
            return this.databaseConfigurationId;
        }

        /**
         * retourne le type de configuration a partir de son numero en base.
         * @param databaseConfigurationIdValue le numero de la configuration.
         * @return le type de configuration a partir de son numero en base.
         */
        public static ConfigurationType valueOf(final int databaseConfigurationIdValue)
        {
            // Overloads the built-in valueOf(String) and looks up a type by its database number
            // with a linear scan over the constants.
            for(final ConfigurationType configuration : ConfigurationType.values())
            {
                if(databaseConfigurationIdValue == configuration.databaseConfigurationId)
                {
                    return configuration;
                }
            }

            // A number with no constant, such as 2 or 4, fails here instead of returning null.
            throw new IllegalArgumentException("No ConfigurationType with numeric value: "+databaseConfigurationIdValue);
        }
    }

	/** type de la configuration donnee par enum. */
	private  ConfigurationType typeDeConfiguration;

	/**
	 * constructeur.
	 *
	 * @param typeDeConfiguration type de la configuration.
	 */
	public AbstractConfiguration(final ConfigurationType typeDeConfiguration)
	{
		// The type may be null; equals and hashCode both handle that case.
		this.typeDeConfiguration = typeDeConfiguration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
	    // This is a shallow copy. A subclass holding mutable fields shares them with the clone
	    // unless it overrides this method.
	    return super.clone();
	}
	/**
	 * retourne le type de configuration donnee par enum.
	 * @return le type de configuration donnee par enum.
	 */
	public ConfigurationType getTypeDeConfiguration()
	{
		return this.typeDeConfiguration;
	}

	/**
	 * permet de positionner le type de configuration par enum.
	 * @param typeDeConfiguration type de configuration voulu donne par enum.
	 */
	public void setTypeDeConfiguration(final ConfigurationType typeDeConfiguration)
	{
		this.typeDeConfiguration = typeDeConfiguration;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Only the type takes part. A subclass that adds fields needs its own hashCode and equals
		// to tell its instances apart.
		result = prime * result + ((this.typeDeConfiguration == null) ? 0 : this.typeDeConfiguration.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Requires the exact class, so two different subclasses with the same type are never
		// equal.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final AbstractConfiguration other = (AbstractConfiguration) obj;
		if (this.typeDeConfiguration == null)
		{
			if (other.typeDeConfiguration != null)
			{
				return false;
			}
		}
		else if (!this.typeDeConfiguration.equals(other.typeDeConfiguration))
		{
			return false;
		}
		return true;
	}
}
