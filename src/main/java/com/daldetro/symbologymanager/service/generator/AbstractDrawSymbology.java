package com.daldetro.symbologymanager.service.generator;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.ISesFontMgr;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.symbologymanager.entite.SesSymbologyParameters;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Base class to draw a symbology module by module, with an optional human readable text.
 *
 */
public abstract class AbstractDrawSymbology {

    /** Minimum heigth of BarZone */
    protected int minHeigthBarZone = 20;
    /** Smaller size of font possible */
    protected int minSizeOfFont = 8;
    /** Factor to increase internal generation */
    protected int internalFactor = 1;
    /** Size of module size of level one */
    protected int sizeOfOneModule = 1;

    /**
     * Must be set through setFontMgr before any text is measured or drawn; drawText and the
     * human-readable branch of getFontDimension call it without a null check.
     */
    private ISesFontMgr fontMgr;

    /**
     * Draw a text block on the base of the width of a virtual module
     * 
     * @param image where to draw, this image is in the big brush
     * @param position the beginPoint where to draw
     * @param textArticle text of all the article or part of article
     * @param fontSize The actual size of the font to use
     * @param widthForDrawVirtualModule width available to draw a virtual module
     * @param symbologyParameters The symbology configuration
     * @return the beginPoint where to add other part of barre
     * @throws SesFontNotFoundException if font is not found
     */
    protected Point drawTextBlock(final BufferedImage image,
            final Point position,
            final String textArticle,
            final int fontSize,
            final int widthForDrawVirtualModule,
            final SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {

        // Clears a strip one pixel taller than the font just above position.y, then draws the text
        // centred in that width with position.y as its baseline. Example: block 30 wide and text
        // 20 wide start the text 5 pixels right of position.x; wider text starts left of it.
        Graphics2D graphics2D = (Graphics2D) image.getGraphics();
        Dimension dimensionFonte = getFontDimension(textArticle, symbologyParameters, fontSize);

        graphics2D.setColor(symbologyParameters.getBackgroundColor());
        graphics2D.fillRect(
                position.x,
                position.y - (dimensionFonte.height + 1),
                widthForDrawVirtualModule,
                dimensionFonte.height + 1);

        Point positionToDraw = new Point(position.x + (widthForDrawVirtualModule - dimensionFonte.width) / 2, position.y);
        drawText(image, textArticle, positionToDraw, fontSize, symbologyParameters);

        graphics2D.dispose();
        // Returns the same Point unmoved; advancing past the block is left to the caller.
        return position;
    }

    /**
     * Moves positionBefore itself, not a copy. Example: sizeOfOneModule 1, internalFactor 3 and
     * horizontalFactor 2 give 6 pixels per module, so 5 modules add 30 to x.
     */
    protected Point getPositionAfter(final Point positionBefore,
            final int nbModuleToMove,
            final SesSymbologyParameters sesSymbologyParameters) {
        Point returnPoint = positionBefore;
        for (int i = 0; i < nbModuleToMove; i++) {
            returnPoint.x += computeSizeOfOneModule(sesSymbologyParameters);
        }
        return returnPoint;
    }

    /**
     * Margin modules use the background colour over the full image height. A count of zero or less
     * returns beginPoint itself, otherwise a new Point.
     */
    protected Point drawMargin(final BufferedImage image,
            final Point beginPoint,
            final int nbModuleMargin,
            final SesSymbologyParameters sesSymbologyParameters) {
        Point returnPoint = beginPoint;
        for (int i = 0; i < nbModuleMargin; i++) {
            returnPoint = drawModule(image, returnPoint, image.getHeight(), EnumTypeModule.WHITE, sesSymbologyParameters);
        }
        return returnPoint;
    }

    protected Point drawVerticalLine(final BufferedImage image, final Point beginPoint, final int nbModuleMargin,
            final SesSymbologyParameters sesSymbologyParameters) {
        Point returnPoint = beginPoint;
        for (int i = 0; i < nbModuleMargin; i++) {
            returnPoint = drawModule(image, returnPoint, image.getHeight(), EnumTypeModule.BLACK, sesSymbologyParameters);
        }
        return returnPoint;
    }

    /**
     * Each '0' gives a background module and any other character a foreground one; an empty symbol
     * draws nothing.
     */
    protected Point drawSymbol(final BufferedImage image,
            final Point beginPoint,
            final String symbol,
            final SesSymbologyParameters sesSymbologyParameters) {
        Point returnPoint = beginPoint;
        EnumTypeModule module = null;
        for (int i = 0; i < symbol.length(); i++) {
            module = '0' == symbol.charAt(i) ? EnumTypeModule.WHITE : EnumTypeModule.BLACK;
            returnPoint = drawModule(image, returnPoint, image.getHeight(), module, sesSymbologyParameters);
        }
        return returnPoint;
    }

    /**
     * Draw a module. A Module can be a black bar or white bar
     * 
     * @param image where to draw, this image is in the big brush
     * @param position x from the left of the image
     * @param height of module
     * @param module black/white
     * @param symbologyParameters config
     * @return next position of the barcode
     */
    protected Point drawModule(final BufferedImage image,
            final Point position,
            final int height,
            final EnumTypeModule module,
            final SesSymbologyParameters symbologyParameters) {
        // Anything but BLACK, null included, is painted in the background colour.
        Color moduleColor = symbologyParameters.getBackgroundColor();
        if (EnumTypeModule.BLACK.equals(module)) {
            moduleColor = symbologyParameters.getForegroundColor();
        }

        return drawVerticalLine(image, position, height, computeSizeOfOneModule(symbologyParameters), moduleColor);
    }

    /**
     * Pixel width of one module; internalFactor only fits the current code after
     * getBufferedImageToDraw has set it.
     */
    private int computeSizeOfOneModule(final SesSymbologyParameters symbologyParameters) {
        return sizeOfOneModule * internalFactor * symbologyParameters.getHorizontalFactor();
    }

    /**
     * Painting past the image edge is clipped, so callers can pass the full image height from any
     * y. Returns a new Point and leaves position untouched.
     */
    protected Point drawVerticalLine(final BufferedImage image, final Point position, final int height, final int width, final Color barColor) {
        Graphics2D graphics2D = (Graphics2D) image.getGraphics();

        graphics2D.setColor(barColor);
        graphics2D.fillRect(position.x, position.y, width, height);

        graphics2D.dispose();
        return new Point(position.x + width, position.y);
    }

    /**
     * Write a text on the image at the bottom
     * 
     * @param image where to write text
     * @param textToWrite text to write
     * @param position of the beginPoint where to write the text
     * @param fontSize The actual size of the font to use
     * @param symbologyParameters The symbology configuration
     * @throws SesFontNotFoundException . If font is not found
     */
    protected void drawText(final BufferedImage image,
            final String textToWrite,
            final Point position,
            final int fontSize,
            final SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
        SesFontDescription fontDescriptionWithFontSize = new SesFontDescription(symbologyParameters.getFontText().getName(),
                symbologyParameters.getFontText().getStyle(),
                fontSize);
        Font font = fontMgr.gimeFont(fontDescriptionWithFontSize);

        Graphics2D graphics2D = ((Graphics2D) image.getGraphics());
        graphics2D.setColor(symbologyParameters.getForegroundColor());
        graphics2D.setFont(font);
        // The y coordinate is the baseline, so glyphs extend above position.y.
        graphics2D.drawString(textToWrite, position.x, position.y);
        graphics2D.dispose();
    }

    protected BufferedImage getBufferedImageToDraw(final String codeArticle,
            final EnumTypeCodeArticle typeArticleCode,
            final SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
        // Measured at ratio 1, so the limits are checked against the unscaled module count plus
        // text height.
        Dimension dimensionMini = getMinimumSizeWithExternalRatio(codeArticle, typeArticleCode, symbologyParameters, 1, 1);
        Dimension dimensionMaxi = new Dimension(symbologyParameters.getWidthMax(), symbologyParameters.getHeightMax());
        // Two negated comparisons, so a maximum equal to the minimum is accepted.
        if (!(dimensionMaxi.getHeight() < dimensionMini.getHeight()) && !(dimensionMaxi.getWidth() < dimensionMini.getWidth())) {
            // Stored in the field, so later module widths of this instance follow the last image
            // prepared. Floor of widthMax over minimum width: 300 over 95 gives 3, and with
            // horizontalFactor 2 the image is 570 wide. A zero minimum width yields an infinite
            // quotient cast to Integer.MAX_VALUE and a zero image width, which BufferedImage
            // rejects with IllegalArgumentException.
            internalFactor = (int) (symbologyParameters.getWidthMax() / dimensionMini.getWidth());
            int imageHeight = symbologyParameters.getHeightMax() * symbologyParameters.getVerticalFactor();
            int imageWidth = (int) dimensionMini.getWidth() * internalFactor * symbologyParameters.getHorizontalFactor();
            // Drawn colours are mapped to the nearest entry of the default indexed palette.
            return new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_BYTE_INDEXED);
        }
        throw new SymbologyTechnicalException("The maximun size is less than minimum size to generate the barcode. Width mini: "
                + dimensionMini.getWidth() + ". maxi: " + dimensionMaxi.getWidth() + "|| Height mini: " + dimensionMini.getHeight() + ". maxi: "
                + dimensionMaxi.getHeight() + ".\n maxi sizes are initialized in the SesSymbologyParameters");
    }

