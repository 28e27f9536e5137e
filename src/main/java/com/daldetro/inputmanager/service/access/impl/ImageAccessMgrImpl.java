/*
 * Runs a background process that pulls image files from one or more configured sources and moves
 * each one into the image directory. start() loads the access configuration and builds one file
 * recovery per configured source, choosing the transfer class from its protocol. It gives each
 * recovery the shared local paths and one of up to three server addresses, then starts the thread.
 * Each process() pass drains every recovery in turn, moving a lone file from the working directory
 * to the image directory after each pickup, and then drains the deferred integration recovery.
 */
package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessImageInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTypeProtocole;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;
import com.daldetro.inputmanager.service.access.IFileRecovery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

/**
 * Define the process for taking image file integration.
 * Ici pour l'instant il s'agit de la copie d'un repertoire vers un autre repertoire
 *
 */
public class ImageAccessMgrImpl extends AbstractRunnableEternal{

	/**
	 * Loaded in start(). It stays null when no configuration is available, and in that case the
	 * thread is never started.
	 */
	protected ConfigurationAccessImageInputManagerMultiFile configurationAccessImageInputManager;

	/**
	 * Passed unchanged to every recovery's properties as the local incoming directory.
	 * afterPropertiesSet() requires it.
	 */
	protected String incomingPath;

	/**
	 * Local directory the recoveries deliver into. process() expects it to hold a single file
	 * after each pickup, and empties it once that file is moved.
	 */
	protected String workingPath;

	/**
	 * Destination of moved image files. process() creates it when absent and asserts that it is a
	 * directory when present.
	 */
	protected String imagePath;
	
	protected String deferredIntegrationDirectoryPath;

	private List<IFileRecovery> fileRecoveryList;

	/**
	 * Rebuilt on every pass of the configuration loop in start(), so after the loop it carries the
	 * properties of the last configuration only. It stays null when the configuration list is
	 * empty.
	 */
	private IFileRecovery deferredFileRecovery;
    
	/**
	 * The three addresses are handed out by configuration position: the first source gets this
	 * one, the second gets remoteServerIp2, the third gets remoteServerIp3.
	 */
	private String remoteServerIp;
	
	private String remoteServerIp2;
	
	private String remoteServerIp3;


	/**
	 * Copied into each recovery's properties without change.
	 */
	private int nombreFoisMaxNonSynchronise ;

	private String curlConfigPath;

	public ImageAccessMgrImpl() {
		this.setName("process for take image data");
	}


	/**
	 * Fetched through the configuration service locator on each call. start() calls it once per
	 * start.
	 */
	protected ConfigurationAccessImageInputManagerMultiFile getConfigurationIntegration() throws SesTechnicalException {
		IConfigurationMgr configurationMgr = ConfigurationServiceLocator.gimeConfigurationMgr();
		return configurationMgr.gimeAccessImageFileInputmanager();
	}

