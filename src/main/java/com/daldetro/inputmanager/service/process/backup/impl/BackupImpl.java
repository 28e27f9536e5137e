package com.daldetro.inputmanager.service.process.backup.impl;

import com.daldetro.commun.technical.io.FileReadingUtil;
import com.daldetro.inputmanager.service.process.backup.IBackup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * This class perform backup operations such as that :
 * <ul>
 * <li>Create the error, warning and success output files,
 * <li>Delete the empty output files when closing them
 * </ul>
 * 
 */
public class BackupImpl implements IBackup, InitializingBean {

	/**
	 * Directory paths set through setters and checked in afterPropertiesSet.
	 */
	private String cheminErreur;
	private String cheminReussi;
	private String cheminWarning;

	/**
	 * Set by ouvrirFichiersDeSortie; null until its first call, so the path getters need that call
	 * first.
	 */
	private transient File cheminFichierSortieErreur;
	private transient File cheminFichierSortieWarning;
	private transient File cheminFichierSortieSuccess;

	private transient OutputStreamWriter fichierSortieErreur = null;
	private transient OutputStreamWriter fichierSortieSuccess = null;
	private transient OutputStreamWriter fichierSortieWarning = null;
	
	/** True if the fileOutput is open */
	private transient boolean isOpen=false;	

	/**
	 * Open the three files that are :
	 * <ul>
	 * <li>Error File
	 * <li>Warning File
	 * <li>Success File
	 * </ul>
	 * 
	 * @param path
	 *            The path of the input file.
	 * @param encoding
	 *            The encoding of the input file.
	 * @throws IOException 
	 * @throws IllegalArgumentException if the given URI is null 
	 */
	@Override
	public void ouvrirFichiersDeSortie(final URI path, final String encoding) throws IOException {
		// Set before the null check, so close() still runs its checks when this call throws.
		isOpen=true;
		if (null == path) {
			throw new IllegalArgumentException("Le chemin pass\u00e9 en argument est null");
		}

		// Output names are prefixed with yyMMdd-HHmmss; two inputs with the same name opened in
		// the same second get the same output names, and the later open truncates the earlier
		// files.
		DateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmmss");
		String date = dateFormat.format(System.currentTimeMillis());
		String chemin = path.getPath().toString();
		// URI paths use '/', so when File.separator differs the first search finds nothing and '/'
		// is tried. E.g. "/in/data.csv" gives "data.csv"; with no separator at all the whole path
		// is kept.
		int beginningIndex = chemin.lastIndexOf(File.separator);
		if (beginningIndex == -1) {
			beginningIndex = chemin.lastIndexOf('/');
		}
		String fichier = chemin.substring(beginningIndex + 1, chemin.length());
		String nomDuFichier = date + "-" + fichier;
		// set instance
		this.cheminFichierSortieErreur = new File(this.cheminErreur + File.separator + nomDuFichier);
		this.cheminFichierSortieWarning = new File(this.cheminWarning + File.separator + nomDuFichier);
		this.cheminFichierSortieSuccess = new File(this.cheminReussi + File.separator + nomDuFichier);
		// Written in the input file's encoding. If a later open throws, writers already assigned
		// are still closed by close().
		this.fichierSortieErreur = new OutputStreamWriter(new FileOutputStream(cheminFichierSortieErreur), encoding);
		this.fichierSortieWarning = new OutputStreamWriter(new FileOutputStream(cheminFichierSortieWarning), encoding);
		this.fichierSortieSuccess = new OutputStreamWriter(new FileOutputStream(cheminFichierSortieSuccess), encoding);
	}

	/**
	 * Close the three output files and delete the empty ones.
	 * 
	 * @exception IOException
	 *                close exception.
	 */
	@Override
	public void close() throws IOException {
		// isOpen is cleared only after every writer closes; if one throws, it stays true.
		if (isOpen) {
			try {
				fermerSortie(fichierSortieErreur, cheminFichierSortieErreur);
			} finally {
				try {
					fermerSortie(fichierSortieSuccess, cheminFichierSortieSuccess);
				} finally {
					fermerSortie(fichierSortieWarning, cheminFichierSortieWarning);
				}
			}
		}
		isOpen=false;
	}

