package com.daldetro.commun.client.assistant.dp.impl;

import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.io.bom.UtfTxtBufferedInputFileReader;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NavigableMap;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * this class contain technical code to load, proceed and return datas from handheld langage file
 */
public class LangageFileModel implements ILangageFile {
	/** the langage file */
	private final transient File fileLangage;

	/** the configuration langage/numero du langage */
	private final NavigableMap<String, String> tableConversionLocaleVersLangagePortable = new TreeMap<String, String>();

	/** languages informations parameters */
	private transient Map<String, Object> parameters = null;

	/** keywords of the parameter lines in the langage file */
	private final transient String[] tabKeyword = { "HHDID", "KBDKIND", "SSIZE", "FONTSIZE" };

	/**
	 * create a langage model
	 * 
	 * @param fichierDeMessages langage file
	 * @param cheminTableConversion language configuration file
	 * @exception FileNotFoundException
	 * @exception UnsupportedEncodingException
	 * @exception IOException
	 */
	public LangageFileModel(String fichierDeMessages, String cheminTableConversion)
			throws FileNotFoundException, UnsupportedEncodingException, IOException {
		// The path is resolved once here; the file itself is reopened on every read.
		fileLangage = new File(FileUtil.getAbsolutePathOfRelativePath(fichierDeMessages));

		// chargement de la table de conversion de locale java en numero de
		// langage
		Properties properties = new Properties();
		InputStream inputStream = FileUtil.getInputStream(getClass().getClassLoader(), cheminTableConversion);
		try {
			properties.load(inputStream);
		} finally {
			inputStream.close();
		}

		for (Iterator<Entry<Object, Object>> iterator = properties.entrySet().iterator(); iterator.hasNext();) {
			Entry<Object, Object> entry = iterator.next();
			tableConversionLocaleVersLangagePortable.put((String) entry.getKey(), (String) entry.getValue());

		}
	}

	/**
	 * get languages messages, without the messages whose number is greater than the maximum number found for the given port version
	 * 
	 * @param classe classe
	 * @param langage language
	 * @param nbColonne - number of character per line in language file
	 * @param versionPortable port version
	 * @return map of messages
	 * @throws SesTechnicalException
	 */
	@Override
	public Map<Integer, String> getLangageMessage(String classe, String langage, String nbColonne, String versionPortable) throws SesTechnicalException {
		Map<Integer, String> mapLangage = getLangageMessage(classe, langage, nbColonne);
		String numeroMessageMaxStr = null;
		// The table is a TreeMap with String keys, so this takes the greatest key that sorts at or
		// below versionPortable as a string. For example, with keys "2.0" and "3.0", version "2.5"
		// uses "2.0". The comparison is by characters, not numbers, so "10.0" sorts before "9.0".
		// Every key in the table is a candidate here, including the locale keys used by
		// convertirLocaleEnPortableLangage.
		Entry<String, String> floorEntry = tableConversionLocaleVersLangagePortable.floorEntry(versionPortable);
		if (floorEntry == null) {
			numeroMessageMaxStr = null;
		} else {
			numeroMessageMaxStr = floorEntry.getValue();
		}

		if (null == numeroMessageMaxStr) {
			throw new SesTechnicalException("no matching version for " + versionPortable + ". Available informations for versionning are "
					+ tableConversionLocaleVersLangagePortable);
		}
		// The value found must be a decimal integer; it is the highest message number kept for
		// that version.
		Integer numeroMessageMax = Integer.valueOf(numeroMessageMaxStr);
		// The keys are copied to an array first so entries can be removed while looping.
		Integer[] arrayNumeroMessage = mapLangage.keySet().toArray(new Integer[0]);
		for (int i = 0; i < arrayNumeroMessage.length; i++) {
			if (arrayNumeroMessage[i].intValue() > numeroMessageMax.intValue()) {
				mapLangage.remove(arrayNumeroMessage[i]);
			}
		}

		return mapLangage;
	}

	/**
	 * get languages
	 * 
	 * @param classe classe
	 * @param langage language's code
	 * @param nbColonne - number of character per line in language file
	 * @return map of messages
	 * @throws SesTechnicalException
	 */
	@Override
	public Map<Integer, String> getLangageMessage(String classe, String langage, String nbColonne) throws SesTechnicalException {
		String nombreColonne;
		// The column count must be one or two digits.
		if (!Pattern.compile("[0-9]{1,2}").matcher(nbColonne).matches()) {
			throw new SesTechnicalException("Illegal number of column :" + nbColonne + " must be a number.");
		}
		// A single digit is left padded so the pattern stays two characters: "8" becomes "08".
		if (Pattern.compile("[0-9]{1}").matcher(nbColonne).matches()) {
			nombreColonne = '0' + nbColonne;
		} else {
			nombreColonne = nbColonne;
		}

		String languePortableConvertie;
		languePortableConvertie = convertirLocaleEnPortableLangage(langage);

		try {
			Map<Integer, String> mapLangage = getLangage(classe, languePortableConvertie, nombreColonne);
			// Only class "0_" falls back to the "__" lines, and only when it has no lines of its
			// own.
			if ((mapLangage.isEmpty() == true) && ("0_".equals(classe))) {
				mapLangage = getLangage("__", languePortableConvertie, nombreColonne);
			}
			if (mapLangage.isEmpty() == true) {
				throw new SesTechnicalException("Langage " + languePortableConvertie + " or number of column " + nombreColonne + " are not supported.");
			}
			return mapLangage;
		} catch (IOException e) {
			throw new SesTechnicalException("Can not read file", e);
		}
	}

