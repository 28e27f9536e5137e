/*
 * Parses the raw DP configuration text held by a DPConfigurationRAW into its Properties and a
 * variable-weight count, then into a ConfigCodeArticleTO stored back on the same object. The raw
 * text is a key=value section, optionally followed by a variable-weight section after the marker
 * "varweight". extractRaw drives the steps in order: properties first, then variable weights,
 * which may read those properties. The code-article configuration is built last, from both.
 */
package com.daldetro.migration.service.impl;

import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.migration.assistant.HelperDPConfiguration;
import com.daldetro.migration.entite.DPConfigurationRAW;
import com.daldetro.migration.entite.MigrationException;

import java.util.List;
import java.util.Properties;

public abstract class DPConfigurationRAWExtracter {

	public static void extractRaw(DPConfigurationRAW dpConfigRAW) throws MigrationException {
		dpConfigRAW.init();

		// Any occurrence of the lowercase text "varweight" splits, and split drops trailing empty
		// pieces, so text ending with the marker yields one piece and takes the standard
		// variable-weight path.
		String[] rawSplitByFile = dpConfigRAW.getRaw()
				.split("varweight");

		// More than one marker means more than two sections, which is rejected before anything is
		// parsed.
		if (rawSplitByFile.length > 2)
			throw new MigrationException(EnumError.MIGRATION_ILL_FORMED);
		else {
			String[] dpConfigRawSplitByLine = rawSplitByFile[0].split("\n");
			parseDpConfigRawAndExtractProperties(dpConfigRawSplitByLine, dpConfigRAW
					.getProperty());
			extractVarWeight(dpConfigRAW, rawSplitByFile);
			buildConfigurationCodeArticle(dpConfigRAW);
		}
	}

	private static void buildConfigurationCodeArticle(DPConfigurationRAW dpConfigurationRAW) 
			throws MigrationException {

		Properties properties = dpConfigurationRAW.getProperty();
		List<CodeArticleUtilisableTO> usableCodesList = HelperDPConfiguration
		.buildUsableCodeList(properties);
		List<PoidsVariableTO> varWeightsList = HelperDPConfiguration
		.buildVarWeightList(properties, dpConfigurationRAW.getNbPoidsVariables());
		int varWeightMode = HelperDPConfiguration.buildVarWeightMode(properties);
		dpConfigurationRAW
		.setConfigCodeArticleTO(new ConfigCodeArticleTO(usableCodesList, varWeightsList, varWeightMode));
	}

	private static void extractVarWeight(DPConfigurationRAW dpConfigurationRAW,
			String[] rawSplitByFile) throws MigrationException {

		Properties properties = dpConfigurationRAW.getProperty();

		// With no variable-weight section, the standard list for the country named in
		// VarWeightCountry is used, so that property must be present in the first section.
		if (rawSplitByFile.length == 1) {
			countAndAssignVarWeightInProperty(dpConfigurationRAW, getStandardVarWeightList(properties));
		}
		else if (rawSplitByFile.length == 2) {
			String[] varWeightSpliByLine = rawSplitByFile[1].split("\n");
			dpConfigurationRAW
					.setNbPoidsVariables(HelperDPConfiguration
							.parseAndExtractVarWeight(varWeightSpliByLine, properties));
		} 
		else
			throw new MigrationException(
					"Migration file is ill formed : DPConfigurationRAW should contain gest.rsc2 and , optionally, varweight.rsc separated by \"varweight\".");
	}

	private static List<String> getStandardVarWeightList(Properties properties) throws MigrationException {
		final String systemConfig = properties.getProperty("VarWeightCountry");
		// Underscores are removed before the lookup, e.g. a value A_B becomes AB.
		final String country = systemConfig.replaceAll("_", "");
		return HelperDPConfiguration.buildStandardVarWeightList(country);
	}

	private static void countAndAssignVarWeightInProperty(DPConfigurationRAW dpConfigurationRAW,
			List<String> varWeightList) throws MigrationException {
		Properties properties = dpConfigurationRAW.getProperty();
		// Keys are numbered downwards: a list of three entries stores the first as VarWeight_3,
		// the second as VarWeight_2 and the third as VarWeight_1.
		int counter = varWeightList.size();
		for (String currentLine : varWeightList) {
			String key = "VarWeight_" + counter--;
			properties.setProperty(key, currentLine);
		}
		dpConfigurationRAW.setNbPoidsVariables(varWeightList.size());
	}

	private static void parseDpConfigRawAndExtractProperties(
			String[] dpConfigRawSplitByLine, Properties properties)
			throws MigrationException {

		for (int i = 0; i < dpConfigRawSplitByLine.length; i++) {

			String trimedLineToParse = dpConfigRawSplitByLine[i].trim();

			// Blank lines, lines starting with # and section headers starting with [ are skipped;
			// trim also removes a carriage return left by splitting CRLF text on newlines.
			if (!trimedLineToParse.isEmpty() && '#' != trimedLineToParse.charAt(0)
					&& '[' != trimedLineToParse.charAt(0)) {

				// Drops an inline comment, e.g. "Mode = 2 # note" becomes "Mode = 2", stored as
				// key Mode and value 2.
				final String trimedBeforeComment = trimedLineToParse.split("#")[0].trim();
				extractProperties(trimedBeforeComment, properties);
			}
		}
	}

	private static void extractProperties(String lineToExtract, Properties properties) throws MigrationException {


		String[] keyValue = extractKeyValue(lineToExtract);

		properties.setProperty(keyValue[0].trim(), keyValue[1].trim());
	}

	private static String[] extractKeyValue(String lineToExtract) throws MigrationException {
		final String[] keyValue = lineToExtract.split("=");

		// Exactly one = is required: "a=b=c" gives three parts and "a=" gives one, because split
		// drops the empty trailing value, so both are rejected.
		if (keyValue.length != 2)
			throw new MigrationException("DPConfigurationRAW is ill formed. The line \""
					+ lineToExtract + "\" is not an association key=value");
		return keyValue;
	}
}