	/**
	 * Closes one output. An output counted at 0 lines is deleted, so only files holding lines
	 * remain.
	 */
	private static void fermerSortie(OutputStreamWriter fichierSortie, File cheminFichierSortie) throws IOException {
		if (null != fichierSortie) {
			fichierSortie.close();
			if (0 == FileReadingUtil.countOfLine(cheminFichierSortie)) {
				cheminFichierSortie.delete();
			}
		}
	}

	/**
	 * Initialization of properties.
	 */
	public void afterPropertiesSet() {
		//It's call before any use
		Assert.notNull(this.cheminErreur);
		// Called once properties are set; a missing path fails here rather than at the first open.
		Assert.notNull(this.cheminReussi);
		Assert.notNull(this.cheminWarning);

		File repSortieErrs = new File(this.cheminErreur);
		File repSortieReussi = new File(this.cheminReussi);
		File repSortieWarning = new File(this.cheminWarning);

		if (repSortieErrs.exists()) {
			// An existing non-directory fails with IllegalArgumentException; a missing directory
			// is created with its parents.
			Assert.isTrue(repSortieErrs.isDirectory(), "The error output file is a file. It must be a directory");
		} else {
			repSortieErrs.mkdirs(); //create the directory if it's missing
		}

		if (repSortieReussi.exists()) {
			Assert.isTrue(repSortieReussi.isDirectory(), "The process output file is a file. It must be a directory");
		} else {
			repSortieReussi.mkdirs(); //create the directory if it's missing
		}

		if (repSortieWarning.exists()) {
			Assert.isTrue(repSortieWarning.isDirectory(), "The warning output file is a file. It must be a directory");
		} else {
			repSortieWarning.mkdirs(); //create the directory if it's missing
		}

	}

	/**
	 * Gets the flux error.
	 * 
	 * @return Flux error
	 */
	@Override
	public OutputStreamWriter getFluxErreurs() {
		return this.fichierSortieErreur;
	}

	/**
	 * Gets the flux success.
	 * 
	 * @return Flux success
	 */
	@Override
	public OutputStreamWriter getFluxBackup() {
		return this.fichierSortieSuccess;
	}

	/**
	 * Gets the flux warning.
	 * 
	 * @return Flux warning
	 */
	@Override
	public OutputStreamWriter getFluxWarning() {
		return this.fichierSortieWarning;
	}

	/**
	 * Gets the path of the file that contains the error operation report.
	 * 
	 * @return Path of the file that contains the error operation report.
	 */
	@Override
	public String getPathFichierSortieErreur() {
		// Returns the path even when close() deleted the empty file.
		return cheminFichierSortieErreur.getAbsolutePath();
	}

	/**
	 * Gets the path of the file that contains the warning operation report.
	 * 
	 * @return Path of the file that contains the warning operation report.
	 */
	@Override
	public String getPathFichierSortieWarning() {
		return cheminFichierSortieWarning.getAbsolutePath();
	}

	/**
	 * Gets the path of the file that contains the successful operation report.
	 * 
	 * @return Path of the file that contains the successful operation report.
	 */
	@Override
	public String getPathFichierSortieReussi() {
		return cheminFichierSortieSuccess.getAbsolutePath();
	}

	/**
	 * Gets the targeted path of the errors directory
	 * 
	 * @return Targeted path of the errors directory
	 */
	public String getCheminErreur() {
		return cheminErreur;
	}

	/**
	 * Gets the targeted path of the success directory
	 * 
	 * @return Targeted path of the success directory
	 */
	public String getCheminReussi() {
		return cheminReussi;
	}

	/**
	 * Gets the targeted path of the warning directory
	 * 
	 * @return Targeted path of the warning directory
	 */
	public String getCheminWarning() {
		return cheminWarning;
	}

	/**
	 * Sets the targeted path of the errors directory
	 * 
	 * @param cheminErreur
	 *            Targeted path of the errors directory
	 */
	public void setCheminErreur(String cheminErreur) {
		this.cheminErreur = cheminErreur;
	}

	/**
	 * Sets the targeted path of the success directory
	 * 
	 * @param cheminReussi
	 *            Targeted path of the success directory
	 */
	public void setCheminReussi(String cheminReussi) {
		this.cheminReussi = cheminReussi;
	}

	/**
	 * Sets the targeted path of the warning directory
	 * 
	 * @param cheminWarning
	 *            Targeted path of the warning directory
	 */
	public void setCheminWarning(String cheminWarning) {
		this.cheminWarning = cheminWarning;
	}
}
