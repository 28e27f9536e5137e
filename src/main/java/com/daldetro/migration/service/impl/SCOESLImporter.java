package com.daldetro.migration.service.impl;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.utilisateur.UserTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.migration.assistant.HelperMigration;
import com.daldetro.migration.entite.DPConfigurationRAW;
import com.daldetro.migration.entite.EslFromSco;
import com.daldetro.migration.entite.MigrationESLSet;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.migration.entite.MigrationFileImage;
import com.daldetro.migration.entite.ShortESLIdentity;
import com.daldetro.migration.entite.UserFromSco;
import com.daldetro.migration.service.IMigrationJeegyFacade;
import com.daldetro.serveur.service.customization.importexport.ImportExportException;
import com.thoughtworks.xstream.XStream;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Imports one SCO .migr file into Jeegy in two calls: importScoConfiguration first, then
 * importScoDataAndWriteReports. The file is read and extracted in the constructor, so each
 * instance serves only the file it was built with.
 */
public class SCOESLImporter {
	
    /** The logger. */
    private final Logger logger = Logger.getLogger(getClass());
    
    /** When database requests execute, this allows setting limit */
    private static final int BATCH_SIZE = 1000;
    
	
	/** The delegate facade interface which expose services in the interface context. */
	private IMigrationJeegyFacade service;
	
	/** The helper that contains all useful treatments for migration. */
	private HelperMigration helper;
	
	/** The eslSet which gather all the esl migrated with the page which correspond to their status. */
	private MigrationESLSet eslSet;
	
	/** An MigrationFileImage instance that represent the migration file. */
	private MigrationFileImage migrationFileImage;
	
	/** A String that represent the path to the file to import.*/
	private String migrationFilePath = "";
	
	/** A path to the output directory. */
	private static final String defaultOutDirectoryPath = "logs/migration/";
	private String outDirectoryPath = "";

	/**
	 * The default strategy can be replaced through setConfirmationStrategy; confirmMigration
	 * consults it before anything is written to the database.
	 */
	private IConfirmation confirmationStrategy = new ConfirmationAlwaysTrueImpl();
	
	
	/**
	 * A common method to initialize every attributes shared by the two constructors.
	 * 
	 * @param jeegyService 
	 * @param migrFilePath
	 * @param outputDirectoryPath
	 * @throws MigrationException 
	 */
	private void init(IMigrationJeegyFacade jeegyService, String migrFilePath, String outputDirectoryPath) throws MigrationException {
		service = jeegyService;
		outDirectoryPath = outputDirectoryPath;
		migrationFilePath = migrFilePath;
		// The helper is built from the Jeegy article-code configuration as read here, before
		// importDPConfiguration may replace it.
		helper = HelperMigration.getInstance(jeegyService.gimmeConfigCodeArticleTOFromJeegy());
		
		logger.info("extracting the migration file from : " + migrFilePath);
		try {
			// Extraction runs inside the constructor, so a missing .migr file surfaces as a
			// MigrationException from new.
			extractMigrationFile();
		} catch (FileNotFoundException e) {
			throw new MigrationException("Migration file not found", e);
		}
	}
	
	/**
	 * The Constructor of the this class.
	 * 
	 * @param service 
	 * @param migrationFilePath
	 * @throws MigrationException 
	 */
	public SCOESLImporter(IMigrationJeegyFacade service, String migrationFilePath) throws MigrationException {
		init(service, migrationFilePath, defaultOutDirectoryPath);
	}
	
	/**
	 * The Constructor of the this class.
	 * 
	 * @param service 
	 * @param migrationFilePath
	 * @param outDirectoryPath
	 * @throws MigrationException 
	 */
	public SCOESLImporter(IMigrationJeegyFacade service, String migrationFilePath, String outDirectoryPath) throws MigrationException {
		init(service, migrationFilePath, outDirectoryPath);
	}

