package com.daldetro.migration.service.impl;

import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventStopReadFile;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.migration.SESMigrationServerMain;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.migration.service.IMigrationJeegyFacade;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * The Class MigrationLauncher is an {@link IBusEventListener} class, it's use to manage
 * the drop of files in the listen folder.
 * 
 */
public class MigrationLauncher implements IBusEventListener{

	
	/**
	 * A semaphore that blocks the import of SCO data until one STOP_READ_FILE
	 * event has been received for each file moved.
	 */
	private Semaphore sem;
	
	/*
	 * (non-Javadoc)
	 * @see com.daldetro.commun.mixte.service.event.IBusEventListener#perform(com.daldetro.commun.mixte.transfertobject.event.SesEventObject)
	 */
	@Override
	public void perform(SesEventObject event) {
		final Logger logger = Logger.getLogger(MigrationLauncher.class);
		logger.debug("perform:"+event);
		// supports() admits only EventStopReadFile and its subclasses; any other event type
		// reaching here is only logged.
		switch ( event.getEventType()) {
		
		case 31:
			/* A STOP_READ_FILE event means a file has been read:
			 * release one permit.
			 * */
			sem.release();
			break;
		default: logger.warn("event type not managed ="+event.getEventType()+". Event="+event);
			
		}
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.daldetro.commun.mixte.service.event.IBusEventListener#supports(java.lang.Class)
	 */
	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		return EventStopReadFile.class.isAssignableFrom(clazz);
		
	}

	/**
	 * Perform the importation of the SCO's configuration by importing the 
	 * .migr file. Perform also the technical treatments and file movement.
	 * Finally make sure everything is right and perform the importation of
	 * SCO articles and esl.
	 * @param migrationFile
	 *  	The .migr file of the SCO importation
	 * @param boFiles
	 * 		Array of File to send to Jeegy, must not contains the
	 * 		.migr file
	 * 
	 * @throws MigrationException
	 * 		If something goes wrong in the migration process.
	 */
	public void treatement(File migrationFile, File[] boFiles) throws MigrationException {
		// acquire() succeeds only after boFiles.length releases: the STOP_READ_FILE event of each
		// file moved, and a release by the loop below for each file that is not moved.
		sem = new Semaphore(1 - boFiles.length);
		Logger localLogger = Logger.getLogger(SESMigrationServerMain.class);
		IMigrationJeegyFacade service = (IMigrationJeegyFacade) ContextFactory.getInstance().getRessource("IMigrationJeegyFacade");
		
		SCOESLImporter importer;
		// The importer deserializes and extracts the .migr file in its constructor, so a missing
		// or unreadable file fails here, before any configuration is changed.
		try {
			importer = new SCOESLImporter(service, migrationFile.getAbsolutePath());
		} catch (MigrationException e) {
			throw new MigrationException("Error during reading of : "+migrationFile, e);
		}
		
		try{
			// The configuration is imported before the files are moved; esl and users are imported
			// only after the wait below.
			importer.importScoConfiguration();
		}catch(MigrationException e){
			throw new MigrationException("Error during import of SCO's configuration : "+migrationFile, e);
		}
		
		for (File fileToMove : boFiles) {
			if( fileToMove.exists() ){
				// Only files that exist are moved, into data/working as resolved by FileUtil.
				String relativeDestPath = "."+File.separator+"data"+File.separator+"working"+File.separator+fileToMove.getName();
				File destinationFile = new File(
						FileUtil.getAbsolutePathOfRelativePath(relativeDestPath));
			
				try { 
					FileUtil.moveFile(fileToMove, destinationFile);
					continue;
				}catch(IOException e){
					/* If there is an IOException when moving the file, 
					 * It's not a big issue, we just try to move the next.
					 */
					localLogger.error("impossible to move file : " + fileToMove.getName(), e);
				}catch(InterruptedException e){
					/* If there is an InterruptedException when moving the file, 
					 * It's not a big issue, we just try to move the next.
					 */
					localLogger.error("Moving file interrupted : " + fileToMove.getName(), e);
				}
			}
			// no STOP_READ_FILE event comes for a file that is not moved
			sem.release();
		}
		
		try{
			// With three files the count starts at -2 and the third release brings it to 1; with
			// no files it starts at 1 and acquire returns at once. Interruption aborts before any
			// esl or user is written.
			sem.acquire();
		}catch(InterruptedException e){
			localLogger.fatal("Migration interrupted");
			throw new MigrationException(e);
		}
		
		try{
			importer.importScoDataAndWriteReports();
		}catch(MigrationException e){
			throw new MigrationException("Error during the import of : "+migrationFile, e);
		}
	}
}
