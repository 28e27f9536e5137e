/*
 * Keeps one joafip file persistence store and its single data access session for the emission DAO
 * implementations; each subclass decides how the store is built by implementing
 * newFilePersistence(). Setters supply the configuration and afterPropertiesSet checks it.
 * demarrerService then reopens the registered transactions, builds the store, turns any startup
 * failure into an EtatDemarragePersistence state and creates the session. Callers pair
 * openCurrentDataAccessSession with closeCurrentDataAccessSession, and arreterService closes the
 * transactions, saves an open session and closes the store. A flag file is deleted while a session
 * is open and recreated after each save, so finding it at startup means the last session ended
 * with a save.
 */
package com.daldetro.emissionpersistence.impl;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4RGBWBaseColor;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.mixte.referenciel.image.EnumImageResizeType;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.EnumImportExportVersion;
import com.daldetro.core.entite.template.EnumAssociationTemplateChamp;
import com.daldetro.core.entite.template.EnumTypeOperation;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emissionpersistence.Enum_EtatDemarragePersistence;
import com.daldetro.emissionpersistence.EtatDemarragePersistence;
import com.daldetro.fontmanager.entite.EnumSesFontUnit;
import com.daldetro.generationmessage.entite.EnumTypeWarning;
import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptStrategy;
import com.daldetro.generationmessage.g4.entity.protocole.EnumImageType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4ScreenTransitionOperation;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;
import com.daldetro.template_screen_model.entity.layout.EnumLayoutType;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentAlignment;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrientation;
import com.daldetro.template_screen_model.entity.layout.constraints.EnumG4TemplateComponentOrigin;
import com.daldetro.template_screen_model.entity.zone.EnumG4DisplayZoneType;

import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.WeakHashMap;

import net.sf.joafip.entity.EnumFilePersistenceCloseAction;
import net.sf.joafip.entity.EnumNoMoreDataAction;
import net.sf.joafip.heapfile.entity.EnumFileState;
import net.sf.joafip.service.FilePersistence;
import net.sf.joafip.service.FilePersistenceBuilder;
import net.sf.joafip.service.FilePersistenceClassNotFoundException;
import net.sf.joafip.service.FilePersistenceDataCorruptedException;
import net.sf.joafip.service.FilePersistenceException;
import net.sf.joafip.service.FilePersistenceInvalidClassException;
import net.sf.joafip.service.FilePersistenceNotSerializableException;
import net.sf.joafip.service.IDataAccessSession;
import net.sf.joafip.service.IFilePersistence;
import net.sf.joafip.util.DebugUtil;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/*
 * gestion du fichier en commun aux différentes implementations DAO
 */
public abstract class AbstractEmissionPersistenceJoafip extends AbstractEventMgr implements IEmissionPersistenceJoafipMgr {
	/**
	 * Messages shared by the log calls and the EmissionException instances thrown below.
	 */
	private static final String JOAFIP_INTERNAL_ERROR = "joafip internal error";
	private static final String CLOSE_DATA_ACCESS_SESSION_ERROR = "close data access session error";
	private static final String REDEMARRE_IS_NOT_OK = "redemarre is not OK.";
	private static final String FILE_PERSISTENCE_NOT_OPENED = "file persistence not opened";
	private static final String FILE_PERSISTENCE_OPENED = "file persistence opened";
	/**
	 * Logs under the EmissionPersistenceJoafipMgrImpl category rather than this class, so every
	 * subclass writes to that one logger name.
	 */
	private static final Logger LOGGER = Logger.getLogger(EmissionPersistenceJoafipMgrImpl.class);
	
	/**
	 * Marker file whose presence means the session was last closed with SAVE:
	 * openCurrentDataAccessSession deletes it and touchFichierFlag recreates it after each save.
	 */
	private final transient File fichierFlag;
	/**
	 * Directory that holds the joafip files; afterPropertiesSet creates it, and redemarre creates
	 * it again before rebuilding the store.
	 */
	private final transient String repertoireDonnees;
    