	/**
	 * extract all the information from the .migr file.
	 * 
	 * @throws FileNotFoundException
	 * @throws MigrationException
	 * 		
	 */
	private void extractMigrationFile() throws FileNotFoundException, MigrationException {
		deserializeMigrationFile();
		migrationFileImage.init();
		DPConfigurationRAWExtracter.extractRaw(migrationFileImage.getDPConfigurationRAW());
		
	}

	/**
	 * deserialize the .migr file.
	 * 
	 * @throws FileNotFoundException
	 */
	private void deserializeMigrationFile() throws FileNotFoundException {
		
		XStream xstream = XStreamCommunHelper.buildXStream();
		// XStream's default security permits only a small set of standard types; the wildcard adds
		// every class under com.daldetro, so the migration classes aliased below can be read.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "com.daldetro.**" });
		
		// These aliases map the element names of the .migr XML to classes; renaming one stops
		// files that use the old name from being read.
		xstream.alias("migrationFileImage", MigrationFileImage.class);
		xstream.alias("dpConfigurationRAW", DPConfigurationRAW.class);
		xstream.alias("eslFromSco", EslFromSco.class);
		xstream.alias("user", UserFromSco.class);
		
		// FileReader decodes with the platform default charset.
		Reader migrationFileReader = new FileReader(migrationFilePath);
		
		try {
			migrationFileImage = (MigrationFileImage) xstream.fromXML(migrationFileReader);
		} finally {
			try {
				migrationFileReader.close();
			} catch (IOException e) {
				logger.warn("unable to close the migration file : " + migrationFilePath, e);
			}
		}
	
	}
	
	/**
	 * Import all the data stored in the migrationFileImage to Jeegy.
	 * 
	 * @throws MigrationException
	 * 		If something goes wrong in the database. Please check the report file to find the problematic 
	 * 		esl or user.
	 */
	public void importScoDataAndWriteReports() throws MigrationException{
		
		logger.info("Begin migration");
		// The order matters: the esl set must exist before confirmMigration logs its report, and
		// reports are written only after creation, so an exception during creation leaves no
		// report files.
		computeEslSet();
		confirmMigration();
		createUsersAndEslInDatabase();
		writeReports();
		logger.info("Migration finished successfully.");
	}


	/**
	 * Logs the report and the users to create, then asks the confirmation strategy
	 * to confirm the migration. If it isn't confirmed, the program exits.
	 * 
	 * @throws MigrationException
	 */
	private void confirmMigration() throws MigrationException {
		logger.info(eslSet.getRichReport());
		showUserToCreate();
		// A refusal ends the whole JVM with status 0: nothing is created, no report is written and
		// the caller never gets control back.
		boolean proceed = confirmationStrategy.confirm();
		if (!proceed) {
			String message = "Migration aborted.";
			logger.info("Migration aborted.");
			System.exit(0);
		}
	}

	/**
	 * display the all the user to create or to update.
	 */
	private void showUserToCreate() {
		StringBuilder toDisplay = new StringBuilder();
		
		toDisplay.append("Utilisateurs SCO à créer ou modifier dans Jeegy : \n");
		for (UserFromSco userFromSco : migrationFileImage.getUsersExtracted()) {
			toDisplay.append(userFromSco);
		}
		logger.info(toDisplay.toString());
	}

	/**
	 * write the reports in the output path direstory.
	 * 
	 * @throws MigrationException
	 * 		the eslSet stores error during migration, we don't want to loose those informations.
	 */
	private void writeReports() throws MigrationException{
		logger.info("Write reports");
		
		try {
			// The output directory is prepared first; the three reports are then written in turn,
			// and the first IOException skips the remaining ones.
			FileUtil.mkdirsOrDeleteIfFile(outDirectoryPath);
			writeRichReport();
			writeTechnicalReport();
			writeFailureReport();
		} catch (IOException e) {
			MigrationException exc = new MigrationException("Import failed, unable to write reports", e);
			logger.error(exc);
			throw exc;
		}
	}

