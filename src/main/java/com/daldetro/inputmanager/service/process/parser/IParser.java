package com.daldetro.inputmanager.service.process.parser;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.inputmanager.service.process.filetreat.IFileTreat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Parse an article file and integrate the article inside the database.
 * 	
 */
public interface IParser
{
    /** Initialization of the parser before the parsing process */
    public void initialization() 
        throws InstantiationException, IllegalAccessException, FileNotFoundException,SesTechnicalException;
    
    /**
     * Integrate the articles of the file.
     * 
     * @param src the source file
     * @param errorOutput error stream writer
     * @param successOutput OK stream writer
     * @param warningOutput warning stream writer
     * @param deferredOutput deferred stream writer
     * @return the integration report
     * @throws UnknownFieldException if a field is found in the groovy file but is unknown of the application
     * @throws IOException thrown if an access to a file fails (ex : sourcefile)
     * @throws SesTechnicalException if technical exception
     */
    public ReportInputManagerTO integrate(IFileTreat src,
                                          OutputStreamWriter errorOutput, OutputStreamWriter successOutput,
                                          OutputStreamWriter warningOutput, OutputStreamWriter deferredOutput)
        throws UnknownFieldException, IOException,SesTechnicalException;
    
    /**
     * Method determining the integration report id.
     * 
     * @param boFileId the identifier of the integration report
     */ 
    public void setBoFileId(String boFileId);
}
