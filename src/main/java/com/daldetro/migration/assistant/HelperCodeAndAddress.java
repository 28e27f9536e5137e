/*
 * Converts between article codes and 13-digit addresses and prepares UPC configuration variants
 * for that conversion, handing the calculations to static methods of the V2 label-identification
 * helpers. Each conversion catches HelperException and rethrows it as a MigrationException, so
 * callers see only MigrationException. The two copy methods return an adjusted ConfigCodeArticleTO
 * that can then be passed to the conversion methods.
 */
package com.daldetro.migration.assistant;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.technical.tools.helper.HelperException;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV2;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV2Old;
import com.daldetro.migration.entite.MigrationException;

import java.util.List;

public class HelperCodeAndAddress extends HelperIdentificationEtiquetteV2 {
	
	/**
	 * Anchored pattern matching a whole string of exactly 13 digits, so "123456789012" (12
	 * digits), a 14-digit string, or any letter or space is rejected.
	 */
	public static final String ADDRESS_PATTERN = "^([0-9]{13})$";
	
	public static String addressFromCode(CodeArticle codeArticle, ConfigCodeArticleTO configCodeArticleTO) throws MigrationException {
		String result;
		try {
			result = HelperIdentificationEtiquetteV2.calculerAdresseLongueEtiquetteV2(codeArticle, configCodeArticleTO);
		} catch (HelperException e) {
			throw new MigrationException("code value doesn't match symbology : " + codeArticle, e);
		}
		return result;
	}
	
	public static List<CodeArticle> codesFromAddress(String address, ConfigCodeArticleTO configCodeArticleTO) throws MigrationException {
		List<CodeArticle> result;
		try {
			// The check runs before the lookup, and a null address fails here with
			// NullPointerException because matches is called on it. The HelperException thrown on
			// a mismatch is caught just below, so both a bad pattern and a lookup failure surface
			// as the same MigrationException message, with the original exception as cause.
			if (!address.matches(ADDRESS_PATTERN)) {
				throw new HelperException("address " + address + " must have 13 digits");
			}
			result = HelperIdentificationEtiquetteV2Old.retrouverCodeArticleParAdresseV2(address, configCodeArticleTO);
		} catch (HelperException e) {
			throw new MigrationException("parameter not matching the pattern of addresses", e);
		}
		return result;
	}
	
	public static String convertUpcEToUpcA(String adresse, ConfigCodeArticleTO configCodeArticleTO) throws MigrationException {
		String correctAdress = adresse;
		// Inputs longer than 8 characters are cut to everything from index 5, so a 13-character
		// address keeps its last 8 characters. Inputs of 8 characters or fewer are passed
		// unchanged.
		if (correctAdress.length() > 8) {
			correctAdress = adresse.substring(5);
		}
		try {
			return HelperIdentificationEtiquetteV2.calculAdresseV2PourUpc(EnumTypeCodeArticle.UPC, correctAdress, 8, 
					configCodeArticleTO.getCodeArticleUtilisable(EnumTypeCodeArticle.UPC), 0, null, null);
		} catch (HelperException e) {
			throw new MigrationException("impossible to convert an upc e to an upca", e);
		}
	}
	
	public static ConfigCodeArticleTO makeCopyWithConversionUpcFalse(ConfigCodeArticleTO configCodeArticleTO) {
		ConfigCodeArticleTO configCodeArticleTOWithoutUpcConversion = configCodeArticleTO.deepCopy();
		// The cast expects the configuration's UPC entry to be a CodeArticleUtilisableUpcTO, which
		// is what buildUsableCodeList in HelperDPConfiguration produces; any other type throws
		// ClassCastException. The flags are set on the deepCopy() result, not on the argument.
		CodeArticleUtilisableUpcTO upc = (CodeArticleUtilisableUpcTO) 
				configCodeArticleTOWithoutUpcConversion.getCodeArticleUtilisable(EnumTypeCodeArticle.UPC);
		upc.setActif(true);
		upc.setConversionUpcE(false);
		return configCodeArticleTOWithoutUpcConversion;
	}
	
	public static ConfigCodeArticleTO makeCopyWithConversionUpcTrue(ConfigCodeArticleTO configCodeArticleTO) {
		ConfigCodeArticleTO configCodeArticleTOWithoutUpcConversion = configCodeArticleTO.deepCopy();
		CodeArticleUtilisableUpcTO upc = (CodeArticleUtilisableUpcTO) 
				configCodeArticleTOWithoutUpcConversion.getCodeArticleUtilisable(EnumTypeCodeArticle.UPC);
		// Same steps as makeCopyWithConversionUpcFalse, but UPC-E conversion is switched on. In
		// both methods the UPC entry is forced active.
		upc.setActif(true);
		upc.setConversionUpcE(true);
		return configCodeArticleTOWithoutUpcConversion;
	}
	
}
