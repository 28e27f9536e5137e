/*
 * Draws drawing orders onto a Graphics2D as a visitor. startVisit takes each IDrawingOrder, sets a
 * pen position from it and branches on the order type to draw glyph runs, lines, images, barcodes,
 * shapes or filled boxes. Each image kind is first regenerated uncompressed through the glyph
 * manager, then painted by HelperDrawG4Visitor with the display configuration. startVisit and the
 * draw methods share the mutable currentPosition, and glyph drawing moves it forward. After each
 * order its position and size are checked against the screen, and a blue outline may be drawn
 * around it.
 */
package com.daldetro.generationmessage.v4g4.service.export;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitable;
import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.fontmanager.entite.EnumG4SesFontRulesGeneration;
import com.daldetro.fontmanager.entite.SesFontDescription;
import com.daldetro.fontmanager.service.SesFontNotFoundException;
import com.daldetro.generationmessage.v4g4.assistant.HelperDrawG4Visitor;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.AbstractG4GlyphListDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4BoxDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4ImageDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4LineDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.G4RectangleDrawingOrder;
import com.daldetro.glyphmanager.entite.AbstractG4GeometricShape;
import com.daldetro.glyphmanager.entite.EnumGeneratedImageType;
import com.daldetro.glyphmanager.entite.G4Barcode;
import com.daldetro.glyphmanager.entite.G4Bitmap;
import com.daldetro.glyphmanager.entite.G4Glyph;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.glyphmanager.entite.G4LineShape;
import com.daldetro.glyphmanager.service.G4GlyphCannotLoadImageException;
import com.daldetro.glyphmanager.service.IG4GlyphInterval;
import com.daldetro.glyphmanager.service.IG4GlyphMgr;
import com.daldetro.shelf_label.entite.screen.IG4DisplayConfiguration;
import com.daldetro.symbologymanager.service.SymbologyTechnicalException;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

public class DrawG4Visitor implements IVisitor {

	private final Graphics2D g;
	/**
	 * Pen position that the draw methods use as their origin. setPosition replaces it, and during
	 * a glyph run it is moved in place with add.
	 */
	private Position2D currentPosition;
	private final IG4GlyphMgr glyphMgr;
	private final IG4DisplayConfiguration displayConfiguration;
	/**
	 * When true, every drawing order also gets a blue rectangle outline of its position and size.
	 */
	private boolean drawContainer = false;

	public DrawG4Visitor(Graphics2D g, IG4GlyphMgr glyphMgr, IG4DisplayConfiguration displayConfiguration,
			boolean drawContainer) {
		super();
		this.g = g;
		this.glyphMgr = glyphMgr;
		this.displayConfiguration = displayConfiguration;
		this.drawContainer = drawContainer;
	}

	@Override
	public boolean endVisit(IVisitable visitable) throws VisitorException {
		return false;
	}

