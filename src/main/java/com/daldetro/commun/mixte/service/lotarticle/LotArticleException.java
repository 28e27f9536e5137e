package com.daldetro.commun.mixte.service.lotarticle;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Exceptions sur la gestion des lots d'articles.
 *
 */
public class LotArticleException extends SesTechnicalException
{
    /**
     * Construit une Exception Lot Article générique.
     */
    public LotArticleException()
    {
        // Every constructor tags the exception with EnumError.LOT_ARTICLE. Callers can then tell
        // batch-of-articles errors from other SesTechnicalException kinds by error code alone.
        super(EnumError.LOT_ARTICLE);
    }

    /**
     * Construit une Exception Lot Article spécialisée.
     * @param message Message de l'exception
     */
    public LotArticleException(String message)
    {
        super(message,EnumError.LOT_ARTICLE);
    }

    /**
     * Construit une Exception Lot Article spécialisée.
     * @param message Message de l'exception
     * @param cause Origine de l'exception
     */
    public LotArticleException(String message, Throwable cause)
    {
        super(message, cause, EnumError.LOT_ARTICLE);
    }

    /**
     * Construit une Exception Lot Article spécialisée.
     * @param cause Origine de l'exception
     */
    public LotArticleException(Throwable cause)
    {
        super(cause,EnumError.LOT_ARTICLE);
    }

}
