/*
 * Runs as a repeating background task that moves shelf labels between the database and XStream XML
 * dump files. On every pass, process first imports every dump found in the import directory. Each
 * file is validated in a dry run and then loaded for real, and it ends up in the success or
 * failure directory. Next, if a listened event has raised the exportIsAsk flag, process writes
 * every non-deleted label into a new timestamped dump, retrying up to maxTryForExport times, and
 * keeps only the newest five dumps. The flag is shared between perform and process under the
 * object's own lock, and the label count from the last export feeds the base class's time
 * estimate.
 */
package com.daldetro.core.service.etiquette.impl;

import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.service.article.ArticleException;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.service.event.IBusEventListener;
import com.daldetro.commun.mixte.service.template.TemplateException;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.etiquette.ShelfLabelInitialisationParameters;
import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.commun.serveur.transfertobject.event.backup.EventExportShelfLabelFileCreated;
import com.daldetro.commun.serveur.transfertobject.event.exception.EventAsynchronousTechnicalProblem;
import com.daldetro.commun.serveur.transfertobject.event.lotetiquette.EventLotEtiquetteFinMiseAJour;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;
import com.daldetro.commun.technical.thread.impl.AbstractRunnableEternal;
import com.daldetro.commun.technical.tools.util.ThrowableExplorer;
import com.daldetro.configuration.service.configuration.ICodeMagasinMgr;
import com.daldetro.core.assistant.ShelfLabelConfigurationHelper;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.EnumImportExportVersion;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.SimplePersistentEtiquette;
import com.daldetro.core.entite.etiquette.event.EventImportDumpShelfLabelIsSuccess;
import com.daldetro.core.entite.template.TemplateEtiquette;
import com.daldetro.core.service.article.IArticleMgr;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.thoughtworks.xstream.XStream;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.springframework.util.Assert;

