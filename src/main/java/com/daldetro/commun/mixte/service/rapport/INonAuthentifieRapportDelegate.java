package com.daldetro.commun.mixte.service.rapport;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTOList;

import java.util.List;

/**
 * The Interface INonAuthentifieRapportDelegate.
 */
public interface INonAuthentifieRapportDelegate {

    /**
     * Donne rapport input manager.
     *
     * @param aId
     *            the report id
     * @return the report input manager to
     * @throws RapportException
     *             the rapport exception
     * @throws SesTechnicalException
     *             the secondary exception
     */
    ReportInputManagerTO donneRapportInputManager(int aId) throws RapportException, SesTechnicalException;

    /**
     * Gets the last input manager report for last input manager reception.
     *
     * @return the input manager report
     * @throws RapportException
     *             on error in operation
     * @throws SesTechnicalException
     *             on issue with operation
     */
    List<ReportInputManagerTO> donneDernierRapportInputManager() throws RapportException, SesTechnicalException;

    /**
     * Donne ligne rapport.
     *
     * @param idReport
     *            the id report
     * @param aFirstResult
     *            the first result
     * @param aMaxResult
     *            the max result
     * @param aReportType
     *            the report type
     * @return the report line to
     * @throws RapportException
     *             the rapport exception
     * @throws SesTechnicalException
     *             the secondary exception
     */
    ReportLineTOList donneLigneRapport(int idReport, int aFirstResult, int aMaxResult, EnumReportType aReportType) throws RapportException,
            SesTechnicalException;

    /**
     * Donne numero ligne rapport contenant chaine.
     *
     * @param aReportID
     *            the report id
     * @param aStringToFind
     *            the string to find
     * @param aIndexToStart
     *            the index to start
     * @param aReportType
     *            the report type
     * @return the int
     * @throws RapportException
     *             the rapport exception
     */
    int donneNumeroLigneRapportContenantChaine(int aReportID, String aStringToFind, int aIndexToStart, EnumReportType aReportType)
            throws RapportException;
}
