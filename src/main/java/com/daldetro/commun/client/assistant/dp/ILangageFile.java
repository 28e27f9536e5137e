package com.daldetro.commun.client.assistant.dp;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.awt.Dimension;
import java.util.Map;

/**
 * access to the handheld language and setting files
 *
 */
public interface ILangageFile {

	/** 
	 * build dot printting language for selected keyboard with these unichar, and screen size
	 * @param pathUnichar
	 * @param settingFile
	 * @param langageForHandheld
	 * @param layoutKeyBoard
	 * @return return a map of char with default pattern
	 * @throws SesTechnicalException
	 */
	Map<Integer, String> getLangageMessage(String pathUnichar, String settingFile, String langageForHandheld, String layoutKeyBoard) throws SesTechnicalException;

	/**
	 * build dot printting language with these unichar, and screen size
	 * @param pathUnichar
	 * @param settingFile
	 * @param langageForHandheld
	 * @return map of pattern by unicode character
	 * @throws SesTechnicalException
	 */
	Map<Integer, String> getLangageMessage(String pathUnichar, String settingFile, String langageForHandheld) throws SesTechnicalException;

	/**
	 * convert a historic locale language to a portable locale for handheld
	 * @param langageName
	 * @return main tag for a portable locale
	 * @throws SesTechnicalException
	 */
	String convertirLocaleEnPortableLangage(String langageName) throws SesTechnicalException;

	/**
	 * get the handheld id in setting file
	 * @param settingFile
	 * @return handheld id
	 * @throws SesTechnicalException
	 */
	String getSettingHandheldId(String settingFile) throws SesTechnicalException;

	/**
	 * get the associated keyboard in setting file
	 * @param settingFile
	 * @return keyboard layout
	 * @throws SesTechnicalException
	 */
	String getSettingKeyboard(String settingFile) throws SesTechnicalException;

	/**
	 * get resolution field in setting file
	 * @param settingFile
	 * @return dimension resolution
	 * @throws SesTechnicalException
	 */
	Dimension getSettingScreenSize(String settingFile) throws SesTechnicalException;

	/**
	 * find the font size in the setting file by the font name
	 * @param settingFile
	 * @param fontName
	 * @return Dimension in dot by font size
	 * @throws SesTechnicalException
	 */
	DimensionHandheldFont getSettingFontSize(String settingFile, String fontName) throws SesTechnicalException;

	String gimeLanguageFilePath();

}
