package com.daldetro.inputmanager.service.rapport.impl;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.rapport.RapportException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTOList;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.inputmanager.dao.rapport.IRapportInputManagerDAO;
import com.daldetro.inputmanager.entite.rapport.RapportLine;
import com.daldetro.inputmanager.service.rapport.IRapportMgr;
import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Manager managing reports.
 *
 */
public class RapportMgrImpl extends AbstractDAOMgr<IRapportInputManagerDAO> implements IRapportMgr,
    InitializingBean
{

    /** Configuration Service. */
    private IConfigurationMgr configurationMgr;

    /**
     * {@inheritDoc}
     */
    public List<ReportInputManagerTO> donneDernierRapportInputManager()
        throws RapportException
    {
        List<ReportInputManagerTO> listRapport;
        try
        {
            listRapport = dao.donneDernierRapportInputManager();
        }
        catch (DAOException e)
        {

            throw new RapportException(e);
        }

        // les rapports ignores sont exclus de la liste
        List<ReportInputManagerTO> listRapportTO = new ArrayList<ReportInputManagerTO>();
        for (ReportInputManagerTO rapport : listRapport)
        {
            // Reports in the IGNORED state are dropped here, after the DAO returns them.
            if (!EnumReportType.IGNORED.equals(rapport.getStateReport()))
            {

                listRapportTO.add(rapport);
            }
        }
        return listRapportTO;
    }

    /**
     * {@inheritDoc}
     */
    public ReportInputManagerTO donneRapportInputManager(int reportId)
        throws RapportException
    {
        try
        {
            ReportInputManagerTO rapport = dao.donneRapportInputManager(reportId);

            return rapport;
        }
        catch (DAOException e)
        {
            throw new RapportException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void sauvegarde(ReportInputManagerTO rapportInputManager)
        throws RapportException
    {
        try
        {
            dao.sauvegarde(rapportInputManager);
        }
        catch (DAOException e)
        {
            throw new RapportException(e);
        }
    }

    /**
     * Load a report and write all of the lines.
     * 
     * @param path
     *            the path of the report. If null, no lines are written.
     * @param startLine
     *            the beginning of the read file with the number of the line.
     * @param lineCount
     *            determine the number of line that is read after the one in startLine.
     * @param reportType
     *            {@link EnumReportType}. Type of the report (OK, WARNING or ERROR).
     * @return a ReportLineTOList having the lines loaded with their meta-data.
     */
    private ReportLineTOList chargeRapport(
                                           String path, int startLine, int lineCount, EnumReportType reportType)
    {
        ReportLineTOList listRapportT0 = new ReportLineTOList();
        int debutLigne = startLine;
        // Positions at or below zero are treated as the first record.
        if (debutLigne <= 0)
        {
            debutLigne = 1;
        }
        if(path != null)
        {
            File file = new File(path);

            if (file.exists())
            {
                try
                {
                    // Open the file
                    BufferedReader bufferReader = getBufferedReader(file, debutLigne);                   
                    try
                    {
                        listRapportT0.setReportLineTOList(creerListeRapportTO(lineCount, reportType, debutLigne,
                            bufferReader));
                    }
                    finally
                    {
                        bufferReader.close();
                    }
                }
                catch (FileNotFoundException e)
                {
                    logger.warn("Cannot open file " + path, e);
                    listRapportT0.setFileNotFound(true);

                }
                catch (IOException e)
                {
                    logger.error("Cannot read file " + path, e);
                    listRapportT0.setFileNotFound(true);
                }
                catch (ConfigurationException e)
                {
                    // A configuration failure returns an empty list without setting fileNotFound.
                    logger.warn("Cannot use Configuration "
                        + AbstractConfiguration.ConfigurationType.ACCESS_FILE_INPUTMANAGER, e);
                }
            }
            else
            {
                // The report record names a file that no longer exists on disk.
                listRapportT0.setFileNotFound(true);
            }
        }
        return listRapportT0;

    }

    /**
     * Read the report and write all the lines of the file.
     * 
     * @param lineCount
     *            determine the number of line to read after <i>startLine</i>.
     * @param reportType
     *            {@link EnumReportType}
     * @param startLine
     *            the start line.
     * @param bufferReader
     *            the reader of the report.
     * @return The readed lines list.
     * @throws IOException
     *             ioException retained from BufferedReader.
     */
    private List<ReportLineTO> creerListeRapportTO(
                                                   int lineCount, EnumReportType reportType, int startLine,
                                                   BufferedReader bufferReader)
        throws IOException
    {
        String line;

        // number of records (data line and metadata line) read
        int nbLigneLu = 0;
        List<ReportLineTO> listRapportT0 = new ArrayList<ReportLineTO>();

        try
        {
            // lineCount counts records, not physical lines.
            while (((line = bufferReader.readLine()) != null) && (nbLigneLu < lineCount))
            {

                nbLigneLu++;
                ReportLineTO ligneRapportTO = new ReportLineTO();
                ligneRapportTO.setLine(line);
                ligneRapportTO.setReportType(reportType);

                // Read the metadata line following the data line.
                if ((line = bufferReader.readLine()) != null)
                {
                    RapportLine rapportLineMetaDatas = new RapportLine();
                    rapportLineMetaDatas.setLineAndFields(line);
                    ligneRapportTO.setLineNumberInBOFile(rapportLineMetaDatas.getNumeroLigneDansLeFichier());
                    ligneRapportTO.setFailureCase(rapportLineMetaDatas.getRaisonEchec());
                    ligneRapportTO.setKeyInError(rapportLineMetaDatas.getCleEnEchec());
                    ligneRapportTO.setFailureCorrection(rapportLineMetaDatas.getCorrectionEchec());
                    ligneRapportTO.setValueInFailure(rapportLineMetaDatas.getValeurChampEnEchec());
                }
                listRapportT0.add(ligneRapportTO);
            }
        }
        catch (EOFException ioe)
        {
            bufferReader.close();
        }

        return listRapportT0;
    }

    /**
     * {@inheritDoc}
     */
    public ReportLineTOList donneLigneRapport(
                                              int reportId, int startLine, int lineCount, EnumReportType reportType)
        throws RapportException
    {
        String path = getPathRapport(reportId, reportType);

        if (logger.isInfoEnabled())
        {
            logger
                .info("donneLigneRapport with id=" + reportId + ". debutLigne=" + startLine + ". nombreLigne=" + lineCount
                    + ("." + "typeRapport= " + reportType + ". path=" + path));

        }

        // A null path gives an empty list with fileNotFound left false. The caller can tell "no
        // lines of this type" apart from a file that has gone missing.
        if (path == null)
        {
            return new ReportLineTOList();
        }
        return chargeRapport(path, startLine, lineCount, reportType);
    }

    /**
     * Return the whole path the the report according to the type of report.
     * 
     * @param reportId
     *            report identifier to display
     * @param reportType
     *            OK, WARNING or ERROR
     * @return the path of the report.
     * @throws RapportException
     *             if any throwable error occurs during retrieving report for display.
     */
    private String getPathRapport(
                                  int reportId, EnumReportType reportType)
        throws RapportException
    {

        String path = null;
        // A null type returns before the DAO is queried, so an unknown report id is not detected
        // in that case.
        if (null == reportType)
        {
            return null;
        }

        ReportInputManagerTO rapportInputManager;
        try
        {
            rapportInputManager = dao.donneRapportInputManager(reportId);
        }
        catch (DAOException e)
        {
            throw new RapportException(e);
        }

        switch (reportType)
        {
            case OK:
                // An OK file is expected only if some read lines were neither errors nor warnings.
                // With 10 read, 3 errors and 7 warnings, the path stays null.
                if ((rapportInputManager.getReadLineCount() > rapportInputManager.getErrorLineCount()
                    + rapportInputManager.getWarningLineCount()))
                {
                    path = rapportInputManager.getPathFileOK();
                }
                break;
            case WARNING:
                // A zero count means no file of that type is looked up, and the path stays null.
                if (rapportInputManager.getWarningLineCount() != 0)
                {
                    path = rapportInputManager.getPathFileWarning();
                }
                break;
            case ERROR:
                if (rapportInputManager.getErrorLineCount() != 0)
                {
                    path = rapportInputManager.getPathFileError();
                }
                break;
            default:
                throw new IllegalArgumentException("unexcpected report type " + reportType);
        }

        return path;
    }

    /**
     * {@inheritDoc}
     */
    public int donneNumeroLigneRapportContenantChaine(
                                                      int reportId, String chaine, int startLine,
                                                      EnumReportType reportType)
        throws RapportException
    {
        // -2 is returned when there is no path, the file is missing or it cannot be read. This
        // keeps those cases apart from -1, which trouverLigneDansRapport returns when the text is
        // absent.
        int numberLigne = -2;
        int debutLigne = startLine;
        if (debutLigne <= 0)
        {
            debutLigne = 1;
        }
        String path = getPathRapport(reportId, reportType);
        if(path != null)
        {
            File file = new File(path);

            if (file.exists())
            {
                try
                {
                    // Ouverture du fichier
                    BufferedReader bufferReader = getBufferedReader(file, debutLigne);                

                    try
                    {
                        numberLigne = trouverLigneDansRapport(chaine, debutLigne, bufferReader);                
                    }
                    finally
                    {
                        bufferReader.close();
                    }
                }
                catch (FileNotFoundException e)
                {
                    //erreur dans l'ouverture du fichier
                    logger.warn("Cannot open file " + path, e);

                }
                catch (IOException e)
                {
                    //erreur dans la lecture du fichier
                    logger.warn("Cannot read file " + path, e);
                }
                catch (ConfigurationException e)
                {
                    logger.warn("Cannot use Configuration "
                        + AbstractConfiguration.ConfigurationType.ACCESS_FILE_INPUTMANAGER, e);
                }
            }
        }
        return numberLigne;
    }

    /**
     * Find the data line of the report containing the text given as parameter and return its line number. The
     * method reads the report until the text is found or the end of the file is reached.
     * 
     * @param chaine
     *            the searching text
     * @param debutLigne
     *            the number of the first line read
     * @param bufferReader
     *            the reader of the stream
     * @return the number of the line containing the text, or -1 if not found
     * @throws IOException
     *             ioException retained from BufferedReader.
     */
    private int trouverLigneDansRapport(
                                        String chaine, int debutLigne, BufferedReader bufferReader)
        throws IOException
    {
        int nbLigneLu = debutLigne;

        String line;
        int numberLigne = -1;

        // Only data lines are matched. The metadata line after each one is read and discarded, so
        // text inside metadata is never found.
        while (((line = bufferReader.readLine()) != null) && (numberLigne == -1))
        {
            if (line.indexOf(chaine) >= 0)
            {
                // on a trouve la ligne.
                numberLigne = nbLigneLu;
            }
            nbLigneLu++;
            // lecture de la ligne d'erreur pour ne pas rentrer dedans
            bufferReader.readLine();
        }

        return numberLigne;
    }

    /**
     * Open the report and initialize the returned BufferedReader.
     * 
     * @param file
     *            the report source file
     * @param startLine
     *            the line where the file will be open
     * @return the reader needed to read the file.
     * @throws IOException
     *             ioException retained from BufferedReader.
     * @throws ConfigurationException
     *             configuration used to get the encoding type
     */
    private BufferedReader getBufferedReader(File file, int startLine)
        throws IOException, ConfigurationException
    {
        FileInputStream fileInputStream = new FileInputStream(file);
        boolean ouvert = false;
        try
        {
            BufferedReader bufferReader =
                new BufferedReader(new InputStreamReader(fileInputStream,
                    this.configurationMgr.gimeAccessFileInputmanager().getCharsetName()));
        
            // This must match the pairing in creerListeRapportTO and trouverLigneDansRapport, which
            // also consume two lines per record.
            final int nombreLigneParEnregistrement = 2;
            int nbLigneALire = 0;
            // Report files hold two physical lines per record: a data line followed by its metadata
            // line. Reaching record startLine means skipping 2 * (startLine - 1) lines, so startLine 3
            // skips 4 lines. The loop stops early at end of file, and the reader then returns null on
            // its next read.
            while (((nbLigneALire < (nombreLigneParEnregistrement * (startLine - 1))) && (bufferReader.readLine() != null)))
            {
                nbLigneALire++;
            }

            ouvert = true;
            return bufferReader;
        }
        finally
        {
            if (!ouvert)
            {
                try
                {
                    fileInputStream.close();
                }
                catch (IOException e)
                {
                    logger.warn("Cannot close file " + file, e);
                }
            }
        }
    }

    /**
     * Get the configuration service.
     * 
     * @return the confiuration service.
     */
    public final IConfigurationMgr getConfigurationMgr()
    {
        return this.configurationMgr;
    }

    /**
     * Set the configuration service.
     * 
     * @param configurationMgr
     *            The configuration service to set.
     */
    public final void setConfigurationMgr(final IConfigurationMgr configurationMgr)
    {
        this.configurationMgr = configurationMgr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet()
        throws Exception
    {
        super.afterPropertiesSet();
        // configurationMgr is required because getBufferedReader takes the report file charset
        // from it.
        Assert.notNull(this.configurationMgr, "configurationMgr is not defined");
    }
}
