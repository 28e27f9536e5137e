package com.daldetro.inputmanager.service.rapport;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.service.rapport.RapportException;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTOList;

import java.util.List;

/**
 * Interface of the report service.
 * 
 */
public interface IRapportMgr
{

    /**
     * Save/update the report given as parameter.
     * 
     * @param rapportInputManager report to save/update.
     * @throws RapportException exception levee lors de l'execution de la methode.
     */
    public void sauvegarde(ReportInputManagerTO rapportInputManager) throws RapportException;

    /**
     * Return the report having the report identifier provided in parameter.
     * 
     * @param reportId
     *            report identifier of the report to return.
     * @return the report having the identifier.
     * @throws RapportException
     *             if the report to return is not found.
     */
    public ReportInputManagerTO donneRapportInputManager(int reportId)
        throws RapportException;

    /**
     * Return the last integration reports, except the ignored ones.
     * 
     * @return the last integration reports.
     * @throws RapportException if any throwable error occurs during retrieving report for display.
     */
    public List<ReportInputManagerTO> donneDernierRapportInputManager() 
        throws RapportException;

    /**
     * Collect an amount of lines starting at <i>startLine</i> and reading the number of lines given by the parameter 
     * <i>lineCount</i>, from the integration's report having the report id provided in parameter.
     * 
     * @param reportId 
     *      report identifier.
     * @param startLine
     *      start line of the report.
     * @param lineCount
     *      number of lines to collect.
     * @param reportType
     *      type of report (OK, WARNING or ERROR).        
     * @return the report containing the collected lines.           
     * @throws RapportException 
     *      if any throwable error occurs during lines collection.
     */
    public ReportLineTOList donneLigneRapport(int reportId, 
                                              int startLine, 
                                              int lineCount,
                                              EnumReportType reportType)
        throws RapportException;
    
    
    /**
     * Return the number of the first line containing the text given as param <i>chaine</i>, 
     *  from the integration's report having the report id provided in parameter.  
     * @param reportId 
     *      report identifier.
     * @param chaine
     *      text to filter the report.
     * @param startLine
     *      start line of the report.
     * @param reportType
     *      type of report (OK, WARNING or ERROR).                
     * @return the number of the line containing the text.
     * @throws RapportException 
     *      if any throwable error occurs during lines collection.
     */
    public int donneNumeroLigneRapportContenantChaine(int reportId, 
                                                      String chaine, 
                                                      int startLine, 
                                                      EnumReportType reportType)
        throws RapportException;

}