	/**
	 * Returns true for every visitable and passes over those that are not drawing orders. Any
	 * exception raised while drawing, including a failed cast, is wrapped in a VisitorException
	 * that names the visitable.
	 */
	@Override
	public boolean startVisit(IVisitable visitable) throws VisitorException {
		try {
			if (visitable instanceof IDrawingOrder) {
				IDrawingOrder order = (IDrawingOrder) visitable;

				Position2D orderPosition = order.gimePosition();
				// orderPosition keeps the order's own position for the screen check and outline at
				// the end, while the cases below may move currentPosition or reset it elsewhere.
				setPosition(orderPosition);

				switch (order.getType()) {
				case TEXT_GLYPH_COLLECTION:
				case TEXT_FIXED_GLYPH_COLLECTION:
				case NUMERIC_GLYPH_COLLECTION:
					AbstractG4GlyphListDrawingOrder text = (AbstractG4GlyphListDrawingOrder) order;
					// Glyph runs start from the first letter position, not from the order
					// position.
					setPosition(text.getFirstLetterPosition());
					if ("€".equals(text.getGlyphCollection().getCharacters())) {
						System.out.println();
					}
					System.out.println("draw collection: " + text.getGlyphCollection().getCharacters() + " width: "
							+ text.getGlyphCollection().getWidth() + " height: "
							+ text.getGlyphCollection().getHeightLogical());
					List<IG4GlyphInterval> glyphIntervalList = text.getGlyphCollection().getGlyphIntervalList();
					for (int i = 0; i < glyphIntervalList.size(); i++) {
						IG4GlyphInterval p = glyphIntervalList.get(i);
						
						// The interval's X offset is added before the glyph is drawn, and
						// drawGlyph then adds the glyph width. Example: start x 10, offsets 1 and
						// 2, widths 5 and 6: the first glyph is drawn at 11, the pen moves to 16,
						// the second glyph is drawn at 18 and the pen ends at 24.
						currentPosition.add(new Position2D(p.gimeIntervalX(), 0));
						
						// The first glyph has no predecessor, so null is passed. With index 0 the
						// callee never reads it.
						if(i > 0) {
							updateYpositionOfcurrentPosition(text, i, p, glyphIntervalList.get(i-1));
						} else {
							updateYpositionOfcurrentPosition(text, i, p, null);
						}
						
						drawGlyph(p.gimeGlyph(), order.getPenDefinition());

					}
					// The pen point reached after the whole run is checked against the screen with
					// zero size.
					checkCurrentPosition();
					break;
				case LINE:
					G4LineDrawingOrder line = (G4LineDrawingOrder) order;
					// The line is painted at its start position, since the regenerated shape is
					// drawn from currentPosition.
					setPosition(line.getStartPosition());
					drawLine(line);
					break;
				case RECTANGLE:
					G4RectangleDrawingOrder rectangle = (G4RectangleDrawingOrder) order;
					break;
				case BAR_CODE:
				case IMAGE:
					G4Image image = ((G4ImageDrawingOrder) order).getImage();
					if (image instanceof G4Barcode) {
						drawBarcode((G4Barcode) image, order.getPenDefinition());
					} else if (image instanceof G4Bitmap) {
						drawBitmap((G4Bitmap) image, order.getPenDefinition());
					} else {
						drawShape((AbstractG4GeometricShape) image, order.getPenDefinition());
					}
					break;
				case BOX:
					G4BoxDrawingOrder box = (G4BoxDrawingOrder) order;
					fillBox(box.getSize(), box.getPenDefinition());
					break;
				}
				// The check uses orderPosition and the order's full size, so it covers the whole
				// order box whatever the pen did.
				int orderHeight = order.gimeSize().getHeight();
				int orderWidth = order.gimeSize().getWidth();
				HelperDrawG4Visitor.checkThatPositionAndSizeIsInTheScreen(orderPosition, orderWidth, orderHeight,
						displayConfiguration);
				if (drawContainer) {
					drawContainer(orderPosition, orderHeight, orderWidth);
				}
			}
			return true;

		} catch (Exception e) {
			throw new VisitorException("error in visiting: " + visitable, e);
		}
	}

	/**
	 * The order's box is outlined in blue. By Graphics semantics drawRect spans width+1 by
	 * height+1 pixels.
	 */
	private void drawContainer(Position2D orderPosition, int orderHeight, int orderWidth) {
		g.setColor(Color.blue);
		g.drawRect(orderPosition.getXPosition(), orderPosition.getYPosition(), orderWidth, orderHeight);
	}

	private void checkCurrentPosition() {
		HelperDrawG4Visitor.checkThatPositionAndSizeIsInTheScreen(currentPosition, 0, 0, displayConfiguration);
	}

	/**
	 * Moves Y only from the second glyph on, and only when the current glyph's font rule is
	 * GLYPH_VISUAL_GENERATION. The Y shift is previous height minus current height plus the
	 * interval's Y offset. Example: previous 20, current 12, offset 0 gives +8. Shifts add up
	 * across the run because currentPosition is changed in place.
	 */
	private void updateYpositionOfcurrentPosition(AbstractG4GlyphListDrawingOrder text, int index, IG4GlyphInterval p, 
			IG4GlyphInterval precedentGlyph
			) throws SesFontNotFoundException {
		SesFontDescription currentSesFont = p.gimeGlyph().getFont();
		//Ne le fait que si la police est visuelle
		if(0 != index && EnumG4SesFontRulesGeneration.GLYPH_VISUAL_GENERATION.equals(currentSesFont.getSesFontRulesGeneration().getSesFontRulesGeneration())) {
			int currentHeightVisual = p.gimeGlyph().getHeight();
			int previousHeightVisual = precedentGlyph.gimeGlyph().getHeight();
			
			currentPosition.add(new Position2D(0, previousHeightVisual - currentHeightVisual + p.gimeIntervalY()));
		}
	}

