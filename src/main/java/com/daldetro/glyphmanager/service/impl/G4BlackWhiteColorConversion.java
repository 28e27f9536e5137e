/*
 * Converts an image into a one-bit-per-pixel stream for a black and white display, writing 1 where
 * a pixel comes out light. Each pixel's grey level is the mean of its red, green and blue bytes,
 * and that level is compared with a threshold of 128. Unless the rendering type is LOGO, the
 * rounding error is then spread onto pixels not yet visited, using the Floyd–Steinberg weights of
 * 7, 3, 5 and 1 sixteenths. Bits are written in row-major order to a single BitOutputStream.
 */
package com.daldetro.glyphmanager.service.impl;

import com.daldetro.commun.mixte.referenciel.image.EnumImageRenderingType;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;
import com.daldetro.glyphmanager.service.IG4ColorConversion;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;

import java.awt.image.BufferedImage;
import java.util.Arrays;

public class G4BlackWhiteColorConversion implements IG4ColorConversion {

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

		// Set Dithering
		final int width = image.getWidth();
		final int height = image.getHeight();

		int pixel;
		int pixelOut;
		int error;
		int currentPixel;
		int x, y;

		// Creates output stream in bits
		final BitOutputStream bos = new BitOutputStream();

		// Error diffusion
		final int[][] errorDiffusion = new int[2][width];
		// Two buffer rows are enough. Row y % 2 holds the error owed to the current line, and row
		// (y + 1) % 2 holds the error owed to the next line.
		Arrays.fill(errorDiffusion[0], 0);
		Arrays.fill(errorDiffusion[1], 0);

		for (y = 0; y < height; y++) {
			for (x = 0; x < width; x++) {
				// The stored value is subtracted because it holds pixelOut minus pixel. For
				// example, grey 100 with no error owed writes 0 and leaves an error of -100. The
				// right neighbour then gets -700 / 16 = -43 and is read as its grey level plus 43.
				currentPixel = this.getBW(image.getRGB(x, y)); // pixel in
																// current
																// location
				pixel = currentPixel - errorDiffusion[y % 2][x]; // apply the
																	// error
																	// diffused
																	// from
																	// neighbouring
																	// pixels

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

				// LOGO output is a plain threshold with no diffusion. A null rendering type is not
				// LOGO, so it still diffuses.
				if (EnumImageRenderingType.LOGO != renderingType) {
					error = pixelOut - pixel; // 양자화 오차
					// The cell is cleared once it has been read, so this buffer row starts at zero
					// again when line y + 2 reuses it.
					errorDiffusion[y % 2][x] = 0; // 비트를 쓰고 나서 error 값 초기화
					if (x + 1 < width) {
						errorDiffusion[y % 2][x + 1] += (error * 7) / 16;
					}
					if (x - 1 >= 0) {
						errorDiffusion[(y + 1) % 2][x - 1] += (error * 3) / 16;
					}
					errorDiffusion[(y + 1) % 2][x] += (error * 5) / 16;
					if (x + 1 < width) {
						errorDiffusion[(y + 1) % 2][x + 1] += (error * 1) / 16;
					}
				}
			}
		}

		return bos.getBinary();
	}

	/**
	 * The alpha byte is ignored. For example, 0xFF8040 gives (255 + 128 + 64) / 3 = 149.
	 */
	private int getBW(final int rgb) {
		final int red = (rgb >> 16) & 0xFF;
		final int green = (rgb >> 8) & 0xFF;
		final int blue = (rgb) & 0xFF;
		return (red + green + blue) / 3; // 그 pixel의 흑백 값
	}
}
