package com.daldetro.glyphmanager.assistant;

import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitInputStream;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.glyphmanager.service.G4GlyphIllegalArgumentException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * The image helper class.
 */
public final class ImageHelper {

  /**
   * Private constructor ensuring utility class can not be instantiated.
   */
  private ImageHelper() {

  }

  /**
   * Make a black and white binary.
   * @param original a BufferedImage
   * @return the created binary
   */
  public static Binary makeBlackAndWhiteBinary(final BufferedImage original) {
    if (original == null) {
      throw new G4GlyphIllegalArgumentException("The image is null");
    }
    
    BitOutputStream bitOutputStream = new BitOutputStream();
    int width = original.getWidth();
    int height = original.getHeight();
    // getRGB with scan size equal to the width fills the array row by row, so the bits come out in
    // row-major order.
    int[] rgbs = new int[width * height];
    original.getRGB(0, 0, width, height, rgbs, 0, width);
    // Alpha is ignored. The component sum ranges from 0 to 765, so a dark grey such as (30,30,30),
    // summing to 90, already counts as white.
    for (int val : rgbs) {
      Color color = new Color(val, false);
      // A pixel is white when the sum of its color components exceeds 85
      if (color.getRed() + color.getGreen() + color.getBlue() > 85) {
        bitOutputStream.write(1);
      }
      else {
        bitOutputStream.write(0);
      }
    }
    return bitOutputStream.getBinary();
  }

  /**
   * Scan the picture or the font picture.
   * @param image an image stream
   * @param width the image width
   * @param height the image heigth
   * @param lineStep the line step
   * @return the image scan stream
   */
  public static Binary makeScanMultiLines(final Binary image, final int width, final int height, final int lineStep) {
    if (image == null) {
      throw new G4GlyphIllegalArgumentException("The image is null");
    }
    
    if (width <= 0) {
      throw new G4GlyphIllegalArgumentException("The width of the image is negative or zero");
    }
    if (height <= 0) {
      throw new G4GlyphIllegalArgumentException("The height of the image is negative or zero");
    }
    if (lineStep <= 0) {
      throw new G4GlyphIllegalArgumentException("The line step is negative or zero");
    }
    
    BitInputStream inputStream = new BitInputStream(image);
    // Get the bits of the font picture
    int[][] convertedArray = new int[width][height];
    // Bits are read row by row, as written by makeBlackAndWhiteBinary, but stored indexed by
    // column first.
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        convertedArray[col][row] = inputStream.read();
      }
    }

    BitOutputStream convertedOutputStream = new BitOutputStream();
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        int value = convertedArray[col][row];
        int bit; 
        // The first lineStep rows are copied as is. Each later bit is 1 only where the pixel
        // differs from the one lineStep rows above. For example, with step 1 a column 1,1,0
        // becomes 1,0,1.
        if (row < lineStep) {
          bit = value;
        }
        else {
          int oldValue = convertedArray[col][row - lineStep];
          if (value == oldValue) {
            bit = 0;
          }
          else {
            bit = 1;
          }
        }
        convertedOutputStream.write(bit);
      }
    }

    return convertedOutputStream.getBinary();
  }

  /**
   * Scaled a picture.
   * @param image an image
   * @param horizontalFactor the horizontal factor
   * @param verticalFactor the vertical factor
   * @return an image
   */
  public static BufferedImage makeScaledImage(final BufferedImage image, final int horizontalFactor, final int verticalFactor) {
    if (image == null) {
      throw new G4GlyphIllegalArgumentException("The image is null");
    }

    // If the scale factor is zero or negative
    if (horizontalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The horizontal scale factor is negative or zero");
    }

    // If the scale factor is zero or negative
    if (verticalFactor <= 0) {
      throw new G4GlyphIllegalArgumentException("The vertical scale factor is negative or zero");
    }

    // Build the scale image
    BufferedImage scaledImage = new BufferedImage(image.getWidth() * horizontalFactor, image.getHeight() * verticalFactor, image.getType());
    // The copy keeps the source image type; a custom-type image cannot be built this way and makes
    // the constructor throw.
    Graphics2D graphics2D = (Graphics2D) scaledImage.getGraphics();
    // Scale the scaleImage
    graphics2D.scale(horizontalFactor, verticalFactor);
    // Under the scale transform each 1x1 fill covers a factor-sized block, giving
    // nearest-neighbour enlargement without smoothing. For example, 3x2 pixels with factors 2 and
    // 3 become 6x6, each pixel a 2x3 block.
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        Color color = new Color(image.getRGB(x, y), false);
        graphics2D.setColor(color);
        // Draw the scaled pixel
        graphics2D.fillRect(x, y, 1, 1);
      }
    }
    graphics2D.dispose();
    return scaledImage;
  }
}
