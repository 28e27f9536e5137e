/*
 * Technical exception for template failures. Every constructor fixes the code to
 * EnumError.TEMPLATE, and they differ only in whether a message and a cause reach the parent.
 */
package com.daldetro.commun.mixte.service.template;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class TemplateException extends SesTechnicalException
{
	
	private static final long serialVersionUID = 1L;


    public TemplateException()
    {
        super(EnumError.TEMPLATE);
    }

    public TemplateException(String message)
    {
        super(message, EnumError.TEMPLATE);
    }

    public TemplateException(String message, Throwable cause)
    {
        super(message, cause, EnumError.TEMPLATE);
    }

    public TemplateException(Throwable cause)
    {
        super(cause, EnumError.TEMPLATE);
    }

}
