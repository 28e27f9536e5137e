package com.daldetro.compression.service.impl;

import static org.junit.Assert.assertEquals;

import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.compression.entite.BestCompressionResult;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.compression.service.ICompressionMgr;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The compression modes of the glyph manager's compression service, as wired in its Spring context.
 */
public class CompressionMgrImplTest {

	private static ICompressionMgr compressionMgr;

	@BeforeClass
	public static void loadContext() throws Exception {
		ContextFactory.getInstance().setXMLApplicationContext("ctx/glyphmanager/application-context-glyphmanager.xml",
				"ctx/symbologymanager/application-context-symbology-manager.xml");
		compressionMgr = (ICompressionMgr) ContextFactory.getInstance().getRessource("ICompressionMgr");
	}

	/**
	 * A 16 x 8 image: a black frame, an empty line and a checker line.
	 */
	private static ImageBinary image() {
		byte[] pixels = { (byte) 0xFF, (byte) 0xFF, (byte) 0x80, 0x01, (byte) 0x80, 0x01, 0x00, 0x00, (byte) 0xAA, 0x55,
				(byte) 0x80, 0x01, (byte) 0x80, 0x01, (byte) 0xFF, (byte) 0xFF };
		return new ImageBinary(pixels, 16, 8);
	}

	@Test
	public void everyModeGivesTheImageBack() {
		ImageBinary image = image();
		for (EnumCompressionType type : EnumCompressionType.values()) {
			Binary compressed = compressionMgr.compress(type, image);
			Binary uncompressed = compressionMgr.uncompress(type,
					new ImageBinary(compressed.getBitCount(), compressed.getData(), image.getWidth(), image.getHeight()));
			assertEquals(type.name(), MathUtil.toHexString(image.getData(), image.getBitCount()),
					MathUtil.toHexString(uncompressed.getData(), image.getBitCount()));
		}
	}

	@Test
	public void runLengthOfFourBitSymbols() {
		// three 0 symbols then one F symbol: (3-1, 0) (1-1, F)
		Binary compressed = compressionMgr.compress(EnumCompressionType.COMPRESSION_RLE, new ImageBinary(new byte[] { 0x00, 0x0F }, 16, 1));
		assertEquals("200F", MathUtil.toHexString(compressed.getData(), compressed.getBitCount()));
		// a run of more than 16 symbols is cut: 20 zero symbols give (16-1, 0) (4-1, 0)
		compressed = compressionMgr.compress(EnumCompressionType.COMPRESSION_RLE, new ImageBinary(new byte[10], 80, 1));
		assertEquals("F030", MathUtil.toHexString(compressed.getData(), compressed.getBitCount()));
	}

	@Test
	public void bestTypeIsTheShortest() {
		ImageBinary image = new ImageBinary(0, 64, 64);
		BestCompressionResult best = compressionMgr.compressWithBestType(
				new EnumCompressionType[] { EnumCompressionType.NO_COMPRESSION, EnumCompressionType.COMPRESSION_RLE }, image);
		// a white image: 256 zero symbols cost 16 runs of 8 bits, less than its 4096 bits
		assertEquals(EnumCompressionType.COMPRESSION_RLE, best.getCompressionType());
	}
}
