package com.daldetro.commun.client.assistant;

import com.daldetro.commun.gui.ILocalChangeable;
import com.daldetro.commun.technical.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerListModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Locale manager to display translated texts.
 *
 */
public class LocaleMgr {
	
	/**
	 * value returned when a null key is translated
	 */
	public static final String UNKNOWN = "unknown";
	
	private static final Logger LOGGER = Logger.getLogger(LocaleMgr.class);
	
	/**
	 * Default English Locale
	 */
	public static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
	
	/**
	 * Language directory with applications translation files
	 */
	private static String languageDirectory = "language";
	
	/**
	 * Resource bundle name list to use
	 * CAUTION: the order of the list must be keep because during a message translation the resource will be read in this order
	 */
	private static List<String> resourceBundleNameList = Arrays.asList("language.jeegy-client",
																	   "language.jeegy-customer",
	                                                                   "cfg.language.jeegy-client-message-for-event", 
	                                                                   "language.jeegy-client-message-for-event",
																	   "language.jeegy-error-messages",
		                                                               "language.jeegy-exception",
		                                                               "language.jeegy-jfd",
		                                                               "language.curlErrorMessages");


	public static Locale getCurrentLocale() {
		return Locale.getDefault();
	}

	public static void setCurrentLocale(Locale locale) {
		Locale.setDefault(locale);
	}

	/**
	 * Read the current locale language message
	 * @return desired resource bundle
	 */
	public static ResourceBundle getResourceBundleForJFD() {
		return getResourceBundleForJFD(getCurrentLocale());
	}
	
	/**
	 * Read the given locale language message
	 * @param locale locale to get bundle text
	 * @return desired resource bundle
	 */
	public static ResourceBundle getResourceBundleForJFD(Locale locale) {
        return ResourceBundle.getBundle("language.jeegy-jfd", locale);
	}
	
	/**
	 * Save translation files in the language directory
	 * @param translation
	 * @throws IOException
	 */
	public static void saveTranslationFile(Map<String, byte[]> translation) throws IOException {
		String languagePath = FileUtil.getAbsolutePathOfRelativePath(languageDirectory);
		File languageDir = new File(languagePath).getCanonicalFile();
		for (Map.Entry<String, byte[]> fileContent : translation.entrySet()) {
			File targetFile = new File(languageDir, fileContent.getKey()).getCanonicalFile();
			if (!targetFile.toPath().startsWith(languageDir.toPath()) || targetFile.equals(languageDir)) {
				throw new IOException("Translation file name is outside the language directory: " + fileContent.getKey());
			}
			FileUtil.writeInto(fileContent.getValue(), languagePath + File.separator + fileContent.getKey());
		}
	}

	/**
	 * Read the given locale language message
	 * @param key key of message
	 * @param locale locale of the message to translate
	 * @param params parameters to inject in the message
	 * @return desired translation with parameter injection
	 */
	public static String getTranslation(String key, Locale locale, Object... params) {
		
		if(key == null) {
			LOGGER.warn("null key is used for a translation");
			return UNKNOWN;
		}
		
		String value = key;
		
		for (String resourceBundleName : resourceBundleNameList) {
			try {
				ResourceBundle bundle = ResourceBundle.getBundle(resourceBundleName, locale);
				value = bundle.getString(key);
			}
			catch (Exception e) {
				// Fail to get resource
			}
			// is the message found
			if (!value.equals(key)) {
				break;
			}
		}

		if (params != null && params.length > 0) {

			Object[] paramsToInterpret = new Object[params.length];

			for (int i = 0; i < params.length; i++) {
				Object currectParam = params[i];
				if (currectParam instanceof Object[]) {
					paramsToInterpret[i] = Arrays.toString((Object[]) currectParam);
				}
				else {
					paramsToInterpret[i] = currectParam;
				}
			}

			try {
				return String.format(locale, value, paramsToInterpret);
			}
			catch (Exception exception) {
				LOGGER.warn("Impossible to translate message: " + value + ", parameters: " + Arrays.toString(paramsToInterpret), exception);
				return value;
			}
		}

		return value;
   }
   
   /**
    * Read the given locale language message
    * @param key key of message
    * @param language of the message to translate
    * @param params parameters to inject in the message
    * @return desired translation with parameter injection
    */
	public static String getTranslation(String key, String language, Object... params) {
		return getTranslation(key, new Locale(language), params);
	}

	public static String getTranslation(String key) {
		return getTranslation(key, getCurrentLocale());
	}

	/**
	 * Translate the key with the current locale and inject the parameters with {@link String#format(Locale, String, Object...)}
	 */
	public static String getTranslationWithParameters(String key, Object... parms) {
		String value = getTranslation(key);

		return String.format(getCurrentLocale(), value, parms);
	}

	public static String formatDateTime(Date date) {
		// Converter pour afficher la date en fonction du format de date/heure du
		// système
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getCurrentLocale());

		return format.format(date);
	}

	public static String formatDateTime(Date date, String format) {
		return formatDateTime(date, format, getCurrentLocale());
	}

	public static String formatDateTime(Date date, String format, Locale locale) {
		DateFormat dateFormat = new SimpleDateFormat(format, locale);

		return dateFormat.format(date);
	}

	public static void refreshSpinner(JSpinner spinner) {
		spinner.setLocale(getCurrentLocale());
		if (spinner.getModel() instanceof SpinnerListModel) {
			SpinnerListModel oldModel = (SpinnerListModel) spinner.getModel();
			SpinnerListModel newModel = new SpinnerListModel(oldModel.getList());
			newModel.setValue(oldModel.getValue());
			spinner.setModel(newModel);
		}
		else if (spinner.getModel() instanceof SpinnerDateModel) {
			SpinnerDateModel oldModel = (SpinnerDateModel) spinner.getModel();
			SpinnerDateModel newModel = new SpinnerDateModel((Date) oldModel.getValue(), oldModel.getStart(), oldModel.getEnd(), oldModel
					.getCalendarField());
			spinner.setModel(newModel);
		}
	}

	public static void refreshTable(JTable table, String tabName) {
		table.setLocale(getCurrentLocale());
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn tableColumn = table.getColumnModel().getColumn(i);

			String key = tabName + "." + table.getColumnName(i);
			tableColumn.setHeaderValue(getTranslation(key));

			if (tableColumn.getCellRenderer() instanceof ILocalChangeable) {
				((ILocalChangeable) tableColumn.getCellRenderer()).localeChanged();
			}
			if (tableColumn.getCellEditor() instanceof ILocalChangeable) {
				((ILocalChangeable) tableColumn.getCellEditor()).localeChanged();
			}
		}
		table.repaint();
	}

	public static void setLanguageDirectory(String languageDirectory) {
		LocaleMgr.languageDirectory = languageDirectory;
	}
	
	public static String getLanguageDirectory() {
		return languageDirectory;
	}
}
