/*
 * Refresh-label failure whose two constructors both tag it with REFRESH_LABELS_IS_ALREADY_RUNNING,
 * and which the label emission methods declare.
 */
package com.daldetro.commun.mixte.service.etiquette;

import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * RefreshLabelsIsAlreadyRunningException
 */
public class RefreshLabelsIsAlreadyRunningException extends RefreshLabelException
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * Constructeur par défaut
     */
    public RefreshLabelsIsAlreadyRunningException()
    {
        // Uses the parent's EnumError-only constructor, so REFRESH_LABEL is replaced by the
        // specific code.
        super(EnumError.REFRESH_LABELS_IS_ALREADY_RUNNING);
    }

    /**
     * @param p_Message String
     */
    public RefreshLabelsIsAlreadyRunningException(String p_Message)
    {
        // The message goes through the parent's message-and-code constructor.
        super(p_Message, EnumError.REFRESH_LABELS_IS_ALREADY_RUNNING);
    }

}
