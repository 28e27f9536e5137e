/*
 * Walks the files of a working directory one at a time. nextReader picks the first file listed
 * there and builds a reader for it with its line count, name and URI. gererRessource then moves
 * that file to the backup directory, so the next nextReader call finds the following one. The
 * current file is the shared state: nextReader sets it and gererRessource clears it.
 * afterPropertiesSet must run first, because it builds the working directory that both listing
 * calls use.
 */
package com.daldetro.inputmanager.service.process.filetreat.impl;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.inputmanager.assitant.HelperInputManager;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;
import com.daldetro.inputmanager.service.process.filetreat.IFileTreat;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Service de traitement.
 * 
 */
public class FileTreatImpl implements IFileTreat, InitializingBean {

	/**
	 * logger.
	 */
	private static final transient Logger LOGGER = Logger
	                .getLogger(FileTreatImpl.class);

	/**
	 * File being processed; it is null before the first nextReader call, after an empty listing
	 * and after gererRessource.
	 */
	private transient File fichierCourant;

	/**
	 * Reader on fichierCourant; gererRessource leaves it as is, so gimeCurrentReader may still
	 * return the reader of a file already moved.
	 */
	private InputStreamReaderSes currentReader;

	/** directory with input file */
	private transient File workingDir;

	/** backup directory path */
	private String backupPath;

	/** input directory path */
	private String workingPath;

	private IConfigurationMgr configurationMgr;

	/**
	 * Permet de positionner le reader suivant par rapport au reader similaire.
	 *
	 * @return le reader suivant.
	 * @throws IOException
	 *             .
	 * @throws ConfigurationException 
	 */
	@Override
    public InputStreamReaderSes nextReader()
	                throws IOException, ConfigurationException {

		// The directory is listed again on each call, so files added since the last call are seen;
		// which file comes first depends on the order FileUtil returns.
		final File[] listFichier = FileUtil.getFileList(this.workingDir);

		if (listFichier.length > 0) {
			this.fichierCourant = listFichier[0];
			// newCurrentReader reads fichierCourant, so the assignment above must come first.
			newCurrentReader();
		} else {
			this.fichierCourant = null;
			this.currentReader = null;
			LOGGER.info("no file to read");
		}

		return this.currentReader;
	}

	/**
	 * Permet creer un nouveau reader.
	 * 
	 * @return le reader courant.
	 * @throws IOException
	 * @throws ConfigurationException 
	 */
	@Override
    public InputStreamReaderSes newCurrentReader()
	                throws IOException, ConfigurationException {
		// Creation du reader sur le fichier courant
		this.currentReader = HelperInputManager.createInputStreamReaderSes(this.fichierCourant, this.configurationMgr);

		// re-calcul du nombre de ligne d'un fichier
		final int nbLigneALire = FileReadingUtil.countOfLine(this.fichierCourant);
		this.currentReader.setLineToReadCount(nbLigneALire);
		this.currentReader.setNameReader(this.fichierCourant.getName());
		this.currentReader.setPath(this.fichierCourant.toURI());
		return this.currentReader;
	}

