package com.daldetro.inputmanager.service.access.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerForOneFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationAccessInputManagerMultiFile;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTypeProtocole;
import com.daldetro.commun.technical.thread.ProcessException;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.inputmanager.entite.access.InputManagerAccessFileException;
import com.daldetro.inputmanager.entite.access.PropertiesAccessInputManager;
import com.daldetro.inputmanager.service.access.IFileRecovery;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

/**
 * Permet l'integration d'un fichier.
 * 
 * 
 */
public class AccessMgrImpl extends AbstractRunnableEternal
{

	/** configurationAccessInputManager. */
	protected ConfigurationAccessInputManagerMultiFile configurationAccessInputManager;
	/** Dossier incoming. */
	protected String incomingPath;
	/** Dossier working. */
	protected String workingPath;
	/** Dossier d'integration differee. */
	protected String deferredIntegrationDirectoryPath;
	/** Une liste de recuperation de fichier par fichier. */
	private List<IFileRecovery> fileRecoveryList;
	/** Le fichier qui se charge de l'integration differee des fichiers dans l'integration. */
	private IFileRecovery deferredFileRecovery;
	/** Adresse IP serveur distant si fonction specifique a ce parametre. */
	private String remoteServerIp;
	/** Adresse IP serveur distant si fonction specifique a ce parametre. */
	private String remoteServerIp2;
	/** Adresse IP serveur distant si fonction specifique a ce parametre. */
	private String remoteServerIp3;
	/** Nombre de fois max que l'objet n'a pas ete synchronise avant qu'on l'integre quand meme. */
	private int nombreFoisMaxNonSynchronise;
	private String curlConfigPath;

	/** Constructeur. */
	public AccessMgrImpl()
	{
		// Background thread that, on each pass, pulls files through every configured recovery
		// method and then through the deferred integration recovery.
		setName("process for take back office data");
	}

	/**
	 * @return the configurationAccessInputManager
	 * @throws SesTechnicalException
	 */
	protected ConfigurationAccessInputManagerMultiFile getConfigurationIntegration() throws SesTechnicalException
	{
		// Reads the access configuration through the configuration service locator on every call.
		final IConfigurationMgr configurationMgr = ConfigurationServiceLocator.gimeConfigurationMgr();
		return configurationMgr.gimeAccessFileInputmanager();
	}

	/**
	 * Lance le thread
	 * 
	 * @throws ProcessException
	 */
	public void start() throws ProcessException
	{
		try
		{
			// A new list is built on each start and replaces any list given through
			// setRecuperationFichierList.
			fileRecoveryList = new ArrayList<IFileRecovery>();
			this.configurationAccessInputManager = getConfigurationIntegration();
			if (this.configurationAccessInputManager == null)
			{
				throw new ProcessException("configurationAccessInputmanager is null");
			}
			// L'implementation des recuperations de fichier depend du protocole choisi.
			for (ConfigurationAccessInputManagerForOneFile conf : this.configurationAccessInputManager.getConfigurationAccessInputManagerList())
			{
				EnumTypeProtocole type = conf.getProtocole();
				IFileRecovery fileRecovery;
				// The protocol selects the implementation. Any protocol other than FTP, SAMBA or
				// CURL falls back to a local move.
				if (EnumTypeProtocole.FTP.equals(type))
				{
					fileRecovery = new FtpFileRecovery();
				}
				else if (EnumTypeProtocole.SAMBA.equals(type))
				{
					fileRecovery = new SambaFileRecovery();
				}
				else if (EnumTypeProtocole.CURL.equals(type))
				{
					fileRecovery = new CurlFileRecovery();
				}
				else
				{
					fileRecovery = new MoveFileRecovery();
				}

				deferredFileRecovery = new DeferredIntegrationFileRecovery();
				final PropertiesAccessInputManager propertiesAccessInputManager = new PropertiesAccessInputManager();
				propertiesAccessInputManager.setConfigurationAccessInputManagerForOneFile(conf);
				propertiesAccessInputManager.setIncomingPath(incomingPath);
				propertiesAccessInputManager.setWorkingPath(workingPath);

				// The list size before adding is this configuration's position. The first three
				// get remoteServerIp, remoteServerIp2 and remoteServerIp3. A fourth or later falls
				// back to remoteServerIp with a warning.
				switch (fileRecoveryList.size())
				{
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
						break;
				}

				propertiesAccessInputManager.setNombreFoisMaxNonSynchronise(nombreFoisMaxNonSynchronise);
				propertiesAccessInputManager.setDeferredIntegrationDirectotyPath(deferredIntegrationDirectoryPath);
				fileRecovery.setPropertiesAccessInputManager(propertiesAccessInputManager);
				fileRecoveryList.add(fileRecovery);
				deferredFileRecovery.setPropertiesAccessInputManager(propertiesAccessInputManager);
			}
		}
		catch (SesTechnicalException ste)
		{
			// A configuration error aborts start with a ProcessException before the thread is
			// launched.
			logger.info("Exception with getting configuration :" + ste);
			throw new ProcessException(ste);
		}
		// The thread starts only after every recovery has received its properties.
		super.start();
		logger.info("AccessMgr is starting");
	}

