/*
 * Unchecked exception for Spring context failures. Each constructor tags it with EnumError.CONTEXT
 * and passes any message and root cause on to SesRuntimeException.
 */
package com.daldetro.commun.technical.spring.context;

import com.daldetro.commun.mixte.service.SesRuntimeException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ContextException extends SesRuntimeException{

    public ContextException() {
        super(EnumError.CONTEXT);
    }
    
    public ContextException(final Throwable pRoot){
        super(pRoot, EnumError.CONTEXT);
    }

    public ContextException(final String pMessage, final Throwable pRoot) {
        super(pMessage, pRoot, EnumError.CONTEXT);
    }

    public ContextException(final String pMessage) {
        super(pMessage, EnumError.CONTEXT);
    }
}