	/**
	 * write the fail report in the output path direstory.
	 * 
	 * @throws IOException
	 * 		an IO error occurs when writing the file.
	 */
	private void writeFailureReport() throws IOException{
		String failureReportPath = eslSet.getEslInErrorReportPath();
		String absolutePath = FileUtil.getAbsolutePathOfRelativePath(failureReportPath);
		// getBytes() uses the platform default charset, as do the two other reports.
		FileUtil.writeInto(eslSet.getESLInErrorReport().getBytes(), absolutePath);
	}

	/**
	 * write the technical report in the output path direstory.
	 * 
	 * @throws IOException
	 * 		an IO error occurs when writing the file.
	 */
	private void writeTechnicalReport() throws IOException{
		String techReportPath = eslSet.getTechnicalReportPath();
		String absolutePath = FileUtil.getAbsolutePathOfRelativePath(techReportPath);
		FileUtil.writeInto(eslSet.getTechnicalReport().getBytes(), absolutePath);
	}

	/**
	 * write the stats report in the output path direstory.
	 * 
	 * @throws IOException
	 * 		an IO error occurs when writing the file.
	 */
	private void writeRichReport() throws IOException{
		String richReportPath = eslSet.getRichReportPath();
		String absolutePath = FileUtil.getAbsolutePathOfRelativePath(richReportPath);
		FileUtil.writeInto(eslSet.getRichReport().getBytes(), absolutePath);
	}

	/**
	 * import ESL and Articles codes from jeegy, compute the migration esl set and set migrationESLSet.
	 * 
	 * @throws MigrationException
	 * 		wrap exceptions that occurs during import of article codes from Jeegy.
	 */
	private void computeEslSet() throws MigrationException {
		logger.info("Reading esl from sco");
		Set<EslFromSco> addressesFromSCO = getSCOESLSet();
		
		logger.info("Import of CodeArticles from Jeegy");
		List<CodeArticle> articleCodeFromJeegy = importJeegyCodeArticleList();
		
		Set<ShortESLIdentity> eslSetFromJeegy = computeESLShortIdentitySetFromCodeArticleList(articleCodeFromJeegy);

		logger.info("Computing");
		eslSet = computeESLs(addressesFromSCO, eslSetFromJeegy);
		
	}

	/**
	 * import SCO configuration to Jeegy.
	 * 
	 * @throws MigrationException
	 * 		wrap exception when something bad happen.
	 */
	public void importScoConfiguration() throws MigrationException{
		logger.info("import SCO configurations");
		importCodeMagasin();
		importDPConfiguration();
	}

	/**
	 * create or update the users from SCO, create the ESL, then delete the articles of the ESL in error.
	 * @throws MigrationException
	 * 		wrap exceptions that occurs during the importantion of users or esl in Jeegy.
	 */
	private void createUsersAndEslInDatabase() throws MigrationException {	
		logger.info("Create users in Jeegy");
		createOrUpdateUsers();
		
		logger.info("Create esl which have matching articles in Jeegy");
		// The three sets are created in this order; the esl in error are created too, so that the
		// next step can delete their articles.
		createEsls(eslSet.getEslKnownByJeegyAndSCO()); // conn dans les pages qui matchent un article Jeegy
		logger.info("Create esl which doesn't have matching articles in Jeegy");
		createEsls(eslSet.getEslRetrievedByAddress()); // conn dans les autres.
		// correction des esl en erreur.
		logger.info("Create esl in error. These esl will be delete.");
		createEsls(eslSet.getEslInError());
		logger.info("Delete esl in error and create deletion transmission");
		deleteArticlesFromEsls(eslSet.getEslInError());
	}

