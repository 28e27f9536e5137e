package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTypeSynchronization;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;
import com.daldetro.inputmanager.service.access.IFileRecovery;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * @see IFileRecovery
 * 
 * 
 */
public abstract class AbstractFileRecovery implements IFileRecovery 
{

	/** Logger. */
	protected final transient Logger logger = Logger.getLogger(getClass());


	/** configurationAccessInputManager, ensemble de tous les parametres d'unfichier. */
	protected transient ConfigurationAccessInputManagerForOneFile configurationAccessInputManager;

	/** path du dossier incoming. */
	protected String incomingPath = null;

	/** objet recu en import. */
	protected transient File importBO = null;

	/** Chemin du dossier working. */
	protected String workingPath;

	/** Chemin du dossier temp local. */
	protected String tempPath;

	/** Chemin du dossier d'integration differe. */
	protected String deferredIntegrationDirectoryPath;

	/** Nombre max de fois que le fichier est reste non synchro. */
	private int nombreFoisMaxNonSynchronise;

	/** Nombre de fois que le fichier n'a pas ete synchronise a partir du systeme distant. */
	protected int nombreFoisNonSynchronise = 0;

	/** Adresse IP du systeme distant. */
	protected String remoteServerIp;

	/**
	 * true si le fichier a integrer contient le caractere de synchronisation a la fin, false si on integre un autre fichier indiquant la synchronisation
	 * 
	 * @return true si le fichier a ete synchronise a partir du fichier.
	 */
	protected boolean isFileSynchronizedByCharacterInFile() 
	{
		// Synchronization is signalled either by a trailing character inside the file or by a
		// separate flag file. Only CHARACTER_IN_FILE selects the first.
		return EnumTypeSynchronization.CHARACTER_IN_FILE.equals(configurationAccessInputManager.getTypeSynchronization());
	}

	/**
	 * Indique si un fichier est en cours de synchro avec le techno ou s'il est pret a integrer contenant la chaine de caractere donnee.
	 * 
	 * @param nomFichierDistant
	 *            nom du fichier distant sur l'OS.
	 * @param listeFichier
	 *            liste des noms de fichier.
	 * @return true si le fichier est pret a etre integre, sinon false.
	 */
	public boolean isFileReadyForSynchronizationForFlagAndForName(String nomFichierDistant, String[] listeFichier) 
	{
		// Example: with remote extension ".dat" and synchro extension ".ok", remote "a.dat" is
		// ready once "a.ok" appears in the list.
		final String nomFichierSynchro = getNameFileFlag(nomFichierDistant);
		for (final String nomFichier : listeFichier) 
		{

			if (nomFichierSynchro.equals(nomFichier)) 
			{
				logger.info("file " + nomFichier + " is synchronized");
				// Finding the flag resets the counter, so the next file starts its wait from zero.
				nombreFoisNonSynchronise = 0;
				return true;
			}
		}

		return putInfoForFileNotSynchronized(nomFichierDistant);
	}

	/**
	 * Place les informations sur l'integration du fichier comme quoi il n'a pas encore ete synchronise.
	 * 
	 * @param nomFichierDistant
	 *            le nom du fichier qu'on integre.
	 * @return true si on integre quand meme le fichier, false sinon.
	 */
	protected boolean putInfoForFileNotSynchronized(String nomFichierDistant) 
	{
		// The counter is kept per recovery instance, not per file name.
		nombreFoisNonSynchronise++;
		logger.info("file " + nomFichierDistant + " is not synchronized for " + nombreFoisNonSynchronise + " times");
		// A maximum of zero or less disables the forced take. With a maximum of 3, the third
		// unsynchronized check returns true and resets the counter.
		if ((nombreFoisMaxNonSynchronise > 0) && (nombreFoisNonSynchronise >= nombreFoisMaxNonSynchronise)) 
		{
			logger.warn("The file " + nomFichierDistant + " is not synchronized but the waiting is too long and the system take it.");
			nombreFoisNonSynchronise = 0;
			return true;
		}

		return false;
	}

