/*
 * Listens for the event that ends the reading of a file and writes a report file that merges that
 * file's error, warning and OK lines in the order of their line number in the read file. perform
 * handles event type 31: bindingGroovy loads a Groovy script that supplies the file name, header,
 * the text of each line and trailer, then lines are fetched from rapportMgr in blocks of 100 by
 * gimeNewReportIfNeeded and compared through initializeIndex. Calls to perform are serialized on
 * this, and the integrationGroovyScript field is replaced for each event. start launches the
 * thread only when fileReportActivate is true, and process only logs.
 */
package com.daldetro.filereport.service.impl;

import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.rapport.RapportException;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTO;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportLineTOList;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.io.ReaderInputStream;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.filereport.entite.FileReport;
import com.daldetro.inputmanager.service.rapport.IRapportMgr;

import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyObject;
import groovy.lang.MissingMethodException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;

/**
 * Objet de génération du fichier de rapport des erreurs, warnings et OK.
 *
 */
public class FileReportGenerate extends AbstractRunnableEternal implements IBusEventListener {
    /** encodage des scripts groovy (utf8) */
    private static final String GROOVY_ENCODING = "UTF-8";
    /** Charset pour les readeur et writer des scripts groovy */
    public static final Charset GROOVY_CHARSET = Charset.forName(GROOVY_ENCODING);
    /** Le logger pour les infos de création des files Report */
    private static final Logger LOGGER = Logger.getLogger(FileReportGenerate.class);

