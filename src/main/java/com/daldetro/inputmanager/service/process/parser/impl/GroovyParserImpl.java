/*
 * Reads a back-office file line by line through a compiled Groovy script, validates each line's
 * fields against the template and integration model, and passes accepted lines to a mapper as
 * article actions. initialization must run first: it loads the integration model, article-code
 * configuration, template fields and shelf-label mode count, and compiles the script. integrate
 * may first run a pass that links product codes to EANs, then reopens the reader for the main
 * pass. There, orderFields clears and refills the shared errorBuffer and warningBuffer for each
 * line. The state of those buffers decides whether the line goes to the error, warning, success or
 * deferred output. Line counters and mapper results end up in the returned report after the
 * script's post-treatment.
 */
package com.daldetro.inputmanager.service.process.parser.impl;

import com.daldetro.commun.mixte.referenciel.article.ArticleHelper;
import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.referenciel.inputmanager.EnumReportType;
import com.daldetro.commun.mixte.referenciel.inputmanager.InputManagerFailureHelper;
import com.daldetro.commun.mixte.referenciel.inputmanager.InputManagerFailureHelper.EnumFailureCase;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.ConfigurationInputManager;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumGroovyCorrigerType;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.EnumTemplateLine;
import com.daldetro.commun.mixte.transfertobject.configuration.inputmanager.TemplateLine;
import com.daldetro.commun.mixte.transfertobject.inputmanager.ReportInputManagerTO;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.serveur.service.inputmanager.InputManagerException;
import com.daldetro.commun.serveur.transfertobject.event.inputmanager.EventReadManyLine;
import com.daldetro.commun.technical.tools.helper.HelperCodeBarres;
import com.daldetro.commun.technical.tools.helper.HelperString;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;
import com.daldetro.core.service.template.ITemplateMgr;
import com.daldetro.inputmanager.entite.process.InputStreamReaderSes;
import com.daldetro.inputmanager.entite.process.parser.ArticleActionParameters;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript.ConfigurableAction;
import com.daldetro.inputmanager.entite.process.parser.ConstanteGroovyScript.EnumAction;
import com.daldetro.inputmanager.entite.process.parser.FieldMapWithSetLineReturn;
import com.daldetro.inputmanager.entite.rapport.RapportLine;
import com.daldetro.inputmanager.entite.rapport.ResultItemMapperListe;
import com.daldetro.inputmanager.helper.DeferredIntegrationHelper;
import com.daldetro.inputmanager.helper.UtilGroovy;
import com.daldetro.inputmanager.service.process.filetreat.IFileTreat;
import com.daldetro.inputmanager.service.process.mapper.IMapper;
import com.daldetro.inputmanager.service.process.parser.IGroovyInvoker;
import com.daldetro.inputmanager.service.process.parser.IParser;
import com.daldetro.modules.entite.manager.impl.AbstractEventMgr;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Parser with a groovy engine.
 */
public class GroovyParserImpl extends AbstractEventMgr implements IParser {

	/**
	 * Logged before the setLine result when that result is not one of the recognised keywords.
	 */
	private static final String LINE_BAD_FORMAT = "Line bad format";

	/**
	 * Logged when a line accepted by the script yields no action list.
	 */
	private static final String ACTION_IS_NULL = "Action is null";

	/**
	 * Separates the raw line from its report text in every output writer, and the parts of some
	 * log messages.
	 */
	private static final String LINE_SEPARATOR = "\n";

	/**
	 * Le Logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(GroovyParserImpl.class);

	/**
	 * la classe GroovyScriptInvoker.
	 */
	private IGroovyInvoker groovyInvoker = new GroovyInvokerImpl();

	/**
	 * le ITemplateMgr.
	 */
	private ITemplateMgr templateMgr;
	
	/**
	 *  les champs du Template sous forme d'une liste de TemplateChamp.
	 */
	private List<TemplateChamp> fieldTemplateList = null;

	/**
	 * le Mapper.
	 */
	private IMapper mapper;

	/**
	 * Le modèle d'intégration.
	 */
	private transient Map<String, TemplateLine> integrationModel;

	/**
	 * Buffer d'erreur.
	 */
	private final List<RapportLine> errorBuffer = new ArrayList<RapportLine>();

	/**
	 * Buffer de warning.
	 */
	private final List<RapportLine> warningBuffer = new ArrayList<RapportLine>();

	/**
	 * nombre de ligne à lire avant d'envoyer un event de lecture des lignes.
	 */
	private int fireLineRead;

	/**
	 * la configuration des codes article.
	 */
	private transient ConfigCodeArticleTO configCodeArticle;

	/**
	 * Configuration Service-esl.
	 */
	private IConfigurationMgr configurationMgr;

