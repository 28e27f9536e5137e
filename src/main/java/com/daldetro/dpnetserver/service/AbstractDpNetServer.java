package com.daldetro.dpnetserver.service;

import com.daldetro.commun.client.assistant.dp.impl.LangageFileModel;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.io.CloneUtil;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.configuration.service.ConfigurationServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.peripherique.dp.protocol.v2.IOLoggerHandheld;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2LectureDonneesInformations;
import com.daldetro.peripherique.dp.service.DPManagerException;
import com.daldetro.peripherique.dp.service.IDPListener;
import com.daldetro.peripherique.dp.service.IDPManager;
import com.daldetro.session.service.session.ISessionMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type Abstract dp net server.
 */
public abstract class AbstractDpNetServer extends AbstractRunnableEternal implements IDPListener {
	
	//services
	/** The Dp manager. */
	protected IDPManager dpManager;
	
	/** The Etiquette configuration. */
	protected IEtiquetteConfigurationTO etiquetteConfiguration;
	
	/** The Configuration mgr. */
	protected IConfigurationMgr configurationMgr;
	
	/** The Session mgr. */
	protected ISessionMgr sessionMgr;
	

	/** The Port socket listner. */
	protected int portSocketListner = 7000;
	
	/** The Stopped. */
	protected boolean stopped = true;
	
	/** The Lastinformations. */
	protected DP2LectureDonneesInformations lastinformations = null;
	
	/** The Language. */
	private String language = "";
	
	/** The Language file name. */
	private String languageFileName = "";
	
	/** The Conversion file name. */
	private String conversionFileName = "";
	
	/** The Handheld directory. */
	private String handheldDirectory = "";


	/**
	 * Instantiates a new Abstract dp net server.
	 */
	protected AbstractDpNetServer() {
		super();

		//set DpNetServer thread name
		setName("DpNetServer");
	}

	/**
	 * The enum Enum request.
	 */
	private enum EnumRequest {
		/**
		 * For config enum request.
		 */
		FOR_CONFIG,
		/**
		 * For data enum request.
		 */
		FOR_DATA,
		/**
		 * End enum request.
		 */
		END
	}

	/**
	 * Initialiser.
	 *
	 * @throws ConfigurationException the configuration exception
	 * @throws SesTechnicalException  the ses technical exception
	 */
	protected void initialiser()
			throws ConfigurationException, SesTechnicalException {
		//get the singleton
		configurationMgr = ConfigurationServiceLocator.gimeConfigurationMgr();

		//lecture de la configuration étiquette
		etiquetteConfiguration = configurationMgr.gimeEtiquetteConfiguration();

		//JEEGY or Be equipement
		EnumTypeVersion typeVersion = configurationMgr.getServerCustomizationDescription().getVersionEtiquette();
		// dpManager must already be injected, otherwise this throws a NullPointerException before
		// the server starts.
		dpManager.setJeegyVersion(typeVersion);


	}

	/**
	 * Traite connexion du portable.
	 *
	 * @param connexion         the connexion
	 * @param sesDeviceResource the ses device resource
	 * @throws ConnexionException              the connexion exception
	 * @throws DPManagerException              the dp manager exception
	 * @throws ConfigurationException          the configuration exception
	 * @throws FileNotFoundException           the file not found exception
	 * @throws UnsupportedEncodingException    the unsupported encoding exception
	 * @throws IOException                     the io exception
	 */
	protected void traiteConnexionDuPortable(ISesConnexion connexion, SesDeviceResource sesDeviceResource)
			throws ConnexionException, DPManagerException, ConfigurationException, FileNotFoundException, UnsupportedEncodingException, IOException {


		// Blocks until the handheld sends a recognised request, too many unrecognised sequences
		// arrive, or reading fails. The last two cases yield END.
		EnumRequest request = waitRequest(connexion);
		logger.info("request " + request);

		// Works on a deep copy because configurer stamps a new configuration id into it, which
		// leaves the configuration held by configurationMgr unchanged. The copy is made even for
		// END.
		DPConfigurationTO dpConfiguration = (DPConfigurationTO) CloneUtil.deepCopy(configurationMgr.gimeDPConfiguration());

		switch (request) {

		case FOR_CONFIG:
			configurer(sesDeviceResource, dpConfiguration);
			break;

		case FOR_DATA:
			forData(sesDeviceResource, dpConfiguration);
			break;
		
		case END:
		default:
			break;
		}

		// 0x1B is written and flushed after every request, including END, so the handheld always
		// receives this closing byte.
		int writed = 0x1B;
		connexion.write(writed);
		logWrite(writed);

		connexion.flushOutput();

	}