	/**
	 * @return true si on recupere un fichier flag
	 */
	protected boolean isFichierFlag() 
	{
		// A flag file is used only when a remote extension is configured and synchronization is
		// not by character in file.
		return (configurationAccessInputManager.getRemoteFileExtension().length() != 0) && !isFileSynchronizedByCharacterInFile();
	}

	/**
	 * @param nomFichierDistant
	 *            nom du fichier distant, il contient l'extension remoteFileExtension si celle-ci est definie
	 * @return le nom du fichier flag
	 */
	protected String getNameFileFlag(String nomFichierDistant) 
	{
		// With an empty synchro extension, the flag name is the remote name itself. Otherwise the
		// remote extension is cut off by length, so the name must end with it. A name shorter than
		// the extension makes substring throw.
		return (configurationAccessInputManager.getRemoteFileExtensionSynchro().length() == 0) ? nomFichierDistant : nomFichierDistant.substring(0, nomFichierDistant.length()
				- configurationAccessInputManager.getRemoteFileExtension().length())
				+ configurationAccessInputManager.getRemoteFileExtensionSynchro();
	}

	/**
	 * Obtenir un fichier tel qu'integre.
	 * 
	 * @param remotefileName
	 *            nom du fichier
	 * @return un fichier tel qu'integre
	 */
	protected File obtainFileIncoming(String remotefileName) 
	{
		return new File(incomingPath + File.separator + remotefileName);
	}

	/**
	 * Obtenir un fichier temporaire tel qu'integre.
	 * 
	 * @param remotefileName
	 *            nom du fichier
	 * @return un fichier temporaire tel qu'integre
	 */
	protected File obtainTemporalyFile(String remotefileName) 
	{
		// Temp copies go under the relative directory data/Temp, resolved against the process
		// working directory.
		return new File(tempPath + File.separator + remotefileName + ".tmp");
	}

	/**
	 * @param remoteFileName
	 *            nom du fichier
	 * @return le fichier de destination qui doit etre de type file
	 */
	protected File obtainFileDestination(String remoteFileName) 
	{
		// Never overwrites an existing file. If "x" exists, it tries "x1", "x2" and so on, with
		// the number appended straight after the full name.
		File fileRenamed = new File(workingPath + File.separator + remoteFileName);
		int increment = 0;

		while (fileRenamed.exists()) 
		{
			increment++;
			fileRenamed = new File(workingPath + File.separator + remoteFileName + increment);
		}

		return fileRenamed;
	}

	/**
	 * deplacer un fichier.
	 * 
	 * @param file
	 *            fichier
	 * @param fileRenamed
	 *            fichier de destination
	 * @throws InterruptedException
	 *             Ne doit etre levee que par le mecanisme de deferred integration, lorsque le thread de deferred demande a etre arrete.
	 * @throws InputManagerAccessFileException
	 *             s'il y a un pb sur le fichier
	 */
	protected void moveFile(File file, File fileRenamed) throws InterruptedException, InputManagerAccessFileException 
	{
		// Up to 21 rename attempts with 100 ms pauses, about 2 s in all. boucle ends at -1 only
		// when every attempt failed. A success, even on the last try, leaves it at 0 or more.
		int boucle = 20;

		while (!file.renameTo(fileRenamed) && (boucle-- > 0)) 
		{
			Thread.sleep(100);
		}

		if (boucle < 0) 
		{
			final InputManagerAccessFileException exception = new InputManagerAccessFileException("cannot move " + file.getName() + " to " + fileRenamed);
			logger.info(exception.getMessage());
			throw exception;
		}

	}

