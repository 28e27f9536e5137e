/*
 * Gathers the screen transitions for one shelf label into a map with one entry per screen, keyed
 * by screen number and by frame or sprite. addToScreenTransitionMap merges a second transition for
 * a key that is already present, or rejects it. accept and toString then walk the surviving
 * transitions in the map's insertion order. The controlScript flag is carried along with the
 * transitions and printed, but nothing in this class reads it.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.commun.technical.framework.pattern.visitor.IVisitor;
import com.daldetro.commun.technical.framework.pattern.visitor.VisitorException;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.AbstractGenericDrawingOrder;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class G4ShelfLabelTransition extends AbstractGenericDrawingOrder {
  private static final long                                                                serialVersionUID = -2145358087507445043L;
  private final String                                                                     shelfLabelFamillyId;
  private final IdentiteEtiquette                                                          identiteEtiquette;
  private boolean                                                                          controlScript;
  /**
   * A LinkedHashMap keeps insertion order, and that order decides the visit order and the print
   * order.
   */
  private final Map<ScreenMemoryIdentifier, AbstractG4ScreenTransition> screenTransitionMap      = new LinkedHashMap<>();

  public G4ShelfLabelTransition(final String shelfLabelFamilyId, final IdentiteEtiquette identiteEtiquette) {
    this(shelfLabelFamilyId, identiteEtiquette, false);
  }

  public G4ShelfLabelTransition(final String shelfLabelFamilyId, final IdentiteEtiquette identiteEtiquette, final boolean controlScript) {
    super(EnumG4DrawingOrderType.SHELF_LABEL_TRANSITION);

    this.shelfLabelFamillyId = shelfLabelFamilyId;
    this.identiteEtiquette = identiteEtiquette;
    this.controlScript = controlScript;
  }

  public boolean isControlScript() {
    return controlScript;
  }

  public String getShelfLabelFamillyId() {
    return shelfLabelFamillyId;
  }

  public IdentiteEtiquette getIdentiteEtiquette() {
    return identiteEtiquette;
  }

  public Map<ScreenMemoryIdentifier, AbstractG4ScreenTransition> getScreenTransitionMap() {
    return screenTransitionMap;
  }

  /**
   * Returns a copy of the values in map order, so the caller can iterate it while the map changes.
   */
  public Set<AbstractG4ScreenTransition> gimeScreenTransitionSet() {
    return new LinkedHashSet<>(screenTransitionMap.values());
  }

  public void setControlScript(final boolean controlScript) {
    this.controlScript = controlScript;
  }

  /**
   * Rules, by existing and new operation: the same operation twice throws. An existing MODIFY
   * followed by anything throws. CREATE then DELETE keeps the CREATE and drops the DELETE. DELETE
   * then CREATE replaces the entry with the CREATE. CREATE or DELETE followed by MODIFY throws.
   * Both transitions need a non-null operation, because the existing one is compared with equals
   * and the new one is used in the switch.
   */
  public void addToScreenTransitionMap(final AbstractG4ScreenTransition screenTransition) throws ComputeG4ShelfLabelTransitionException {
    final ScreenMemoryIdentifier key = gimeScreenMemoryIdentifier(screenTransition);
    final AbstractG4ScreenTransition otherScreenTransition = screenTransitionMap.get(key);
    if (null == otherScreenTransition) {
      screenTransitionMap.put(key, screenTransition);
    } else {
      final EnumG4ScreenTransitionOperation otherScreenOperation = otherScreenTransition.getScreenOperation();
      final EnumG4ScreenTransitionOperation currentScreenOperation = screenTransition.getScreenOperation();
      if (otherScreenOperation.equals(currentScreenOperation) || EnumG4ScreenTransitionOperation.MODIFY.equals(otherScreenOperation)) {
        throw new ComputeG4ShelfLabelTransitionException("impossible to execute " + otherScreenOperation + "  operation then " + currentScreenOperation
            + " operation on the same screen " + key);
      }
      switch (currentScreenOperation) {
      case CREATE:
        // The entry is removed before the put so the new CREATE moves to the end of the insertion
        // order; a plain put would keep the old position.
        screenTransitionMap.remove(key);
        screenTransitionMap.put(key, screenTransition);
        break;
      case DELETE:
        // The earlier CREATE stays in place and this DELETE is discarded.
        break;
      default:
        throw new ComputeG4ShelfLabelTransitionException("impossible to execute " + otherScreenOperation + "  then the operation " + currentScreenOperation
                + " on the same screen " + key);

      }
    }
  }

  private ScreenMemoryIdentifier gimeScreenMemoryIdentifier(final AbstractG4ScreenTransition screenTransition) {
    EnumScreenType screenType;
    // Any type other than SCREEN_TRANSITION_FRAME is keyed as a sprite.
    if(EnumG4DrawingOrderType.SCREEN_TRANSITION_FRAME.equals(screenTransition.getType())) {
      screenType = EnumScreenType.FRAME;
    }else {
      screenType = EnumScreenType.SPRITE;
    }
    // For example, a frame and a sprite that both use screen 3 give two keys, (3, FRAME) and (3,
    // SPRITE), so they never clash.
    return new ScreenMemoryIdentifier(Integer.valueOf(screenTransition.getNumScreenMemoryG4()), screenType);
  }

  @Override
  public void accept(final IVisitor visitor) throws VisitorException {
    // The transitions are visited in map order, and only when startVisit returns true.
    if (visitor.startVisit(this)) {
      for (final AbstractG4ScreenTransition screenTransition : gimeScreenTransitionSet()) {
        screenTransition.accept(visitor);
      }

      visitor.endVisit(this);
    }
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + (controlScript ? 1231 : 1237);
    result = prime * result + (identiteEtiquette == null ? 0 : identiteEtiquette.hashCode());
    // The map's hash depends on the hashes of its transitions, so changing a transition after it
    // is added changes this value.
    result = prime * result + (screenTransitionMap == null ? 0 : screenTransitionMap.hashCode());
    result = prime * result + (shelfLabelFamillyId == null ? 0 : shelfLabelFamillyId.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof G4ShelfLabelTransition)) {
      return false;
    }
    final G4ShelfLabelTransition other = (G4ShelfLabelTransition) obj;
    if (controlScript != other.controlScript) {
      return false;
    }
    if (identiteEtiquette == null) {
      if (other.identiteEtiquette != null) {
        return false;
      }
    } else if (!identiteEtiquette.equals(other.identiteEtiquette)) {
      return false;
    }
    if (screenTransitionMap == null) {
      if (other.screenTransitionMap != null) {
        return false;
      }
    } else if (!screenTransitionMap.equals(other.screenTransitionMap)) {
      return false;
    }
    if (shelfLabelFamillyId == null) {
      if (other.shelfLabelFamillyId != null) {
        return false;
      }
    } else if (!shelfLabelFamillyId.equals(other.shelfLabelFamillyId)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // With no identity, the header is only a short notice, but the transitions are still appended
    // after it.
    StringBuilder text = new StringBuilder(getIdentiteEtiquette() == null
                                             ? "G4ShelfLabelTransition is null"
                                             : "----------------------------------------\n" + "Screen address: "
                                                 + (getIdentiteEtiquette().getAdresseLongue() == null ? "null" : getIdentiteEtiquette().getAdresseLongue())
                                                 + " " + "Control script: " + isControlScript() + "\n");
    for (final AbstractG4ScreenTransition screenTransition : gimeScreenTransitionSet()) {
      text.append(screenTransition);
    }

    return text + "\n\n";
  }

}