	/**
	 * For data.
	 *
	 * @param sesDeviceResource the ses device resource
	 * @param dpConfiguration   the dp configuration
	 * @throws DPManagerException the dp manager exception
	 * @throws ConnexionException the connexion exception
	 */
	protected abstract void forData(SesDeviceResource sesDeviceResource, DPConfigurationTO dpConfiguration) throws DPManagerException, ConnexionException ;

	/**
	 * Always returns true, whatever the exception or its severity.
	 */
	public boolean erreurConfiguration(Exception exception, boolean erreurCritique) {
		return true;
	}

	/**
	 * Only logs: the reader goes on after an error on one operation, and after a fatal one it
	 * closes the handheld session and then calls finLectureDesDonnees, which wakes lectureDonnees.
	 */
	@Override
	public void erreurLectureDonnees(Exception exception) {
		logger.error("erreurLectureDonnees", exception);
	}

	/**
	 * Keeps the latest handheld information; lectureDonnees takes the user code from it. The value
	 * stays until the next call replaces it, even across connections.
	 */
	@Override
	public boolean informations(DP2LectureDonneesInformations informations) {
		logger.info("informations user: " + informations);
		lastinformations = informations;
		return true;
	}

	/**
	 * Configurer.
	 *
	 * @param sesDeviceResource the ses device resource
	 * @param dpConfiguration   the dp configuration
	 * @throws ConnexionException              the connexion exception
	 * @throws DPManagerException              the dp manager exception
	 * @throws ConfigurationException          the configuration exception
	 * @throws FileNotFoundException           the file not found exception
	 * @throws UnsupportedEncodingException    the unsupported encoding exception
	 * @throws IOException                     the io exception
	 */
	protected void configurer(SesDeviceResource sesDeviceResource, DPConfigurationTO dpConfiguration) throws ConnexionException, DPManagerException, ConfigurationException, FileNotFoundException, UnsupportedEncodingException, IOException {
		// Checks the handheld against a freshly stamped configuration. The handheld is
		// reconfigured, language files included, only when the check fails or reports a critical
		// difference.
		boolean configOk;
		try {
			refreshDpConfiguration(dpConfiguration);
			configOk = dpManager.verifierConfiguration(sesDeviceResource, dpConfiguration, etiquetteConfiguration);
		} catch (ConfigurationDifferenceCritiqueException e) {
			logger.info("configuration critical difference", e);
			configOk = false;
		}

		if (configOk) {
			logger.info("configuration success");
		} else {
			logger.info("configuration failed, we configure the handheld");
			dpManager.configurer(sesDeviceResource, dpConfiguration, etiquetteConfiguration);
			// Both paths are handheldDirectory + File.separator + name, e.g. directory /hh and
			// name lang.txt give /hh/lang.txt on Unix. With the empty defaults the path is just
			// the separator.
			dpManager.configurerLangue(sesDeviceResource, getLanguage(),
					new LangageFileModel(
							getHandheldDirectory() + File.separator + getLanguageFileName(),
							getHandheldDirectory() + File.separator + getConversionFileName()));
		}
	}

	/**
	 * Refresh dp configuration.
	 *
	 * @param dpConfiguration the dp configuration
	 * @throws ConfigurationException the configuration exception
	 */
	private void refreshDpConfiguration(DPConfigurationTO dpConfiguration) throws ConfigurationException {
			// Each call stamps a new id, so every configuration sent to the handheld carries a
			// different identifier, to one-second resolution.
			String configId = gimeConfigurationId();
			dpConfiguration.setIdentificateurDeConfiguration(configId);
    	}

    /**
     * Configuration id given by the server as a date. A different id for each configuration.
     *
     * @return the date as a String in format 
     *  		yyyyMMddHHmmss 
     */
    private String gimeConfigurationId() {
        // A new SimpleDateFormat per call, since SimpleDateFormat is not thread-safe. The result
        // is 14 digits, and two calls within the same second return the same id.
        final Date date = new Date();
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(date);

    }