    /**
     * These file names are handed unchanged to the FilePersistenceBuilder on every build.
     */
    private String dataFileName;
    private String backupDataFileName;
    private String stateOkFlagFileName;
    private String stateBackupOkFlagFileName;
    private String globalStateFlagFileName;

    /** utiliser le cache disque JOAFIP ou pas */
	private boolean utiliserCacheDisque = false;
	/** taille en Nombre d'enregistrement (recordSize) dans une page */
	private int taillePageCacheDisque = -1;
	/** nombre de page pour le cache */
	private int nombreDePageDuCacheDisque = -1;
	/**
	 * Stays false: every build passes it to the builder, and setCrashSafeMode does not change it.
	 */
	private final boolean crashSafeMode = false;
	
	/**
	 * Replaced by each newFilePersistence call and set to null only after a successful close.
	 */
	private transient IFilePersistence filePersistence;
	/** session de donnée unique */
	private transient IDataAccessSession dataAccessSession;
	
	/**
	 * True between openCurrentDataAccessSession and closeCurrentDataAccessSession; arreterService
	 * saves the session only while this is true.
	 */
	private transient boolean dataSessionOpenned = false;
	
	/**
	 * Guards every session operation through checkFilePersistenceOpened. demarrerService refuses
	 * to rebuild the store while it is true, and arreterService refuses to stop while it is false.
	 */
	private transient boolean filePersistenceOpened = false;
	
	/**
	 * Captures the stack of the last stop (or of construction, before the first start), so a "not
	 * opened" error shows where the store was closed.
	 */
	private transient Exception closerTrace = new Exception("service start");
	/**
	 * Captures the stack of the last successful start; it is attached when demarrerService is
	 * called while the store is already open.
	 */
	private transient Exception opennerTrace;
	
	/**
	 * Lock for start, stop, session open and close, and transaction registration, so these state
	 * changes never interleave.
	 */
	private final transient Object mutex = new Object();
	
	/**
	 * Weak keys, so a registered transaction leaves the map once nothing else refers to it; the
	 * Boolean value serves only as a placeholder.
	 */
	private final transient WeakHashMap<EmissionTransactionJoafipMgrImpl, Boolean> transactionMap = new WeakHashMap<EmissionTransactionJoafipMgrImpl, Boolean>();

	/**
	 * Set by each successful closeCurrentDataAccessSession and cleared by each open. On a later
	 * close failure its stack trace becomes the exception message, showing where the session was
	 * last closed.
	 */
	private Exception dataAccessSessionCloserTrace;

	/**
	 * Required by afterPropertiesSet; it is set only through the String setter below.
	 */
	private EnumNoMoreDataAction noMoreDataAction;

	/** nombre maximum d'appel à une méthode lorsque une erreur relative au fichier est renvoyée */
	private int maxFileOperationRetry = 1;
	
	/** temps entre chaque retry en millisecondes */
	private int fileOperationRetryMsDelay;
	
	/** liste des Enum persistées comme immuables */
	private static final Class<? extends Enum>[] PERSISTED_ENUM = new Class[] { EnumG4DrawingOrderType.class,
			EnumG4ScreenTransitionOperation.class, EnumDisplayScriptStrategy.class, EnumTypeValeur.class,
			EnumTypeWarning.class, EnumG4DisplayZoneType.class, EnumGeneratedImageType.class, EnumCompressionType.class,
			EnumGeneratedImageType.class, EnumImageRenderingType.class, EnumTypeCodeArticle.class,
			EnumImageResizeType.class, EnumSesFontUnit.class, EnumImageType.class, EnumG4RGBWBaseColor.class,
			EnumImageResizeType.class, EnumG4TemplateComponentAlignment.class, EnumG4TemplateComponentOrientation.class,
			EnumG4TemplateComponentOrigin.class, EnumLayoutType.class, EnumTypeSegmentEtiquette.class,
			EnumTypeOperation.class, EnumAssociationTemplateChamp.class, EnumImportExportVersion.class,
			EnumEtiquetteState.class, EnumFamilleFirmwareEtiquette.class, EnumTypeVersion.class,
			EnumTransmissionType.class, };
	