	/**
	 * A line shape is built from the start and end positions and the thickness, then regenerated
	 * uncompressed before painting.
	 */
	private void drawLine(G4LineDrawingOrder line) throws SesFontNotFoundException {
		AbstractG4GeometricShape bitmapUncompressed = glyphMgr.regenerateShape(
				EnumGeneratedImageType.UNCOMPRESSED, new G4LineShape(line.getStartPosition(), line.getEndPosition(),
						line.getThickness()));
		HelperDrawG4Visitor.drawG4Image(bitmapUncompressed, line.getPenDefinition(), true, currentPosition,
				displayConfiguration, g);
	}

	/**
	 * The fill colour is looked up in the display's subpixel renderer map with the pen's
	 * combination as the key. The screen check runs before fillRect, with the box's own width and
	 * height.
	 */
	private void fillBox(Dimension2D d, G4SubpixelCombination subpixelCombination) {
		System.out.println("fill box at " + currentPosition + " with box " + d + " with color " + subpixelCombination);
		g.setColor(displayConfiguration.getPixelRendererWithSubpixels().get(subpixelCombination));

		// drawBox doit suivre les mêmes règles de clipping que drawImage.
		HelperDrawG4Visitor.checkThatPositionAndSizeIsInTheScreen(currentPosition, d.getWidth(), d.getHeight(),
				displayConfiguration);
		g.fillRect(currentPosition.getXPosition(), currentPosition.getYPosition(), d.getWidth(), d.getHeight());

	}

	/**
	 * Only bitmaps are regenerated with the display configuration, and this is the only call that
	 * passes false to drawG4Image.
	 */
	private void drawBitmap(final G4Bitmap bitmap, G4SubpixelCombination subpixelCombination)
			throws SesFontNotFoundException, G4GlyphCannotLoadImageException, SymbologyTechnicalException {
		G4Bitmap bitmapUncompressed = glyphMgr.regenerateImage(EnumGeneratedImageType.UNCOMPRESSED, bitmap,
				displayConfiguration);
		HelperDrawG4Visitor.drawG4Image(bitmapUncompressed, subpixelCombination, false, currentPosition,
				displayConfiguration, g);
	}

	private void drawBarcode(final G4Barcode shape, G4SubpixelCombination subpixelCombination)
			throws SesFontNotFoundException, G4GlyphCannotLoadImageException, SymbologyTechnicalException {
		G4Barcode barCodeUncompressed = glyphMgr.regenerateBarCode(EnumGeneratedImageType.UNCOMPRESSED,
				shape);
		HelperDrawG4Visitor.drawG4Image(barCodeUncompressed, subpixelCombination, true, currentPosition,
				displayConfiguration, g);
	}

	/**
	 * The pen moves by the width of the glyph passed in, not of the regenerated one, so the next
	 * glyph's X depends on this call.
	 */
	private void drawGlyph(final G4Glyph glyph, G4SubpixelCombination subpixelCombination)
			throws SesFontNotFoundException {
		G4Glyph glyphUncompressed = glyphMgr.regenerateGlyph(EnumGeneratedImageType.UNCOMPRESSED, glyph);

		HelperDrawG4Visitor.drawG4Image(glyphUncompressed, subpixelCombination, true, currentPosition,
				displayConfiguration, g);
		System.out.println("move pen of " + glyph.getWidth());
		currentPosition.add(new Position2D(glyph.getWidth(), 0));
	}

	private void drawShape(final AbstractG4GeometricShape shape, G4SubpixelCombination subpixelCombination)
			throws SesFontNotFoundException {
		AbstractG4GeometricShape shapeUncompressed = glyphMgr
				.regenerateShape(EnumGeneratedImageType.UNCOMPRESSED, shape);

		HelperDrawG4Visitor.drawG4Image(shapeUncompressed, subpixelCombination, true, currentPosition,
				displayConfiguration, g);
	}

	/**
	 * A new Position2D is built from p, so the in-place add calls during a glyph run act on this
	 * object and not on the order's own position instances.
	 */
	private void setPosition(final Position2D p) {
		currentPosition = new Position2D(p);
	}

}