	/**
	 * create in Jeegy the SCO users whose login is unknown in Jeegy, then update all the SCO users.
	 * 		Before that, the login is appended to the name of every SCO user whose name is
	 * 		already used by a Jeegy user.
	 * @throws MigrationException
	 * 		if the users can't be read, created or updated in Jeegy.
	 */
	private void createOrUpdateUsers() throws MigrationException {
		Set<UserFromSco> usersFromSco = migrationFileImage.getUsersExtracted();
		List<UserTO> usersFromJeegy = service.gimmeUsersFromJeegy();
		List<String> loginsFromJeegy = makeUserFromJeegyLoginList(usersFromJeegy);
		List<String> namesFromJeegy = makeUserFromJeegyFullNameList(usersFromJeegy);
		// Creation is decided on the login alone, before the name is changed; createUsers and
		// updateUsers receive the same objects, so both carry the standardized name. Users equal
		// under the UserFromSco ordering are kept once.
		Set<UserFromSco> toCreate = new TreeSet<UserFromSco>();
		for (UserFromSco userFromSco : usersFromSco) {
			if (!loginsFromJeegy.contains(userFromSco.getLogin())) {
				toCreate.add(userFromSco);
			}
			standardizeFullName(namesFromJeegy, userFromSco);
		}
		logger.info("create SCO users in Jeegy");
		service.createUsers(toCreate);
		logger.info("update users already existing in Jeegy");
		service.updateUsers(usersFromSco);
	}

	/**
	 * helper for createOrUpdateUsers: the logins of the Jeegy users.
	 * 
	 * @param usersFromJeegy
	 * 		list of userFromJeegy.
	 */
	private List<String> makeUserFromJeegyLoginList(List<UserTO> usersFromJeegy) {
		List<String> loginsFromJeegy = new LinkedList<String>();
		for (UserTO user : usersFromJeegy) {
			loginsFromJeegy.add(user.getLogin());
		}
		return loginsFromJeegy;
	}
	
	/**
	 * helper for createOrUpdateUsers: the full names of the Jeegy users.
	 * 
	 * @param usersFromJeegy
	 * 		list of userFromJeegy.
	 */
	private List<String> makeUserFromJeegyFullNameList(List<UserTO> usersFromJeegy) {
		List<String> namesFromJeegy = new LinkedList<String>();
		for (UserTO user : usersFromJeegy) {
			namesFromJeegy.add(user.getFullName());
		}
		return namesFromJeegy;
	}
	
	/**
	 * helper for createOrUpdateUsers: appends the login to the name if the name is already used in Jeegy.
	 * 
	 * @param namesFromJeegy
	 * @param userFromSco
	 * 		the User from SCO to standardize.
	 */
	private void standardizeFullName(List<String> namesFromJeegy, UserFromSco userFromSco) {
		if (namesFromJeegy.contains(userFromSco.getName())) {
			// No separator is added: name "Admin" with login "adm2" becomes "Adminadm2". The SCO
			// object is changed in place.
			String newName = userFromSco.getName() + userFromSco.getLogin();
			userFromSco.setName(newName);
		}
	}

	/**
	 * import the configuration describe in configCodeArticleTO in the jeegy database.
	 * @throws MigrationException occurs when an exception raises.
	 */
	public void importDPConfiguration() throws MigrationException {
		ConfigCodeArticleTO configCodeArticleFromSCO = migrationFileImage.getDPConfigurationRAW().getConfigCodeArticleTO();
		ConfigCodeArticleTO configCodeArticleFromJeegy = service.gimmeConfigCodeArticleTOFromJeegy();
		// Nothing is changed, stamped or exported when the SCO article-code configuration equals
		// the Jeegy one.
		boolean mustChangeSetting = !configCodeArticleFromSCO.equals(configCodeArticleFromJeegy);
		if ( mustChangeSetting ) {
			// Produce an updated config which is compatible with the Jeegy one
			ConfigCodeArticleTO newConfig = 
				migrationFileImage.getDPConfigurationRAW().gimeConfigCodeArticleCompatibleWith(configCodeArticleFromJeegy);
			try {
				service.changeConfiguration(newConfig);
				CustomizationDescription customizationDescription = service.gimeCustomizationDescription();
				DateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmmss");
				String date = dateFormat.format(System.currentTimeMillis());
				String storeDesc = customizationDescription.getStore();
				// NPE to avoid 
				if (storeDesc == null) {
					storeDesc = ""; 
				}
				// Everything from the first "Migrated" on is replaced, so a later migration
				// updates the stamp instead of stacking it: "Store 12 Migrated-<old stamp>"
				// becomes "Store 12 Migrated-<yyMMdd-HHmmss>", and an empty description becomes
				// "Migrated-<stamp>".
				String newStoreDesc = storeDesc.split("Migrated")[0] + "Migrated" + "-" + date;
				customizationDescription.setStore(newStoreDesc);
				service.changeCustomizationDescription(customizationDescription);
			} catch (ConfigurationException e) {
				throw new MigrationException(e);
			}
			// Runs only after a configuration change; "." is passed as the export target, relative
			// to the working directory.
			exportConfiguration();
		}
	}
	