    /**
	 * Wait request.
	 *
	 * @param connexion the connexion
	 * @return the enum request
	 */
	private EnumRequest waitRequest(ISesConnexion connexion) {
		
		//expect following stream to get into the server socket
		
		// ON pour config 0x5  0x30 CR
		// ON pour données 0x5  0x31 CR
		
		EnumRequest request = null;
		
		// Counts unrecognised sequences; the sixth one ends the wait with END.
		int cumul = 0;

		try {
			
			do {
				
				int readed = connexion.read(); 
				
				logRead(readed);
				
				// 5 starts a request. 48 (0x30) then CR (13) means config, and 49 (0x31) then CR
				// means data. Any other byte counts as one unrecognised sequence, and the scan
				// restarts with the following read.
				if (readed == 5) {
					readed = connexion.read();
					if (readed == 48) {
						readed = connexion.read();
						if (readed == 13)
							request = EnumRequest.FOR_CONFIG;
						else
							cumul++;
					} else if (readed == 49) {
						readed = connexion.read();
						if (readed == 13)
							request = EnumRequest.FOR_DATA;
						else
							cumul++;
					} else
						cumul++;
				} else
					cumul++;

				// MAX avant mettre en error..
				if (cumul > 5)
					request = EnumRequest.END;	

			} while (request == null);

		} catch (ConnexionException e) {
			// Any ConnexionException while reading ends the wait with END instead of propagating.
			request = EnumRequest.END;
		}
		
		return request;
	}
	

	/**
	 * Log read.
	 *
	 * @param readed the readed
	 */
	private void logRead(int readed) {

		// -1 is not logged, though it still counts as unrecognised. Other values are narrowed to a
		// byte for the logger.
		if((readed != -1) && (IOLoggerHandheld.getInstance().isLogReponseEnabled())) {
			IOLoggerHandheld.getInstance().logReponse(HelperAsciiCode.byteToReadable((byte) readed));
		}
	}

	/**
	 * Log write.
	 *
	 * @param writed the writed
	 */
	private void logWrite(int writed) {
		// Same rule as logRead, applied to the request log.
		if((writed != -1) && (IOLoggerHandheld.getInstance().isLogRequeteEnabled())) {
			IOLoggerHandheld.getInstance().logRequete(HelperAsciiCode.byteToReadable((byte) writed));			
		}
	}

	/**
	 * Sets dp manager.
	 *
	 * @param dpManager the dp manager
	 */
	public void setDpManager(IDPManager dpManager) {
		this.dpManager = dpManager;
	}

	/**
	 * Sets session mgr.
	 *
	 * @param sessionMgr the session mgr
	 */
	public void setSessionMgr(ISessionMgr sessionMgr) {
		this.sessionMgr = sessionMgr;
	}

	/**
	 * Sets port socket listner.
	 *
	 * @param portSocketListner the port socket listner
	 */
	public void setPortSocketListner(int portSocketListner) {
		this.portSocketListner = portSocketListner;
	}

	/**
	 * Sets language.
	 *
	 * @param language the language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Sets language file name.
	 *
	 * @param languageFileName the language file name
	 */
	public void setLanguageFileName(String languageFileName) {
		this.languageFileName = languageFileName;
	}

	/**
	 * Sets conversion file name.
	 *
	 * @param conversionFileName the conversion file name
	 */
	public void setConversionFileName(String conversionFileName) {
		this.conversionFileName = conversionFileName;
	}

	/**
	 * Sets handheld directory.
	 *
	 * @param handheldDirectory the handheld directory
	 */
	public void setHandheldDirectory(String handheldDirectory) {
		this.handheldDirectory = handheldDirectory;
	}

	/**
	 * Gets language.
	 *
	 * @return the language
	 */
	private String getLanguage() {
		return language;
	}

	/**
	 * Gets language file name.
	 *
	 * @return the language file name
	 */
	private String getLanguageFileName() {
		return languageFileName;
	}

	/**
	 * Gets conversion file name.
	 *
	 * @return the conversion file name
	 */
	private String getConversionFileName() {
		return conversionFileName;
	}

	/**
	 * Gets handheld directory.
	 *
	 * @return the handheld directory
	 */
	private String getHandheldDirectory() {
		return handheldDirectory;
	}


}
