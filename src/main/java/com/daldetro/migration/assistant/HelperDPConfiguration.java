/*
 * Turns a raw DP configuration held in Properties into variable-weight and usable-code settings.
 * parseAndExtractVarWeight reads lines starting with '=', stores each weight definition as
 * VarWeight_1, VarWeight_2 and so on in the Properties, and returns the declared count.
 * buildVarWeightList then reads back exactly that many keys into PoidsVariableTO objects, so it
 * needs those keys to be set first. The strings from buildStandardVarWeightList use the same
 * "prefix;offset;length;" format. buildVarWeightMode and buildUsableCodeList read other keys of
 * the same Properties, with the private helpers isOn, getPrefix and getIntegerFromProperties
 * supplying defaults for absent keys.
 */
package com.daldetro.migration.assistant;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeCleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluCodeMsiTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisablePluTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleVersAdresse;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.migration.entite.MigrationException;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class HelperDPConfiguration {

	/**
	 * Returns fixed "prefix;offset;length;" entries per country code, in the format
	 * buildVarWeightList splits. For example, "295;9;4;" gives prefix "295", offset 9 and length
	 * 4, and the trailing ';' adds no empty field because split drops trailing empty strings.
	 * Prefixes stay strings, so leading zeros such as "02" survive. Codes are compared exactly and
	 * case-sensitively, so "f" or a null country reaches the else branch and throws.
	 */
	public static List<String> buildStandardVarWeightList(String country) throws MigrationException {
		 final List<String> result = new LinkedList<String>();
		 if ("F".equals(country)) {
			 result.add("02;8;5;");
			 result.add("21;8;5;");
			 result.add("22;8;5;");
			 result.add("23;8;5;");
			 result.add("24;8;5;");
			 result.add("25;8;5;");
			 result.add("26;8;5;");
			 result.add("27;8;5;");
			 result.add("28;8;5;");
			 result.add("29;8;5;");
		 } else if ("USA".equals(country)) {
			 result.add("02;8;4;");
		 } else if ("D".equals(country)) {
			 result.add("02;9;4;");
			 result.add("21;8;5;");
			 result.add("22;8;5;");
			 result.add("23;8;5;");
			 result.add("24;8;5;");
			 result.add("25;8;5;");
			 result.add("26;8;5;");
			 result.add("27;8;5;");
			 result.add("28;8;5;");
			 result.add("29;8;5;");
		 } else if ("E".equals(country)) {
			 result.add("24;8;5;");
			 result.add("25;8;5;");
			 result.add("26;8;5;");
			 result.add("27;8;5;");
			 result.add("29;8;5;");
		 } else if("I".equals(country)) {
			 result.add("20;8;5;");
			 result.add("21;8;5;");
			 result.add("22;8;5;");
			 result.add("23;8;5;");
			 result.add("24;8;5;");
			 result.add("25;8;5;");
			 result.add("26;8;5;");
			 result.add("27;8;5;");
			 result.add("28;8;5;");
			 result.add("29;8;5;");
		 } else if("P".equals(country)) {
			 result.add("25;8;5;");
			 result.add("27;8;5;");
			 result.add("29;8;5;");
		 } else if("NL".equals(country)) {
			 result.add("21;8;5;");
			 result.add("22;8;5;");
			 result.add("23;9;4;");
			 result.add("24;9;4;");
			 result.add("27;8;5;");
			 result.add("28;8;5;");
			 result.add("29;8;5;");
		 } else if("B".equals(country)) {
			 result.add("02;8;5;");
			 result.add("28;8;5;");
			 result.add("295;9;4;");
			 result.add("296;8;5;");
			 result.add("2980;9;4;");
		 } else { 
			 throw new MigrationException("There is no varweight definition and the country is not recorded in standards."); 
		 }
		 return result;
	}

	public static List<PoidsVariableTO> buildVarWeightList(Properties properties, int nbPoidsVariables) {
		 final List<PoidsVariableTO> varWeightList = new LinkedList<PoidsVariableTO>();
		 // Counts down from nbPoidsVariables to 1, so the list is in reverse key order: with 2
		 // entries the result is [VarWeight_2, VarWeight_1]. With a count of 0 or less the loop
		 // never runs and the list is empty.
		 for(int i = nbPoidsVariables; i > 0; --i) {
			 final String property = properties.getProperty("VarWeight_" + i);
			 // Every VarWeight_i key up to the count must exist. A missing key makes property
			 // null, and split then throws NullPointerException. A non-numeric offset or length
			 // throws NumberFormatException. Neither exception is wrapped in MigrationException.
			 final String[] varWeightSco = property.split(";");
			 final String prefix=varWeightSco[0];
			 final int offset = Integer.valueOf(varWeightSco[1]);
			 final int length = Integer.valueOf(varWeightSco[2]);
			 final PoidsVariableTO currentVarWeight = new PoidsVariableTO(prefix, offset, length);
			 varWeightList.add(currentVarWeight);
		 }
		 return varWeightList;
	}

	public static int buildVarWeightMode(Properties properties) throws MigrationException {
		final String scoVarWeightMode = properties.getProperty("VarWeightMode");
		final int result;
		// Maps "XXXX" to 0, "XX00" to 1 and "00XX" to 2. A missing VarWeightMode key gives null,
		// matches none of these and throws like any other unexpected value.
		if ("XX00".equals(scoVarWeightMode)) {
			result = 1;
		} else if ("XXXX".equals(scoVarWeightMode)) {
			result = 0;
		} else if ("00XX".equals(scoVarWeightMode)) {
			result = 2;
		} else {
			throw new MigrationException("DPConfigurationRAW is ill formed : VarWeightMode hasn't a valid value");
		}
		return result;
	}
	
	public static List<CodeArticleUtilisableTO> buildUsableCodeList(Properties properties) { 
		// Each builder reads only its own keys, and none of the helpers it uses throws for an
		// absent key. Such a key gives false, a null prefix, a null description or an integer of
		// 0; only a malformed integer value throws.
		final List<CodeArticleUtilisableTO> codeArticleUtilisableList = new LinkedList<CodeArticleUtilisableTO>();
		
		final CodeArticleUtilisableUpcTO upc = makeUpcUsableCode(properties);
		final CodeArticleUtilisablePluCodeMsiTO pluMsi = makePluMsiUsableCode(properties);
		final CodeArticleUtilisableTO ean = makeEanUsableCode(properties);
		final CodeArticleUtilisableTO unknown = makeUnknownUsableCode();
		final CodeArticleUtilisablePluCodeCleTO plu39 = makePlu39UsableCode(properties);
		final CodeArticleUtilisableTO apb = makeApbUsableCode(properties);
		final CodeArticleUtilisablePluTO plu128 = makePlu128UsableCode(properties);
		final CodeArticleUtilisablePluCodeCleTO plu2i5 = makePlu2i5UsableCode(properties);
		final CodeArticleUtilisableTO cip39 = makeCip39UsableCode(properties);
		final CodeArticleUtilisableTO itf14 = makeItf14UsableCode();
		final CodeArticleUtilisablePluTO plu = makePluUsableCode(properties);
		final CodeArticleUtilisableTO pzn = makePznUsableCode(properties);
		
		// The list always holds these twelve entries in this fixed order, one per code type. The
		// unknown and ITF14 entries are disabled regardless of the properties.
		codeArticleUtilisableList.add(upc);
		codeArticleUtilisableList.add(pluMsi);
		codeArticleUtilisableList.add(ean);
		codeArticleUtilisableList.add(unknown);
		codeArticleUtilisableList.add(plu39);
		codeArticleUtilisableList.add(apb);
		codeArticleUtilisableList.add(plu128);
		codeArticleUtilisableList.add(plu2i5);
		codeArticleUtilisableList.add(cip39);
		codeArticleUtilisableList.add(itf14);
		codeArticleUtilisableList.add(plu);
		codeArticleUtilisableList.add(pzn);
		return codeArticleUtilisableList;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisableTO makePznUsableCode(Properties properties) {
		final boolean enabled = isOn(properties, "PznEnable");
		final String prefixEan  = getPrefix(properties, "PznPrefix");
		final boolean addEanKey = isOn(properties, "PznAddEanChk");
		final int offsetEanKey = getIntegerFromProperties(properties, "PznKeyOffset");
		// The prefix is null when PznPrefix is absent and "" when it is "OFF". The key offset is 0
		// when PznKeyOffset is absent.
		final CodeArticleVersAdresse pznToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisableTO pzn = new CodeArticleUtilisableTO(enabled, EnumTypeCodeArticle.PZN, pznToAddress);
		return pzn;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisablePluTO makePluUsableCode(Properties properties) {
		final int minLengthFromFile = getIntegerFromProperties(properties, "KbdPluMinLength");
		final int maxLengthFromFile = getIntegerFromProperties(properties, "KbdPluMaxLength");
		final boolean enabled = isOn(properties, "KbdPluEnable");
		final boolean addEanKey = false;

		final String prefixEan = getPrefix(properties, "KbdPluPrefix");
		
		final int offsetEanKey = getIntegerFromProperties(properties, "KbdPluKeyOffset");
		final int minLength;
		// A value of 0, which getIntegerFromProperties also returns for an absent key, is treated
		// as unset: the minimum becomes 1 and, below, the maximum becomes 7. For example, no
		// KbdPluMinLength with KbdPluMaxLength 5 gives lengths 1 to 5. Any other value, negative
		// ones included, passes unchanged.
		if (minLengthFromFile == 0) {
			minLength = 1;
		} else {
			minLength = minLengthFromFile;
		}
		
		final int maxLength;
		if (maxLengthFromFile == 0) {
			maxLength = 7;
		} else {
			maxLength = maxLengthFromFile;
		}
		// The description is fixed here, unlike Plu39, Plu128, Plu2i5 and PluMSI, which read
		// theirs from a ...Description key and get null when it is absent.
		final String description = "PLUE";
		// The first argument is the literal false, so the keyboard PLU never gets the EAN-key flag
		// whatever the properties say. The other PLU types read this flag from an ...AddEanChk key
		// instead.
		final CodeArticleVersAdresse pluToAddress = new CodeArticleVersAdresse(false, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisablePluTO plu = new CodeArticleUtilisablePluTO(enabled, EnumTypeCodeArticle.PLU, pluToAddress, minLength, maxLength, description);
		return plu;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisableTO makeItf14UsableCode() {
		// Built from constants only, so ITF14 is always disabled, with an empty prefix and key
		// offset 0 (0000 is an octal literal for zero).
		final boolean enabled = false;
		final boolean addEanKey = false;
		final String prefixEan  = "";
		final int offsetEanKey = 0000;
		final CodeArticleVersAdresse itf14ToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisableTO itf14 = new CodeArticleUtilisableTO(enabled, EnumTypeCodeArticle.ITF14, itf14ToAddress);
		return itf14;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisableTO makeCip39UsableCode(Properties properties) {
		final boolean enabled = isOn(properties, "Cip39Enable");
		final String prefixEan  = getPrefix(properties, "Cip39Prefix");
		final boolean addEanKey = isOn(properties, "Cip39AddEanChk");
		final int offsetEanKey = getIntegerFromProperties(properties, "Cip39KeyOffset");
		final CodeArticleVersAdresse cip39ToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisableTO cip39 = new CodeArticleUtilisableTO(enabled, EnumTypeCodeArticle.CIP39, cip39ToAddress);
		return cip39;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisablePluCodeCleTO makePlu2i5UsableCode(Properties properties) {
		// transmitKey is always false for this type, while checkKey comes from Plu25CheckKey. The
		// property keys use the "Plu25" spelling for the 2i5 code.
		final boolean transmitKey = false;
		final boolean enabled = isOn(properties, "Plu25Enable");
		final String prefixEan  = getPrefix(properties, "Plu25Prefix");
		final boolean addEanKey = isOn(properties, "Plu25AddEanChk");
		final int offsetEanKey = getIntegerFromProperties(properties, "Plu25KeyOffset");
		final int minLength = getIntegerFromProperties(properties, "Plu25MinLength");
		final int maxLength = getIntegerFromProperties(properties, "Plu25MaxLength");
		final String description = properties.getProperty("Plu25Description");
		final boolean checkKey = isOn(properties, "Plu25CheckKey");
		final CodeArticleVersAdresse plu2i5ToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisablePluCodeCleTO plu2i5 = new CodeArticleUtilisablePluCodeCleTO(enabled, EnumTypeCodeArticle.PLU_2I5, plu2i5ToAddress, minLength, maxLength, description, checkKey, transmitKey);
		return plu2i5;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisablePluTO makePlu128UsableCode(Properties properties) {
		final boolean enabled = isOn(properties, "Plu128Enable");
		final String prefixEan  = getPrefix(properties, "Plu128Prefix");
		final boolean addEanKey = isOn(properties, "Plu128AddEanChk");
		final int offsetEanKey = getIntegerFromProperties(properties, "Plu128KeyOffset");
		final int minLength = getIntegerFromProperties(properties, "Plu128MinLength");
		final int maxLength = getIntegerFromProperties(properties, "Plu128MaxLength");
		final String description = properties.getProperty("Plu128Description");
		final CodeArticleVersAdresse plu128ToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		// Uses the plain PLU transfer object, so unlike Plu39 and Plu2i5 this entry carries no
		// check-key or transmit-key flag.
		final CodeArticleUtilisablePluTO plu128 = new CodeArticleUtilisablePluTO(enabled, EnumTypeCodeArticle.PLU_CODE128, plu128ToAddress, minLength, maxLength, description);
		return plu128;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisableTO makeApbUsableCode(Properties properties) {
		final boolean enabled = isOn(properties, "ApbEnable");
		final String prefixEan  = getPrefix(properties, "ApbPrefix");
		final boolean addEanKey = isOn(properties, "ApbAddEanChk");
		final int offsetEanKey = getIntegerFromProperties(properties, "ApbKeyOffset");
		final CodeArticleVersAdresse apbToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisableTO apb = new CodeArticleUtilisableTO(enabled, EnumTypeCodeArticle.APB, apbToAddress);
		return apb;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisablePluCodeCleTO makePlu39UsableCode(Properties properties) {
		final boolean transmitKey = false;
		final boolean enabled = isOn(properties, "Plu39Enable");
		final String prefixEan  = getPrefix(properties, "Plu39Prefix");
		final boolean addEanKey = isOn(properties, "Plu39AddEanChk");
		final int offsetEanKey = getIntegerFromProperties(properties, "Plu39KeyOffset");
		final int minLength = getIntegerFromProperties(properties, "Plu39MinLength");
		final int maxLength = getIntegerFromProperties(properties, "Plu39MaxLength");
		final boolean checkKey = isOn(properties, "Plu39CheckKey");
		final String description = properties.getProperty("Plu39Description");
		final CodeArticleVersAdresse plu39ToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisablePluCodeCleTO plu39 = new CodeArticleUtilisablePluCodeCleTO(enabled, EnumTypeCodeArticle.PLU_CODE39, plu39ToAddress, minLength, maxLength, description, checkKey, transmitKey);
		return plu39;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisableTO makeUnknownUsableCode() {
		// Built from constants like ITF14, giving the INCONNU type a disabled entry with an empty
		// prefix and offset 0.
		final boolean enabled = false;
		final boolean addEanKey = false;
		final String prefixEan  = "";
		final int offsetEanKey = 0000;
		final CodeArticleVersAdresse unknownToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisableTO unknown = new CodeArticleUtilisableTO(enabled, EnumTypeCodeArticle.INCONNU, unknownToAddress);
		return unknown;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisableTO makeEanUsableCode(Properties properties) {
		final boolean enabled = isOn(properties, "EanEnable");
		// Only the enable flag comes from the properties; EAN always gets false, "" and 0 for the
		// key flag, prefix and offset.
		final boolean addEanKey = false;
		final String prefixEan  = "";
		final int offsetEanKey = 0000;
		final CodeArticleVersAdresse eanToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		
		final CodeArticleUtilisableTO ean = new CodeArticleUtilisableTO(enabled, EnumTypeCodeArticle.EAN, eanToAddress);
		return ean;
	}

	@SuppressWarnings("unused")
	private static CodeArticleUtilisablePluCodeMsiTO makePluMsiUsableCode(Properties properties) {
		final boolean transmitKey = false;
		final boolean enabled = isOn(properties, "PluMSIEnable");
		final boolean addEanKey = isOn(properties, "PluMSIAddEanChk");
		final String prefixEan  = getPrefix(properties, "PluMSIPrefix");
		// The key offset is fixed at 0 rather than read from the properties. PluMSIKey, by
		// contrast, is read as an integer (0 if absent) and passed to the MSI transfer object,
		// with transmitKey false.
		final int offsetEanKey = 0000;
		final int minLength = getIntegerFromProperties(properties, "PluMSIMinLength");
		final int maxLength = getIntegerFromProperties(properties, "PluMSIMaxLength");
		final int pluMSIKey = getIntegerFromProperties(properties, "PluMSIKey");
		final String description = properties.getProperty("PluMSIDescription");
		
		final CodeArticleVersAdresse pluMsiToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		final CodeArticleUtilisablePluCodeMsiTO pluMsi = new CodeArticleUtilisablePluCodeMsiTO(enabled, pluMsiToAddress, minLength, maxLength, description, pluMSIKey, transmitKey);
		return pluMsi;
	}

	private static CodeArticleUtilisableUpcTO makeUpcUsableCode(Properties properties) {
		final boolean enabled = isOn(properties, "UpcEnable");
		final boolean addEanKey = isOn(properties, "UpcEAddEanChk");
		final String prefixEan  = getPrefix(properties, "UpcEPrefix");
		final int offsetEanKey = getIntegerFromProperties(properties, "UpcEKeyOffset");
		// UpcEtoUpcA becomes the convert argument of the UPC transfer object. UpcEnable and
		// UpcEtoUpcA are the only keys here without the "UpcE" prefix.
		final boolean convert = isOn(properties, "UpcEtoUpcA");
		
		final CodeArticleVersAdresse upcToAddress = new CodeArticleVersAdresse(addEanKey, prefixEan, offsetEanKey);
		final CodeArticleUtilisableUpcTO upc = new CodeArticleUtilisableUpcTO(enabled, upcToAddress, convert);
		return upc;
	}

	public static int parseAndExtractVarWeight(String[] varWeightSplitByLine, Properties properties) throws MigrationException {
		int cptPoidsVariable = 0;
		int nbPoidsVariables = 0;
		for(int i = 0; i< varWeightSplitByLine.length; ++i) {
			final String currentBalMultiBarcodeRead = varWeightSplitByLine[i];				
			final String trimedLineToParse = currentBalMultiBarcodeRead.trim();
			// Lines are trimmed first, and only those then starting with '=' are used. Blank lines
			// and any other text are skipped.
			if (!trimedLineToParse.isEmpty() && '=' == trimedLineToParse.charAt(0)) {
				final String trimedLineToParseWithOutEqual = trimedLineToParse.substring(1);
				final String[] currentVarWeight = trimedLineToParseWithOutEqual.split(";");
				// After the '=' is dropped, a line with a single ';'-separated field is the
				// declared count, and any other line is a definition. "=2" sets the count to 2,
				// while "=21;8;5;" is stored whole as the next VarWeight_n. Because split drops
				// trailing empty fields, "=3;" is also a count line. If several count lines appear
				// the last one wins, and a non-numeric count throws NumberFormatException.
				if (currentVarWeight.length == 1) {
					nbPoidsVariables=Integer.valueOf(currentVarWeight[0]);
				} else {
					// The pre-increment numbers keys from 1 in reading order, replacing any
					// VarWeight_n values already in properties.
					final String key = "VarWeight_" + ++cptPoidsVariable;
					final String value =trimedLineToParseWithOutEqual;
					properties.setProperty(key,value);
				}
			}
		}
		// Throws whenever the number of stored definitions and the declared count differ, in
		// either direction. This includes definitions with no count line, where the count stays 0;
		// "=2" followed by three definitions also throws.
		if (cptPoidsVariable != nbPoidsVariables) {
			throw new MigrationException("DPConfigurationRAW is ill formed : there are more varweights than it is specified");
		}
		return nbPoidsVariables;
	}

	/**
	 * An absent key yields 0, which makePluUsableCode treats as unset. The value is not trimmed,
	 * so " 5" or "abc" throws NumberFormatException.
	 */
	private static int getIntegerFromProperties(Properties properties, String key) {
		final String property = properties.getProperty(key);
		if (property == null) {
			return 0;
		}
		return Integer.valueOf(property);
	}
	
	/**
	 * Returns "" for the exact value "OFF", null when the key is absent, and the raw value
	 * otherwise.
	 */
	private static String getPrefix(Properties properties, String key) {
		String prefix = properties.getProperty(key);
		if("OFF".equals(prefix)) {
			prefix = "";
		} 
		return prefix;
	}

	/**
	 * Case-sensitive: only exactly "ON" gives true, while "on", "1", an absent key or any other
	 * value gives false.
	 */
	private static boolean isOn(Properties properties, String key) {
		return "ON".equals(properties.getProperty(key));
	}
	
}