	/**
	 * export the Settings linked to current store.
	 * 
	 * @throws MigrationException
	 * 		main exception throw when the settings can't be exported.
	 */
	public void exportConfiguration() throws MigrationException{
		try {
			service.exportSetting(".");
		} catch (ImportExportException e) {
			throw new MigrationException(e);
		} catch (UnsupportedEncodingException e) {
			throw new MigrationException(e);
		} catch(FileNotFoundException e) {
			throw new MigrationException(e);
		} catch (IOException e) {
			throw new MigrationException(e);
		}
	}
	
	/**
	 * Import the CodeMagasin migrated from SCO into Jeegy.
	 * 
	 * @throws MigrationException
	 * 		occurs when the store code can't be changed in Jeegy.
	 */
	public void importCodeMagasin() throws MigrationException{
		String codeMagasinSCO = migrationFileImage.getCodeMagasin();
		// Equal store codes skip the change entirely; gimmeCodeMagasin() must not return null
		// here.
		if ( !service.gimmeCodeMagasin().equals(codeMagasinSCO) ){
			try{
				service.changeCodeMagasin(codeMagasinSCO);
			}catch (IOException e){
				// The IOException is not attached as cause; only the error code and the SCO store
				// code are kept.
				throw new MigrationException(EnumError.MIGRATION_MISMATCH_STORE_CODE , codeMagasinSCO);
			}
		}
	}

	/**
	 * return the esl Set extracted from the file .migr
	 * 
	 * @return
	 * 		the esl Set extracted from the file .migr
	 */
	private Set<EslFromSco> getSCOESLSet() {
		return migrationFileImage.getEslSetExtracted();
	}

	/**
	 * import article codes from jeegy, batch by batch, until an empty batch is returned.
	 * 
	 * @return
	 * 		the list of article codes from Jeegy.
	 * 
	 * @throws MigrationException
	 * 		if the article codes can't be read from Jeegy.
	 */
	private List<CodeArticle> importJeegyCodeArticleList() throws MigrationException {
		
		List<CodeArticle> articleCodeFromJeegy = new LinkedList<CodeArticle>();
		// Each call returns the next batch; the first empty list ends the loop, and a null one
		// would throw. All batches are held in memory at once.
		List<CodeArticle> articleCodeBatch = service.gimmeCodeArticleFromJeegy();
		
		while ( !articleCodeBatch.isEmpty() ) {
			articleCodeFromJeegy.addAll(articleCodeBatch);
			articleCodeBatch = service.gimmeCodeArticleFromJeegy();
		}
		return articleCodeFromJeegy;
	}

	