	/**
	 * get portable version who will be used in langage file
	 * 
	 * @param langue the language
	 * @return porable version who will be used in langage file
	 * @throws SesTechnicalException if no portable version can be find
	 */
	@Override
	public String convertirLocaleEnPortableLangage(String langue) throws SesTechnicalException {
		// This is an exact key lookup, unlike the floorEntry match used for versions.
		String languePortableConvertie = tableConversionLocaleVersLangagePortable.get(langue);
		if (null == languePortableConvertie) {
			throw new SesTechnicalException("Langage not supported in properties file");
		} else {
			return languePortableConvertie;
		}

	}

	/**
	 * Read file and return the content of the langage
	 * 
	 * @param classe classe
	 * @param langage language's code
	 * @param nbColonne - number of character per line in language file
	 * @return the content of the langage
	 * @throws IOException
	 * @throws SesTechnicalException
	 */
	private Map<Integer, String> getLangage(String classe, String langage, String nbColonne) throws IOException, SesTechnicalException {
		BufferedReader buffer = new BufferedReader(new UtfTxtBufferedInputFileReader(fileLangage));

		// LinkedHashMap keeps messages in file order.
		Map<Integer, String> mapLangage = new LinkedHashMap<Integer, String>();
		String pattern = classe + langage + nbColonne;
		String ligne = null;
		try {
			while ((ligne = buffer.readLine()) != null) {
				// A line belongs to the request when its first 7 characters equal classe + langage
				// + nbColonne. A pattern of any other length never matches. Characters 7 to 9 hold
				// the message number and the text starts at index 11.
				if ((ligne.length() >= 7) && (ligne.substring(0, 7).equals(pattern))) {

					// A matching line shorter than 10 characters throws
					// StringIndexOutOfBoundsException, which is reported below as a corrupt file.
					Integer numeroLigne = Integer.valueOf(ligne.substring(7, 10));
					String message;
					// A line that stops right after the separator has no text, so a placeholder is
					// used: number 12 gives "# 12". A line of exactly 10 characters fails in
					// substring and counts as corrupt.
					if (ligne.length() == 11) {
						message = "# " + numeroLigne;
					} else {
						message = ligne.substring(11, ligne.length());
					}
					// If a number appears twice, the later text replaces the earlier one but keeps
					// its first position in the map.
					mapLangage.put(numeroLigne, message);
				}
			}
		} catch (StringIndexOutOfBoundsException e) {
			throw new SesTechnicalException("The handheld langage file is corrupt", e);
		} finally {
			// The reader is closed on both success and failure.
			buffer.close();
		}
		return mapLangage;
	}

	/**
	 * read languages informations
	 * 
	 * @throws SesTechnicalException
	 * @throws IOException
	 */
	private void readParameter() throws SesTechnicalException, IOException {
		// Parameters are read from the file only once. The map is assigned before reading, so a
		// read that fails partway leaves it partly filled, and later calls do not read again.
		if (null == parameters) {
			parameters = new HashMap<String, Object>();
			BufferedReader buffer = new BufferedReader(new UtfTxtBufferedInputFileReader(fileLangage));
			String ligne = null;
			try {
				while ((ligne = buffer.readLine()) != null) {
					if ((ligne.length() > 0) && (ligne.substring(0, 1).equals("*"))) {
						for (int i = 0; i < tabKeyword.length; i++) {
							// Every keyword is tried on every line starting with "*". A "*" line
							// shorter than "*FONTSIZE=" (10 characters) therefore throws and is
							// reported as corrupt.
							if (ligne.substring(0, tabKeyword[i].length() + 2).equals("*" + tabKeyword[i] + '=')) {
								// The value is whatever follows "*KEYWORD=". For example,
								// "*SSIZE=X;128;64" gives "X;128;64".
								addParameters(tabKeyword[i], ligne.substring(tabKeyword[i].length() + 2));
							}
						}
					}
				}
			} catch (StringIndexOutOfBoundsException e) {
				throw new SesTechnicalException("The handheld langage file is corrupt", e);
			} catch (IOException e) {
				throw new SesTechnicalException("The handheld langage file is corrupt", e);
			} finally {
				buffer.close();
			}
		}

		return;
	}

