/*
 * Signals a failure to start or stop processes. Each of the three constructors tags the error with
 * EnumError.PROCESS before handing the message and/or cause to SesException.
 */
package com.daldetro.commun.technical.thread;

import com.daldetro.commun.mixte.service.SesException;
import com.daldetro.commun.technical.exception.core.EnumError;

/**
 * Thrown by IProcess.start and by the manager's start and stop methods in IProcessMgr, as their
 * throws clauses declare.
 */
public class ProcessException extends SesException {

        /** {@value} */
        private static final long serialVersionUID = 1L;

        /**
         * @see SesException#SesException(String, EnumError)
         */
        public ProcessException(final String message) {
            super(message, EnumError.PROCESS);
        }

        /**
         * @see SesException#SesException(String, EnumError, Throwable)
         */
        public ProcessException(final String message, final Throwable cause) {
            super(message, EnumError.PROCESS, cause);
        }

        /**
         * @see SesException#SesException(Throwable, EnumError)
         */
        public ProcessException(final Throwable cause) {
            super(cause, EnumError.PROCESS);
        }


    }