	/**
	 * This command return a set of ESLShortIdentity create from the articleCodeFromJeegy list.
	 * 
	 * @param articleCodeFromJeegy
	 * 		the list of articleCode to convert.
	 * @return
	 * 		a set of ESLShortIdentity
	 * 
	 * @throws MigrationException
	 * 		if a conversion failed
	 */
	private Set<ShortESLIdentity> computeESLShortIdentitySetFromCodeArticleList(List<CodeArticle> articleCodeFromJeegy) throws MigrationException {
		// A TreeSet, so identities equal under the ShortESLIdentity ordering are kept once; the
		// first code that can't be converted aborts the whole computation.
		TreeSet<ShortESLIdentity> result = new TreeSet<ShortESLIdentity>();
		for (CodeArticle articleCode : articleCodeFromJeegy) {
			try{
				result.add( makeShortESLIdentityFromCodeArticle(articleCode) );
			}catch(MigrationException e){
				String message = "unable to create ShortESLIdentity from Jeegy CodeArticle : "+ articleCode;
				throw new MigrationException(message, e);
			}
		}
		return result;
	}

	/**
	 * An helper method for build ShortESLId from a codeArticle.
	 * 
	 * @param codeArticle
	 * 
	 * @return
	 * @throws MigrationException 
	 */
	private ShortESLIdentity makeShortESLIdentityFromCodeArticle(CodeArticle codeArticle) throws MigrationException {
		return new ShortESLIdentity(helper.addressFromCode(codeArticle), codeArticle, false);
	}
	
	/**
	 * Delete the articles of the given set of ESL, batch by batch.
	 * 
	 * @param eslToDeleteSet
	 * 			all the esl whose articles are to delete.
	 * 
	 * @throws MigrationException
	 * 		occurs if we can't delete an esl.
	 */
	private void deleteArticlesFromEsls(Set<ShortESLIdentity> eslToDeleteSet) throws MigrationException{
		ShortESLIdentity[] eslToDeleteArray = eslToDeleteSet.toArray(new ShortESLIdentity[0]);
		// nbBatchs rounds down and the loop is inclusive: 2500 esl give batches of 1000, 1000 and
		// 500; exactly 2000 give a third, empty batch, and an empty set still makes one call with
		// no articles.
		int nbBatchs = eslToDeleteSet.size()/BATCH_SIZE;
		for(int currentBatch = 0; currentBatch <= nbBatchs; ++currentBatch){
			Set<ShortESLIdentity> shortESLIdentitySet = new TreeSet<ShortESLIdentity>();
			for (int i = 0; (i < BATCH_SIZE) && (currentBatch * BATCH_SIZE + i < eslToDeleteSet.size()); i++) {
				shortESLIdentitySet.add(eslToDeleteArray[currentBatch * BATCH_SIZE + i]);
			}
			String message = "Deletion of the batch #"+(currentBatch + 1)+" of esl. "+(nbBatchs - currentBatch)+" batchs remains to delete.";
			logger.info(message);
			
			Set<CodeArticle> codeArticles = new TreeSet<CodeArticle>();
			for (ShortESLIdentity shortESLIdentity : shortESLIdentitySet) {
				codeArticles.add(shortESLIdentity.getCodeArticle());
				
			}
			
			service.deleteArticlesFromEsls(codeArticles);
		}
	}
	