	/**
	 * Copier un fichier.
	 * 
	 * @param file
	 *            fichier
	 * @param fileRenamed
	 *            fichier de destination
	 * @throws InterruptedException
	 *             Ne doit etre levee que par le mecanisme de deferred integration, lorsque le thread de deferred demande a etre arrete.
	 * @throws InputManagerAccessFileException
	 *             s'il y a un pb sur le fichier
	 */
	protected void copyFile(File file, File fileRenamed) throws InterruptedException, InputManagerAccessFileException 
	{
		OutputStream out = null;
		InputStream in = null;
		int boucle = 20;
		boolean result = false;

		// Up to 20 copy attempts with 100 ms pauses. boucle ends at -1 only when every attempt
		// failed.
		while (!result && (boucle-- > 0)) 
		{

			try 
			{
				out = new FileOutputStream(fileRenamed);
				in = new FileInputStream(file);

				final byte[] buf = new byte[1024];
				int len;
				// Copies in 1 KB chunks until read returns a non-positive count.
				while ((len = in.read(buf)) > 0) 
				{
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
				result = true;
			} 
			catch (FileNotFoundException exception) 
			{
				// A failed copy is logged and tried again after a 100 ms pause.
				logger.warn("cannot copy " + file.getName() + " to " + fileRenamed, exception);
				Thread.sleep(100);
			} 
			catch (IOException exception) 
			{
				logger.warn("cannot copy " + file.getName() + " to " + fileRenamed, exception);
				Thread.sleep(100);
			}
			finally 
			{
				closeStream(out);
				closeStream(in);
			}
		}

		if (boucle < 0) 
		{
			logger.info("cannot move " + file.getName() + " to " + fileRenamed);
			throw new InputManagerAccessFileException("cannot move " + file.getName() + " to " + fileRenamed);
		}

	}

	/**
	 * Ferme un flux s'il est ouvert.
	 * 
	 * @param stream
	 *            flux a fermer, peut etre null
	 */
	private void closeStream(Closeable stream) 
	{
		if (stream != null) 
		{
			try 
			{
				stream.close();
			} 
			catch (IOException exception) 
			{
				logger.warn("cannot close stream", exception);
			}
		}
	}

	/**
	 * @param fileFlag
	 *            fichier vide - nom du fichier vide
	 * @throws InterruptedException
	 *             Ne doit etre levee que par le mecanisme de deferred integration, lorsque le thread de deferred demande a etre arrete.
	 */
	protected void deleteFileOrDirectory(File fileFlag) throws InterruptedException 
	{

		// Up to 11 delete attempts with 100 ms pauses. A file that still cannot be deleted is only
		// logged, never thrown.
		int boucle = 10;

		while (!fileFlag.delete() && (boucle-- > 0)) 
		{
			Thread.sleep(100);
		}
		if (boucle < 0) 
		{
			logger.warn("cannot delete " + fileFlag.getName());
		}

	}

	/**
	 * @param propertiesAccessInputManager
	 *            Properties
	 */
	public void setPropertiesAccessInputManager(PropertiesAccessInputManager propertiesAccessInputManager) 
	{

		// Incoming, temp and working directories are created when missing. An existing path that
		// is not a directory fails the Assert with IllegalArgumentException.
		File dir = new File(propertiesAccessInputManager.getIncomingPath());
		if (dir.exists()) 
		{
			Assert.isTrue(dir.isDirectory(), "root 'incomingDir': " + dir + " is not a directory");
		} 
		else 
		{
			dir.mkdirs();
		}
		tempPath = "data" + File.separator + "Temp";
		dir = new File(tempPath);
		if (dir.exists()) 
		{
			Assert.isTrue(dir.isDirectory(), "root 'Temp': " + dir + " is not a directory");
		} 
		else 
		{
			dir.mkdirs();
		}

		dir = new File(propertiesAccessInputManager.getWorkingPath());
		if (dir.exists()) 
		{
			Assert.isTrue(dir.isDirectory(), "root 'workingDir': " + dir + " is not a directory");
		} 
		else 
		{
			dir.mkdirs();
		}

		this.incomingPath = propertiesAccessInputManager.getIncomingPath();
		this.workingPath = propertiesAccessInputManager.getWorkingPath();
		// A value of zero or less here turns off forced integration of files that never get
		// synchronized.
		this.nombreFoisMaxNonSynchronise = propertiesAccessInputManager.getNombreFoisMaxNonSynchronise();
		this.remoteServerIp = propertiesAccessInputManager.getRemoteServerIp();
		this.deferredIntegrationDirectoryPath = propertiesAccessInputManager.getDeferredIntegrationDirectotyPath();
		this.configurationAccessInputManager = propertiesAccessInputManager.getConfigurationAccessInputManager();

	}

	public abstract boolean treatFile() throws InterruptedException, InputManagerAccessFileException;

}