	/**
	 *  le process d'accès se lance.
	 */
	@Override
	public void start() throws ProcessException {
		try {
			// The list is replaced here, so any list set earlier through
			// setRecuperationFichierList is discarded.
			this.fileRecoveryList = new ArrayList<IFileRecovery>();
			configurationAccessImageInputManager = getConfigurationIntegration();
			// With no configuration the method returns before super.start(), so the background
			// thread never runs.
			if (configurationAccessImageInputManager == null) {
				return;
			}
			for(ConfigurationAccessInputManagerForOneFile config : configurationAccessImageInputManager.getConfigurationAccessInputManagerList()) {

				EnumTypeProtocole type = config.getProtocole();
				IFileRecovery fileRecovery;

				// Any protocol other than FTP, SAMBA or CURL, including a null one, falls back to
				// a local move recovery.
				if(EnumTypeProtocole.FTP.equals(type)) {
					fileRecovery = new FtpFileRecovery();

				} else if(EnumTypeProtocole.SAMBA.equals(type)) {
					fileRecovery = new SambaFileRecovery();

				} else if(EnumTypeProtocole.CURL.equals(type)) {
					fileRecovery = new CurlFileRecovery();

				} else {
					fileRecovery = new MoveFileRecovery();

				}

				// Deferred integration file recovery
				deferredFileRecovery = new DeferredIntegrationFileRecovery();

				PropertiesAccessInputManager propertiesAccessInputManager = new PropertiesAccessInputManager();
				propertiesAccessInputManager.setConfigurationAccessInputManagerForOneFile(config);
				propertiesAccessInputManager.setIncomingPath(incomingPath);
				propertiesAccessInputManager.setWorkingPath(workingPath);

				// The list size at this point equals the index of the current configuration, which
				// selects the server address. For example, the fourth configuration sees size 3
				// and takes the default branch.
				switch (fileRecoveryList.size()) {
					case 0:
						propertiesAccessInputManager.setRemoteServerIp(remoteServerIp);
						break;
					case 1:
						propertiesAccessInputManager.setRemoteServerIp(remoteServerIp2);
						break;
					case 2:
						propertiesAccessInputManager.setRemoteServerIp(remoteServerIp3);
						break;
					default:
						logger.warn("Only three addresses IP for server. Take the first addresss");
						propertiesAccessInputManager.setRemoteServerIp(remoteServerIp);
				}

				propertiesAccessInputManager.setNombreFoisMaxNonSynchronise(nombreFoisMaxNonSynchronise);
				propertiesAccessInputManager.setDeferredIntegrationDirectotyPath(deferredIntegrationDirectoryPath);

				// The properties must be fully filled before this call. MoveFileRecovery, for
				// example, reads the remote directory and incoming path inside its setter.
				fileRecovery.setPropertiesAccessInputManager(propertiesAccessInputManager);

				fileRecoveryList.add(fileRecovery);

				// Deferred integration file recovery
				deferredFileRecovery.setPropertiesAccessInputManager(propertiesAccessInputManager);
			}

		} catch (SesTechnicalException e) {
			logger.info("Exception with getting configuration :"+e);
		}

		// If loading the configuration threw, the field keeps its earlier value (null on a first
		// start), so the thread is not started.
		if (configurationAccessImageInputManager != null) {
			super.start();
			logger.info("AccessMgr is starting");
		}
	}

