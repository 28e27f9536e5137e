/*
 * Describes one change to one G4 screen memory: its number, the operation, its size, the
 * background pen and a refresh flag, plus a container of drawing orders to draw on it. Concrete
 * subclasses fix the drawing order type, and G4ShelfLabelTransition collects them per screen. A
 * visitor that accepts this node is passed into the container, so a single traversal reaches the
 * screen and then every drawing order in it. equals and hashCode cover every field as well as the
 * superclass state, so two transitions are equal only when all of them match.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.AbstractGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.DrawingOrderContainer;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

public abstract class AbstractG4ScreenTransition extends AbstractGenericDrawingOrder {
  private int numScreenMemoryG4;
  /**
   * Created empty for every instance, but the setter may replace it with null; accept and toString
   * both check for that case.
   */
  private DrawingOrderContainer drawingOrderContainer = new DrawingOrderContainer();
  private EnumG4ScreenTransitionOperation screenOperation;
  private Dimension2D size;
  private G4SubpixelCombination backgroundPenDefinition;
  /**
   * Starts false because no constructor sets it; only setRefreshBackgroundColor can change it.
   */
  private boolean refreshBackgroundColor;

  public AbstractG4ScreenTransition(final EnumG4DrawingOrderType drawingOrderType,
                                    final int numScreenMemoryG4,
                                    final Dimension2D screenSize,
                                    final G4SubpixelCombination backgroundPenDefinition) {
    // Screens built without an explicit operation are treated as newly created.
    this(drawingOrderType, numScreenMemoryG4, EnumG4ScreenTransitionOperation.CREATE, screenSize, backgroundPenDefinition);
  }

  public AbstractG4ScreenTransition(final EnumG4DrawingOrderType drawingOrderType,
                                    final int numScreenMemoryG4,
                                    final EnumG4ScreenTransitionOperation screenOperation,
                                    final Dimension2D screenSize,
                                    final G4SubpixelCombination backgroundPenDefinition) {
    super(drawingOrderType);
    this.numScreenMemoryG4 = numScreenMemoryG4;
    this.screenOperation = screenOperation;
    this.size = screenSize;
    this.backgroundPenDefinition = backgroundPenDefinition;
  }

  public int getNumScreenMemoryG4() {
    return numScreenMemoryG4;
  }

  public EnumG4ScreenTransitionOperation getScreenOperation() {
    return screenOperation;
  }

  public DrawingOrderContainer getDrawingOrderContainer() {
    return drawingOrderContainer;
  }

  public Dimension2D getSize() {
    return size;
  }

  public boolean isRefreshBackgroundColor() {
    return refreshBackgroundColor;
  }

  public G4SubpixelCombination getBackgroundPenDefinition() {
    return backgroundPenDefinition;
  }

  public void setScreenOperation(final EnumG4ScreenTransitionOperation screenOperation) {
    this.screenOperation = screenOperation;
  }

  public void setSize(final Dimension2D size) {
    this.size = size;
  }

  public void setRefreshBackgroundColor(final boolean refreshBackgroundColor) {
    this.refreshBackgroundColor = refreshBackgroundColor;
  }

  public void setBackgroundPenDefinition(final G4SubpixelCombination backgroundPenDefinition) {
    this.backgroundPenDefinition = backgroundPenDefinition;
  }

  public void setDrawingOrderContainer(final DrawingOrderContainer drawingOrderContainer) {
    this.drawingOrderContainer = drawingOrderContainer;
  }

  @Override
  public void accept(final IVisitor visitor) throws VisitorException {

    // When startVisit returns false, the drawing orders are skipped and endVisit is not called
    // either.
    if (visitor.startVisit(this)) {


      if (drawingOrderContainer != null) {
        drawingOrderContainer.accept(visitor);
      }

      visitor.endVisit(this);
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Each field folds into the running value as 31 * result + fieldHash, and null fields count as
    // 0.
    result = prime * result + (backgroundPenDefinition == null ? 0 : backgroundPenDefinition.hashCode());
    result = prime * result + (drawingOrderContainer == null ? 0 : drawingOrderContainer.hashCode());
    result = prime * result + numScreenMemoryG4;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = prime * result + (refreshBackgroundColor ? 1231 : 1237);
    result = prime * result + (screenOperation == null ? 0 : screenOperation.hashCode());
    result = prime * result + (size == null ? 0 : size.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    // The superclass state must match before any field here is compared.
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof AbstractG4ScreenTransition)) {
      return false;
    }
    final AbstractG4ScreenTransition other = (AbstractG4ScreenTransition) obj;
    if (backgroundPenDefinition == null) {
      if (other.backgroundPenDefinition != null) {
        return false;
      }
    } else if (!backgroundPenDefinition.equals(other.backgroundPenDefinition)) {
      return false;
    }
    if (drawingOrderContainer == null) {
      if (other.drawingOrderContainer != null) {
        return false;
      }
    } else if (!drawingOrderContainer.equals(other.drawingOrderContainer)) {
      return false;
    }
    if (numScreenMemoryG4 != other.numScreenMemoryG4) {
      return false;
    }
    if (refreshBackgroundColor != other.refreshBackgroundColor) {
      return false;
    }
    // Enum constants are singletons, so comparing by reference is enough.
    if (screenOperation != other.screenOperation) {
      return false;
    }
    if (size == null) {
      if (other.size != null) {
        return false;
      }
    } else if (!size.equals(other.size)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // screenOperation is dereferenced here, so toString needs an operation to be set.
    String text = "\n" + "******************************************" + "\n" + getType().name() + " " + getNumScreenMemoryG4() + " "
        + screenOperation.name() + "\n";
    if (drawingOrderContainer == null) {
      text += "No drawing orders" + "\n";
    } else {
      text += drawingOrderContainer;
    }
    return text;
  }

  /**
   * The screen number is part of the key that G4ShelfLabelTransition derives when the transition
   * is added, so changing it afterwards does not move the existing map entry.
   */
  public void setNumScreenMemoryG4(final int screenNum) {
    this.numScreenMemoryG4 = screenNum;
  }

}