	/**
	 * the shelfLabelModeCount
	 */
	private int shelfLabelModeCount;
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialization() throws InstantiationException, IllegalAccessException,
			FileNotFoundException, SesTechnicalException {

		// Everything loaded here is needed by integrate: validateField reads integrationModel,
		// code formatting reads configCodeArticle, correctMap and generateMap iterate
		// fieldTemplateList, and orderFields reads shelfLabelModeCount.
		LOGGER.info("Begin initialization");
		integrationModel = getConfigurationIntegration().getModeleIntegration();
		configCodeArticle = getConfigCodeArticle();
		// The article-code configuration is fetched again from configurationMgr and pushed into
		// the UtilGroovy singleton.
		UtilGroovy.getInstance().majConfigPortable(getConfigCodeArticle());
		LOGGER.info("groovy script is: " + groovyInvoker.getGroovyScript());
		groovyInvoker.compileGroovyScript();
		// Replaces any field list given earlier through setListeTemplateChamp.
		fieldTemplateList = templateMgr.getTemplateArticle().getTemplateChampListe();
		// Only the number of configured shelf-label modes is kept; orderFields compares it with 1.
		shelfLabelModeCount = configurationMgr.gimeDPConfiguration().getListeModeEtiquette().size();
		LOGGER.info("End initialization");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ReportInputManagerTO integrate(final IFileTreat fileTreat, final OutputStreamWriter errorOutput,
			final OutputStreamWriter successOutput, final OutputStreamWriter warningOutput,
			final OutputStreamWriter deferredOutput) throws IOException, UnknownFieldException,
			SesTechnicalException, InputManagerException {

		// Fails before any reader is opened or any output is written.
		if (groovyInvoker.hasIntegrationGroovyScript() == false) {
			throw new IllegalStateException("The groovy script is not initialized,"
					+ " The integration is impossible ");
		}

		ReportInputManagerTO inputManagerReport = new ReportInputManagerTO();
		InputStreamReaderSes readerSes = fileTreat.gimeCurrentReader();
		// The pre-treatment result selects the path. TRUE means a normal pass.
		// LINK_PRODUCT_CODE_TO_EAN means a link pass followed by a normal pass. IGNORED marks the
		// whole file as ignored. Any other string is used as the failure reason.
		String retourPreTraitement = groovyInvoker.preTraitementFichier(readerSes);
		
		BufferedReader bufferedReader = new BufferedReader(readerSes.getReader());
		
		// Link pass: every line is read once to attach its EAN codes to the script's product code
		// before the normal pass.
		if("LINK_PRODUCT_CODE_TO_EAN".equals(retourPreTraitement)) {
			String line = null;
			try {
				while (null != (line = bufferedReader.readLine())) {
					try {
						String setLineResult = groovyInvoker.setLine(line);
						// Lines whose setLine result is neither IGNORED nor TRUE are skipped
						// without being counted. IGNORED lines are still used for links here,
						// unlike in the main pass.
						if(!"IGNORED".equals(setLineResult) && !"TRUE".equals(setLineResult)) {
							continue;
						}
						// The read count goes up before any mapping, so a line that then throws
						// counts both as read and as an error.
						inputManagerReport.setReadLinkedLineCount(inputManagerReport.getReadLinkedLineCount()+1);
						String productCode = groovyInvoker.getCodeProduit();
						// A line with no product code counts as read but sends no action.
						if (productCode != null) {
							List<String> linkedEANCodeList = groovyInvoker.getLinkedEANList(line);
							String valeurTypeCodeArticle = groovyInvoker.getArticleType();
							// Each EAN is typed using the line's article type, formatted, and
							// mapped as a MISE_A_JOUR_DU_CODE_INTERNE action. A null type throws
							// into the catch below, so EANs already mapped from the same line stay
							// mapped and the remaining ones are dropped.
							for (String ean : linkedEANCodeList) {
								EnumTypeCodeArticle typeCodeArticle = getTypeCodeArticle(ean, valeurTypeCodeArticle);
								if(typeCodeArticle == null) {
									throw new Exception("No code type found during the integration of a BO file. The code value or the configuration must be wrong.");
								}
								String eanTreated = HelperCodeBarres.formatCode(ean,
										typeCodeArticle, configCodeArticle);
								ArticleActionParameters articleActionParameters = new ArticleActionParameters(typeCodeArticle,  eanTreated, productCode, ConstanteGroovyScript.EnumAction.MISE_A_JOUR_DU_CODE_INTERNE);
								mapper.mapper(articleActionParameters);
							}
						}
					} catch (Exception e) {
						// A failing line is counted and logged, and the loop goes on with the next
						// line.
						inputManagerReport.setErrorLinkedLineCount(inputManagerReport.getErrorLinkedLineCount()+1);
						LOGGER.error("Error in input manager on line link. Line:\n"+line, e);
					}
				}
			} finally {
				//flush product code link buffer
				mapper.flush();
				// The link pass has consumed the reader, so a fresh reader is taken from
				// fileTreat. This runs even if the pass stopped on an exception. From here on,
				// readerSes is that new reader, for the file name, line count and postTraitement.
				bufferedReader.close();
				readerSes = fileTreat.newCurrentReader();
				bufferedReader = new BufferedReader(readerSes.getReader());
			}
		}

		// init line counters
		int nbLineError = 0;
		int nbLineSuccess = 0;
		int nbLineWarning = 0;
		int nbLineDeferred = 0;
		int nbLineIgnored = 0;

		// variables usefull to know what article are added|deleted|modified
		ResultItemMapperListe resultItemMapperListe = new ResultItemMapperListe();
		// Holds the current raw line; it is kept outside the loop so the catch and the error
		// writer can use it.
		String line = null;

		// start time
		inputManagerReport.setIntegrationStartDate(new Timestamp(System.currentTimeMillis()));

		// init fileName
		inputManagerReport.setFileName(readerSes.getNameReader());

		// When pre-treatment is neither TRUE nor LINK_PRODUCT_CODE_TO_EAN, no line is read and the
		// whole file's line count goes to a single counter.
		if (!("TRUE".equals(retourPreTraitement) || "LINK_PRODUCT_CODE_TO_EAN".equals(retourPreTraitement))) {
			if("IGNORED".equals(retourPreTraitement)) {
				inputManagerReport.setStateReport(EnumReportType.IGNORED);
				// For example, an ignored file of 120 lines reports 120 ignored lines and a read
				// count of 0, because the read count leaves out ignored lines.
				nbLineIgnored = readerSes.getLineToReadCount();
			} else {
				inputManagerReport.setStateReport(EnumReportType.ERROR_PRETREATMENT);
				inputManagerReport.setReasonForFailure(retourPreTraitement);
				// A failed pre-treatment counts every line as an error and stores the script's
				// returned string as the reason.
				nbLineError = readerSes.getLineToReadCount();
			}
		} else {
			try {
				while (null != (line = bufferedReader.readLine())) {
					// The line number comes from the counters. For example, after 3 successes, 1
					// error and 2 ignored lines the next line is number 7. Deferred lines are
					// already counted as success or warning, so they are not added here.
					final int lineNumber = nbLineError + nbLineWarning + nbLineSuccess + nbLineIgnored + 1;
					try {
						List<EnumAction> actionList = null;
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("line:" + line);
						}

						// orderFields clears both buffers before filling them. Every buffer test
						// below therefore describes this line only.
						FieldMapWithSetLineReturn fieldMapWithSetLineReturn = orderFields(line);
						Map<String, String> orderedFields = fieldMapWithSetLineReturn.getFieldMap();
						final String setLineResultat = fieldMapWithSetLineReturn.getSetLineReturn();
						EnumTypeCodeArticle typeCodeArticle = null;
						// A configurable-action line skips field validation and goes straight to
						// the mapper. A failure becomes an InputManagerException, handled by the
						// catch below as a line error.
						if ("CONFIGURABLE_ACTION_LINE".equals(setLineResultat)) {
							ConfigurableAction configurableAction = configurableActionLine(readerSes.getNameReader(), lineNumber);
							nbLineSuccess++;
							// The success output gets the raw line followed by the action's text
							// instead of a report line.
							successOutput.write(line + LINE_SEPARATOR + configurableAction.toString() + LINE_SEPARATOR);
						} else {
							if ("IGNORED".equals(setLineResultat)) { 
								nbLineIgnored++;
								LOGGER.info("LINE IGNORED " + line);
							} else if ("TRUE".equals(setLineResultat)) {
								LOGGER.info("LINE OK:" + line);
							} else if ("ERROR_BAD_NUMBER_CHARACTER".equals(setLineResultat)) {
								// The report for this case carries the line length as its value,
								// or "0" when the line is null.
								addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_BAD_NUMBER_CHARACTER,	"", (line!=null?Integer.toString(line.length()):"0"));
								LOGGER.info(LINE_BAD_FORMAT + LINE_SEPARATOR + setLineResultat);
							} else {
								// Any other result string is recorded as the error text itself.
								// That includes the empty string orderFields returns when no
								// action was given.
								addInBufferErreur(setLineResultat);
								LOGGER.warn(LINE_BAD_FORMAT + LINE_SEPARATOR + line
										+ LINE_SEPARATOR + setLineResultat);
							}
	
							// the buffer is filed with an action only if
							// the list is valid
							if (errorBuffer.isEmpty() && !"IGNORED".equals(setLineResultat) && !"CONFIGURABLE_ACTION_LINE".equals(setLineResultat)) {
								actionList = groovyInvoker.getTypeActionList();
								// Without a field map, typeCodeArticle stays null and the EAN is
								// not formatted.
								if (orderedFields != null) {
									typeCodeArticle = getTypeCodeArticle(orderedFields);
									setFormatCodeArticle(orderedFields, typeCodeArticle);
								}
							}
	
							// Every buffered report is written after the raw line, but the line
							// adds only one to the error count.
							if (!errorBuffer.isEmpty()) {
								for (RapportLine rapport : errorBuffer) {
									if (LOGGER.isDebugEnabled()) {
										LOGGER.debug("error on line " + line + " : "
												+ rapport.getLineFromFields(lineNumber));
									}
									errorOutput.write(line + LINE_SEPARATOR
											+ rapport.getLineFromFields(lineNumber)
											+ LINE_SEPARATOR);
								}
								nbLineError++;
							} else if (!"IGNORED".equals(setLineResultat) && !"CONFIGURABLE_ACTION_LINE".equals(setLineResultat)) {
								if (checkActionListIsValide(actionList)) {
									// The date check can add a warning for an unparseable
									// DATE_APPLICATION. In that case the line is still mapped at
									// once.
									if (isImmediateIntegrationDate(orderedFields)) {
										String productCode = groovyInvoker.getCodeProduit();
										// The product code is read from the script's state for the
										// current line, which setLine set in orderFields.
										ArticleActionParameters articleActionParameters = new ArticleActionParameters(typeCodeArticle, productCode, orderedFields, actionList);
										// Mapper results are combined to fill the added, deleted
										// and modified item counts of the report.
										resultItemMapperListe.concatenate(mapper.mapper(articleActionParameters));
									} else {
										// the deferred line is written with its application date as prefix
										String deferredIntegrationDate = orderedFields.get("DATE_APPLICATION");
										// Each deferred output record is the DATE_APPLICATION
										// value, a semicolon and the raw line. The mapper is not
										// called for it, and the line is still counted below as a
										// success or a warning.
										deferredOutput.write(deferredIntegrationDate + ';' + line + LINE_SEPARATOR);
										nbLineDeferred++;
									}
	
									// Warnings from field validation, type resolution or the date
									// check turn the line into a warning rather than a success.
									// Only one of the two outputs is written.
									if (!warningBuffer.isEmpty()) {
										for (RapportLine rapport : warningBuffer) {
											warningOutput.write(line + LINE_SEPARATOR
													+ rapport.getLineFromFields(lineNumber)
													+ LINE_SEPARATOR);
										}
										nbLineWarning++;
									} else {
										// An empty RapportLine produces the success report text
										// for this line number.
										successOutput.write(line + LINE_SEPARATOR
												+ new RapportLine().getLineFromFields(lineNumber)
												+ LINE_SEPARATOR);
										nbLineSuccess++;
									}
								} else {
									// An action list holding SUPPRESSION together with other
									// actions is rejected as an error for the whole line.
									errorBuffer.add(new RapportLine("DELETE action and other action"));
									for (RapportLine rapport : errorBuffer) {
										if (LOGGER.isDebugEnabled()) {
											LOGGER.debug("error on line " + line + " : "
													+ rapport.getLineFromFields(lineNumber));
										}
										errorOutput.write(line + LINE_SEPARATOR
												+ rapport.getLineFromFields(lineNumber)
												+ LINE_SEPARATOR);
									}
									nbLineError++;
								}
							}
						}
					} catch (Exception e) {
						// Any exception for the line, including a failed write, counts as one
						// error. processLineError writes what the buffers hold.
						nbLineError++;
						processLineError(line, lineNumber, errorOutput, e);
					}
	
					// check launching
					if (fireLineRead > 0 && lineNumber % fireLineRead == 0) {
						// genere l'evenement
						fireEvent(new EventReadManyLine(this, nbLineError + nbLineSuccess
								+ nbLineWarning, readerSes.getLineToReadCount(),
								readerSes.getPath()));
					}
				}
	
				// flush the buffer of the mappeur
				mapper.flush();
	
				// flush buffer of writer
				successOutput.flush();
				// The writers are flushed only when the loop ends normally. On an exception, the
				// finally block below still runs.
				errorOutput.flush();
				warningOutput.flush();
				deferredOutput.flush();
	
				// send the last event
				fireEvent(new EventReadManyLine(this, nbLineError + nbLineSuccess
						+ nbLineWarning, readerSes.getLineToReadCount(),
						readerSes.getPath()));
			} finally {
				// Runs whether or not the loop and flushes completed.
				mapper.clear();
				bufferedReader.close();
			}
		}

