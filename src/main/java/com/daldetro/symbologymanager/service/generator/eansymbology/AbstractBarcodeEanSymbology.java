package com.daldetro.symbologymanager.service.generator.eansymbology;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.symbologymanager.service.generator.AbstractDrawSymbology;
import com.daldetro.symbologymanager.service.generator.IBarcodeGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the EAN and UPC generators: the three EAN digit tables, the guards and the parity
 * patterns. Subclass constructors must set typeArticleCode, because isTypeCodeArticleWorkingWith
 * calls equals on that field.
 */
public abstract class AbstractBarcodeEanSymbology extends AbstractDrawSymbology implements IBarcodeGenerator {
	protected EnumTypeCodeArticle typeArticleCode = null;
	protected int marginBefore = 10;
	protected int marginAfter = 10;
	/**
	 * Start and end guard
	 */
	protected String limitValue = "101";
	/**
	 * Centre guard
	 */
	protected String separator = "01010";
	/**
	 * Each digit is 7 modules, '1' a bar and '0' a space. Table 'A' codes a left digit with odd
	 * parity, 'B' a left digit with even parity, 'C' a right digit.
	 */
	protected static final Map<Character, String[]> mapSymbology = new HashMap<Character, String[]>();
	static {
		mapSymbology.put('A', new String[] { "0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111",
				"0111011", "0110111", "0001011" });
		mapSymbology.put('B', new String[] { "0100111", "0110011", "0011011", "0100001", "0011101", "0111001", "0000101",
				"0010001", "0001001", "0010111" });
		mapSymbology.put('C', new String[] { "1110010", "1100110", "1101100", "1000010", "1011100", "1001110", "1010000",
				"1000100", "1001000", "1110100" });
	}
	/**
	 * Indexed by the first digit of an EAN-13, the table of each of the six left digits.
	 */
	protected static final String[] parityEan = { "AAAAAA", "AABABB", "AABBAB", "AABBBA", "ABAABB", "ABBAAB", "ABBBAA",
			"ABABAB", "ABABBA", "ABBABA" };

	@Override
	public boolean isTypeCodeArticleWorkingWith(EnumTypeCodeArticle pTypeArticleCode) {
		return this.typeArticleCode.equals(pTypeArticleCode);
	}
}
