/*
 * Drawing order that places a G4 image. The image is fixed at construction, and its gimeSize
 * becomes the order's size. The public constructors use the IMAGE type, while the protected ones
 * let subclasses choose another type. Equality and hash add the image to the superclass
 * comparison, and toString shows the image's extra information.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.glyphmanager.entite.G4Image;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

/**
 * Draws an image (bitmap, geometric shape or barcode) at the order's position; the order's size is
 * the image size.
 */
public class G4ImageDrawingOrder extends AbstractDrawingOrder {

    private static final long serialVersionUID = 1L;

    private final G4Image image;

    /**
     * @param image the image to display
     */
    public G4ImageDrawingOrder(G4Image image) {
        this(EnumG4DrawingOrderType.IMAGE, image);
    }

    /**
     * @param image the image to display
     * @param foregroundPenDefinition the pen that draws the image
     */
    public G4ImageDrawingOrder(G4Image image, G4SubpixelCombination foregroundPenDefinition) {
        this(EnumG4DrawingOrderType.IMAGE, image, foregroundPenDefinition);
    }

    protected G4ImageDrawingOrder(EnumG4DrawingOrderType type, G4Image image) {
        super(type);
        this.image = image;
        // The size is set here because super(type) receives no size. The image must not be null,
        // since gimeSize is called on it.
        setSize(image.gimeSize());
    }

    protected G4ImageDrawingOrder(EnumG4DrawingOrderType type, G4Image image, G4SubpixelCombination foregroundPenDefinition) {
        // The position starts at the origin, the rotation at 0 and the boolean flag at false. As
        // in the other constructor, the size is taken from the image.
        super(type, new Position2D(0, 0), image.gimeSize(), foregroundPenDefinition, 0f, false);
        this.image = image;
    }

    public G4Image getImage() {
        return image;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + ((image == null) ? 0 : image.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass comparison runs first. The instanceof check then guards the cast, because
        // super.equals returning true does not by itself prove the object is an image order.
        if (!super.equals(obj) || !(obj instanceof G4ImageDrawingOrder)) {
            return false;
        }
        G4ImageDrawingOrder other = (G4ImageDrawingOrder) obj;
        return image == null ? other.image == null : image.equals(other.image);
    }

    @Override
    public String toString() {
        return super.toString() + " " + getSize() + " IMAGE: " + (image == null ? null : image.gimeExtraInformation());
    }
}
