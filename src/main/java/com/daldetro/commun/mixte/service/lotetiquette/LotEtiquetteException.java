package com.daldetro.commun.mixte.service.lotetiquette;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exceptions sur la gestion des lots d'étiquettes.
 *
 */
public class LotEtiquetteException extends SesTechnicalException
{
    /**
     * A fixed serial version keeps serialized instances readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Construit une Exception Lot Etiquette générique.
     */
    public LotEtiquetteException()
    {
        // Every constructor attaches EnumError.LOT_ETIQUETTE as the error code, whatever message
        // or cause is given.
        super(EnumError.LOT_ETIQUETTE);
    }

    /**
     * Construit une Exception Lot Etiquette spécialisée.
     * @param message Message de l'exception
     */
    public LotEtiquetteException(String message)
    {
        super(message,EnumError.LOT_ETIQUETTE);
    }

    /**
     * Construit une Exception Lot Etiquette spécialisée.
     * @param message Message de l'exception
     * @param cause Origine de l'exception
     */
    public LotEtiquetteException(String message, Throwable cause)
    {
        super(message, cause, EnumError.LOT_ETIQUETTE);
    }

    /**
     * Construit une Exception Lot Etiquette spécialisée.
     * @param cause Origine de l'exception
     */
    public LotEtiquetteException(Throwable cause)
    {
        super(cause,EnumError.LOT_ETIQUETTE);
    }
}