	/**
	 * Deplace le fichier courant dans le repertoire de sauvegarde, ou le supprime si le deplacement echoue.
	 */
	@Override
	public void gererRessource() {

		String retour;

		// Requires a current file, so this must follow a nextReader call that found one.
		final String nomDestination = this.fichierCourant.getName();

		File fileDestination = new File(this.backupPath + File.separator
		                + nomDestination);

		if (fileDestination.exists()) {
			LOGGER.warn("a file with the same name " + fileDestination.getAbsolutePath() + " exists. It will be renamed");
			retour = fileDestination.getAbsoluteFile().toString();
			String rootFilename = retour;
			String extension = "";
			int incCompteurFile = 1; //Compteur, permet d'avoir la valeur suivante de maniere certaine.
			// A suffix is split off only when the last dot is exactly four characters from the
			// end: backup/data.txt gives root backup/data and extension .txt, while
			// backup/data.json keeps the whole name as root and the counter goes after .json.
			if (retour.lastIndexOf('.') == retour.length() - 4) {
				rootFilename = retour.substring(0, retour.lastIndexOf('.'));
				extension = retour.substring(retour.lastIndexOf('.'));
			}
			File fichier;
			// Tries counters 1, 2 and on until a name is free; with data.txt and data_1.txt
			// present, the loop stops at data_2.txt.
			do{
				retour = rootFilename + "_" + incCompteurFile + extension;
				fichier = new File(retour);
				incCompteurFile++;
			}while(fichier.exists());
			try {
				// The file already in backup is moved aside, so the incoming file keeps its
				// original name there.
				FileUtil.moveFile(fileDestination, fichier);
			} catch (IOException e) {
				throw new IllegalStateException(
							    "file " + fileDestination.getAbsolutePath()
			                                                    + " can't be renamed for an unknown reason !");            	
            } catch (InterruptedException e) {
				throw new IllegalStateException(
							    "file " + fileDestination.getAbsolutePath()
							    + " can't be renamed for an unknown reason !");            	
           }
		}
		
		boolean renameIsOk = true;
		try {
			// A failed move is logged and falls back to deleting the input file, so nextReader
			// does not pick it up again; only when both fail is an exception thrown.
			FileUtil.moveFile(this.fichierCourant, fileDestination);
		} catch (IOException e) {
			LOGGER.info("IOException", e);
			renameIsOk = false;
		} catch (InterruptedException e) {
			LOGGER.info("InterruptedException", e);
			renameIsOk = false;
        }
		if(!renameIsOk){
			LOGGER.warn("the file with name " + this.fichierCourant.getAbsolutePath() + " can not be rename in " + fileDestination.getAbsolutePath() + ". It will be deleteted");
            if (!this.fichierCourant.delete()) {
            		throw new IllegalStateException(
                        "input file " + this.fichierCourant.getAbsolutePath() + " can't be deleted and it can't be moved");
            }
        }
		// Cleared so that getURIResource returns null until nextReader picks another file.
		this.fichierCourant = null;
	}

	@Override
	public URI getURIResource() {
		URI retour = null;		
		if(null != this.fichierCourant){
			retour = this.fichierCourant.toURI();
		}
		
		return retour;
	}

	// ================================
	// Properties
	// ================================

	public String getBackupPath() {
		return this.backupPath;
	}

	public String getWorkingPath() {
		return this.workingPath;
	}

	public IConfigurationMgr getConfigurationMgr() {
		return this.configurationMgr;
	}

	public void setBackupPath(final String dirbackup) {
		this.backupPath = dirbackup;
	}

	public void setWorkingPath(final String dirIncomming) {
		this.workingPath = dirIncomming;
	}

	public void setConfigurationMgr(
	                final IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}

	/**
	 * An existing path that is a plain file stops start-up with an exception from Assert; absent
	 * directories are created.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(this.backupPath, "backupPath is not defined");
		Assert.notNull(this.workingPath, "workingPath is not defined");
		Assert.notNull(this.configurationMgr, "configurationMgr is not defined");

		// working directory
		this.workingDir = new File(this.workingPath);
		if (this.workingDir.exists()) {
			Assert.isTrue(this.workingDir.isDirectory(), "root 'workingDir': " + this.workingDir
			                + " is not a directory");
		} else {
			this.workingDir.mkdirs();
		}

		// backup directory
		final File backupDir = new File(this.backupPath);
		if (backupDir.exists()) {
			Assert.isTrue(backupDir.isDirectory(), "'backupPath' properties: "
			                + this.backupPath + " is not a directory");
		} else {
			backupDir.mkdirs();
		}
	}

	/**
     * {@inheritDoc}
     */
	@Override
	public InputStreamReaderSes gimeCurrentReader() {
		return this.currentReader;
	}

	@Override
	public boolean hasNextReader() {
		// Lists the directory afresh each time, as nextReader does, so the answer reflects the
		// files present at this moment.
		return FileUtil.getFileList(this.workingDir).length > 0;
	}

}
