/*
 * Loads, at construction, the glyph file for one font dimension and turns each glyph's rows of 'X'
 * and '.' into a hex dot pattern keyed by Unicode code point. loadSymbol reads the rows,
 * createPattern encodes them through computeValueByQuartet into mapAllSymbol, and getPattern then
 * serves them as DPFontPattern objects.
 */
package com.daldetro.commun.client.assistant.dp;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.io.bom.UtfTxtBufferedInputFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Mapping of unichar symbol to dot Printing parameter
 * 
 */
public class LanguageUnichar {

	/**
	 * Its dotX and dotY choose the file and fix glyph width and height in every step.
	 */
	private final DimensionHandheldFont resolutionFont;

	/**
	 * Path of unichar directory
	 */
	private final String pathUnichar;

	/**
	 * map of symbol unichar
	 */
	private final Map<Integer, String> mapAllSymbol;

	public LanguageUnichar(DimensionHandheldFont resolutionFont, String pathUnichar) throws SesTechnicalException {
		super();
		this.resolutionFont = resolutionFont;
		this.pathUnichar = pathUnichar;
		this.mapAllSymbol = new HashMap<>();
		loadSymbol();
	}

	/**
	 * load in memory all symbol defined in unichar file
	 * 
	 * @throws SesTechnicalException
	 */
	private void loadSymbol() throws SesTechnicalException {

		if (null != this.mapAllSymbol) {
			this.mapAllSymbol.clear();
		}

		BufferedReader buffer = null;

		try {

			// The file name uses two-digit dot sizes: dotX 6 and dotY 8 give "unichar0608.txt"
			// under pathUnichar.
			String fileUnichar = this.pathUnichar + File.separator + String.format("unichar%02d%02d", this.resolutionFont.getDotX(), this.resolutionFont.getDotY()) + ".txt";

			Map<Integer, List<String>> mapTempSymbol = new HashMap<>();

			buffer = new BufferedReader(new UtfTxtBufferedInputFileReader(new File(FileUtil.getAbsolutePathOfRelativePath(fileUnichar))));

			String ligne;

			Integer currentChar = null;

			int inc = 0;

			LinkedList<String> listRepresentation = new LinkedList<>();

			// Each glyph is a header line followed by exactly dotY row lines: inc is 0 on a
			// header, then counts rows, so with dotY 8 it runs 1 to 8 and the eighth row resets it
			// to 0.
			while ((ligne = buffer.readLine()) != null) {
				if (0 == inc) {
					// A glyph is stored only when the next header arrives, or after the loop for
					// the last one.
					if (null != currentChar) {
						mapTempSymbol.put(currentChar, listRepresentation);
						listRepresentation = new LinkedList<>();
					}

					currentChar = obtainCharacter(ligne);
					inc++;
				}
				else {
					listRepresentation.add(ligne);

					inc = inc % this.resolutionFont.getDotY() == 0 ? 0 : inc + 1;
				}

			}

			if (null != currentChar) {
				mapTempSymbol.put(currentChar, listRepresentation);
			}

			/* default character mapped to code point 0 */
			mapTempSymbol.put(0, obtainDefaultPatern());

			// Encoding runs only after the whole file is read; code point 0 has just been set to
			// the all-dot glyph, overriding any file entry for it.
			this.mapAllSymbol.putAll(createPattern(mapTempSymbol));

		}
		catch (FileNotFoundException e) {
			throw new SesTechnicalException("cannot open the corresponding unichar file", e);
		}
		catch (UnsupportedEncodingException e) {
			throw new SesTechnicalException("cannot read the corresponding unichar file", e);
		}
		catch (IOException e) {
			throw new SesTechnicalException("cannot read the corresponding unichar file", e);
		}
		finally {

			if (buffer != null) {
				try {
					// A failure to close is ignored, so a glyph map already loaded is kept.
					buffer.close();
				}
				catch (IOException e) {
					// fail to close file

				}
			}

		}

	}

	/**
	 * we create an empty pattern
	 * 
	 * @return dot pattern with "." symbol
	 */
	private List<String> obtainDefaultPatern() {
		List<String> listReturn = new ArrayList<>();
		char defaultValue[] = new char[this.resolutionFont.getDotX()];
		Arrays.fill(defaultValue, '.');
		String defaulLine = new String(defaultValue);

		for (int i = 0; i < this.resolutionFont.getDotY(); i++) {
			listReturn.add(defaulLine);
		}

		return listReturn;
	}