		// calling a postTreatment method
		String retourPostTraitement = groovyInvoker.postTraitement(readerSes);
		// The post-treatment runs on every path. Its result changes the report only when
		// pre-treatment neither ignored the file nor failed, so an earlier state is never
		// overwritten.
		if (!EnumReportType.IGNORED.equals(
				inputManagerReport.getStateReport()) 
				&& !EnumReportType.ERROR_PRETREATMENT.equals(inputManagerReport.getStateReport())) {
			// REDEFINED_NAME_FILE replaces the reported file name with the script's name. Any
			// result other than TRUE marks a post-treatment failure with that result as the
			// reason.
			if("REDEFINED_NAME_FILE".equals(retourPostTraitement)) {
				String returnFileName = groovyInvoker.getFileName();
				inputManagerReport.setFileName(returnFileName);
			} else if (!"TRUE".equals(retourPostTraitement)) {
				inputManagerReport.setStateReport(EnumReportType.ERROR_POSTTREATMENT);
				inputManagerReport.setReasonForFailure(retourPostTraitement);
			}
		}

		// inserts the finish date
		inputManagerReport.setIntegrationEndDate(new Timestamp(System.currentTimeMillis()));

		// The read count leaves out ignored lines and does not add deferred ones again. For
		// example, 5 successes, 2 warnings, 1 error and 3 ignored lines give 8.
		final int nbLigneLu = nbLineError + nbLineSuccess + nbLineWarning;