    /** Groupe de file par block */
    private static final int COUNT_GROUP_LINE = 100;
    /** Chemin de l'objet groovy de génération des fileReport */
    private String groovyFileReportScript = "cfg/inputmanager/GroovyReportFile.sh";
    /** L'objet de Management des rapports */
    private IRapportMgr rapportMgr;
    /** Script groovy de génération des fileReport */
    private GroovyObject integrationGroovyScript;
    /** chemin dans lequels les rapports sont généré */
    private String pathGeneratedReportFile = ".";
    /** activation de la génération de file report */
    private boolean fileReportActivate = true;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal#currentEstimatedRemainigExecutionTime()
     */
    @Override
    protected long currentEstimatedRemainigExecutionTime() {
        // No remaining time is reported, since the reports are produced by perform when events
        // arrive and not by the thread loop.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal#process()
     */
    @Override
    protected void process() throws Exception {
        // Only logs: the report work happens in perform, not on this thread.
        LOGGER.info("process");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.daldetro.commun.mixte.service.event.IBusEventListener#perform(com.daldetro.commun.mixte.transfertobject
     * .event.SesEventObject)
     */
    @Override
    public void perform(SesEventObject event) {
        // Locking on this keeps two events from interleaving, since each one replaces the shared
        // integrationGroovyScript field and may target the same report file.
        synchronized (this) {
            try {
                // perform event (31 = fin de lecture de fichier)
                if (event.getEventType() == 31) {
                    // Type 31 is expected to be carried by an EventStopReadFile; a
                    // ClassCastException is not among the exceptions caught below and leaves
                    // perform.
                    EventStopReadFile castEvent = (EventStopReadFile) event;
                    // binding groovy
                    ReportInputManagerTO reportInputManagerTO = castEvent.getReportInputManagerTO();
                    // The script is parsed again for every event, so a changed script is used by
                    // the next report without a restart.
                    bindingGroovy();
                    // gime le nom du fileReport;
                    String nameFileReport = (String) integrationGroovyScript.invokeMethod(
                            "gimeNameFileReport", reportInputManagerTO);
                    // The header and trailer methods of the script receive this FileReport, which
                    // holds both the computed name and the report data.
                    FileReport fileReport = new FileReport();
                    fileReport.setReportInputManagerTO(reportInputManagerTO);
                    fileReport.setNameFile(nameFileReport);
                    // verification de l'existence du fileReport;
                    File fileOutTemp = new File(pathGeneratedReportFile + File.separator + nameFileReport);
                    // A report left under the same name by an earlier run is removed before the
                    // new one is written.
                    if (fileOutTemp.exists()) {
                        LOGGER.info(fileOutTemp.getName() + " exists. The system delete it.");
                        fileOutTemp.delete();
                    }
                    // creation du file Report
                    File fileOut = new File(pathGeneratedReportFile + File.separator + nameFileReport);
                    // No charset is given, so the text returned by the script is encoded with the
                    // platform default, not with GROOVY_CHARSET.
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileOut)));
                    LOGGER.info("Execute FileReportGenerate");
                    try {
                        LOGGER.info("Path=" + castEvent.getChemin());
                        // Ecriture de l'entete
                        writer.write((String) integrationGroovyScript.invokeMethod("writeHeader",
                                fileReport));
                        ReportLineTO reportlineTOError = null;
                        ReportLineTO reportlineTOWarning = null;
                        ReportLineTO reportlineTOOK = null;
                        // Fin file ok
                        boolean noWriteReportOK = false;
                        ReportLineTOList reportLineTOListError = new ReportLineTOList();
                        ReportLineTOList reportLineTOListWarning = new ReportLineTOList();
                        ReportLineTOList reportLineTOListOK = new ReportLineTOList();
                        // Each index counts the lines already written for its type; index %
                        // COUNT_GROUP_LINE is the position inside the block currently loaded.
                        int indexReportError = 0;
                        int indexReportWarning = 0;
                        int indexReportOK = 0;
                        // Each pass writes at most one line, or else sets all three end flags,
                        // which makes this condition false and ends the loop.
                        while (!(reportLineTOListError.isFileNotFound() && reportLineTOListWarning.isFileNotFound())
                                || !noWriteReportOK) {
                            // gime new report
                            reportLineTOListError = gimeNewReportIfNeeded(reportInputManagerTO.getId(),
                                    reportLineTOListError, indexReportError, EnumReportType.ERROR, nameFileReport,
                                    castEvent.getNbLigneErreur());
                            reportLineTOListWarning = gimeNewReportIfNeeded(reportInputManagerTO.getId(),
                                    reportLineTOListWarning, indexReportWarning, EnumReportType.WARNING, nameFileReport,
                                    castEvent.getNbLigneWarning());
                            reportLineTOListOK = gimeNewReportIfNeeded(reportInputManagerTO.getId(),
                                    reportLineTOListOK, indexReportOK, EnumReportType.OK, nameFileReport, castEvent
                                            .getNbLigneLu()
                                            - castEvent.getNbLigneWarning() - castEvent.getNbLigneErreur());

                            reportlineTOError = null;
                            // A block shorter than the current position yields null here, so that
                            // type drops out of the comparison for this pass.
                            if (!reportLineTOListError.isFileNotFound()
                                    && reportLineTOListError.getReportLineTOList().size() > indexReportError
                                            % COUNT_GROUP_LINE) {
                                reportlineTOError = reportLineTOListError.getReportLineTOList().get(
                                        indexReportError % COUNT_GROUP_LINE);
                            }
                            reportlineTOWarning = null;
                            if (!reportLineTOListWarning.isFileNotFound()
                                    && reportLineTOListWarning.getReportLineTOList().size() > indexReportWarning
                                            % COUNT_GROUP_LINE) {
                                reportlineTOWarning = reportLineTOListWarning.getReportLineTOList().get(
                                        indexReportWarning % COUNT_GROUP_LINE);
                            }
                            reportlineTOOK = null;
                            // Once noWriteReportOK is set, OK lines are never picked again, even
                            // if the block still holds some.
                            if (!noWriteReportOK
                                    && (!reportLineTOListOK.isFileNotFound() && reportLineTOListOK.getReportLineTOList()
                                            .size() > indexReportOK % COUNT_GROUP_LINE)) {
                                reportlineTOOK = reportLineTOListOK.getReportLineTOList().get(
                                        indexReportOK % COUNT_GROUP_LINE);
                            }
                            if (LOGGER.isInfoEnabled()) {
                                LOGGER.info("reportlineError=" + (reportlineTOError != null ? reportlineTOError.toString() : null));
                                LOGGER.info("reportlineWarning="
                                        + (reportlineTOWarning != null ? reportlineTOWarning.toString() : null));
                                LOGGER.info("reportlineOK=" + (reportlineTOOK != null ? reportlineTOOK.toString() : null));
                            }
                            // A missing line becomes Integer.MAX_VALUE, so it loses every
                            // comparison below.
                            int indexLineBOError = initializeIndex(reportlineTOError);
                            int indexLineBOWarning = initializeIndex(reportlineTOWarning);
                            int indexLineBOOK = initializeIndex(reportlineTOOK);

                            // The line with the smallest number wins: with OK at 7, warning at 5
                            // and error at 9, OK is not written, and the warning at 5 goes before
                            // the error at 9.
                            boolean writeReport = false;
                            // write ok
                            if (!noWriteReportOK && indexLineBOOK < indexLineBOError && indexLineBOOK < indexLineBOWarning) {
                                try {
                                    writer.write((String) integrationGroovyScript.invokeMethod(
                                            "writeLineInOK", reportlineTOOK));
                                    indexReportOK++;
                                    writeReport = true;
                                } catch (MissingMethodException e) {
                                    LOGGER.info("no method writeLineOK is groovy");
                                    noWriteReportOK = true;
                                }
                            }
                            if (!writeReport) {
                                // write warning
                                if (indexLineBOError > indexLineBOWarning && reportlineTOWarning != null) {
                                    writer.write((String) integrationGroovyScript.invokeMethod(
                                            "writeLineInWarning", reportlineTOWarning));
                                    indexReportWarning++;
                                    writeReport = true;
                                    // write error
                                } else if (indexLineBOError < indexLineBOWarning && reportlineTOError != null) {
                                    writer.write((String) integrationGroovyScript.invokeMethod(
                                            "writeLineInError", reportlineTOError));
                                    indexReportError++;
                                    writeReport = true;
                                }
                            }
                            // No line was written, so all three end flags are set; the loop
                            // condition then fails and the trailer is written.
                            if (!writeReport) {
                                LOGGER.info("No more reports for " + nameFileReport);
                                reportLineTOListError.setFileNotFound(true);
                                reportLineTOListWarning.setFileNotFound(true);
                                noWriteReportOK = true;
                            }
                        }
                        // Ecriture de la fin
                        writer.write((String) integrationGroovyScript.invokeMethod("writeTrailer",
                                fileReport));

                    } finally {
                        // The writer is closed in finally, so the file handle is released even
                        // when a script call throws.
                        writer.close();
                    }
                }
                // This message is logged for every event, including those that are not of type 31.
                LOGGER.info("Report file generated");
            } catch (IOException e) {
                // The FileNotFoundException from bindingGroovy is an IOException and ends up here;
                // all three caught kinds are only logged, and the report may stay partly written.
                LOGGER.error("", e);
            } catch (InstantiationException e) {
                LOGGER.error("", e);
            } catch (IllegalAccessException e) {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * initialise la valeur minimum pour chaque index.
     * 
     * @param reportlineTO
     *            : the report line for initialise
     * @return the indexValue.
     */
    private int initializeIndex(ReportLineTO reportlineTO) {
        // Integer.MAX_VALUE stands for "no line", so a null line never wins the lowest-number
        // comparison in perform.
        int indexLineBO = Integer.MAX_VALUE;
        if (reportlineTO != null) {
            indexLineBO = reportlineTO.getLineNumberInBOFile();
        }
        return indexLineBO;
    }

    /**
     * gime ou re-initialize new report si besoin.
     */
    private ReportLineTOList gimeNewReportIfNeeded(int idReportInputManagerTO, ReportLineTOList reportLineTO, int indexReport,
            EnumReportType typeReport, String nameFileReport, int maxIndex) {
        if (indexReport < maxIndex) {
            if (indexReport % COUNT_GROUP_LINE == 0) {
                ReportLineTOList newReportLineTOList = new ReportLineTOList();
                try {
                    newReportLineTOList.setReportLineTOList(rapportMgr.donneLigneRapport(idReportInputManagerTO,
                            indexReport + 1, COUNT_GROUP_LINE, typeReport).getReportLineTOList());
                } catch (RapportException e) {
                    LOGGER.error("Exception in type report " + typeReport + "for file " + nameFileReport, e);
                    // On a manager error, the type is marked as finished and gets an empty list,
                    // so the merge goes on with the other types.
                    newReportLineTOList.setFileNotFound(true);
                }
                return newReportLineTOList;
            } else {
                // Between block boundaries the list already loaded is kept, and perform reads it
                // at index % COUNT_GROUP_LINE.
                return reportLineTO;
            }
        } else {
            // Once the limit is reached, the list passed in is marked as finished, which is what
            // the loop in perform tests.
            reportLineTO.setFileNotFound(true);
            return reportLineTO;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.daldetro.commun.mixte.service.event.IBusEventListener#supports(java.lang.Class)
     */
    @Override
    public boolean supports(Class<? extends SesEventObject> schemaDocumentClass) {
        // The class must match exactly; subclasses of EventStopReadFile are not accepted.
        return EventStopReadFile.class.equals(schemaDocumentClass);
    }

    /**
     * Chargement du groovy
     * 
     * @throws InstantiationException
     *             : declenchement InstantiationException
     * @throws IllegalAccessException
     *             : declenchement IllegalAccessException.
     * @throws FileNotFoundException
     *             : declenchement FileNotFoundException
     */
    @SuppressWarnings("unchecked")
    private void bindingGroovy() throws InstantiationException, IllegalAccessException, FileNotFoundException {
        // The path is first looked up as a classpath resource, then as a file path relative to the
        // working directory; if both fail, FileInputStream throws FileNotFoundException.
        InputStream stream = this.getClass().getClassLoader().getResourceAsStream(groovyFileReportScript);
        if (null == stream) {
            stream = new FileInputStream(groovyFileReportScript);
        }
        Reader reader = new InputStreamReader(stream, GROOVY_CHARSET);
        // A new GroovyClassLoader is used for each load, and the script path is given as the name
        // of the parsed class source.
        GroovyClassLoader loader = new GroovyClassLoader();
        Class groovyClass;
        try {
            groovyClass = loader.parseClass(new ReaderInputStream(reader), groovyFileReportScript);
        } finally {
            try {
                // Closing the reader also closes the underlying stream; a failure to close is only
                // logged as a warning, and the parsed class is kept.
                reader.close();
            } catch (IOException e) {
                LOGGER.warn("", e);
            }
        }
        // The script class needs a constructor without arguments; the new instance replaces the
        // one used by the previous event.
        integrationGroovyScript = (GroovyObject) (groovyClass.newInstance());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal#start()
     */
    @Override
    public void start() throws ProcessException {
        // When report generation is off, the thread is not started and only a warning is logged,
        // so setFileReportActivate must be called before start.
        if (fileReportActivate) {
            super.start();
        } else {
            LOGGER.warn("The option fileReportGenerate is not activated.");
        }
    }

    /**
     * @return the groovyFileReportScript
     */
    public String getGroovyFileReportScript() {
        return groovyFileReportScript;
    }

    /**
     * @return the pathGeneratedReportFile
     */
    public String getPathGeneratedReportFile() {
        return pathGeneratedReportFile;
    }

    /**
     * @param groovyFileReportScript
     *            the groovyFileReportScript to set
     */
    public void setGroovyFileReportScript(String groovyFileReportScript) {
        // The script must define gimeNameFileReport, writeHeader, writeLineInWarning,
        // writeLineInError and writeTrailer, each returning a String; writeLineInOK may be left
        // out.
        this.groovyFileReportScript = groovyFileReportScript;
    }

    /**
     * @param pathGeneratedReportFile
     *            the pathGeneratedReportFile to set
     */
    public void setPathGeneratedReportFile(String pathGeneratedReportFile) {
        // The name returned by the script is joined to this path with File.separator; the default
        // "." is the working directory.
        this.pathGeneratedReportFile = pathGeneratedReportFile;
    }

    /**
     * @param fileReportActivate
     *            the fileReportActivate to set
     */
    public void setFileReportActivate(boolean fileReportActivate) {
        // This is read only by start, so a change made later has no effect on a thread already
        // started.
        this.fileReportActivate = fileReportActivate;
    }

    /**
     * @param rapportMgr
     *            the rapportMgr to set
     */
    public void setRapportMgr(IRapportMgr rapportMgr) {
        // Must be set before the first event, since every block of report lines is fetched through
        // this manager.
        this.rapportMgr = rapportMgr;
    }
}
