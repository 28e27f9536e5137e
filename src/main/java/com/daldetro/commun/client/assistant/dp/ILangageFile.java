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
	 * @param classe
	 * @param langage
	 * @param nbColonne
	 * @param versionPortable
	 * @return return a map of char with default pattern
	 * @throws SesTechnicalException
	 */
	Map<Integer, String> getLangageMessage(String classe, String langage, String nbColonne, String versionPortable) throws SesTechnicalException;

	/**
	 * build dot printting language with these unichar, and screen size
	 * @param classe
	 * @param langage
	 * @param nbColonne
	 * @return map of pattern by unicode character
	 * @throws SesTechnicalException
	 */
	Map<Integer, String> getLangageMessage(String classe, String langage, String nbColonne) throws SesTechnicalException;

	/**
	 * convert a historic locale language to a portable locale for handheld
	 * @param langageName
	 * @return main tag for a portable locale
	 * @throws SesTechnicalException
	 */
	String convertirLocaleEnPortableLangage(String langageName) throws SesTechnicalException;

	/**
	 * get the handheld id in setting file
	 * @param valueInHandheld
	 * @return handheld id
	 * @throws SesTechnicalException
	 */
	String getSettingHandheldId(String valueInHandheld) throws SesTechnicalException;

	/**
	 * get the associated keyboard in setting file
	 * @param handheldType
	 * @return keyboard layout
	 * @throws SesTechnicalException
	 */
	String getSettingKeyboard(String handheldType) throws SesTechnicalException;

	/**
	 * get resolution field in setting file
	 * @param handheldType
	 * @return dimension resolution
	 * @throws SesTechnicalException
	 */
	Dimension getSettingScreenSize(String handheldType) throws SesTechnicalException;

	/**
	 * find the font size in the setting file by the font name
	 * @param handheldType
	 * @param language
	 * @return Dimension in dot by font size
	 * @throws SesTechnicalException
	 */
	DimensionHandheldFont getSettingFontSize(String handheldType, String language) throws SesTechnicalException;

	String gimeLanguageFilePath();

}