    /**
     * The minimum width is this count times sizeOfOneModule.
     */
    protected abstract int getCountModuleToGenerate(String codeArticle, EnumTypeCodeArticle typeArticleCode) throws SymbologyTechnicalException;

    /**
     * Get Minimum size before to extend with external ratio. ExternalRatio increase a previous dimension.
     * 
     * @param codeArticle to calculate
     * @param typeArticleCode code type
     * @param symbologyParameters The symbology configuration
     * @param verticalExternalRatio vertical factor to multiply
     * @param horizontalExternalRatio horizontal factor to multiply
     * @return minimun size with external ratio
     * @throws SymbologyTechnicalException if a error occur
     */
    protected Dimension getMinimumSizeWithExternalRatio(final String codeArticle,
            final EnumTypeCodeArticle typeArticleCode,
            final SesSymbologyParameters symbologyParameters,
            final int verticalExternalRatio,
            final int horizontalExternalRatio) throws SymbologyTechnicalException {
        Dimension dimension = getBarcodeMinimunSize(codeArticle, typeArticleCode, symbologyParameters);
        // Only the bar zone is scaled; the text height added below is not multiplied by either
        // ratio.
        if (verticalExternalRatio != 1 || horizontalExternalRatio != 1) {
            dimension.setSize((int) (dimension.getWidth() * horizontalExternalRatio), (int) (dimension.getHeight() * verticalExternalRatio));
        }
        if (symbologyParameters.isHumanReadable()) {
            try {
                // Text height is taken at minSizeOfFont. Example: 95 modules, a 20-pixel bar zone
                // and 9-pixel text give 95 by 29.
                int newHeight = ((int) (dimension.getHeight() + getFontDimension(codeArticle, symbologyParameters, minSizeOfFont).getHeight()));
                dimension.setSize((int) dimension.getWidth(), newHeight);
            } catch (SesFontNotFoundException e) {
                // Wrapped so callers see only the exception type the interfaces declare.
                throw new SymbologyTechnicalException(e);
            }
        }
        return dimension;
    }

