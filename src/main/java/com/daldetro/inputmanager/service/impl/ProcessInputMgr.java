package com.daldetro.inputmanager.service.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStartReadFile;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.commun.technical.tools.util.KeyTimer;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;
import com.daldetro.inputmanager.service.IProcessInputMgr;
import com.daldetro.inputmanager.service.process.backup.IBackup;
import com.daldetro.inputmanager.service.process.deferred.IDeferred;
import com.daldetro.inputmanager.service.process.filetreat.IFileTreat;
import com.daldetro.inputmanager.service.process.parser.IParser;
import com.daldetro.inputmanager.service.rapport.IRapportMgr;

import java.io.Reader;
import java.net.URI;
import java.util.Date;

/**
 * ProcessInputMgr integrates the input files, one after the other, while "continueProcess" is set.
 * 
 * For each input file:
 * <ul>
 * <li>get the next reader from the file treat,</li>
 * <li>open the backup output files (error, warning, success),</li>
 * <li>let the parser integrate the file into the target URI,</li>
 * <li>create the deferred integration files,</li>
 * <li>let the file treat manage the input file,</li>
 * <li>save the report and fire the start/stop events.</li>
 * </ul>
 * When there is no more input file, the process returns.
 * 
 * Assertion :
 * <ul>
 * <li>Only one input file is read at a time.</li>
 * </ul>
 * 
 */
public class ProcessInputMgr extends AbstractRunnableEternal implements IProcessInputMgr {
	private IParser parser;
	private IFileTreat fileTreat;
	private IRapportMgr rapportMgr;
	private IBackup backup;
	private IDeferred deferred;
	

	/**
	 * The default constructor
	 */
	public ProcessInputMgr() {
		setName("process for integration of back office data");		
	}

	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		// Result is in milliseconds: lines still to read times 100, e.g. 1,200 lines gives 120,000
		// ms; no current reader gives 0.
		long lineCountToRead;