		// The start date is set after pre-treatment and any link pass, so this duration covers the
		// main pass and the post-treatment.
		final long duree = inputManagerReport.getIntegrationEndDate().getTime()
				- inputManagerReport.getIntegrationStartDate().getTime();

		LOGGER.info("Time to map the lines: " + duree + " ms, count of mapped lines : " + nbLigneLu);
		inputManagerReport.setReadLineCount(nbLigneLu);
		inputManagerReport.setErrorLineCount(nbLineError);
		inputManagerReport.setIgnoredLineCount(nbLineIgnored);
		inputManagerReport.setWarningLineCount(nbLineWarning);
		inputManagerReport.setDeferredLineCount(nbLineDeferred);
		inputManagerReport.setCountItemAdded(resultItemMapperListe.getCountItemAdded());
		inputManagerReport.setCountItemDeleted(resultItemMapperListe.getCountItemDeleted());
		inputManagerReport.setCountItemModified(resultItemMapperListe.getCountItemModified());
		return inputManagerReport;
	}

	/**
	 * If the buffers were already filled before the exception, those entries are written. Only
	 * when errorBuffer is empty is the exception message reported as UNKNOWN_CASE.
	 */
	private void processLineError(String line, int lineNumber,
			final OutputStreamWriter errorOutput, Exception e) {
		try {
			LOGGER.error("Error in input manager on line: "
					+ lineNumber + "\nLine:\n" + line, e);
			if (errorBuffer.isEmpty()) {
				addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.UNKNOWN_CASE, "",
						e.getMessage());
			}
			for (RapportLine rapport : errorBuffer) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("error on line " + line + " : "
							+ rapport.getLineFromFields(lineNumber));
				}
				errorOutput.write(line + LINE_SEPARATOR
						+ rapport.getLineFromFields(lineNumber)
						+ LINE_SEPARATOR);
			}
		} catch (Exception exception) {
			// A failure while writing the error report is only logged, so integrate continues with
			// the next line.
			LOGGER.error("processing error", exception);
		}
	}

	/**
	 * execute configurable action.
	 * @return the configurable action
	 */
	private ConfigurableAction configurableActionLine(String fileNameForReport, int lineNumber) throws InputManagerException {
		// Two stages, each wrapped in an InputManagerException with its own message: getting the
		// action from the script, then running it through the mapper.
		ConfigurableAction configurableAction;
		try {
			configurableAction = groovyInvoker.getConfigurableAction();
		}
		catch(Exception exception){
			throw new InputManagerException("failed get configurable action");
		}
		try {
			// The file name and line number are passed for the mapper's reporting.
			mapper.executeConfigurableAction(fileNameForReport, lineNumber, configurableAction);
			return configurableAction;
		}
		catch(Exception exception){
			throw new InputManagerException("failed launch/execute " + configurableAction.toString());
		}		
	}

	/**
	 * Return true for immediate date.
	 * 
	 * @param orderedFields
	 *            BO field map
	 * @return true if the date is not in the future
	 */
	private boolean isImmediateIntegrationDate(final Map<String, String> orderedFields) {
		// Without a field map, the line is treated as immediate.
		if (orderedFields == null) {
			return true;
		}
		String deferredIntegrationDate = orderedFields.get("DATE_APPLICATION");
		// A missing or UNDEFINED_FIELD application date means immediate integration.
		if (null != deferredIntegrationDate && ! "UNDEFINED_FIELD".equals(deferredIntegrationDate)) {
			// Dates are read to the minute in yyyyMMdd-HHmm form, with the locale set by
			// DeferredIntegrationHelper.
			SimpleDateFormat deferredSimpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmm", DeferredIntegrationHelper.DEFERRED_INTEGRATION_DATE_LOCALE);
			try {
				Date currentDate = new Date(System.currentTimeMillis());
				Date lineDate = deferredSimpleDateFormat
						.parse(deferredIntegrationDate);

				// A date now or in the past is integrated at once; a later date sends the line to
				// the deferred output.
				return (lineDate.before(currentDate) || lineDate.equals(currentDate));
			} catch (ParseException parserException) {
				LOGGER.info(
						"error while parsing date: " + deferredIntegrationDate,
						parserException);
				// a warning is throw, the integration is performed.
				addToWarningBuffer(
						InputManagerFailureHelper.EnumFailureCase.WARNING_DO_NOT_MATCH_PATTERN,
						"DATE_APPLICATION", deferredIntegrationDate);
				// An unparseable date adds a warning and counts as immediate, so the line ends as
				// a warning rather than an error.
				return true;
			}
		} else {
			// no deferred date -> immediate
			return true;
		}

	}

	/**
	 * Set the EAN with the corresponding digit code if necessary.
	 * 
	 * @param champOrdonner
	 *            la liste des champ ordonnée
	 * @param typeCodeArticle
	 *            Type de code.
	 */
	public void setFormatCodeArticle(Map<String, String> champOrdonner,
			EnumTypeCodeArticle typeCodeArticle) {
		// The EAN value in the map is replaced in place, so the mapper receives the formatted
		// code.
		String codeArticle = champOrdonner.get("EAN");
		String formattedCode = HelperCodeBarres.formatCode(codeArticle, typeCodeArticle, configCodeArticle);
		champOrdonner.put("EAN", formattedCode);
	}

	/**
	 * calculate if possible the typeCodeArticle.
	 * 
	 * @param codeArticleValeur the code article value
	 * @param valeurTypeCodeArticle type code article value
	 * @return l'EnumTypeCodeArticle, null en cas d'erreur
	 */
	public EnumTypeCodeArticle getTypeCodeArticle(String codeArticleValeur, String valeurTypeCodeArticle) {
		EnumTypeCodeArticle typeCodeArticle;
		
		// With no explicit type, the type is inferred from the candidates HelperCodeBarres finds
		// for the code value.
		if (valeurTypeCodeArticle == null) {
			List<EnumTypeCodeArticle> listPossible = HelperCodeBarres
					.typeDeCodePossible(codeArticleValeur, configCodeArticle);
			switch (listPossible.size()) {
			// Only a single candidate is accepted. No candidate, or more than one, adds an error
			// and returns null. The too-many case lists the candidates in the report value.
			case 0:
				addToErrorBuffer(
						InputManagerFailureHelper.EnumFailureCase.ERROR_NO_TYPE_CODE_ARTICLE,
						"TYPECODEARTICLE", codeArticleValeur);
				typeCodeArticle = null;
				break;
			case 1:
				typeCodeArticle = listPossible.get(0);
				break;
			default:
				addToErrorBuffer(
						InputManagerFailureHelper.EnumFailureCase.ERROR_TOO_MANY_CODE_ARTICLE,
						"TYPECODEARTICLE", codeArticleValeur + " list is "
								+ listPossible);
				typeCodeArticle = null;
				break;
			}
		} else {
			// With an explicit type, an unknown identity gives a warning and returns null. INCONNU
			// gives a warning and is returned as is. Neither case adds an error, so the line can
			// still succeed.
			typeCodeArticle = EnumTypeCodeArticle
					.valueForIdentity(valeurTypeCodeArticle);

			if (null == typeCodeArticle) {
				// a warning is thrown if the type doesnt exist
				addToWarningBuffer(
						InputManagerFailureHelper.EnumFailureCase.WARNING_NO_MATCHING_TYPE_CODE_ARTICLE,
						"TYPECODEARTICLE", valeurTypeCodeArticle);
			} else {
				if (EnumTypeCodeArticle.INCONNU.equals(typeCodeArticle)) {
					// a warning is thrown if the type is INCONNU
					addToWarningBuffer(
							InputManagerFailureHelper.EnumFailureCase.WARNING_UNKNOWN_TYPE_CODE_ARTICLE,
							"TYPECODEARTICLE", valeurTypeCodeArticle);
				}
			}
		}
		return typeCodeArticle;
	}

	/**
	 * Calculate if possible the typeCodeArticle.
	 * 
	 * @param champOrdonner
	 *            the ordered map of fields
	 * @return l'EnumTypeCodeArticle, null en cas d'erreur
	 */
	public EnumTypeCodeArticle getTypeCodeArticle(Map<String, String> champOrdonner) {
		// Reads the EAN and TYPECODEARTICLE fields, then resolves them as above.
		String codeArticleValeur = champOrdonner.get("EAN");
		String valeurTypeCodeArticle = champOrdonner.get("TYPECODEARTICLE");
		return getTypeCodeArticle(codeArticleValeur, valeurTypeCodeArticle);
	}

	/**
	 * Read a BO line through the groovy script and build the ordered field map.
	 * 
	 * @param line
	 *            the BO line
	 * @return the field map with the result of the setLine call
	 */
	public FieldMapWithSetLineReturn orderFields(final String line) {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Begin orderFields of the BO line: " + line);
		}
		// Clearing here makes each line start with empty buffers; integrate reads them as the
		// current line's state.
		errorBuffer.clear();
		warningBuffer.clear();

		// setLine feeds the line to the script, and its result string picks the branch below.
		String setLineReturn = groovyInvoker.setLine(line);
		Map<String, String> orderedFieldsMap = null;

		if ("IGNORED".equals(setLineReturn)) {
			LOGGER.info("LINE IGNORED");
		} else if ("CONFIGURABLE_ACTION_LINE".equals(setLineReturn)) {
			LOGGER.info("CONFIGURABLE ACTION LINE");
		} else if ("TRUE".equals(setLineReturn) || "CONFIGURABLE_ACTION_LINE".equals(setLineReturn)){
			List<EnumAction> actionList = groovyInvoker.getTypeActionList();
			// the field "action" is mandatory
			if (null == actionList || actionList.isEmpty()) {
				LOGGER.warn(ACTION_IS_NULL);
				addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ACTION_IS_NULL, "", "");
				// The empty result makes integrate also record "" as error text. A line with no
				// actions therefore writes two error reports: ACTION_IS_NULL and the empty one.
				return new FieldMapWithSetLineReturn(orderedFieldsMap, "");
			}

			// When the script builds no map for the actions, generateMap asks the script for each
			// template field instead.
			orderedFieldsMap = groovyInvoker.getFieldMap(actionList);
			if (null == orderedFieldsMap) {
				orderedFieldsMap = generateMap();
			}

			// correctMap may replace values in place and stops at the first error.
			correctMap(orderedFieldsMap);
			if (actionList.contains(ConstanteGroovyScript.EnumAction.CREATION_ETIQUETTE)) {
				String boShelfLabelMode = orderedFieldsMap.get("MODE_ETIQUETTE");
				// Label creation without MODE_ETIQUETTE is an error unless exactly one mode is
				// configured. For example, with 2 modes and an UNDEFINED_FIELD value the line
				// fails; with 1 mode it passes.
				if((null == boShelfLabelMode || boShelfLabelMode.equals("UNDEFINED_FIELD")) && shelfLabelModeCount != 1) {
					addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_MULTIPLE_SHELF_LABEL_MODE, "", "");
				}
			}
			LOGGER.debug("Map size: " + orderedFieldsMap.size());
		}

		if (!errorBuffer.isEmpty()) {
			return new FieldMapWithSetLineReturn(orderedFieldsMap, setLineReturn);
		}

		LOGGER.debug("End orderFields");
		return new FieldMapWithSetLineReturn(orderedFieldsMap,setLineReturn);
	}

	/**
	 * check if the list of action is valid or not.
	 * 
	 * @return true if the action is valid
	 */
	private boolean checkActionListIsValide(List<EnumAction> actionList) {
		// the action DELETE can delete all the others
		if (actionList.contains(ConstanteGroovyScript.EnumAction.SUPPRESSION)) {
			// SUPPRESSION is valid only alone: [SUPPRESSION] gives true, [SUPPRESSION,
			// CREATION_ETIQUETTE] gives false. Lists without SUPPRESSION always pass. The list
			// must not be null.
			return (actionList.size() == 1);
		}
		return true;
	}

	/**
	 * verify if the ordered map is consistent with the check field.
	 * 
	 * @param map
	 *            the ordered map
	 */
	protected void correctMap(Map<String, String> map) {
		// Only template fields present in the map are validated; other keys are left alone. On the
		// first error the method returns before storing that field's value, so it and all later
		// fields keep their raw values.
		for (TemplateChamp champ : fieldTemplateList) {
			String cleChamp = champ.getCle();
			if (map.containsKey(cleChamp)) {
				String valeur = validateField(champ, map.get(cleChamp));
				if (!errorBuffer.isEmpty()) {
					return;
				}
				map.put(cleChamp, valeur);
			}
		}
	}

	/**
	 * generate the ordered Map with the groovy script.
	 * 
	 * @return the map which was generated.
	 */
	private Map<String, String> generateMap() {
		// Asks the script for one value per template field, in template order.
		Map<String, String> map = new HashMap<String, String>();

		for (TemplateChamp champ : fieldTemplateList) {
			LOGGER.debug("Asking value for field: " + champ.getCle());
			String valeur = groovyInvoker.getFieldValue(champ.getCle());
			map.put(champ.getCle(), valeur);
		}
		return map;
	}

	/**
	 * Check if the current entry respect the integration model.
	 * 
	 * @param field
	 *            the field
	 * @param value
	 *            the value
	 * @return the new value of the field if rectified
	 */
	private String validateField(final TemplateChamp field, final String value) {

		LOGGER.debug("Begin field validation: " + value);

		String fieldKey = field.getCle();

		// control on the pattern
		TemplateLine templateLine  = integrationModel.get(fieldKey);

		// A template field with no integration-model entry throws; integrate catches it as a line
		// error.
		if (null == templateLine) {
			throw new IllegalStateException("The template line with the key "
					+ fieldKey + " does not exist");
		}

		// check if valid or not
		Pattern zeroPattern = HelperString.getZeroPattern();
		// An empty or zero value on a field that does not allow zero is handled by the model's
		// estZeroInvalid mode: WARNING tries a correction, ERREUR adds an error and returns null,
		// and any other mode throws.
		if (!field.getZeroValid() && ("".equals(value) || zeroPattern.matcher(value).matches() )) {

			LOGGER.warn("ZeroValid problem with " + templateLine.getCle()
					+ " which value is " + value);

			if (EnumTemplateLine.WARNING.equals(templateLine
					.getEstZeroInvalid())) {
				// correctField returns null for CHECKSUM and COUPERTAILLE, which turns the case
				// into an error. With no correction type the value is kept and only a warning is
				// added.
				String fixedValue = correctField(
						templateLine.getCorrectionZero(), value);
				if (null == fixedValue) {
					addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_VALUE_NULL,
							fieldKey, value);
				} else {
					addToWarningBuffer(InputManagerFailureHelper.EnumFailureCase.WARNING_VALUE_NULL,
							fieldKey, value);
				}

				// This return skips the type and pattern checks for the field.
				return fixedValue;
			} else if (EnumTemplateLine.ERREUR.equals(templateLine.getEstZeroInvalid())) {
				addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_VALUE_NULL,
						fieldKey, value);
				return null;
			} else {
				throw new IllegalStateException("error mode for estZeroInvalid="
						+ templateLine.getEstZeroInvalid()
						+ " is not supported for the key " + fieldKey);
			}
		}

		// Test of TYPECODEARTICLE
		if ("TYPECODEARTICLE".equals(fieldKey)) {
			// A bad type adds an error but validation goes on to the pattern check. correctMap
			// then stops because the buffer is not empty.
			if (!ArticleHelper.isTypeCodeArticle(value)) {
				addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_DO_NOT_MATCH_TYPE_CODE_ARTICLE,
						fieldKey, value);
			}
		}

		ExtendedPattern fieldPattern = field.getExtendedPattern();
		// A missing pattern records the error text in the buffer and then throws.
		if (null == fieldPattern) {
			StringBuilder sbError = new StringBuilder(
					"the pattern is null for the field: ")
					.append(field.getCle());
			addInBufferErreur(sbError.toString());
			LOGGER.error(sbError.toString());
			throw new IllegalStateException(sbError.toString());
		}

		// UNDEFINED_FIELD passes unchanged without a pattern check. For TYPECODEARTICLE the type
		// test above has already run.
		if ("UNDEFINED_FIELD".equals(value)) {
			return value;
		}
		
		try {
			// check if valid or not
			if (!fieldPattern.matches(value)) {

				LOGGER.warn("Pattern " + fieldPattern + " does not match value "
						+ value + " for the key " + templateLine.getCle());

				// The model's nonPattern mode decides a mismatch: ERREUR fails, REUSSI keeps the
				// value, and WARNING tries a correction just as in the zero case.
				switch (templateLine.getNonPattern()) {
				case ERREUR: {
					addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_DO_NOT_MATCH_PATTERN,
							fieldKey, value);
					return null;
				}
				case REUSSI: {
					break;
				}
				case WARNING: {
					String fixedValue = correctField(
							templateLine.getCorrectionPattern(), value);
					if (null == fixedValue) {
						addToErrorBuffer(InputManagerFailureHelper.EnumFailureCase.ERROR_DO_NOT_MATCH_PATTERN,
								fieldKey, value);
					} else {
						addToWarningBuffer(InputManagerFailureHelper.EnumFailureCase.WARNING_DO_NOT_MATCH_PATTERN,
								fieldKey, value);
					}
					return fixedValue;
				}
				default: {
					StringBuilder sbError = new StringBuilder(
							"Error mode for estNonPattern with pattern "
									+ templateLine.getNonPattern()
									+ " is unsupported for the key  " + fieldKey);
					addInBufferErreur(sbError.toString());
					LOGGER.error(sbError.toString());
					throw new IllegalStateException(sbError.toString());
				}
				}
			}
		} catch (PatternSyntaxException e) {
			// A pattern that does not compile becomes an error text, and the unchanged value is
			// returned. correctMap stops after it because the buffer is no longer empty.
			StringBuilder sbError = new StringBuilder(
					"pattern " + fieldPattern
							+ " didn't match regex definition. "
							+ " Current key is " + fieldKey);
			addInBufferErreur(sbError.toString());
			LOGGER.error(sbError.toString(), e);
		}
		LOGGER.debug("End field validation: " + value);
		return value;
	}

	/**
	 * Insert error in errorBuffer.
	 * 
	 * @param textError
	 *            text explanation of the error
	 */
	public void addInBufferErreur(final String textError) {
		// Adds a free-text entry with no field key or failure case.
		errorBuffer.add(new RapportLine(textError));
	}

	/**
	 * Insert error in errorBuffer.
	 * 
	 * @param failureType
	 *            the type of failure
	 * @param fieldKey
	 *            key of the field
	 * @param value
	 *            value of the field
	 */
	public void addToErrorBuffer(final EnumFailureCase failureType,
			final String fieldKey, final String value) {
		// A structured entry: the key, failure case and value are shown in the line's error
		// report.
		RapportLine report = new RapportLine();
		report.setCleEnEchec(fieldKey);
		report.setRaisonEchec(failureType);
		report.setValeurChampEnEchec(value);
		errorBuffer.add(report);
	}

	/**
	 * Add the warning report to the warning buffer.
	 * 
	 * @param failureType
	 *            the type of failure
	 * @param fieldKey
	 *            key of the field
	 * @param value
	 *            value of the field
	 */
	private void addToWarningBuffer(final EnumFailureCase failureType,
			final String fieldKey, final String value) {
		// Same structure as addToErrorBuffer, but makes the line a warning instead of an error.
		RapportLine report = new RapportLine();
		report.setCleEnEchec(fieldKey);
		report.setRaisonEchec(failureType);
		report.setValeurChampEnEchec(value);
		warningBuffer.add(report);
	}

	/**
	 * Correct a field.
	 * 
	 * @param correctionType
	 *            The type of the correction
	 * @param value
	 *            Value of the field
	 * @return the new value, which can be the same
	 */
	private String correctField(final EnumGroovyCorrigerType correctionType,
			final String value) {
		// With no correction type the value is kept, so the caller records only a warning.
		if (null == correctionType) {
			return value;
		}

		switch (correctionType) {
		// CHECKSUM and COUPERTAILLE give null, which callers turn into an error; any other type
		// keeps the value.
		case CHECKSUM: {
			return null;
		}
		case COUPERTAILLE: {
			return null;
		}
		default: {
			return value;
		}
		}
	}

	/**
	 * Return the input manager configuration.
	 * 
	 * @return the configuration
	 * @throws SesTechnicalException
	 *             technical exception
	 */
	private ConfigurationInputManager getConfigurationIntegration() throws SesTechnicalException {
		// Read from configurationMgr on every call; initialization keeps only its integration
		// model.
		return configurationMgr.gimeInputManagerConfiguration();
	}

	/**
	 * Return the article code configuration.
	 * 
	 * @return the article code configuration
	 * @throws SesTechnicalException
	 *             technical exception
	 */
	private ConfigCodeArticleTO getConfigCodeArticle() throws SesTechnicalException {
		// Also read from configurationMgr on every call; initialization stores the result in
		// configCodeArticle.
		return configurationMgr.gimeDPConfiguration().getConfigurationCodeArticle();
	}


	@Override
	public void setBoFileId(String boFileId){
		// Passed straight to the mapper, which must be set before this is called.
		mapper.setBoFileId(boFileId);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// call the parent method which register the instance for receive some
		// event.
		super.afterPropertiesSet();

		// test if the configurationMgr has been set
		Assert.notNull(configurationMgr, "configurationMgr is required");
	}

	/**
	 * @param templateMgr
	 *            the templateMgr to set
	 */
	public void setTemplateMgr(ITemplateMgr templateMgr) {
		this.templateMgr = templateMgr;
	}

	/**
	 * @param configurationMgr
	 *            the configurationMgr to set
	 */
	public void setConfigurationMgr(IConfigurationMgr configurationMgr) {
		this.configurationMgr = configurationMgr;
	}

	/**
	 * @param mappeur
	 *            the mappeur to set
	 */
	public void setMappeur(IMapper mappeur) {
		this.mapper = mappeur;
	}

	/**
	 * Set the groovy script.
	 * 
	 * @param groovyscript
	 *            the groovy script
	 */
	public void setGroovyScript(String groovyscript) {
		// The script is only stored here; initialization compiles it. Because this goes to the
		// current invoker, it must come after any setGroovyInvoker call.
		groovyInvoker.setGroovyScript(groovyscript);
		LOGGER.info("groovy script is now: " + groovyscript);
	}

	/**
	 * Set the lise of field from the template.
	 * 
	 * @param champ
	 *            list of field
	 */
	public void setListeTemplateChamp(List<TemplateChamp> champ) {
		// Overwritten by initialization with the template manager's field list.
		this.fieldTemplateList = champ;
	}

	/**
	 * @param fireLineRead
	 *            the fireLineRead to set
	 */
	public void setFireLineRead(int fireLineRead) {
		this.fireLineRead = fireLineRead;
	}

	/**
	 * @param groovyInvoker
	 *            the groovyInvoker to set
	 */
	public void setGroovyInvoker(IGroovyInvoker groovyInvoker) {
		// Replaces the default invoker; a script set earlier stays with the old one.
		this.groovyInvoker = groovyInvoker;
	}

	/**
	 * @return the templateMgr
	 */
	public ITemplateMgr getTemplateMgr() {
		return templateMgr;
	}

	/**
	 * @return the erreur
	 */
	public List<RapportLine> getErreur() {
		// The live buffer, holding only the most recently processed line's errors because
		// orderFields clears it.
		return errorBuffer;
	}

	/**
	 * @return the warning
	 */
	public List<RapportLine> getWarning() {
		// The live warning buffer, which orderFields also clears for each line.
		return warningBuffer;
	}

	/**
	 * @return the configurationMgr
	 */
	public IConfigurationMgr getConfigurationMgr() {
		return configurationMgr;
	}

	/**
	 * @return the groovyInvoker
	 */
	public IGroovyInvoker getGroovyInvoker() {
		return groovyInvoker;
	}

}
