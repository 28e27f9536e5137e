/*
 * Holds the state shared by every single drawing order (position, size, pen, rotation and
 * reverse-video flag) and implements IDrawingOrder on top of it. Each gime or put method of the
 * interface forwards to a plain getter or setter, so both styles read and write the same fields.
 * Subclasses supply the type and any extra data. accept treats the order as a leaf of the visitor
 * walk. equals and hashCode combine these fields with the superclass's own result.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.commun.technical.graphics2d.Position2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.AbstractGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

public abstract class AbstractDrawingOrder extends AbstractGenericDrawingOrder implements IDrawingOrder {

    private static final long serialVersionUID = 1L;

    /**
     * Reference fields may be null if a caller passes null; equals and hashCode then treat null as
     * equal only to null.
     */
    private Position2D position;
    private Dimension2D size;
    private G4SubpixelCombination penDefinition;
    private float rotation;
    private boolean reverseVideo;


    /**
     * Constructs an AbstractDrawingOrder
     *
     * @param type : The type of the drawing order
     */
    public AbstractDrawingOrder(EnumG4DrawingOrderType type) {
        // Defaults are origin position, zero size, a pen made of a 1x1 subpixel matrix holding
        // true, no rotation and normal video.
        this(type, new Position2D(0, 0), new Dimension2D(0, 0), new G4SubpixelCombination(new boolean[][]{{true}}), 0f, false);
    }

    /**
     * Constructs an AbstractDrawingOrder
     *
     * @param type                    : The type of the drawing order
     * @param subpixelCombination : the pen used to draw
     */
    public AbstractDrawingOrder(EnumG4DrawingOrderType type, G4SubpixelCombination subpixelCombination) {
        // Same defaults as the type-only constructor, except that the pen comes from the caller.
        this(type, new Position2D(0, 0), new Dimension2D(0, 0), subpixelCombination, 0f, false);
    }


    /**
     * Constructs a new AbstractDrawingOrder
     *
     * @param type                    : the type of the drawing order
     * @param position                : the position of the drawing order
     * @param size                    : the size of the element
     * @param subpixelCombination : the penDefinition used for the drawingOrder
     * @param rotation                : the rotation of the drawingOrder
     * @param reverseVideo            : indicating if the drawingOrder is reversed (white is black)
     */
    public AbstractDrawingOrder(EnumG4DrawingOrderType type, Position2D position, Dimension2D size,
                                G4SubpixelCombination subpixelCombination, float rotation, boolean reverseVideo) {
        super(type);
        this.position = position;
        this.size = size;
        this.penDefinition = subpixelCombination;
        this.rotation = rotation;
        this.reverseVideo = reverseVideo;

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Position2D gimePosition() {
        // The gime accessors call the getters below through dynamic dispatch, so a subclass
        // overriding a getter changes what both the gime and get forms return.
        return getPosition();
    }

    @Override
    public boolean gimeReverseVideo() {
        return isReverseVideo();
    }

    @Override
    public float gimeRotation() {
        return getRotation();
    }

    @Override
    public Dimension2D gimeSize() {
        return getSize();
    }

    @Override
    public G4SubpixelCombination gimePenDefinition() {
        return getPenDefinition();
    }

    @Override
    public void putPosition(Position2D pPosition) {
        // The put methods likewise go through the setters, so an overriding setter also sees
        // writes made through the IDrawingOrder interface.
        setPosition(pPosition);
    }

    @Override
    public void putPenDefinition(G4SubpixelCombination pPenDefinition) {
        setPenDefinition(pPenDefinition);
    }

    @Override
    public void putSize(Dimension2D pSize) {
        setSize(pSize);
    }

    @Override
    public void putReverseVideo(boolean pReverseVideo) {
        setReverseVideo(pReverseVideo);
    }

    @Override
    public void putRotation(float pRotation) {
        setRotation(pRotation);
    }

    public Position2D getPosition() {
        return position;
    }

    public Dimension2D getSize() {
        return size;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isReverseVideo() {
        return reverseVideo;
    }

    public void setPosition(Position2D position) {
        this.position = position;
    }

    public void setSize(Dimension2D size) {
        this.size = size;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setReverseVideo(boolean reverseVideo) {
        this.reverseVideo = reverseVideo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public G4SubpixelCombination getPenDefinition() {
        // Also satisfies IDrawingOrder.getPenDefinition, so gimePenDefinition and getPenDefinition
        // return the same object.
        return penDefinition;
    }

    /**
     * Put the penDefinition in this drawingOrder
     *
     * @param penDefinition The penDefinition to set.
     */
    public void setPenDefinition(G4SubpixelCombination penDefinition) {
        this.penDefinition = penDefinition;
    }


    /**
     * Implementing the accept methode for the Visitors
     */
    @Override
    public void accept(IVisitor visitor) throws VisitorException {
        // A leaf has nothing to visit between start and end, so the visitor sees exactly one
        // startVisit and one endVisit for this order.
        visitor.startVisit(this);
        visitor.endVisit(this);
    }

    @Override
    public String toString() {
        // Rotation is truncated toward zero by the int cast, so 45.9f prints as 45. Size and the
        // reverse-video flag are not printed. The position must be non-null here, but a null pen
        // is printed as a fixed message.
        return getType().name() + " " + "Position: (" + getPosition().getXPosition() + ";" + getPosition().getYPosition() + ")" + " Rotation: " + (int) getRotation() +
                (penDefinition == null ? " No pen definition " : " Pen definition: " + penDefinition.toString());
    }

    @Override
    public int hashCode() {
        // Starts from the superclass hash and folds in each field with multiplier 31. Null
        // references count as 0 and the flag uses 1231 or 1237. Rotation goes through
        // floatToIntBits, which matches the bitwise comparison in equals.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((penDefinition == null) ? 0 : penDefinition.hashCode());
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + (reverseVideo ? 1231 : 1237);
        result = prime * result + Float.floatToIntBits(rotation);
        result = prime * result + ((size == null) ? 0 : size.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Superclass equality is required first, so whatever the parent compares also decides the
        // result.
        if (!super.equals(obj))
            return false;
        // instanceof lets any subclass pass this check; telling subclasses apart is left to
        // super.equals and to subclass overrides.
        if (!(obj instanceof AbstractDrawingOrder))
            return false;
        AbstractDrawingOrder other = (AbstractDrawingOrder) obj;
        if (penDefinition == null) {
            if (other.penDefinition != null)
                return false;
        } else if (!penDefinition.equals(other.penDefinition))
            return false;
        if (position == null) {
            if (other.position != null)
                return false;
        } else if (!position.equals(other.position))
            return false;
        if (reverseVideo != other.reverseVideo)
            return false;
        // Comparing bits rather than values means 0.0f and -0.0f differ while NaN equals NaN,
        // which keeps equals consistent with hashCode.
        if (Float.floatToIntBits(rotation) != Float.floatToIntBits(other.rotation))
            return false;
        if (size == null) {
            if (other.size != null)
                return false;
        } else if (!size.equals(other.size))
            return false;
        return true;
    }

}