	/**
	 * le processus du thread, ici la vérification de la présence d'un fichier... C'est le minimum.
	 * @throws InputManagerAccessFileException 
	 * @throws InterruptedException 
	 */
	@Override
	protected void process() throws InterruptedException, InputManagerAccessFileException {

		// An exception from one recovery is logged by the catch below, and the loop moves on to
		// the next recovery. A failing source therefore does not block the others.
		for(IFileRecovery fileRecovery : fileRecoveryList) {
			try{
				// Each treatFile() call handles at most one file and returns true when it did. The
				// loop ends when a source has nothing ready or when the process is asked to stop.
				while(this.isContinueProcess()  && fileRecovery.treatFile()) {
					logger.info("process  an image file");

					// A working directory holding zero files, or two or more, is left as it is.
					// Only the single-file case is moved.
					File[] listFile = FileUtil.getFileList(workingPath);
					//only a single file in the working directory is moved to the image directory
					if (listFile.length == 1) {
						File fileToCopy = listFile[0];
						File imageDir = new File(imagePath);
						if (imageDir.exists()) {
							Assert.isTrue(imageDir.isDirectory(), "root 'imageDir': " + imageDir + " is not a directory");
						} else
							imageDir.mkdirs();
						// The move uses the old-version suffix helper, so an existing file of the
						// same name in the image directory is not simply overwritten by a plain
						// move.
						FileUtil.moveToSuffixOldVersion(fileToCopy, new File(imagePath));
						// Clearing the working directory after the move keeps the one-file check
						// true for the next pickup.
						FileUtil.deleteAllContains(new File(workingPath));
					}
				}
			}
			catch(Exception e){
				final String message = "Error in file recovery, a recovery method (FTP, Samba, ...) is KO : "+e.toString();
				logger.error( message,e);
			}
		}
		// The null check covers a configuration with an empty source list, where start() never
		// created the deferred recovery.
		while(this.isContinueProcess()  && deferredFileRecovery != null && deferredFileRecovery.treatFile()) {
			logger.info("process one deferred file");
		}
	}

	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		// Fixed estimate that does not depend on how many files are waiting.
		return 5000;
	}

	/**
	 * Check spring parameter
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Only these three paths are checked at startup. An unset imagePath shows up only when
		// process() first builds a File from it.
		super.afterPropertiesSet();
		Assert.notNull(incomingPath, "incomingPath is not defined");
		Assert.notNull(workingPath, "workingPath is not defined");
		Assert.notNull(deferredIntegrationDirectoryPath, "deferred integration directory path is not defined");

	}


	/**
	 * @return the workingPath
	 */
	public String getWorkingPath() {
		return workingPath;
	}

	/**
	 * @return the remoteServerIp
	 */
	public String getRemoteServerIp() {
		return remoteServerIp;
	}

	/**
	 * @return the file recovery list
	 */
	public List<IFileRecovery> getRecuperationFichier() {
		return fileRecoveryList;
	}

	/**
	 * @return the nombreFoisMaxNonSynchronise
	 */
	public int getNombreFoisMaxNonSynchronise() {
		return nombreFoisMaxNonSynchronise;
	}

	public String getSourcePath() {
		// This getter needs start() to have loaded a configuration whose list is not empty.
		return configurationAccessImageInputManager.getConfigurationAccessInputManagerList().get(0).getRemoteDirectory();
	}

	/**
	 * @return the deferredIntegrationDirectoryPath
	 */
	public String getDeferredIntegrationDirectoryPath() {
		return deferredIntegrationDirectoryPath;
	}

	/**
	 * @return the incomingPath
	 */
	public String getIncomingPath() {
		return incomingPath;
	}

	public String getCurlConfigPath() {
		return curlConfigPath;
	}
	/**
	 * @param workingPath the workingPath to set
	 */
	public void setWorkingPath(final String workingPath) {
		this.workingPath = workingPath;
	}

	/**
	 * @param remoteServerIp the remoteServerIp to set
	 */
	public void setRemoteServerIp(final String remoteServerIp) {
		this.remoteServerIp = remoteServerIp;
	}

	/**
	 * @param recuperationFichierList the file recovery list to set
	 */
	public void setRecuperationFichierList(List<IFileRecovery> recuperationFichierList) {
		// Only takes effect until start() runs, because start() builds a fresh list.
		this.fileRecoveryList = recuperationFichierList;
	}

	/**
	 * @param nombreFoisMaxNonSynchronise the nombreFoisMaxNonSynchronise to set
	 */
	public void setNombreFoisMaxNonSynchronise(final int nombreFoisMaxNonSynchronise) {
		this.nombreFoisMaxNonSynchronise = nombreFoisMaxNonSynchronise;
	}

	/**
	 * @param deferredIntegrationDirectoryPath the deferredIntegrationDirectoryPath to set
	 */
	public void setDeferredIntegrationDirectoryPath(final String deferredIntegrationDirectoryPath) {
		this.deferredIntegrationDirectoryPath = deferredIntegrationDirectoryPath;
	}

	/**
	 * @param incomingPath the incomingPath to set
	 */
	public void setIncomingPath(final String incomingPath) {
		this.incomingPath = incomingPath;
	}

	/**
	 * @param remoteServerIp2 the remoteServerIp2 to set
	 */
	public void setRemoteServerIp2(final String remoteServerIp2) {
		this.remoteServerIp2 = remoteServerIp2;
	}

	/**
	 * @param remoteServerIp3 the remoteServerIp3 to set
	 */
	public void setRemoteServerIp3(final String remoteServerIp3) {
		this.remoteServerIp3 = remoteServerIp3;
	}

	protected String getRemoteServerIp3() {
		return remoteServerIp3;
	}
	
	public void setCurlConfigPath(final String curlConfigPath) {
		this.curlConfigPath = curlConfigPath;
	}

	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}


	/**
	 * @param imagePath the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