	/**
	 * Only stores the paths; nothing is touched on disk until afterPropertiesSet.
	 */
	protected AbstractEmissionPersistenceJoafip(String nomFichierFlag, String repertoireDonnees) {
		this.fichierFlag = new File(nomFichierFlag);
		this.repertoireDonnees = repertoireDonnees;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Order matters: all checks run before super.afterPropertiesSet and directory creation, so
		// a bad configuration fails before anything touches the disk.
		Assert.notNull(repertoireDonnees);
		if (utiliserCacheDisque) {
			// -1 is the unset marker; the page settings are required only when the disk cache is
			// turned on.
			Assert.isTrue(taillePageCacheDisque != -1, "taillePageCacheDisque must be set");
			Assert.isTrue(nombreDePageDuCacheDisque != -1, "nombreDePageDuCacheDisque must be set");
		}
		Assert.notNull(noMoreDataAction, "noMoreDataAction must be set");
		super.afterPropertiesSet();
		// Ensures repertoireDonnees exists as a directory before the first build.
		FileUtil.mkdirsOrDeleteIfFile(repertoireDonnees);
	}

	@Override
	public EtatDemarragePersistence demarrerService(boolean forced) {
		/* par défaut le file persistence est ok, nous corrigeons dans les cas où ce n'est pas OK */
		EtatDemarragePersistence etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_OK, null);
		// Kept so the STATE_WARN_NO_FILE result below can carry the cause when restoration
		// happened.
		FilePersistenceException problemeDonneesPerduesException = null;
		synchronized (mutex) {
			boolean pasDeProblemeDonneesPerdues;
			// Calling start twice is an error. This branch also forces pasDeProblemeDonneesPerdues
			// to false, so the final check replaces STATE_UNKNOWN_ERROR with STATE_WARN_NO_FILE
			// carrying a null exception.
			if (filePersistenceOpened) {
				pasDeProblemeDonneesPerdues = false;
				etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_UNKNOWN_ERROR, opennerTrace);
				LOGGER.error(FILE_PERSISTENCE_OPENED, new Exception("current openner", opennerTrace));
			} else {
				// Transactions registered during an earlier run are reopened before the store is
				// rebuilt.
				for (EmissionTransactionJoafipMgrImpl emissionTransaction : transactionMap.keySet()) {
					emissionTransaction.open();
				}
				LOGGER.info("start file persistence service");
				// A missing flag file means the last session did not end with a save, or the store
				// is new. The start may still succeed, but the result is then STATE_WARN_NO_FILE.
				pasDeProblemeDonneesPerdues = fichierFlag.exists();
				try {
					newFilePersistence();
					filePersistenceOpened = true;
					opennerTrace = new Exception("last openner");
				} catch (FilePersistenceException exception) {
					problemeDonneesPerduesException = exception;
					// joafip reports through the exception how it left the file; this state
					// decides between a failure and a retry.
					final EnumFileState fileState = FilePersistence.fileState(exception);
					switch (fileState) {
					case STATE_CORRUPTED:
					case STATE_UNSTABLE:
						LOGGER.warn("file is corrupted");
						etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_FILE_CORRUPTED,
								exception);
						break;
					// The file was restored, so the store is rebuilt through redemarre. Because
					// pasDeProblemeDonneesPerdues is false, even a successful rebuild is reported
					// as STATE_WARN_NO_FILE with this exception attached.
					case STATE_RESTORED_NO_DATA_LOST:
					case STATE_RESTORED_DATA_LOST:
						pasDeProblemeDonneesPerdues = false;
						etatErreur = redemarre();
						LOGGER.info("file is no corrupted");
						break;
					// Not expected with an exception; the case is logged, then handled as an
					// unknown state by falling through.
					case STATE_OK:
						LOGGER.error("file is OK, joafip internal error", exception);
						//$FALL-THROUGH$
					default:
						LOGGER.error("State unknown:" + fileState);
						etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_UNKNOWN_ERROR,
								exception);
						break;
					}
				} catch (FilePersistenceInvalidClassException exception) {
					LOGGER.warn("invalid class error", exception);
					etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR,
							exception);
				} catch (FilePersistenceNotSerializableException exception) {
					LOGGER.warn("not serilizable error", exception);
					etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR,
							exception);
				} catch (FilePersistenceClassNotFoundException exception) {
					LOGGER.warn("class not found error", exception);
					etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR,
							exception);
				} catch (FilePersistenceDataCorruptedException exception) {
					LOGGER.warn("file is corrupted", exception);
					etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_FILE_CORRUPTED,
							exception);
				}
			}
			// The session is created only when the store was built. Example: a restored file plus
			// a successful redemarre gives STATE_OK here, so the session is created, and the next
			// check then changes the state to STATE_WARN_NO_FILE.
			if (Enum_EtatDemarragePersistence.STATE_OK == etatErreur.getState()) {
				try {
					// The session is created but not opened; callers must still call
					// openCurrentDataAccessSession.
					dataAccessSession = filePersistence.createDataAccessSession();
				} catch (FilePersistenceException sessionException) {
					logger.warn("data session access creation error", sessionException);
					etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR,
							sessionException);
				}
			}
			// This last check overrides every earlier state, error states included, whenever the
			// flag was missing or a restore or double start occurred.
			if (!pasDeProblemeDonneesPerdues) {
				etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_WARN_NO_FILE,
						problemeDonneesPerduesException);
			}
		}
		LOGGER.info("demarrerService. Etat:" + etatErreur);
		return etatErreur;
	}

	/**
	 * ouvre le file persistence propre à l'implémentation
	 * 
	 * @throws FilePersistenceException
	 * @throws FilePersistenceInvalidClassException
	 * @throws FilePersistenceDataCorruptedException
	 * @throws FilePersistenceNotSerializableException
	 * @throws FilePersistenceClassNotFoundException
	 */
	protected abstract void newFilePersistence() throws FilePersistenceException, FilePersistenceInvalidClassException,
			FilePersistenceNotSerializableException, FilePersistenceClassNotFoundException,
			FilePersistenceDataCorruptedException ;

	/**
	 * Shared builder used by the subclass implementations of newFilePersistence(). Proxy mode is
	 * on, garbage management is off, and the retry settings and file names come from the setters.
	 */
	protected void newFilePersistence(final boolean removeFiles) throws FilePersistenceException,
			FilePersistenceInvalidClassException, FilePersistenceNotSerializableException,
			FilePersistenceClassNotFoundException, FilePersistenceDataCorruptedException {
		final FilePersistenceBuilder builder = new FilePersistenceBuilder();
		builder.setPathName(repertoireDonnees);
		builder.setRemoveFiles(removeFiles);
		builder.setProxyMode(true);
		builder.setGarbageManagement(false);
		builder.setCrashSafeMode(crashSafeMode);
		
		builder.setDataFileName(dataFileName);
		builder.setBackupDataFileName(backupDataFileName);
		builder.setStateOkFlagFileName(stateOkFlagFileName);
		builder.setStateBackupOkFlagFileName(stateBackupOkFlagFileName);
		builder.setGlobalStateFlagFileName(globalStateFlagFileName);
		
		builder.setNoMoreDataAction(noMoreDataAction);
		
		builder.setMaxFileOperationRetry(maxFileOperationRetry);
		builder.setFileOperationRetryMsDelay(fileOperationRetryMsDelay);
		
		// The -1 cache defaults reach the builder only when the cache is off, and
		// afterPropertiesSet rejects them when it is on.
		if (utiliserCacheDisque) {
			builder.setFileCache(taillePageCacheDisque, nombreDePageDuCacheDisque);
		}
		filePersistence = builder.build();
		// These settings are applied to every newly built store, so each rebuild, including
		// redemarre, configures it the same way.
		filePersistence.setSubstitutionOfJavaUtilCollection(true);
		filePersistence.storedImmutableEnum(PERSISTED_ENUM);
		filePersistence.setNoLazyLoad(TextAttribute.class);
	}
	
	/**
	 * Second build attempt after joafip restored the file. It sets the same opened state as
	 * demarrerService, but each class or corruption error here is reported as
	 * STATE_INTERNAL_ERROR.
	 */
	private final EtatDemarragePersistence redemarre() {
		EtatDemarragePersistence etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_OK, null);
		try {
			final File fileRepertoire = new File(repertoireDonnees);
			// The directory may have been removed during restoration, so it is recreated before
			// the rebuild.
			fileRepertoire.mkdirs();
			newFilePersistence();
			filePersistenceOpened = true;
			opennerTrace = new Exception("last openner");
			LOGGER.info("redemarre is OK");
		} catch (FilePersistenceException exception) {
			LOGGER.warn(REDEMARRE_IS_NOT_OK, exception);
			// The file state in the exception decides the result; OK is never returned here since
			// no file persistence was built.
			etatErreur = traitementFilePersistenceException(exception);
			if (Enum_EtatDemarragePersistence.STATE_OK == etatErreur.getState()) {
				etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_UNKNOWN_ERROR, exception);
			}
		} catch (FilePersistenceInvalidClassException exception) {
			LOGGER.error(REDEMARRE_IS_NOT_OK, exception);
			etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR, exception);
		} catch (FilePersistenceNotSerializableException exception) {
			LOGGER.error(REDEMARRE_IS_NOT_OK, exception);
			etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR, exception);
		} catch (FilePersistenceClassNotFoundException exception) {
			LOGGER.error(REDEMARRE_IS_NOT_OK, exception);
			etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR, exception);
		} catch (FilePersistenceDataCorruptedException exception) {
			LOGGER.error(REDEMARRE_IS_NOT_OK, exception);
			etatErreur = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_INTERNAL_ERROR, exception);
		}
		return etatErreur;
	}

	@Override
	public void arreterService() throws EmissionException {
		synchronized (mutex) {
			if (!filePersistenceOpened) {
				// Stopping a store that is not open reports where it was last closed.
				throw new EmissionException(FILE_PERSISTENCE_NOT_OPENED, closerTrace);
			}
			LOGGER.info("stop file persistence service");
			// Transactions are closed before the session is saved, so none is still working when
			// data is written.
			for (EmissionTransactionJoafipMgrImpl emissionTransaction : transactionMap.keySet()) {
				LOGGER.info("close emissionTransaction:" + emissionTransaction);
				emissionTransaction.close();
			}
			try {
				if (dataSessionOpenned) {
					// Saves only if a session is open; the flag file is recreated only after a
					// successful save.
					dataAccessSession.close(EnumFilePersistenceCloseAction.SAVE);
					dataSessionOpenned = false;
					touchFichierFlag();
				}
			} catch (Exception exception) {
				LOGGER.error(CLOSE_DATA_ACCESS_SESSION_ERROR, exception);
				try {
					closeFilePersistence();
				} catch (Exception closeException) {
					logger.warn("while closing after error", closeException);
				}
				throw new EmissionException(CLOSE_DATA_ACCESS_SESSION_ERROR, exception);
			}
			closeFilePersistence();
		}
	}

	/**
	 * The finally block marks the store closed and records the closer even when close() throws.
	 * The references are cleared only on success.
	 */
	private void closeFilePersistence() throws EmissionException {
		try {
			filePersistence.close();
			filePersistence = null;
			dataAccessSession = null;
		} catch (FilePersistenceException exception) {
			throw new EmissionException(exception);
		} finally {
			filePersistenceOpened = false;
			closerTrace = new Exception("last closer");
		}
	}

	@Override
	public boolean stateIsStarted() {
		return filePersistenceOpened;
	}

	@Override
	public IDataAccessSession getCurrentDataAccessSession() throws EmissionException {
		checkFilePersistenceOpened();
		return dataAccessSession;
	}

	@Override
	public void openCurrentDataAccessSession() throws EmissionException {
		synchronized (mutex) {
			checkFilePersistenceOpened();
			try {
				dataAccessSession.open();
				// le fichier flag est absent tant que la session est ouverte
				fichierFlag.delete();
			} catch (FilePersistenceException exception) {
				// The mapped state is not used here. The call serves only to log an unknown file
				// state before wrapping the exception.
				traitementFilePersistenceException(exception);
				throw new EmissionException(exception);
			} catch (FilePersistenceClassNotFoundException exception) {
				throw new EmissionException(exception);
			} catch (FilePersistenceInvalidClassException exception) {
				throw new EmissionException(exception);
			} catch (FilePersistenceDataCorruptedException exception) {
				throw new EmissionException(exception);
			} catch (FilePersistenceNotSerializableException exception) {
				throw new EmissionException(exception);
			}
			dataSessionOpenned = true;
			dataAccessSessionCloserTrace = null;
		}
	}

	@Override
	public void closeCurrentDataAccessSession() throws EmissionException {
		synchronized (mutex) {
			checkFilePersistenceOpened();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("close data access session");
			}
			try {
				// closeAndWait with SAVE runs before touchFichierFlag, so the flag never claims a
				// save that did not finish.
				dataAccessSession.closeAndWait(EnumFilePersistenceCloseAction.SAVE);
				touchFichierFlag();
			} catch (FilePersistenceException exception) {
				traitementFilePersistenceException(exception);
				// Puts the stack of the previous close in the message, which helps diagnose a
				// close after a close. It is null if the session was opened since then.
				final String stackTrace = DebugUtil.getInstance().stackTrace(dataAccessSessionCloserTrace);
				throw new EmissionException(stackTrace, exception);
			} catch (FilePersistenceInvalidClassException exception) {
				throw new EmissionException(JOAFIP_INTERNAL_ERROR, exception);
			} catch (FilePersistenceNotSerializableException exception) {
				throw new EmissionException(JOAFIP_INTERNAL_ERROR, exception);
			} catch (FilePersistenceClassNotFoundException exception) {
				throw new EmissionException(JOAFIP_INTERNAL_ERROR, exception);
			} catch (FilePersistenceDataCorruptedException exception) {
				throw new EmissionException(JOAFIP_INTERNAL_ERROR, exception);
			}
			dataSessionOpenned = false;
			dataAccessSessionCloserTrace = new Exception("closer trace");
		}
	}

	/**
	 * createNewFile returns false without error when the file already exists, so repeated saves
	 * simply keep the flag.
	 */
	private void touchFichierFlag() throws EmissionException {
		try {
			fichierFlag.createNewFile();
		} catch (FileNotFoundException exception) {
			throw new EmissionException(exception);
		} catch (IOException exception) {
			throw new EmissionException(exception);
		}
	}

	@Override
	public EtatDemarragePersistence traitementFilePersistenceException(final Exception exception) {
		// Translates joafip's file state into a persistence state. Restored states and STATE_OK
		// all map to STATE_OK, so callers such as redemarre must handle STATE_OK themselves.
		final EnumFileState fileState = FilePersistence.fileState(exception);
		EtatDemarragePersistence etatDemarragePersistence;
		switch (fileState) {
		case STATE_CORRUPTED:
		case STATE_UNSTABLE:
			etatDemarragePersistence = new EtatDemarragePersistence(
					Enum_EtatDemarragePersistence.STATE_FILE_CORRUPTED, exception);
			break;
		case STATE_RESTORED_DATA_LOST:
		case STATE_RESTORED_NO_DATA_LOST:
		case STATE_OK:
			etatDemarragePersistence = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_OK, exception);
			break;
		default:
			LOGGER.error("State unknown:" + fileState);
			etatDemarragePersistence = new EtatDemarragePersistence(Enum_EtatDemarragePersistence.STATE_UNKNOWN_ERROR, exception);
			break;
		}
		return etatDemarragePersistence;
	}

	@Override
	public void enregistreTransaction(final EmissionTransactionJoafipMgrImpl emissionTransaction) {
		synchronized (mutex) {
			// Only the key matters. Registering the same transaction again keeps one entry.
			transactionMap.put(emissionTransaction, Boolean.TRUE);
		}
	}
	
	private void checkFilePersistenceOpened() throws EmissionException {
		// Guards the session methods; the exception carries the stack of the last stop.
		if (!filePersistenceOpened) {
			throw new EmissionException(FILE_PERSISTENCE_NOT_OPENED, closerTrace);
		}
	}
	
	/**
	 * @param crashSafeMode ignoré, le mode crash safe reste désactivé
	 */
	public void setCrashSafeMode(boolean crashSafeMode) {
	}
	
	/**
	 * @param nombreDePageDuCacheDisque
	 *            le nombre de page du cache disque a definir.
	 */
	public void setNombreDePageDuCacheDisque(final int nombreDePageDuCacheDisque) {
		this.nombreDePageDuCacheDisque = nombreDePageDuCacheDisque;
	}
	
	/**
	 * @param taillePageCacheDisque
	 *            la taille de page du cache disque a definir.
	 */
	public void setTaillePageCacheDisque(final int taillePageCacheDisque) {
		this.taillePageCacheDisque = taillePageCacheDisque;
	}
	
	/**
	 * @param utiliserCacheDisque
	 *            l'utilisation du cache disque a definir.
	 */
	public void setUtiliserCacheDisque(final boolean utiliserCacheDisque) {
		this.utiliserCacheDisque = utiliserCacheDisque;
	}
	
	public void setDataFileName(String dataFileName) {
		this.dataFileName = dataFileName;
	}
	
	public void setBackupDataFileName(String backupDataFileName) {
		this.backupDataFileName = backupDataFileName;
	}
	
	public void setStateOkFlagFileName(String stateOkFlagFileName) {
		this.stateOkFlagFileName = stateOkFlagFileName;
	}
	
	public void setStateBackupOkFlagFileName(String stateBackupOkFlagFileName) {
		this.stateBackupOkFlagFileName = stateBackupOkFlagFileName;
	}
	
	public void setGlobalStateFlagFileName(String globalStateFlagFileName) {
		this.globalStateFlagFileName = globalStateFlagFileName;
	}
	
	/**
	 * @param maxFileOperationRetry nombre maximum d'appel à une méthode lorsque une erreur relative au fichier est renvoyée
	 */
	public void setMaxFileOperationRetry(int maxFileOperationRetry) {
		this.maxFileOperationRetry = maxFileOperationRetry;
	}
	
	/**
	 * @param fileOperationRetryMsDelay temps entre chaque retry en millisecondes
	 */
	public void setFileOperationRetryMsDelay(int fileOperationRetryMsDelay) {
		this.fileOperationRetryMsDelay = fileOperationRetryMsDelay;
	}
	
	/**
	 * @param noMoreDataAction action lorsqu'il n'y a plus de donnée à charger
	 */
	public void setNoMoreDataAction(final String noMoreDataAction) {
		// Enum.valueOf needs the exact constant name: an unknown name throws
		// IllegalArgumentException, and null throws NullPointerException.
		this.noMoreDataAction = EnumNoMoreDataAction.valueOf(noMoreDataAction);
	}
	
	@Override
	public String getRepertoireDonnees() {
		return repertoireDonnees;
	}
	
	/**
	 * @return the filePersistence
	 */
	public IFilePersistence getFilePersistence() {
		// Null before the first start and after a successful stop.
		return filePersistence;
	}

}