	/**
	 * @throws InterruptedException
	 * @throws InputManagerAccessFileException
	 */
	protected void process() throws InterruptedException, InputManagerAccessFileException
	{
		// traitement des fichiers un par un, pour chaque methode de recuperation
		for (IFileRecovery fileRecovery : fileRecoveryList)
		{

			try
			{
				// isContinueProcess is checked before each file, so a stop request ends the pass
				// between files rather than inside one.
				while (isContinueProcess() && fileRecovery.treatFile())
				{
					logger.info("process one file");
				}
			}
			catch (Exception e)
			{
				// An error in one recovery method is logged and the pass moves on to the next
				// method, so one unreachable source does not block the others. Exceptions from the
				// deferred pass below are not caught here and leave process.
				final String message = "Error in file recovery, a recovery method (FTP, Samba, ...) is KO : " + e.toString();
				logger.error(message, e);
			}
		}

		// puis traitement des fichiers en integration differee
		while (isContinueProcess() && deferredFileRecovery != null && deferredFileRecovery.treatFile())
		{
			logger.info("process one deferred file");
		}
	}

	protected long currentEstimatedRemainigExecutionTime()
	{
		return 5000;
	}

	public void afterPropertiesSet() throws Exception
	{
		super.afterPropertiesSet();

		// Only the incoming, working and deferred paths are required. The remote IPs,
		// curlConfigPath and the maximum count are not checked.
		Assert.notNull(incomingPath, "incomingPath is not defined");
		Assert.notNull(workingPath, "workingPath is not defined");
		Assert.notNull(deferredIntegrationDirectoryPath, "deferred integration directory path is not defined");
	}

	public String getWorkingPath()
	{
		return workingPath;
	}

	public String getRemoteServerIp()
	{
		return remoteServerIp;
	}

	/**
	 * Returns the list held by this object, not a copy.
	 */
	public List<IFileRecovery> getRecuperationFichier()
	{
		return fileRecoveryList;
	}

	public int getNombreFoisMaxNonSynchronise()
	{
		return nombreFoisMaxNonSynchronise;
	}

	/**
	 * @return the sourcePath
	 */
	public String getSourcePath()
	{
		// Uses only the first file configuration. It needs start to have loaded a configuration
		// with at least one entry.
		return this.configurationAccessInputManager.getConfigurationAccessInputManagerList().get(0).getRemoteDirectory();
	}

	public String getDeferredIntegrationDirectoryPath()
	{
		return deferredIntegrationDirectoryPath;
	}

	public String getIncomingPath()
	{
		return incomingPath;
	}

	/**
	 * @return the curlConfigPath
	 */
	public String getCurlConfigPath()
	{
		return curlConfigPath;
	}

	/**
	 * @param workingPath
	 *            the workingPath to set
	 */
	public void setWorkingPath(String workingPath)
	{
		this.workingPath = workingPath;
	}

	/**
	 * @param remoteServerIp
	 *            the remoteServerIp to set
	 */
	public void setRemoteServerIp(String remoteServerIp)
	{
		this.remoteServerIp = remoteServerIp;
	}

	/**
	 * @param recuperationFichierList
	 *            the recuperationFichierList to set
	 */
	public void setRecuperationFichierList(List<IFileRecovery> recuperationFichierList)
	{
		this.fileRecoveryList = recuperationFichierList;
	}

	/**
	 * @param nombreFoisMaxNonSynchronise
	 *            the nombreFoisMaxNonSynchronise to set
	 */
	public void setNombreFoisMaxNonSynchronise(int nombreFoisMaxNonSynchronise)
	{
		this.nombreFoisMaxNonSynchronise = nombreFoisMaxNonSynchronise;
	}

	/**
	 * @param deferredIntegrationDirectoryPath
	 *            the deferredIntegrationDirectoryPath to set
	 */
	public void setDeferredIntegrationDirectoryPath(String deferredIntegrationDirectoryPath)
	{
		this.deferredIntegrationDirectoryPath = deferredIntegrationDirectoryPath;
	}

	/**
	 * @param incomingPath
	 *            the incomingPath to set
	 */
	public void setIncomingPath(String incomingPath)
	{
		this.incomingPath = incomingPath;
	}

	/**
	 * @param remoteServerIp2
	 *            the remoteServerIp2 to set
	 */
	public void setRemoteServerIp2(String remoteServerIp2)
	{
		this.remoteServerIp2 = remoteServerIp2;
	}

	/**
	 * @param remoteServerIp3
	 *            the remoteServerIp3 to set
	 */
	public void setRemoteServerIp3(String remoteServerIp3)
	{
		this.remoteServerIp3 = remoteServerIp3;
	}

	/**
	 * @return the remoteServerIp3
	 */
	protected String getRemoteServerIp3()
	{
		return remoteServerIp3;
	}

	/**
	 * @param curlConfigPath
	 *            the curlConfigPath to set
	 */
	public void setCurlConfigPath(String curlConfigPath)
	{
		this.curlConfigPath = curlConfigPath;
	}
}
