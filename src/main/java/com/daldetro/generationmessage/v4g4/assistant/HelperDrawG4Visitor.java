package com.daldetro.generationmessage.v4g4.assistant;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.commun.technical.tools.util.bitstream.ImageBinary;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Helper to draw G4 object in visitor.
 */
public final class HelperDrawG4Visitor {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private HelperDrawG4Visitor() {
	}
	
	/**
	 * Check that position, plus width and height are still in the screen.
	 * if not raise an exception.
	 * @param position where to draw.
	 * @param width of the object to draw.
	 * @param height of the object to draw.
	 * @param displayConfig describing the screen.
	 * @throws RuntimeException if the point is out of bound.
	 */
	public static void checkThatPositionAndSizeIsInTheScreen(Position2D position, int width, int height, IG4DisplayConfiguration displayConfig) {
		// Bounds are in subpixels, so the position, width and height must use subpixel units too.
		Dimension2D subpixelsDimension = displayConfig.getSubpixelsDimension();
		int xPosition = position.getXPosition();
		int yPosition = position.getYPosition();
		// The right and bottom edges are exclusive. On a 100 wide screen, x 90 with width 10
		// passes, while width 11 throws.
		if ((xPosition < 0) ||
				(yPosition < 0) ||
				(xPosition + width > subpixelsDimension.getWidth()) ||
				(yPosition + height > subpixelsDimension.getHeight()) ) {
			throw new RuntimeException("position is out of bound " + position + " with width: " +width + " height: " + height);
		}
	}
	
	/**
	 * Draw a G4 image.
	 * @param g4Image to draw.
	 * @param subpixelCombination used to get color.
	 * @param useAlpha to leave unset pixels transparent instead of black.
	 * @param position where to draw.
	 * @param displayConfig describing the screen.
	 * @param graphics2D to draw in.
	 */
	public static void drawG4Image(G4Image g4Image, G4SubpixelCombination subpixelCombination,
			boolean useAlpha, Position2D position, IG4DisplayConfiguration displayConfig, Graphics2D graphics2D) throws SesFontNotFoundException {
		Image image = createImage(g4Image, subpixelCombination, useAlpha, displayConfig);
		// The check uses the built image's size, which equals the G4 image size, so an image
		// reaching past the screen throws rather than being clipped.
		checkThatPositionAndSizeIsInTheScreen(position, image.getWidth(null), image.getHeight(null), displayConfig);
		graphics2D.drawImage(image, position.getXPosition(), position.getYPosition(), null);
		System.out.println("draw image: " + g4Image.getClass() + " at " + position + " " + g4Image + " " + image);
	}

	/**
	 * Create an image.
	 * @param glyphUncompressed image to set up color on.
	 * @param subpixelCombination used to get color.
	 * @param useAlpha to leave unset pixels transparent instead of black.
	 * @param displayConfig describing the screen.
	 * @return a new create image.
	 */
	public static Image createImage(G4Image glyphUncompressed, G4SubpixelCombination subpixelCombination, boolean useAlpha, IG4DisplayConfiguration displayConfig) {
		// ABGR keeps an alpha channel, which the transparent background needs when useAlpha is
		// set.
		BufferedImage buffer = new BufferedImage(glyphUncompressed.getWidth(), glyphUncompressed.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		Color color = displayConfig.getPixelRendererWithSubpixels().get(subpixelCombination);
		ImageBinary imageBinary = new ImageBinary(glyphUncompressed.getImage(), glyphUncompressed.getWidth(), glyphUncompressed.getHeight());
		// Every pixel is written. Only a bit equal to 1 takes the pen colour, and any other value
		// becomes background.
		for (int x = 0; x < imageBinary.getWidth(); x++) {
			for (int y = 0; y < imageBinary.getHeight(); y++) {
				if (imageBinary.getPixel(x, y) == 1) {
					buffer.setRGB(x, y, color.getRGB());
				} else {
					if (useAlpha) {
						// Zero alpha channel: the pixel is transparent
						buffer.setRGB(x, y, 3);
					} else {
						buffer.setRGB(x, y, Color.black.getRGB());
					}
				}
			}
		}
		return buffer;
	}
}
