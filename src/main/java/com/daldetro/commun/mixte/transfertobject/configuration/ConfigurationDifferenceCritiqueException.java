package com.daldetro.commun.mixte.transfertobject.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exception lancee quand une difference critique existe entre deux configurations.
 */
public class ConfigurationDifferenceCritiqueException extends SesTechnicalException
{

    private static final long serialVersionUID = 9155879995329469022L;

    /**
     * Constructeur par defaut.
     */
    public ConfigurationDifferenceCritiqueException()
    {
        // Every constructor tags the error with CONFIGURATION_DIFFERENCE_CRITIQUE. The comparison
        // helper throws it instead of returning false, for example when an article code type is
        // active on one side only.
        super(EnumError.CONFIGURATION_DIFFERENCE_CRITIQUE);
    }

    /**
     * Constructeur.
     * @param exception exception a l'origine de l'erreur.
     */
    public ConfigurationDifferenceCritiqueException(final Exception exception)
    {
        // Wraps the underlying exception as the cause, with no extra message.
        super(exception, EnumError.CONFIGURATION_DIFFERENCE_CRITIQUE);
    }
    /**
     * Constructeur.
     * @param message message de l'exception.
     * @param exception exception a l'origine de l'erreur.
     */
    public ConfigurationDifferenceCritiqueException(final String message, final Exception exception)
    {
        super(message, exception, EnumError.CONFIGURATION_DIFFERENCE_CRITIQUE);
    }
    /**
     * Constructeur.
     * @param message message de l'exception.
     */
    public ConfigurationDifferenceCritiqueException(final String message)
    {
        super(message, EnumError.CONFIGURATION_DIFFERENCE_CRITIQUE);
    }
}
