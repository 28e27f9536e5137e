package com.daldetro.commun.technical.tools.util.bitstream;

import com.daldetro.commun.mixte.service.SesTechnicalException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Monochrome image stored as a binary flow, one bit per pixel.
 */
public class ImageBinary extends Binary {

    private static final long serialVersionUID = 1L;

    /**
     * Pixels are stored row by row: pixel (x, y) is bit width * y + x. Example: (3, 2) in a width
     * of 10 is bit 23.
     */
    private final int width;
    private final int height;

    /**
     * Instancie un {@link ImageBinary}
     *
     * @param numberOfBits number of valid bits
     * @param data         the buffer
     * @param width        image width
     * @param height       image height
     */
    public ImageBinary(final int numberOfBits, final byte[] data, final int width, final int height) {
        super(numberOfBits, data);
        this.height = height;
        this.width = width;
    }

    /**
     * Instancie un {@link ImageBinary}
     * cree un vide avec les proprietes donnés
     *
     * @param defaultValueBit valeur initiale de tous les bits, 0 ou 1
     * @param width           largeur de l'image
     * @param height          hauteur de l'image
     */
    public ImageBinary(final int defaultValueBit, final int width, final int height) {
        // this() must come first, so a one-byte placeholder is passed. The argument check and the
        // real buffer follow.
        this(width * height, new byte[1], width, height);
        if (defaultValueBit != 0 && defaultValueBit != 1) {
            throw new IllegalArgumentException("the default value bit must be 0 or 1 and not "
                    + defaultValueBit);
        }
        // mise à jour du tableau de la valeur de bit soit tt a 0 soit tt à 1
        int numberofByte = width * height % 8 > 0 ? (width * height / 8) + 1 : width * height / 8;

        final byte[] dataDefault = new byte[numberofByte];

        for (int i = 0; i < dataDefault.length; i++) {
            // 0xFF also sets the unused bits of the last byte.
            dataDefault[i] = defaultValueBit == 1 ? (byte) 0xFF : 0x00;
        }

        setData(dataDefault);
    }

    /**
     * Instancie un {@link ImageBinary}
     *
     * @param buffer the buffer
     * @param width  image width
     * @param height image height
     */
    public ImageBinary(final byte[] buffer, final int width, final int height) {
        // The bit count comes from width * height, not from the buffer length.
        super(width * height, buffer);
        this.height = height;
        this.width = width;
    }

    /**
     * Instancie un {@link ImageBinary}
     *
     * @param binaryFlow the binary content
     * @param width      image width
     * @param height     image height
     */
    public ImageBinary(final Binary binaryFlow, final int width, final int height) {
        // Keeps the flow's bit count and shares its array.
        super(binaryFlow.getBitCount(), binaryFlow.getData());
        this.height = height;
        this.width = width;

    }

    /**
     * getWidth .
     *
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * getHeight .
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the state of the pixel.
     * The postionX and positionY are relative to the top left corner of the image.
     * The method returns 1 for a black pixel and 0 for a white pixel.
     *
     * @param postionX  offset of the pixel on the X axis
     * @param postionY  offset of the pixel on the Y axis
     * @return 1 for a black pixel otherwise 0
     */
    public int getPixel(final int postionX, final int postionY) {
        final int position = getWidth() * postionY + postionX;
        // Each coordinate is checked on its own, so x = width on row 0 is rejected instead of
        // reaching the first pixel of row 1.
        if (postionX >= 0 && postionY >= 0 && postionX < getWidth() && postionY < getHeight()) {
            return readAt(position);
        } else {
            // Pixels outside the image read as 0, white. setPixel throws instead.
            return 0x00;
        }
    }

    /**
     * setPixel .
     * <pre>
     * Set the pixel at specified offsets
     * The postionX and positionY are relative to the top left corner of the image.
     *
     * @param value      value to set
     * @param positionX  offset of the pixel on the X axis
     * @param positionY  offset of the pixel on the Y axis
     * @throws SesTechnicalException if the pixel is outside the image
     * </pre>
     */
    public void setPixel(final int value, final int positionX, final int positionY)
            throws SesTechnicalException {
        final int position = getWidth() * positionY + positionX;
        if (positionX >= 0 && positionY >= 0 && positionX < getWidth() && positionY < getHeight()) {
            // écrit le bit à la position concernée
            writeAt(position, value);
        } else {
            // The reported position is width * y + x even when a coordinate is out of range.
            throw new SesTechnicalException("Out of range  : " + position
                    + " position bits, "
                    + getBitCount()
                    + " content bits ");
        }
    }

    /**
     * toHumanReadable .
     *
     * @return a text view of the image, one line per row
     */
    public String toHumanReadable() {
        final StringBuilder stringBuilder = new StringBuilder();
        int line = 0;
        int position = 0;
        for (int i = 0; i < getHeight(); i++) {
            stringBuilder.append(String.format("%04d : ", line));
            for (int j = 0; j < getWidth(); j++) {
                // A running position works because the layout is row by row, matching this loop
                // order.
                stringBuilder.append(String.format("%1d", readAt(position++)));
            }
            line++;
            stringBuilder.append('\n');
        }
        stringBuilder.append(String.format("nb_bit : %d H: %d L: %d",
                getBitCount(),
                getHeight(),
                getWidth())).append('\n');
        return stringBuilder.toString();
    }

    /**
     * makeBufferedImage .
     * <pre>
     * Make the {@link BufferedImage}
     *
     * @return the image built from this {@link ImageBinary}
     * </pre>
     */
    public BufferedImage makeBufferedImage() {
        // the color of bit to 1
        final Color colorPix1 = Color.BLACK;
        // color of pixel at 0
        final Color colorPix0 = Color.WHITE;

        // image to return
        final BufferedImage returnImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
        final Graphics2D graphics2D = (Graphics2D) returnImage.getGraphics();
        // all the image in white
        graphics2D.setColor(Color.WHITE);
        // The image starts all white; every pixel is then painted explicitly.
        graphics2D.fillRect(0, 0, getWidth(), getHeight());

        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                // 1 is painted black, 0 white.
                if (getPixel(x, y) == 1) {
                    graphics2D.setColor(colorPix1);
                } else {
                    graphics2D.setColor(colorPix0);
                }
                graphics2D.fillRect(x, y, 1, 1);
            }
        }
        graphics2D.dispose();
        return returnImage;
    }

    /**
     * hashCode .
     *
     * @see Binary#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // Builds on the parent's hash of the array and bit count, so equal images also need equal
        // buffers.
        int result = super.hashCode();
        result = prime * result + height;
        result = prime * result + width;
        return result;
    }

    /**
     * equals .
     *
     * @see Binary#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals already returns false for null or for another class, so the cast below
        // cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ImageBinary other = (ImageBinary) obj;
        if (height != other.height) {
            return false;
        }
        if (width != other.width) {
            return false;
        }
        return true;
    }


}