    protected Dimension getFontDimension(final String codeArticle,
            final SesSymbologyParameters symbologyParameters,
            final int fontSize) throws SesFontNotFoundException {
        // Stays 0 by 0 when the text is not human readable, so callers can add it unconditionally.
        Dimension returnValue = new Dimension(0, 0);
        int fontSizeToUse = fontSize;
        if (fontSizeToUse < minSizeOfFont) {
            fontSizeToUse = minSizeOfFont;
        }
        if (symbologyParameters.isHumanReadable()) {
            SesFontDescription fontDescriptionWithFontSize = new SesFontDescription(symbologyParameters.getFontText().getName(),
                    symbologyParameters.getFontText().getStyle(),
                    fontSizeToUse);
            Font font = fontMgr.gimeFont(fontDescriptionWithFontSize);
            // Identity transform, no antialiasing or fractional metrics. Width is the logical
            // advance, height the visual ink box without empty ascent or descent; both are
            // truncated to int.
            GlyphVector glyphVector = font.createGlyphVector(new FontRenderContext(new AffineTransform(), false, false), codeArticle);
            returnValue.setSize((int) (glyphVector.getLogicalBounds().getWidth()), (int) (glyphVector.getVisualBounds().getHeight()));
        }
        return returnValue;
    }

    protected Dimension getBarcodeMinimunSize(final String codeArticle,
            final EnumTypeCodeArticle typeArticleCode,
            final SesSymbologyParameters symbologyParameters) throws SymbologyTechnicalException {
        // Leaves out internalFactor, horizontalFactor and text height.
        return new Dimension((getCountModuleToGenerate(codeArticle, typeArticleCode) * sizeOfOneModule), minHeigthBarZone);
    }

    protected int computeFontSize(final BufferedImage image,
            final String partOfCodeArticle,
            final int widthForDrawVirtualModule,
            final SesSymbologyParameters symbologyParameters) throws SesFontNotFoundException {
        int fontSize = 0;
        // Keeps the last size that still leaves minHeigthBarZone for the bars and fits the width,
        // never below minSizeOfFont. If nothing breaks the loop it ends at 100, returned
        // unmeasured.
        for (fontSize = minSizeOfFont; fontSize < 100; fontSize++) {
            Dimension dimension = getFontDimension(partOfCodeArticle, symbologyParameters, fontSize);
            if ((image.getHeight() - dimension.getHeight()) < minHeigthBarZone) {
                fontSize--;
                break;
            }
            if (dimension.getWidth() > widthForDrawVirtualModule) {
                fontSize--;
                break;
            }
        }

        return fontSize < minSizeOfFont ? minSizeOfFont : fontSize;
    }

    /**
     * Clears a strip sizeFontHeight tall along the bottom and returns the Graphics2D undisposed;
     * the caller must dispose it.
     */
    protected Graphics2D gimeGraphics2DAndFillBackground(final SesSymbologyParameters symbologyParameters, final BufferedImage image, final int sizeFontHeight) {
        Graphics2D graphics2D = (Graphics2D) image.getGraphics();

        graphics2D.setColor(symbologyParameters.getBackgroundColor());
        graphics2D.fillRect(0,
                image.getHeight() - sizeFontHeight,
                image.getWidth(),
                sizeFontHeight);
        return graphics2D;
    }

    /**
     * Convert char to integer (only for number char)
     * 
     * @param character to convert
     * @return integer of character
     */
    public int convertCharToInteger(final char character) {
            // Subtracts the code of '0', mapping '0' to '9' onto 0 to 9; other characters are not
            // rejected and give values outside that range.
            return ((int) character) - 48;
    }

    public ISesFontMgr getFontMgr() {
        return fontMgr;
    }

    public void setFontMgr(ISesFontMgr fontMgr) {
        this.fontMgr = fontMgr;
    }

}