	/**
	 * Add the parameter reading in the langage file to the parameters Map
	 * 
	 * @param stringKeyword the type of parameters
	 * @param lineContent the parameter reading in the langage file
	 */
	@SuppressWarnings("unchecked")
	private void addParameters(String stringKeyword, String lineContent) {
		// Values are kept only while readParameter has the map in place.
		if (null == parameters) {
			return;
		} else {
			Map<String, String> map2Values;
			if ("HHDID".equals(stringKeyword) || "KBDKIND".equals(stringKeyword)) {
				map2Values = (Map<String, String>) parameters.get(stringKeyword);
				if (null == map2Values) {
					map2Values = new HashMap<String, String>();
					parameters.put(stringKeyword, map2Values);
				}
				String[] splitValue = lineContent.split(";");
				if ("HHDID".equals(stringKeyword)) {
					// HHDID is keyed by its second field: "x;A" maps "A" to "x". KBDKIND is keyed
					// by its first field.
					map2Values.put(splitValue[1], splitValue[0]);
				} else {
					map2Values.put(splitValue[0], splitValue[1]);
				}
			}
			if ("SSIZE".equals(stringKeyword)) {
				Map<String, Dimension> mapSSize = (Map<String, Dimension>) parameters.get(stringKeyword);
				if (null == mapSSize) {
					mapSSize = new HashMap<String, Dimension>();
					parameters.put(stringKeyword, mapSSize);
				}
				String[] splitValue = lineContent.split(";");
				// SSIZE lines are name;width;height.
				Dimension dimension = new Dimension(Integer.parseInt(splitValue[1]), Integer.parseInt(splitValue[2]));
				mapSSize.put(splitValue[0], dimension);
			}
			if ("FONTSIZE".equals(stringKeyword)) {
				Map<String, DimensionHandheldFont> mapFontSize = (Map<String, DimensionHandheldFont>) parameters.get(stringKeyword);
				if (null == mapFontSize) {
					mapFontSize = new HashMap<String, DimensionHandheldFont>();
					parameters.put(stringKeyword, mapFontSize);
				}
				String[] splitValue = lineContent.split(";");
				DimensionHandheldFont dimension = new DimensionHandheldFont(Integer.valueOf(Integer.parseInt(splitValue[2])), Integer
						.valueOf(Integer.parseInt(splitValue[3])), Integer.valueOf(Integer.parseInt(splitValue[4])));
				// FONTSIZE is keyed by "type;language", which is the key getSettingFontSize
				// builds.
				mapFontSize.put(splitValue[0] + ';' + splitValue[1], dimension);
			}
		}
	}

	/**
	 * check handheld device type
	 * 
	 * @param handheldType value get from langage file
	 * @return handheld device type without letter
	 * @throws SesTechnicalException
	 */
	private String checkHandheldType(String handheldType) throws SesTechnicalException {
		try {
			readParameter();
		} catch (IOException e) {
			throw new SesTechnicalException("Can not read file", e);
		}

		String handheldTrueType = handheldType;
		// Only a single letter A to F is translated through the HHDID table; any other value is
		// used as given.
		if (handheldType.matches("[A-F]")) {
			handheldTrueType = getSettingHandheldId(handheldType);
		}
		return handheldTrueType;
	}

	/**
	 * get setting font size
	 * 
	 * @param handheldType value get from langage file
	 * @param language language of the handheld
	 * @return setting font size of handheld
	 * @throws SesTechnicalException
	 */
	@Override
	public DimensionHandheldFont getSettingFontSize(String handheldType, String language) throws SesTechnicalException {
		String key = checkHandheldType(handheldType) + ';' + language;
		@SuppressWarnings("unchecked")
		Map<String, DimensionHandheldFont> mapFontSize = (Map<String, DimensionHandheldFont>) parameters.get("FONTSIZE");
		return mapFontSize.get(key);
	}

	/**
	 * get setting handheld id
	 * 
	 * @param valueInHandheld value get from langage file
	 * @return setting handheld id
	 * @throws SesTechnicalException
	 */
	@Override
	public String getSettingHandheldId(String valueInHandheld) throws SesTechnicalException {
		try {
			readParameter();
		} catch (IOException e) {
			throw new SesTechnicalException("Can not read file", e);
		}
		Map<String, String> map2Values = (Map<String, String>) parameters.get("HHDID");
		return map2Values.get(valueInHandheld);
	}

	/**
	 * get setting keyboard
	 * 
	 * @param handheldType value get from langage file
	 * @return setting keyboard of handheld
	 * @throws SesTechnicalException
	 */
	@Override
	public String getSettingKeyboard(String handheldType) throws SesTechnicalException {
		String handheldTrueType = checkHandheldType(handheldType);

		Map<String, String> map2Values;
		map2Values = (Map<String, String>) parameters.get("KBDKIND");
		return map2Values.get(handheldTrueType);
	}

	/**
	 * get setting screen size
	 * 
	 * @param handheldType value get from langage file
	 * @return setting screen of handheld
	 * @throws SesTechnicalException
	 */
	@Override
	public Dimension getSettingScreenSize(String handheldType) throws SesTechnicalException {
		String handheldTrueType = checkHandheldType(handheldType);
		Map<String, Dimension> map2Values = (Map<String, Dimension>) parameters.get("SSIZE");
		return map2Values.get(handheldTrueType);
	}

	/**
	 * @return absolute path of the langage file
	 * @see com.daldetro.commun.client.assistant.dp.ILangageFile#gimeLanguageFilePath()
	 */
	@Override
	public String gimeLanguageFilePath() {
		return fileLangage.getAbsolutePath();
	}
}