		// Same monitor process() holds around nextReader, so this estimate does not interleave
		// with the switch to the next file.
		synchronized (this) {
			//length of the input file
			InputStreamReaderSes currentReader = fileTreat.gimeCurrentReader();
			if (currentReader == null) {
				lineCountToRead = 0;
			} else {
				lineCountToRead = currentReader.getLineToReadCount();
			}
			// estimated at 100ms per processed line
			lineCountToRead = lineCountToRead * 100;
		}
		return lineCountToRead;
	}

	@Override
	protected void process() {
		// Counts consecutive failed files; reset to 0 after any file that completes.
		int errorIntegration = 0;

		while (isContinueProcess()) {
			try {
				InputStreamReaderSes currentReader = null;
				synchronized (this) { // synchronised on this object
			       	currentReader = fileTreat.nextReader();
				}
				// A null reader means no file is waiting: the loop ends and process() returns.
				if (null == currentReader) {
					// no more input file to read
					break;
				}
				Reader reader = null;
				URI targetURI=null;
				ReportInputManagerTO rapportInputManager;
				
				String boFileId;
				// One key per file, given to the parser and to the stop event so both carry the
				// same id.
				boFileId = Long.toString(KeyTimer.getInstance().getNextKey());
				try {
					reader = currentReader.getReader();
					targetURI = fileTreat.getURIResource();

					getBusEvent().fire(new EventStartReadFile(this, targetURI, currentReader.getLineToReadCount()));

					// Must open before integrate(), which is handed the three writers obtained
					// from backup.
					backup.ouvrirFichiersDeSortie(targetURI, currentReader.getEncoding());
					parser.setBoFileId(boFileId);
					// Read line from input file, and push the the target URI
					rapportInputManager = parser.integrate(fileTreat, backup.getFluxErreurs(), backup.getFluxBackup(),
					        backup.getFluxWarning(), deferred.createAndGetDeferredIntegrationFileOutputStream(currentReader.getEncoding()));
					
					// The deferred stream is closed before its temporary file is turned into files
					// and directories.
					deferred.close();
					deferred.createDeferredIntegrationFilesAndDirectoriesFromTemporaryFile();
				} finally {
					// Runs on success and failure alike: backup outputs are closed (empty ones
					// removed), deferred is cleaned and the reader closed.
					backup.close();
					deferred.clean();
					if (null != reader) {
						reader.close();
					}
				}
				// The input file has been integrated. Let the file treat manage it.
				fileTreat.gererRessource();
				if (logger.isDebugEnabled()) {
					logger.debug("Number of line read:" + rapportInputManager.getReadLineCount());
				}
				// Paths are read after backup.close(), so they may name files deleted there for
				// being empty.
				rapportInputManager.setPathFileError(backup.getPathFichierSortieErreur());
				rapportInputManager.setPathFileWarning(backup.getPathFichierSortieWarning());
				rapportInputManager.setPathFileOK(backup.getPathFichierSortieReussi());
				rapportMgr.sauvegarde(rapportInputManager);
				getBusEvent().fire(new EventStopReadFile(this, targetURI, rapportInputManager, boFileId));
				errorIntegration = 0;
			} catch (Exception e) {
				// Post-increment compares the old value: failures 1 to 11 sleep and retry, the
				// 12th consecutive failure stops the loop.
				if (errorIntegration++ > 10) {
					setContinueProcess(false);
					String errorMessage = "An exception occurs during process "+getName()+", we can't block it. Process is stopped.";
					logger.error(errorMessage,e);
					getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this, new SesTechnicalException(errorMessage, e)));
				} else {
					// Only the first failure of a run fires the asynchronous event; later ones
					// just warn.
					if (errorIntegration==1) {
						String errorMessage = "An exception occurs during process "+getName()+", we sleep and try again.";
						logger.error(errorMessage, e);
						getBusEvent().fireAsync(new EventAsynchronousTechnicalProblem(this, new SesTechnicalException(errorMessage, e)));
					}
					logger.warn("An exception occurs during process. The process sleep a time and retry again.", e);
					try {
						// Waits 50 s before retrying; an interrupt is logged and the retry starts
						// at once.
						Thread.sleep(50000);
					} catch (InterruptedException e1) {
						logger.warn("", e1);
					}
				}
			}
		}
	}



	/**
	 * Get the file treat.
	 * 
	 * @return IFileTreat
	 */
	public IFileTreat getFileTreat() {
		return fileTreat;
	}

	public IBackup getBackup() {
		return backup;
	}

	public IParser getParser() {
		return parser;
	}

	public IRapportMgr getRapportMgr() {
		return rapportMgr;
	}
	
	public InputStreamReaderSes getCurrentReader(){
		return fileTreat.gimeCurrentReader();
	}

	public IDeferred getDeferred(){
		return deferred;
	}
	
	/**
	 * Set the file treat.
	 * 
	 * @param fileTreat
	 */
	public void setFileTreat(IFileTreat fileTreat) {
		this.fileTreat = fileTreat;
	}

	public void setBackup(IBackup backup) {
		this.backup = backup;
	}

	public void setParser(IParser parser) {
		this.parser = parser;
	}

	public void setRapportMgr(IRapportMgr rapportMgr) {
		this.rapportMgr = rapportMgr;
	}
	
	public void setDeferred(IDeferred deferred) {
		this.deferred = deferred;
	}
	
	
	@Override
	public String gimeInformation() {
		// Diagnostic text only; it reads state without taking the monitor used by process().
		StringBuilder stringBuilder = new StringBuilder(2000);
		stringBuilder.append(", process input mgr thread is ").append(isAlive()?"alive":"dead");
		stringBuilder.append(", ").append(isProcessing()?"processing since "+new Date(getStartProcessingTime()):"waiting");
		stringBuilder.append(", next state is ").append(isContinueProcess()?"continue":"stop");
		InputStreamReaderSes currentReader = getCurrentReader();
		stringBuilder.append(", current processing file is ").append(null==currentReader?"-none-":currentReader.getPath());
		stringBuilder.append(", state ").append(getState());
		stringBuilder.append(", stack strace:\n").append(getStackTrace());
		return stringBuilder.toString();
	}	
}
