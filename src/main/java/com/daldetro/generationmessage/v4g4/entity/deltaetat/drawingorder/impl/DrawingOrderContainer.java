/*
 * Arranges drawing orders into a tree: each container keeps an ordered list of leaf orders and a
 * list of child containers. Visitors walk the tree depth-first. The text dump mirrors the same
 * nesting with indentation. equals and hashCode compare both lists element by element and do not
 * involve the superclass.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.EnumG4DrawingOrderType;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.AbstractGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.IDrawingOrder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DrawingOrderContainer extends AbstractGenericDrawingOrder {

    /**
     * Not final because the list constructor replaces it; addDrawingOrder then appends to the
     * caller's own list object.
     */
    private List<IDrawingOrder> drawingOrderList = new LinkedList<IDrawingOrder>();
    private final List<DrawingOrderContainer> children = new LinkedList<DrawingOrderContainer>();

    public DrawingOrderContainer() {
        super(EnumG4DrawingOrderType.DRAWING_ORDER_CONTAINER);
    }

    public DrawingOrderContainer(List<IDrawingOrder> drawingOrderList) {
        this();
        // Keeps the given list itself, so an unmodifiable list makes later addDrawingOrder calls
        // throw UnsupportedOperationException.
        this.drawingOrderList = drawingOrderList;
    }


    /**
     * @return the drawingOrderList
     */
    public List<IDrawingOrder> getDrawingOrderList() {
        // Returns the live list, so changes made through it alter this container and its visits.
        return drawingOrderList;
    }

    /**
     * @return the children
     */
    public List<DrawingOrderContainer> getChildren() {
        return children;
    }

    public void addDrawingOrder(IDrawingOrder drawingOrder) {
        drawingOrderList.add(drawingOrder);
    }

    public void addChild(DrawingOrderContainer drawingOrderContainer) {
        children.add(drawingOrderContainer);
    }

    /**
     * Implementing the accept methode for the Visitors
     *
     * @throws VisitorException
     */
    @Override
    public void accept(IVisitor visitor) throws VisitorException {
        // A false result from startVisit skips the whole subtree, including endVisit. Otherwise
        // the container's own orders are visited before its children, each child runs this same
        // method recursively, and endVisit runs last. A VisitorException stops the walk, and the
        // containers still in progress get no endVisit.
        if (!visitor.startVisit(this)) {
            return;
        }
        for (IDrawingOrder drawingOrder : drawingOrderList) {
            drawingOrder.accept(visitor);
        }

        for (DrawingOrderContainer drawingOrderContainer : children) {
            drawingOrderContainer.accept(visitor);
        }
        visitor.endVisit(this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts at 1 instead of super.hashCode(), matching equals, which does not call
        // super.equals.
        int result = 1;
        result = prime * result + ((children == null) ? 0 : children.hashCode());
        result = prime * result + ((drawingOrderList == null) ? 0 : drawingOrderList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so a subclass instance never equals a plain container.
        if (getClass() != obj.getClass())
            return false;
        DrawingOrderContainer other = (DrawingOrderContainer) obj;
        if (children == null) {
            if (other.children != null)
                return false;
        } else if (!children.equals(other.children))
            return false;
        if (drawingOrderList == null) {
            if (other.drawingOrderList != null)
                return false;
        } else if (!drawingOrderList.equals(other.drawingOrderList))
            return false;
        return true;
    }

    /**
     * Returns one entry per line, each prefixed with white: the container type, then each child's
     * lines indented by four more spaces, then the drawing orders at four extra spaces, then a
     * lone newline. Example: a root with one child and one order yields the root type line, the
     * children header, the child's block indented by four spaces, the orders header, the indented
     * order and a trailing newline. Headers appear only for non-empty lists.
     */
    public List<String> toStringAsList(String white) {
        List<String> lineList = new ArrayList<String>();
        lineList.add(white + getType().name() + "\n");
        if (!getChildren().isEmpty()) {
            lineList.add(white + "* Children\n");
            for (DrawingOrderContainer child : children) {
                for (String line : child.toStringAsList(white + "    ")) {
                    lineList.add(line);
                }
            }
        }
        if (!getDrawingOrderList().isEmpty()) {
            lineList.add(white + "* Drawing orders\n");
            for (IDrawingOrder drawingOrder : drawingOrderList) {
                lineList.add(white + "    " + drawingOrder.toString() + "\n");
            }
        }
        lineList.add("\n");
        return lineList;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        // Starts with no indentation; each entry already ends with a newline, so the lines are
        // joined as they are.
        for (String line : toStringAsList("")) {
            text.append(line);
        }
        return String.valueOf(text);
    }

}
