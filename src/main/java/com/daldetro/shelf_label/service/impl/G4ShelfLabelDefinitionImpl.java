/*
 * Holds a fixed table of display families, each with a screen configuration and an alphabet read
 * from an XML resource with XStream; the constructor fills both maps. Lookups read these maps by
 * family id, and the reverse lookup scans the configuration map. Export walks an alphabet's
 * letters and has the injected glyph manager regenerate each letter's image in compressed form. It
 * then packs a bit header and the compressed bits into a stream and renders that stream as C-style
 * byte array definitions with matching extern declarations. The glyph manager must be set before
 * export, and the Spring init check enforces this.
 */
package com.daldetro.shelf_label.service.impl;

import com.daldetro.assistant.XStreamScreenHelper;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.io.FileUtil;
import com.daldetro.commun.technical.tools.util.Factor2D;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.entite.AbstractG4GeometricShape;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4GlyphCollection;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.alphabet.G4Alphabet;
import com.daldetro.shelf_label.entite.alphabet.G4AlphabetLetterG4GlyphCollection;
import com.daldetro.shelf_label.entite.alphabet.G4AlphabetLetterG4Image;
import com.daldetro.shelf_label.entite.alphabet.IG4AlphabetLetter;
import com.daldetro.shelf_label.entite.screen.G4DisplayBWConfiguration;
import com.daldetro.shelf_label.entite.screen.G4DisplayRGBWConfiguration;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.shelf_label.service.IG4ShelfLabelDefinition;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.thoughtworks.xstream.XStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class G4ShelfLabelDefinitionImpl implements IG4ShelfLabelDefinition, InitializingBean {

	/**
	 * Uses the runtime class, so a subclass logs under its own name.
	 */
	protected final Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Holds the six families registered in initMaps; its keys are the set of known families.
	 */
	private final Map<String, IG4DisplayConfiguration> familyIdToDisplay = new HashMap<String, IG4DisplayConfiguration>();

	/**
	 * May hold fewer families than familyIdToDisplay, since a missing alphabet file is only logged
	 * and leaves no entry.
	 */
	private final Map<String, G4Alphabet>
			familyIdToTechnicalAlphabet = new HashMap<String, G4Alphabet>();

	private IG4GlyphMgr glyphMgr;

	public G4ShelfLabelDefinitionImpl() {
		initMaps();

	}

	/**
	 * Each family is registered in the display map before its alphabet is loaded, so a family
	 * keeps its configuration even when its alphabet file is absent.
	 */
	private void initMaps() {
		XStream xstream = XStreamScreenHelper.buildXStream();
		familyIdToDisplay.put("G4_Family_BigScreen_RGBW_V1",new G4DisplayRGBWConfiguration(new Dimension2D(652, 400), 1, new Factor2D(1, 1)));
		loadAlphabet(xstream, "G4_Family_BigScreen_RGBW_V1", "ctx/shelf_label/alphabet/G4_Family_BigScreen_RGBW_V1.xml");


		familyIdToDisplay.put("G4_Family_BigScreen_BW_V1",new G4DisplayBWConfiguration(new Dimension2D(652, 400), 1, new Factor2D(1, 1)));
		loadAlphabet(xstream, "G4_Family_BigScreen_BW_V1", "ctx/shelf_label/alphabet/G4_Family_BigScreen_BW_V1.xml");

		familyIdToDisplay.put("G4_Family_Medium_BW_V1",new G4DisplayBWConfiguration(new Dimension2D(256, 128), 1, new Factor2D(1, 1)));
		loadAlphabet(xstream, "G4_Family_Medium_BW_V1", "ctx/shelf_label/alphabet/G4_Family_Medium_BW_V1.xml");

		familyIdToDisplay.put("G4_Family_Medium_RGBW_V1",new G4DisplayRGBWConfiguration(new Dimension2D(256, 128), 1, new Factor2D(1, 1)));
		loadAlphabet(xstream, "G4_Family_Medium_RGBW_V1", "ctx/shelf_label/alphabet/G4_Family_Medium_RGBW_V1.xml");

		familyIdToDisplay.put("G4_Family_GTAG4_BW_V1",new G4DisplayBWConfiguration(new Dimension2D(160, 128), 1, new Factor2D(1, 1)));
		loadAlphabet(xstream, "G4_Family_GTAG4_BW_V1", "ctx/shelf_label/alphabet/G4_Family_GTAG4_BW_V1.xml");
		
		familyIdToDisplay.put("G4_Family_GTAG11_BW_V1",new G4DisplayBWConfiguration(new Dimension2D(652, 400), 1, new Factor2D(1, 1)));
		loadAlphabet(xstream, "G4_Family_GTAG11_BW_V1", "ctx/shelf_label/alphabet/G4_Family_GTAG11_BW_V1.xml");
		
	}

	/**
	 * A FileNotFoundException is logged and swallowed, so gimeTechnicalAlphabet later returns null
	 * for that family. The stream is closed in finally, even when parsing fails.
	 */
	private void loadAlphabet(XStream xstream, String g4FamilyId, String filePath) {
		try {
			InputStream input = FileUtil.getInputStream(filePath);
			try {
				familyIdToTechnicalAlphabet.put(g4FamilyId, (G4Alphabet) xstream.fromXML(input));
			} finally {
				try {
					input.close();
				} catch (IOException e) {
					logger.warn("cannot close alphabet file " + filePath, e);
				}
			}
		} catch (FileNotFoundException e) {
			logger.error("alphabet definition not found for g4 family id: " + g4FamilyId + "(file path is " + filePath + ")");
		}

	}

	public Set<String> gimeAllG4FamilyIdDefinedForDisplayConfiguration() {
		// Returns the map's live key view, not a copy, in HashMap iteration order.
		return familyIdToDisplay.keySet();
	}

	public IG4DisplayConfiguration gimeG4DisplayConfiguration(String g4FamilyId) {
		// Returns null for an unknown or null id.
		return familyIdToDisplay.get(g4FamilyId);
	}


	public G4Alphabet gimeTechnicalAlphabet(String g4FamilyId) {
		return familyIdToTechnicalAlphabet.get(g4FamilyId);
	}

	/**
	 * Matches on the configuration's equals by a linear scan. If several families hold equal
	 * configurations, the first one met in HashMap iteration order wins. A null argument or no
	 * match logs a warning and returns null.
	 */
	public String gimeG4FamilyIdByConfiguration(IG4DisplayConfiguration configuration) {
		if (null != configuration) {
			for (String g4FamilyId : familyIdToDisplay.keySet()) {
				if (familyIdToDisplay.get(g4FamilyId).equals(configuration)) {
					return g4FamilyId;
				}
			}
		}
		logger.warn("No family found for the configuration : " + configuration);

		return null;
	}

	/**
	 * Each letter yields one image: an image letter gives its own, and a glyph collection letter
	 * gives only its glyph at index 0. Any other letter type throws IllegalArgumentException. Each
	 * image gets its own BitOutputStream, so every glyph array starts on a byte boundary. The
	 * result is all extern declarations first, followed by all definitions.
	 */
	public String exportTechnicalAlphabet(G4Alphabet alphabet,IG4DisplayConfiguration displayConfiguration) throws SesFontNotFoundException,
			G4GlyphCannotLoadImageException, SymbologyTechnicalException {

		StringBuilder exportTechnicalAlphabet = new StringBuilder();
		StringBuilder exportTechnicalAlphabetHeader = new StringBuilder();

		List<IG4AlphabetLetter> letterList = alphabet.getLetterList();
		for (int glyphNum = 0; glyphNum < letterList.size(); glyphNum++) {
			IG4AlphabetLetter letter = letterList.get(glyphNum);

			BitOutputStream binaryOutput = new BitOutputStream();
			G4Image image = null;
			if (letter instanceof G4AlphabetLetterG4Image) {
				image = ((G4AlphabetLetterG4Image) letter).getImage();
			} else if (letter instanceof G4AlphabetLetterG4GlyphCollection) {
				G4GlyphCollection g4GlyphCollection = ((G4AlphabetLetterG4GlyphCollection) letter).getGlyphCollection();
				image = g4GlyphCollection.gimeGlyph(0);
			} else {
				throw new IllegalArgumentException(letter.getClass() + " is not managed for binary export");
			}

			G4Image imageCompressed = compressImage(image,displayConfiguration);

			writeImageCompressed(binaryOutput, imageCompressed);

			// glyphNum is zero-based here; writeGlyphText names the arrays from glyph1 upward.
			writeGlyphText(exportTechnicalAlphabet, exportTechnicalAlphabetHeader, glyphNum, binaryOutput);

			
		}

		return exportTechnicalAlphabetHeader.append(exportTechnicalAlphabet.toString()).toString();
	}

	/**
	 * Appends one definition to text and its extern declaration to header, both with the same
	 * size. The size is the bit count rounded up to whole bytes, so 83 bits gives ceil(10.375) =
	 * 11. For the first glyph this produces "extern const char glyph1[11];" and "const char
	 * glyph1[11] = {0x.., ..., 0x..};".
	 */
	private void writeGlyphText(StringBuilder text, StringBuilder header, int glyphNum, BitOutputStream binary) {
		header.append("extern ");
		StringBuilder data = new StringBuilder();
		data.append("const char glyph");
		data.append(glyphNum + 1);
		data.append('[');
		data.append((int) Math.ceil(binary.getBitCount() / 8.0));
		data.append(']');
		header.append(data.toString());
		text.append(data.toString());
		text.append(" = {\r\n\t");

		byte[] dataCompressed = binary.getBinary().getData();
		for (int i = 0; i < dataCompressed.length; i++) {
			byte aByte = dataCompressed[i];
			text.append("0x").append(MathUtil.toHexString(new byte[] { aByte }));

			// A comma goes between bytes only, so the last one has none.
			if (i < (dataCompressed.length - 1)) {
				text.append(", ");
			}
		}
		text.append("\r\n}");

		text.append(";\r\n\r\n");
		header.append(";\r\n\r\n");

	}

	/**
	 * Same byte-array rendering as writeGlyphText, for a single array named CS_ROM with no extern
	 * declaration.
	 */
	public String exportControlScript(BitOutputStream binary) {
		StringBuilder text = new StringBuilder();

		text.append("const char CS_ROM");
		text.append('[');
		text.append((int) Math.ceil(binary.getBitCount() / 8.0));
		text.append(']');
		text.append(" = {\r\n\t");

		byte[] dataCompressed = binary.getBinary().getData();
		for (int i = 0; i < dataCompressed.length; i++) {
			byte aByte = dataCompressed[i];
			text.append("0x").append(MathUtil.toHexString(new byte[] { aByte }));

			if (i < (dataCompressed.length - 1)) {
				text.append(", ");
			}
		}
		text.append("\r\n};\r\n\r\n");

		return text.toString();

	}

	// Writes the image header fields, the compressed bit count, then the compressed data
	private void writeImageCompressed(BitOutputStream output, G4Image image) {

		// Width and height are stored minus one in 10 bits, so each must be 1 to 1024. A 652-pixel
		// width is written as 651.
		output.write(image.getWidth() - 1, 10);
		output.write(image.getHeight() - 1, 10);
		output.write(image.getCompressionType().getCompressionNum(), 2);
		// These two writes use the single-argument form, whose bit width is set by
		// BitOutputStream.
		output.write(image.getLineStep());
		output.write(0);
		// Scale factors are stored minus one in 2 bits, so each must be 1 to 4.
		output.write(image.getHorizontalFactor() - 1, 2);
		output.write(image.getVerticalFactor() - 1, 2);
		output.write(3, 2);
		output.write(0, 2);

		output.write(0, 6);

		// The compressed length in bits takes 18 bits, so it must stay below 262144. A reader uses
		// it to know where the following data ends.
		output.write(image.getImage().getBitCount(), 18);

		output.write(image.getImage());

	}

	/**
	 * Dispatches on the image's runtime type to the matching glyph manager regeneration with
	 * COMPRESSED. Only bitmaps receive the display configuration. A null image fails every
	 * instanceof test, and the getClass call in the last branch then throws NullPointerException.
	 */
	private G4Image compressImage(G4Image image,IG4DisplayConfiguration displayConfiguration) throws SesFontNotFoundException,
			G4GlyphCannotLoadImageException, SymbologyTechnicalException {
		G4Image imageCompressed = null;

		if (image instanceof G4Glyph) {
			imageCompressed = glyphMgr.regenerateGlyph(EnumGeneratedImageType.COMPRESSED, (G4Glyph) image);
		} else if (image instanceof G4Bitmap) {
			imageCompressed = glyphMgr.regenerateImage(EnumGeneratedImageType.COMPRESSED, (G4Bitmap) image,displayConfiguration);
		} else if (image instanceof G4Barcode) {
			imageCompressed = glyphMgr.regenerateBarCode(EnumGeneratedImageType.COMPRESSED, (G4Barcode) image);
		} else if (image instanceof AbstractG4GeometricShape) {
			imageCompressed = glyphMgr.regenerateShape(EnumGeneratedImageType.COMPRESSED, (AbstractG4GeometricShape) image);
		} else {
			throw new IllegalArgumentException(image.getClass()+ " can't be compressed");
		}

		return imageCompressed;
	}

	/**
	 * Spring calls this after injection. The maps are built in the constructor and need no glyph
	 * manager, but compressImage does.
	 */
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(glyphMgr, "glyphMgr must be defined");

	}

	public IG4GlyphMgr getGlyphMgr() {
		return glyphMgr;
	}

	public void setGlyphMgr(IG4GlyphMgr glyphMgr) {
		this.glyphMgr = glyphMgr;
	}

}
