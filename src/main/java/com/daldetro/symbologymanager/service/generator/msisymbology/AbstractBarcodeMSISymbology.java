package com.daldetro.symbologymanager.service.generator.msisymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.symbologymanager.service.generator.AbstractDrawSymbology;
import com.daldetro.symbologymanager.service.generator.IBarcodeGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the MSI generators. Each subclass must set typeArticleCode in its constructor, because
 * the type matching relies on that field.
 */
public abstract class AbstractBarcodeMSISymbology extends AbstractDrawSymbology implements IBarcodeGenerator {
	
	protected EnumTypeCodeArticle typeArticleCode = null;
	
	/**
	 * gets or sets the code quiet zone before the barcode body
	 */
	protected int marginBefore = 10;
	/**
	 * gets or sets the code quiet zone after the barcode body
	 */
	protected int marginAfter = 10;
	
	/**
	 * This gets or sets the start symbol. By default, Special symbol 110
	 * {1,1,0}
	 */
	protected String startSymbol = "110";

	/**
	 * This gets or sets the end symbol. By default, Special symbol 1001
	 * {1,0,0,1}
	 */
	protected String endSymbol ="1001";
	
	/**
	 * Only the digits 0 to 9 have an entry, so a lookup for any other character finds nothing.
	 * Callers validate the code with checkIfValidBarcode before looking it up here.
	 */
	protected static final Map<Character, String> MAP_SYMBOLOGY = new HashMap<>();
	static {
		MAP_SYMBOLOGY.put('0', "100100100100");
		MAP_SYMBOLOGY.put('1', "100100100110");
		MAP_SYMBOLOGY.put('2', "100100110100");
		MAP_SYMBOLOGY.put('3', "100100110110");
		MAP_SYMBOLOGY.put('4', "100110100100");
		MAP_SYMBOLOGY.put('5', "100110100110");
		MAP_SYMBOLOGY.put('6', "100110110100");
		MAP_SYMBOLOGY.put('7', "100110110110");
		MAP_SYMBOLOGY.put('8', "110100100100");
		MAP_SYMBOLOGY.put('9', "110100100110");
	}
	

	

	/**
	 * this method checks if an exception should be return
	 * 
	 * @param codeArticle
	 *            the code article which generate the barcode
	 * @param pTypeArticleCode the article code type
	 * @throws SymbologyTechnicalException if the type is not supported or the code is empty or not numeric
	 */
	protected void checkIfValidBarcode(final String codeArticle, final EnumTypeCodeArticle pTypeArticleCode)
			throws SymbologyTechnicalException {
		// The type is checked first, so an unsupported type is reported even when the code is also
		// empty. codeArticle must not be null, since isEmpty is called on it.
		if (!isTypeCodeArticleWorkingWith(pTypeArticleCode)) {
			throw new SymbologyTechnicalException("This generator doesn't support " + pTypeArticleCode + " barcode type");
		}
		if (codeArticle.isEmpty()) {
			throw new SymbologyTechnicalException("This generator doesn't accept empty product code for "
					+ pTypeArticleCode + " barcode type");
		}
		// matches() must match the whole string, so this accepts digits only. An empty string
		// would pass this test, which is why emptiness is rejected just above.
		if(!codeArticle.matches("^[0-9]*")){
			throw new SymbologyTechnicalException("the barcode must contain only numbers: " + codeArticle);
		}
	}

	/**
	 * @param pTypeArticleCode the article code type
	 * @return true if the generator handles the given article code type
	 */
	 @Override
	public boolean isTypeCodeArticleWorkingWith(final EnumTypeCodeArticle pTypeArticleCode) {
		// This throws if typeArticleCode was never set, so subclass constructors must assign it.
		return this.typeArticleCode.equals(pTypeArticleCode);
	}
}
