/*
 * Converts an image into a one-bit-per-sub-pixel stream for a display whose sub-pixel layout is
 * given by the configuration's sub-pixel pen. The pen is a grid of base colours tiled over the
 * image. getRGBW splits each pixel into three colour levels and a white level. Only the level for
 * the colour the pen assigns at (x, y) is compared with 128, and 1 is written above it. Unless the
 * rendering type is LOGO, the error is spread with Floyd–Steinberg weights to sub-pixels one pen
 * width or one pen height away, which share the same pen position.
 */
package com.daldetro.glyphmanager.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.g4.EnumG4RGBWBaseColor;
import com.daldetro.commun.mixte.referenciel.etiquette.g4.IG4DisplayBaseColor;
import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;
import com.daldetro.glyphmanager.service.IG4ColorConversion;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;

import java.awt.image.BufferedImage;
import java.util.Arrays;

public class G4RGBWColorConversion implements IG4ColorConversion {

	/**
	 * Holds four channel levels, indexed by a base colour's channel index.
	 */
	private static class RGBW {
		private final int[] color = new int[4];
	}

	private RGBW getRGBW(final int rgb) {
		final int whiteChannelIndex = EnumG4RGBWBaseColor.WHITE
				.getChannelIndex();

		final RGBW result = new RGBW();
		int min = 255;

		// Index i holds byte i of the packed value, counted from the low byte. With Java's ARGB
		// layout, index 0 is the blue byte and index 2 the red byte. The white index from
		// EnumG4RGBWBaseColor.WHITE must lie between 0 and 3.
		for (int i = 0; i < 3; i++) {
			result.color[i] = (rgb >> 8 * i) & 0xFF;
			min = Math.min(min, result.color[i]);
		}

		// White is twice the smallest colour byte, capped at 255. This cap keeps the divisor below
		// at 127.5 or more, so it never reaches zero.
		result.color[whiteChannelIndex] = Math.min(255, min * 2);

		// Half the white level is removed from each colour and the rest is stretched back to
		// 0–255. For bytes 200, 150 and 100, white is 200 and the colours become 255 × 100 / 155 =
		// 164, 82 and 0.
		for (int i = 0; i < 3; i++) {
			final double newValue = (255.0 * (result.color[i] - result.color[whiteChannelIndex] / 2.0))
					/ (255.0 - result.color[whiteChannelIndex] / 2.0);
			result.color[i] = this.clipByte((int) newValue);
		}

		return result;
	}

	/**
	 * Clamps the value to 0–255 and truncates any fraction.
	 */
	private int clipByte(final double value) {
		if (value < 0.0) {
			return 0;
		}
		if (value > 255.0) {
			return 255;
		}
		return (int) value;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.daldetro.glyphmanager.service.IG4ColorConversion#convertImageColors
	 * (java.awt.image.BufferedImage,
	 * com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType,
	 * com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration)
	 */
	@Override
	public Binary convertImageColors(final BufferedImage image,
			final EnumImageRenderingType renderingType,
			final IG4DisplayConfiguration displayConfiguration) {

		if (image == null) {
			throw new G4GlyphIllegalArgumentException(
					"Image to convert is null");
		}
		if (displayConfiguration == null) {
			throw new G4GlyphIllegalArgumentException(
					"Display configuration is null");
		}
		// Display Configuration checks
		if (displayConfiguration.getSubpixelsPen() == null) {
			throw new G4GlyphIllegalArgumentException(
					"Sub-pixels pencil is null");
		}
		// The pen needs at least one row, and each row at least one entry, because the loop takes
		// positions modulo the pen's height and the length of row 0.
		if (displayConfiguration.getSubpixelsPen().length == 0) {
			throw new G4GlyphIllegalArgumentException("Sub-pixels pencil is empty");
		}
		for (int i = 0; i < displayConfiguration.getSubpixelsPen().length; i++) {
			if (displayConfiguration.getSubpixelsPen()[i] == null) {
				throw new G4GlyphIllegalArgumentException(
						"Sub-pixels pencil line is null");
			}
			if (displayConfiguration.getSubpixelsPen()[i].length == 0) {
				throw new G4GlyphIllegalArgumentException(
						"Sub-pixels pencil line is empty");
			}
		}

		final int width = image.getWidth();
		final int height = image.getHeight();

		int pixel;
		int pixelOut;
		int error;
		RGBW currentPixel;
		EnumG4RGBWBaseColor color;
		int x;
		int y;

		// Creates output stream in bits
		final BitOutputStream bos = new BitOutputStream();

		// Error diffusion
		final IG4DisplayBaseColor[][] subpixelsPen = displayConfiguration
				.getSubpixelsPen();
		final int penHeight = subpixelsPen.length;
		final int penWidth = subpixelsPen[0].length;
		final int[][] errorDiffusion = new int[2 * penHeight][width];
		for (int i = 0; i < errorDiffusion.length; i++) {
			Arrays.fill(errorDiffusion[i], 0);
		}

		for (y = 0; y < height; y++) {
			for (x = 0; x < width; x++) {
				// The full RGBW split is computed, but only the channel of the pen colour at (x
				// mod penWidth, y mod penHeight) is used. Pen entries must be EnumG4RGBWBaseColor
				// values, or the cast fails.
				currentPixel = this.getRGBW(image.getRGB(x, y)); // pixel in
																	// current
																	// location
				color = (EnumG4RGBWBaseColor) subpixelsPen[y % penHeight][x % penWidth];
				pixel = currentPixel.color[color.getChannelIndex()]
						- errorDiffusion[y % (2 * penHeight)][x]; // apply the error diffused from neighbouring sub-pixels of the same color

				/*
				 * pixel에 따라 pixelOut을 0 또는 256으로 설정 pixelOut에서 pixel을 빼서 Error값을
				 * 구함
				 */
				if (pixel > 128) {
					bos.write(1);
					pixelOut = 256;
				} else {
					bos.write(0);
					pixelOut = 0;
				}

				if (EnumImageRenderingType.LOGO != renderingType) {
					error = pixelOut - pixel; // 양자화 오차
					// Clearing the consumed cell leaves the row at zero when line y + 2 ×
					// penHeight reuses it.
					errorDiffusion[y % (2 * penHeight)][x] = 0; // 비트를 쓰고 나서
																// error 값 초기화
					if (x + penWidth < width) {
						// Same-colour neighbours lie penWidth columns to the right or left, and
						// penHeight lines down. A level of 100 with no error owed gives an error
						// of -100, so the cell penWidth to the right receives -43.
						errorDiffusion[y % (2 * penHeight)][x + penWidth] += (error * 7) / 16;
					}
					if (x - penWidth >= 0) {
						errorDiffusion[(y + penHeight)
								% (2 * penHeight)][x - penWidth] += (error * 3) / 16;
					}
					errorDiffusion[(y + penHeight)
							% (2 * penHeight)][x] += (error * 5) / 16;
					if (x + penWidth < width) {
						errorDiffusion[(y + penHeight)
								% (2 * penHeight)][x + penWidth] += (error * 1) / 16;
					}
				}
			}
		}

		return bos.getBinary();
	}

}