public class ImportExportShelfLabel extends AbstractRunnableEternal implements
		IBusEventListener {

	/**
	 * Set by perform on the event thread and read-and-cleared by process; both access it only
	 * inside synchronized (this).
	 */
	private transient boolean exportIsAsk = false;
	/**
	 * Updated only after a dump file has been fully written, so a failed try leaves the previous
	 * estimate in place.
	 */
	private transient int currentCountOfShelfLabelExport;
	/**
	 * Configured once in the constructor and then used both to write and to read dumps, so export
	 * and import agree on element names and omitted fields.
	 */
	private final transient XStream xStream;

	private IEtiquetteMgr etiquetteMgr;
	private String pathToImport;
	private String pathToExport;
	private String pathToImportFailure;
	private String pathToImportSuccess;
	private String fileExtension;
	private IArticleMgr articleMgr;
	private ICodeMagasinMgr codeMagasinMgr;
	private ITemplateMgr templateMgr;

	/**
	 * Number of export tries for each request; afterPropertiesSet requires it to be at least 1.
	 */
	private int maxTryForExport;
	
	/**
	 * Number of dated dump files kept by deleteOldFiles after each successful export.
	 */
	private final int nbMaxFileInExportDirectory= 5;

	public ImportExportShelfLabel() {
		xStream = new XStream();
		XStream.setupDefaultSecurity(xStream);
		// XStream's default security rejects types that are not allowed; these four classes are
		// explicitly allowed so dumps can be read back by importFile.
		xStream.allowTypes(new Class[] { SimplePersistentEtiquette.class, FonctionnementEtiquette.class,
				IdentiteEtiquette.class, CodeArticle.class });
		xStream.alias("etiquette", SimplePersistentEtiquette.class);
		xStream.alias("fonctionnement", FonctionnementEtiquette.class);
		xStream.alias("identite", IdentiteEtiquette.class);
		xStream.alias("codeArticle", CodeArticle.class);
		xStream.alias("importExportVersion", EnumImportExportVersion.class);
		// The persistence id and the store code are left out of dumps. On import, importFile
		// recomputes the store code from each label's mode number instead.
		xStream.omitField(SesPersistentObject.class, "id");
		xStream.omitField(IdentiteEtiquette.class, "codeMagasin");
	}

	/**
	 * Allows 10 ms per label plus a fixed 1000 ms. For example, 2000 labels give 2000 × 10 + 1000
	 * = 21000 ms; before any export the count is 0, giving 1000 ms.
	 */
	@Override
	protected long currentEstimatedRemainigExecutionTime() {
		// average time require to export one ShelfLabel in millisecond * amount
		// of
		// shelf label + some pad time
		return currentCountOfShelfLabelExport * 10L + 1000L;
	}

	@Override
	protected void process() throws Exception {

		File exportFile = null;
		try {
			// An import failure is logged and reported as an event but does not stop this pass, so
			// a pending export still runs.
			checkImportDir();
		} catch (Exception e) {
			logger.error("failure during import shelf label", e);
			getBusEvent().fire(
			        new EventAsynchronousTechnicalProblem(this, new EtiquetteImportException("failure during import shelf label", e)));
		}

		// test if an export dump are ask
		synchronized (this) {
			// The flag is tested and cleared in one locked step. A request that arrives while an
			// export is running raises it again, and it is picked up on a later pass.
			if (!exportIsAsk)
				return;
			exportIsAsk = false;
		}
		logger.info("export dump shelf label is ask");
		boolean exportIsASuccess = false;
		Exception lastExportFailedException = null;
		// Stops at the first successful try. For example, with maxTryForExport at 3, at most three
		// dumps are attempted, and only the last failure's exception is kept for the error report.
		for (int i = 0; i < maxTryForExport && !exportIsASuccess; i++) {
			try {
				exportFile = tryExport();
				exportIsASuccess = true;
			} catch (Exception e) {
				logger.warn("failure during export shelf label, try again", e);
				lastExportFailedException = e;
			}
		}
		// Success is announced with the final dump's file name; otherwise the last failure is
		// logged and a technical-problem event is fired.
		if (exportIsASuccess && null != exportFile) {
			getBusEvent().fire(
					new EventExportShelfLabelFileCreated(this, exportFile
							.getName()));
		} else {
			logger.error("failure during export shelf label, try again",
					lastExportFailedException);
			getBusEvent().fire(
			        new EventAsynchronousTechnicalProblem(this, new EtiquetteExportException()));
		}

	}

	private File tryExport() throws EtiquetteException, IOException {
		int currentCountOfShelfLabelExportTemp = 0;
		File directoryForExport = getExportDirFile();
		// The dump is first written under a fixed temporary name, which is not a dated name, so
		// deleteOldFiles skips it until it is renamed.
		File targetFile = new File(directoryForExport, "dump.tmp");
		logger.info("create file " + targetFile.getPath());
		FileWriter writer = new FileWriter(targetFile, false);
		try {
			ObjectOutputStream output = xStream.createObjectOutputStream(writer);
			boolean exportIsASuccess = false;
			try {
				// write version
				output.writeObject(EnumImportExportVersion.V1);
				List<SimplePersistentEtiquette> listPersistenteEtiquette;
				int count = 0;
				int maxLoop = 50000;
				do {
					// Pages are requested by index starting at 0, and the loop ends on the first
					// empty page. For example, three full pages and then an empty one leave count
					// at 4.
					listPersistenteEtiquette = etiquetteMgr
							.listeSimplePersistentEtiquette(count++);
					logger.debug("lot listPersistenteEtiquette size : "
							+ listPersistenteEtiquette.size());
					currentCountOfShelfLabelExportTemp += listPersistenteEtiquette
							.size();
					for (SimplePersistentEtiquette etiquette : listPersistenteEtiquette) {
						// Labels in DELETED state are read and counted but never written to the
						// dump.
						if (etiquette.getState() != EnumEtiquetteState.DELETED) {
							output.writeObject(etiquette);
						}
					}
				} while (!listPersistenteEtiquette.isEmpty()
						&& count < maxLoop);
				// Reaching 50000 pages without an empty one counts as a failure, which makes the
				// finally block delete the partial file.
				if (count < maxLoop) {
					exportIsASuccess = true;
				} else {
					logger
							.warn("cannot all export, because we cannot leave the loop.");
					throw new EtiquetteException(
							"cannot all export, because we cannot leave the loop.");
				}
			} finally {
				// The object stream is closed before the temporary file is deleted, and the writer
				// is closed in the outer finally, so both are released even when writing fails.
				output.close();
				if (!exportIsASuccess) {
					logger.warn("delete file " + targetFile.getPath()
							+ " because export is not a success");
					targetFile.delete();
				}
			}
		} finally {
			writer.close();
		}
		currentCountOfShelfLabelExport = currentCountOfShelfLabelExportTemp;
		logger.info("write " + targetFile.getPath() + " "
				+ currentCountOfShelfLabelExport + " ESL into");

		String currentDateFormated = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The final name has the form dump-<yyyyMMdd_HHmmss>.<fileExtension>;
		// getStringDateFromFilename and deleteOldFiles rely on this pattern.
		File targetFileWithExtension = new File(directoryForExport, "dump-"
				+ currentDateFormated + "." + fileExtension);
		logger.info("rename export file to " + targetFileWithExtension.getPath());
		// A failed rename is thrown as IOException, so process counts it as a failed try.
		if (!targetFile.renameTo(targetFileWithExtension)) {
			throw new IOException("cannot rename " + targetFile.getPath()
					+ " to " + targetFileWithExtension.getPath());
		}
		deleteOldFiles(directoryForExport);
		return targetFileWithExtension;
	}

	private void deleteOldFiles(File directoryForExport) {
		TreeMap<Date, File> sortedMap = new TreeMap<Date, File>();
		// Every file in the export directory is tried. Names that do not parse as a date, such as
		// the temporary file, are logged and left alone.
		for (File file : directoryForExport.listFiles()) {
			String date = getStringDateFromFilename(file);
			Date dateFormated;
			try {
				dateFormated = new SimpleDateFormat("yyyyMMdd_HHmmss").parse(date);
				// Keys are dates to the second, so two dumps from the same second share one map
				// entry and only the later file is considered.
				sortedMap.put(dateFormated,file);
			} catch (ParseException e) {
				logger.error(e);
			}				
		}

		int size=sortedMap.size();
		// The TreeMap iterates from oldest to newest, and size counts the files not yet visited.
		// For example, with 7 dated files the two oldest are deleted (size 7, then 6) and the five
		// newest are kept.
		for( Date k :sortedMap.keySet()){
			// remove the oldest file
			if(size>nbMaxFileInExportDirectory){
				File file=sortedMap.get(k);
				if(!file.delete()) {
					logger.warn("Failed to delete file:"+file.getAbsolutePath());
				}
			}
			size--;
		}
		sortedMap.clear();
	}

	private String getStringDateFromFilename(File file) {
		// Removes the "dump-" prefix and the extension so that only the timestamp is left for
		// parsing.
		return file.getName().replace("dump-", "").replace("."+fileExtension, "");
	}

	private void checkImportDir() throws Exception {
		logger.info("check import directory");
		File dir = getImportDirFile();
		String[] fileList = dir.list();
		for (String fileName : fileList) {
			File fileToProcess = new File(dir, fileName);
			// The extension is inserted into a regular expression, so any characters in it that
			// have a regex meaning are treated as regex syntax.
			if (fileToProcess.isFile()
					&& fileName.matches(".+\\." + fileExtension)) {
				try {
					// First pass with testImport true checks every record without creating
					// anything. The second pass creates labels only after the whole file has been
					// checked, and its count is the one reported.
					int countOfImport = importFile(fileToProcess, true);
					logger.info("Count shelflabels in file="+countOfImport);
					countOfImport = importFile(fileToProcess, false);
					logger.info("Count shelflabels creating="+countOfImport);
					FileUtil.moveTo(fileToProcess, getPathToImportSuccessDir());	
					getBusEvent().fire(
							new EventImportDumpShelfLabelIsSuccess(this,
									fileName, countOfImport));
				} catch (Exception e) {
					logger.warn("failure on import file, file is move to "
							+ pathToImportFailure, e);
					FileUtil.moveTo(fileToProcess, getPathToImportFailureDir());
					FileUtil.writeInto(ThrowableExplorer.getTrace(e).getBytes(), getPathToImportFailureDir() + File.separator + fileToProcess.getName() +".error.txt");
					// After moving the file and writing its stack trace beside it as
					// <name>.error.txt, the exception is rethrown. The remaining files are then
					// left for a later pass, and process reports the failure.
					throw e;
				}
			}
		}
	}

	private File getImportDirFile() throws IOException {
		return FileUtil.mkdirsOrDeleteIfFile(pathToImport);
	}

	private File getPathToImportFailureDir() throws IOException {
		return FileUtil.mkdirsOrDeleteIfFile(pathToImportFailure);
	}

	private File getPathToImportSuccessDir() throws IOException {
		return FileUtil.mkdirsOrDeleteIfFile(pathToImportSuccess);
	}

	private File getExportDirFile() throws IOException {
		return FileUtil.mkdirsOrDeleteIfFile(pathToExport);
	}

	private int importFile(File fileToProcess, boolean testImport)
			throws EtiquetteException, ArticleException, IOException,
			ClassNotFoundException, TemplateException, ConfigurationException {
		Reader reader = new FileReader(fileToProcess);
		try {
			ObjectInputStream input = xStream.createObjectInputStream(reader);
			logger.info("import file: " + fileToProcess.getPath());
			int countOfImport = 0;
			try {
				EnumImportExportVersion version;
				try {
					// Any RuntimeException while reading the first object, including a failed cast
					// when it is not a version marker, is reported as a missing version.
					version = (EnumImportExportVersion) input.readObject();
				} catch (RuntimeException e) {
					throw new EtiquetteException("no version is present in "
							+ fileToProcess.getPath());
				}
				if (EnumImportExportVersion.V1.equals(version)) {
					// Reads labels until the stream ends. The EOFException caught below is the
					// normal exit, and countOfImport is returned after it.
					while (true) {
						SimplePersistentEtiquette etiquette = (SimplePersistentEtiquette) input
								.readObject();
						// The store code was omitted from the dump, so it is rebuilt from the
						// label's mode number before the label is validated or created.
						etiquette
								.getIdentiteEtiquette()
								.setCodeMagasin(
										codeMagasinMgr
												.getCodeMagasin(ShelfLabelConfigurationHelper
														.gimeInitMode(etiquette
																.getFonctionnementEtiquette()
																.getNumeroModeEtiquette().intValue())));
						FonctionnementEtiquette fonctionnementEtiquette = etiquette
								.getFonctionnementEtiquette();
						IdentiteEtiquette identiteEtiquette = etiquette
								.getIdentiteEtiquette();
						checkTemplateIsOK(etiquette, fonctionnementEtiquette);
						if (!testImport) {
							CodeArticle codeArticle = etiquette.getCodeArticle();
							// Looks up the label's article or creates an unknown one, so a label
							// can be imported even when its article code is not in the catalogue.
							Article article = articleMgr.donnerArticleOuCreerInconnu(codeArticle);
							etiquetteMgr
									.creerEtiquette(
											identiteEtiquette,
											fonctionnementEtiquette,
											article,
											new ShelfLabelInitialisationParameters(EnumShelfLabelAction.NOTHING),
											etiquette.getDateDeCreation(), null);
						}
						countOfImport++;
					}
				} else {
					throw new EtiquetteException(
							"no matching process for import version " + version);
				}
			} catch (EOFException e) {
				logger
						.debug("end of file reach during import (this is normal)");
			} finally {
				input.close();
			}
			return countOfImport;
		} finally {
			reader.close();
		}
	}

	private void checkTemplateIsOK(SimplePersistentEtiquette etiquette,
			FonctionnementEtiquette fonctionnementEtiquette)
			throws EtiquetteException {
		try {
			TemplateEtiquette templateEtiquette = templateMgr
					.getTemplateEtiquette(fonctionnementEtiquette
							.getNumeroModeEtiquette());
			// The template for the label's mode must declare the same label type as the record; a
			// mismatch rejects the whole file in the dry run.
			if (!templateEtiquette.getIdentifiantTypeEtiquette().equals(
					fonctionnementEtiquette.getIdentifiantTypeEtiquette())) {
				throw new EtiquetteException(
						"no support this type of shelfLabel "
								+ fonctionnementEtiquette);
			}
		} catch (TemplateException e) {
			// Only the TemplateException's text goes into the new message; the original exception
			// is not attached as a cause.
			throw new EtiquetteException("Exception in getting TemplateEtiquette " + e);
		}
	}

	@Override
	public void perform(SesEventObject event) {
		synchronized (this) {
			// Raises the export flag and calls the base class's notifyWaitBetweenTwoProcess while
			// holding the same lock process uses to read the flag.
			exportIsAsk = true;
			super.notifyWaitBetweenTwoProcess();
		}
	}

	@Override
	public boolean supports(Class<? extends SesEventObject> clazz) {
		// Uses exact class equality, so subclasses of EventLotEtiquetteFinMiseAJour are not
		// accepted.
		return EventLotEtiquetteFinMiseAJour.class.equals(clazz);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(etiquetteMgr, "etiquetteMgr is mandatory");
		Assert.notNull(articleMgr, "articleMgr is mandatory");
		Assert.notNull(codeMagasinMgr, "codeMagasinMgr is mandatory");
		Assert.notNull(pathToImport, "pathToImport is mandatory");
		Assert.notNull(pathToExport, "pathToExport is mandatory");
		Assert.notNull(pathToImportSuccess, "pathToImportSuccess is mandatory");
		Assert.notNull(pathToImportFailure, "pathToImportFailure is mandatory");
		Assert.notNull(fileExtension, "fileExtension is mandatory");
		// With a value of 0 the retry loop in process would never run, and every export request
		// would end in a failure event.
		Assert.isTrue(maxTryForExport > 0,
				"maxTryForExport must be greater than 0");
		// Get import export directories (-> create them)
		getExportDirFile();
		getImportDirFile();
		getPathToImportFailureDir();
		getPathToImportSuccessDir();
	}


	public IEtiquetteMgr getEtiquetteMgr() {
		return etiquetteMgr;
	}

	public String getPathToImport() {
		return pathToImport;
	}

	public IArticleMgr getArticleMgr() {
		return articleMgr;
	}

	public int getMaxTryForExport() {
		return maxTryForExport;
	}

	public String getPathToExport() {
		return pathToExport;
	}

	public String getPathToImportFailure() {
		return pathToImportFailure;
	}

	public String getPathToImportSuccess() {
		return pathToImportSuccess;
	}

	public ICodeMagasinMgr getCodeMagasinMgr() {
		return codeMagasinMgr;
	}

	public void setEtiquetteMgr(IEtiquetteMgr etiquetteMgr) {
		this.etiquetteMgr = etiquetteMgr;
	}

	public void setPathToImport(String pathToImport) {
		this.pathToImport = pathToImport;
	}

	public void setArticleMgr(IArticleMgr articleMgr) {
		this.articleMgr = articleMgr;
	}

	public String getFileExtension() {
		return fileExtension;
	}
	
	public int getNbMaxFileInExportDirectory() {
		return nbMaxFileInExportDirectory;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public void setMaxTryForExport(int maxTryForExport) {
		this.maxTryForExport = maxTryForExport;
	}

	public void setPathToExport(String pathToExport) {
		this.pathToExport = pathToExport;
	}

	public void setPathToImportFailure(String pathToImportFailure) {
		this.pathToImportFailure = pathToImportFailure;
	}

	public void setPathToImportSuccess(String pathToImportSuccess) {
		this.pathToImportSuccess = pathToImportSuccess;
	}

	public void setCodeMagasinMgr(ICodeMagasinMgr codeMagasinMgr) {
		this.codeMagasinMgr = codeMagasinMgr;
	}

	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}

}