	private Map<Integer, String> createPattern(Map<Integer, List<String>> mapSymbolUnichar) {

		int nbQuartet = this.resolutionFont.getDotY() / 4;

		Map<Integer, String> mapReturn = new HashMap<>();

		if ((this.resolutionFont.getDotY() % 4) > 0) {
			nbQuartet++;
		}

		// For each glyph, builds one hex string per four-row band, then interleaves them column by
		// column: bands "12" and "F0" give "1F20", the layout DPFontPattern.getGraphical reads
		// back.
		for (Integer key : mapSymbolUnichar.keySet()) {

			List<String> listQuartetBySymbol = new ArrayList<>();

			for (int iQuartet = 0; iQuartet < nbQuartet; iQuartet++) {

				String quartetCol = computeValueByQuartet(iQuartet, mapSymbolUnichar.get(key));
				listQuartetBySymbol.add(quartetCol);

			}

			StringBuilder stringBuilder = new StringBuilder();

			for (int iColumn = 0; iColumn < resolutionFont.getDotX(); iColumn++) {
				for (String position : listQuartetBySymbol) {
					stringBuilder.append(position.charAt(iColumn));
				}
			}

			mapReturn.put(key, stringBuilder.toString());

		}

		return mapReturn;

	}

	private String reverseBitWeigth(String strBitPattern) {
		StringBuilder stringBuilderReturn = new StringBuilder();

		// Swaps each adjacent pair of characters, turning "1F20" into "F102"; an empty or
		// odd-length input returns an empty string.
		if (strBitPattern.length() > 0 && (strBitPattern.length() % 2) == 0) {

			for (int i = 1; i < strBitPattern.length(); i = i + 2) {
				stringBuilderReturn.append(strBitPattern.charAt(i));
				stringBuilderReturn.append(strBitPattern.charAt(i - 1));
			}

		}

		return stringBuilderReturn.toString();

	}

	/**
	 * build the card dot pattern for a quartet of pixel
	 * 
	 * @param quartetToUse
	 * @param listOfContent
	 * @return Card dot pattern for 4 pixels
	 */
	private String computeValueByQuartet(int quartetToUse, List<String> listOfContent) {

		StringBuilder builderReturn = new StringBuilder();

		// Band q covers rows 4q to 4q+3; rows past the end of the glyph count as dots.
		int beginIndex = quartetToUse * 4;

		String[] arrayContent = listOfContent.toArray(new String[] {});
		for (int indexColonne = 0; indexColonne < this.resolutionFont.getDotX(); indexColonne++) {

			int valueColonne = 0;

			for (int indexRow = beginIndex; indexRow < (beginIndex + 4); indexRow++) {

				if (arrayContent.length > indexRow && 'X' == arrayContent[indexRow].charAt(indexColonne)) {
					// Row weight is 2 to the power of row mod 4: X in the band's first and fourth
					// rows gives 1 + 8 = 9, written as "9".
					valueColonne += Math.pow(2, indexRow % 4);
				}
			}

			builderReturn.append(String.format("%X", valueColonne));

		}

		return builderReturn.toString();
	}


	private Integer obtainCharacter(String ligne) {
		Integer charPointUtf16 = null;

		// A header is either "X" plus hex digits, such as "X41" for 65, or a character between two
		// outer characters, where the last code point strictly inside is kept; a header of two
		// characters or fewer yields null.
		if (ligne.matches("X[0-9A-F]*")) {

			charPointUtf16 = Integer.parseInt(ligne.substring(1), 16);

		}
		else {

			int count;

			for (int index = 0; index < ligne.length(); index += count) {

				count = 1;

				if (index != 0 && index != (ligne.length() - 1)) {
					charPointUtf16 = ligne.codePointAt(index);

					count = Character.charCount(charPointUtf16);
				}

			}
		}

		return charPointUtf16;
	}

	/**
	 * get list of pattern for Dot Printing by character
	 * 
	 * @param listValue
	 * @return list of Pattern
	 */
	public List<DPFontPattern> getPattern(List<Integer> listValue) {

		List<DPFontPattern> listReturn = new LinkedList<>();

		for (Integer value : listValue) {

			// Code points with no loaded glyph are skipped, not replaced, so the result can be
			// shorter than listValue; input order is kept.
			if (this.mapAllSymbol.containsKey(value)) {
				listReturn.add(new DPFontPattern(value, this.mapAllSymbol.get(value)));
			}

		}

		return listReturn;

	}

}
