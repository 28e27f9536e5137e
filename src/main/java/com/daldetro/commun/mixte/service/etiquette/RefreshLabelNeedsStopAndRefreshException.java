/*
 * Refresh-label failure whose two constructors both tag it with
 * REFRESH_LABEL_NEEDS_STOP_AND_REFRESH instead of the parent default REFRESH_LABEL.
 */
package com.daldetro.commun.mixte.service.etiquette;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * RefreshLabelNeedsStopAndRefreshException
 */
public class RefreshLabelNeedsStopAndRefreshException extends RefreshLabelException
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructeur par défaut
     */
    public RefreshLabelNeedsStopAndRefreshException()
    {
        // Uses the parent's EnumError-only constructor, so the specific code replaces
        // REFRESH_LABEL.
        super(EnumError.REFRESH_LABEL_NEEDS_STOP_AND_REFRESH);
    }

    /**
     * @param p_message String
     */
    public RefreshLabelNeedsStopAndRefreshException(String p_message)
    {
        // The message goes through the parent's message-and-code constructor.
        super(p_message, EnumError.REFRESH_LABEL_NEEDS_STOP_AND_REFRESH);
    }

}
