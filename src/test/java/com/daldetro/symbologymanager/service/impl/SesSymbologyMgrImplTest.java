package com.daldetro.symbologymanager.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.ISesSymbologyMgr;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Barcodes drawn by the symbology manager as wired in its Spring context: one module is one pixel
 * wide when the maximum width is the minimum width.
 */
public class SesSymbologyMgrImplTest {

	private static ISesSymbologyMgr symbologyMgr;

	@BeforeClass
	public static void loadContext() throws Exception {
		ContextFactory.getInstance().setXMLApplicationContext("ctx/glyphmanager/application-context-glyphmanager.xml",
				"ctx/symbologymanager/application-context-symbology-manager.xml");
		symbologyMgr = (ISesSymbologyMgr) ContextFactory.getInstance().getRessource("ISesSymbologyMgr");
	}

	private static SesSymbologyParameters parameters(int width) {
		SesSymbologyParameters parameters = new SesSymbologyParameters();
		parameters.setWidthMax(width);
		parameters.setHeightMax(30);
		return parameters;
	}

	/**
	 * The modules of a line of the image, '1' for a bar.
	 */
	private static String modules(BufferedImage image, int from, int count) {
		StringBuilder modules = new StringBuilder();
		for (int x = from; x < from + count; x++) {
			modules.append(new Color(image.getRGB(x, 0)).equals(Color.BLACK) ? '1' : '0');
		}
		return modules.toString();
	}

	@Test
	public void ean13() throws SymbologyTechnicalException {
		// 10 quiet modules, guard, 6 digits with the parity of the first digit 3 (AABBBA), centre,
		// 6 digits of table C, guard, 10 quiet modules: 10+3+84+5+3+10 modules counted
		BufferedImage image = symbologyMgr.generateBarcode("3017620422003", EnumTypeCodeArticle.EAN, parameters(115));
		assertEquals(115, image.getWidth());
		assertEquals("0000000000" + "101" + "0001101" + "0011001" + "0010001" + "0000101" + "0011011" + "0001101" + "01010"
				+ "1011100" + "1101100" + "1101100" + "1110010" + "1110010" + "1000010" + "101", modules(image, 0, 105));
	}

	@Test
	public void upcENumberSystemOneUsesTheOtherParity() throws SymbologyTechnicalException {
		// number system 1, check digit 0: parity AAABBB, so the first digit 2 is in table A
		BufferedImage image = symbologyMgr.generateBarcode("12345670", EnumTypeCodeArticle.UPC, parameters(71));
		assertEquals("101" + "0010011" + "0111101" + "0100011" + "0111001" + "0000101" + "0010001", modules(image, 10, 45));
		// number system 0, check digit 0: parity BBBAAA
		image = symbologyMgr.generateBarcode("02345670", EnumTypeCodeArticle.UPC, parameters(71));
		assertEquals("101" + "0011011" + "0100001" + "0011101" + "0110001" + "0101111" + "0111011", modules(image, 10, 45));
	}

	/**
	 * Every symbology is reached, not only the first one of the manager's list.
	 */
	@Test
	public void otherSymbologies() throws SymbologyTechnicalException {
		EnumTypeCodeArticle[] types = { EnumTypeCodeArticle.ITF14, EnumTypeCodeArticle.PLU_2I5, EnumTypeCodeArticle.PLU_CODE39,
				EnumTypeCodeArticle.CIP39, EnumTypeCodeArticle.PLU_MSI };
		String[] codes = { "1234567890123", "12345678", "1234567", "1234567", "1234567" };
		for (int i = 0; i < types.length; i++) {
			BufferedImage image = symbologyMgr.generateBarcode(codes[i], types[i], parameters(500));
			assertTrue(types[i].name(), modules(image, 0, image.getWidth()).contains("1"));
		}
	}

	@Test(expected = SymbologyTechnicalException.class)
	public void typeWithoutGenerator() throws SymbologyTechnicalException {
		symbologyMgr.generateBarcode("1234", EnumTypeCodeArticle.PLU_CODE128, parameters(500));
	}
}
