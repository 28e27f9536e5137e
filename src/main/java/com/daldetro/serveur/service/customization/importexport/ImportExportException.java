/*
 * Error raised by the customization import/export service; both constructors, wrapping either a
 * cause or a message, pass the IMPORT_EXPORT_SERVER error code to the parent class.
 */
package com.daldetro.serveur.service.customization.importexport;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.exception.core.EnumError;

public class ImportExportException extends SesTechnicalException {

    private static final long serialVersionUID = 1L;

    public ImportExportException(Exception exception) {
        super(exception, EnumError.IMPORT_EXPORT_SERVER);
    }
    
    public ImportExportException(String message){
    	super(message, EnumError.IMPORT_EXPORT_SERVER);
    }

}