	/**
	 * Create the given set of ESL, batch by batch.
	 * 
	 * @param eslToCreateSet
	 * 			all the eslto Create.
	 * 
	 * @throws MigrationException
	 * 		occurs if we can't create or update an esl.
	 */
	private void createEsls(Set<ShortESLIdentity> eslToCreateSet) throws MigrationException{
		ShortESLIdentity[] eslToCreateArray = eslToCreateSet.toArray(new ShortESLIdentity[0]);
		// Same batching as deleteArticlesFromEsls: 2500 esl make three calls of 1000, 1000 and
		// 500, and an empty set still makes one call. The toArray snapshot fixes the iteration
		// order across batches.
		int nbBatchs = eslToCreateSet.size()/BATCH_SIZE;
		for( int currentBatch = 0; currentBatch <= nbBatchs; ++currentBatch){
			Set<ShortESLIdentity> batch = new TreeSet<ShortESLIdentity>();
			for (int i = 0; (i < BATCH_SIZE) && (currentBatch * BATCH_SIZE + i < eslToCreateSet.size()); i++) {
				batch.add(eslToCreateArray[currentBatch * BATCH_SIZE + i]);
			}
			String message = 
				"Creation of the batch #" + (currentBatch + 1) + " of esl. " + (nbBatchs - currentBatch) + 
				" batchs of " + BATCH_SIZE +" EEG remains to create.";
			logger.info(message);
			service.createESL(batch);
		}
	}

	
	/**
	 * Compute an esl set with an esl set extracted from the .migr file and an eslSet
	 * 		extracted from Jeegy. The esl known by both are removed from a copy of eslFromSCO,
	 * 		then the remaining esl are split between the ones with a single possible article
	 * 		code in the SCO configuration and the ones in error.
	 * 
	 * @param eslFromSCO
	 * @param eslFromJeegy
	 * @return
	 * 		a migrationESLSet which contains the esl known by Jeegy and SCO, the esl retrieved by address
	 * 		and the esl in error.
	 * 
	 * @throws MigrationException
	 * 		if some esl from SCO are left after the computation.
	 */
	public MigrationESLSet computeESLs(Set<EslFromSco> eslFromSCO, Set<ShortESLIdentity> eslFromJeegy) throws MigrationException{

		// Works on a copy because the helper methods remove the esl they classify; the set held by
		// migrationFileImage stays whole.
		Set<EslFromSco> eslFromSCOCopy = new TreeSet<EslFromSco>(eslFromSCO);
		Set<ShortESLIdentity> eslKnownInJeegyAndSCO = helper.findAndRemoveMatchesAndCountUnkonwnInSco( eslFromSCOCopy, eslFromJeegy );
		ConfigCodeArticleTO scoConfigCodeArticleTO = migrationFileImage.getDPConfigurationRAW().getConfigCodeArticleTO();
		Set<ShortESLIdentity> eslNotMatchingSingleCodeType = new TreeSet<ShortESLIdentity>();
		// Only the esl left after the matches were removed reach this step; those without a single
		// possible article code go into eslNotMatchingSingleCodeType instead.
		Set<ShortESLIdentity> eslRetrievedByAddress = helper.findAndRemoveESLWithSinglePossibleArticleCode(
				eslFromSCOCopy, scoConfigCodeArticleTO, eslNotMatchingSingleCodeType
				);
		int nbEslUnKnownBySco = helper.getNbEslUnKnownBySCO();
		// Every SCO esl must have landed in one of the sets; any remainder aborts before eslSet is
		// replaced.
		if ( !(eslFromSCOCopy.isEmpty()) ){
			throw new MigrationException("HelperMigration.findAndRemoveESLWithSinglePossibleArticleCode contract violation : there are some addresses left and it must not be.");
		}
		eslSet = new MigrationESLSet(outDirectoryPath);
		
		eslSet.setEslKnownByJeegyAndSCO(eslKnownInJeegyAndSCO);
		eslSet.setEslInError(eslNotMatchingSingleCodeType);
		eslSet.setUnknownESL(eslRetrievedByAddress);
		eslSet.setNbEslUnkownInSco(nbEslUnKnownBySco);
		
		return eslSet;
	}

	/**
	 * Gets the MigrationFileImage.
	 *
	 * @return the migrationFileImage
	 */
	public MigrationFileImage getMigrationFileImage() {
		return migrationFileImage;
	}

	/**
	 * Sets the migration file path.
	 * @param migrationFilePath
	 * 		the absoulte path of the file to import
	 */
	public void setMigrationFilePath(String migrationFilePath) {
		// Changing the path after construction doesn't re-read the file, which was extracted in
		// the constructor.
		this.migrationFilePath = migrationFilePath;
	}

	/**
	 * get the migration file's absolute path.
	 * 
	 * @return
	 * 		the absolute migration file's path.
	 */
	public String getMigrationFilePath() {
		return migrationFilePath;
	}


	public IConfirmation getConfirmationStrategy() {
		return confirmationStrategy;
	}

	public void setConfirmationStrategy(IConfirmation confirmationStrategy) {
		this.confirmationStrategy = confirmationStrategy;
	}


}
