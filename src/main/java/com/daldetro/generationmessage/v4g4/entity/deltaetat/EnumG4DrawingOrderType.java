/*
 * Lists the kinds of drawing order and, for each one, the pen mode and the set of display script
 * strategies under which it may be turned into script orders. canConvertToScriptOrders is a
 * membership test on that set. The four container and transition types carry no pen mode.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.generationmessage.g4.entity.factorization.EnumDisplayScriptStrategy;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptPenMode;

import java.util.HashSet;
import java.util.Set;

public enum EnumG4DrawingOrderType {

  /**
   * primitive graphique.
   */
  LINE(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC),
  /**
   * primitive graphique.
   */
  BOX(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC),
  /**
   * primitive graphique.
   */
  RECTANGLE(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC),
  /**
   * Numeric glyphs convert only under ALL_TYPES and NUMERIC, not under TEXT.
   */
  NUMERIC_GLYPH_COLLECTION(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES,
      EnumDisplayScriptStrategy.NUMERIC),
  /**
   * Text glyphs convert only under ALL_TYPES and TEXT, not under NUMERIC.
   */
  TEXT_GLYPH_COLLECTION(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES,
      EnumDisplayScriptStrategy.TEXT),
  /**
   * <p>
   * Les labels G4 ont des champs à taille fixe, cette classe permet d'utiliser
   * cette information.
   * </p>
   */
  TEXT_FIXED_GLYPH_COLLECTION(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES,
      EnumDisplayScriptStrategy.TEXT, EnumDisplayScriptStrategy.NUMERIC),
  /**
   * IMAGE is the only type that uses NO_ALPHA, and it has no NUMERIC strategy.
   */
  IMAGE(EnumDisplayScriptPenMode.NO_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT),
  BAR_CODE(EnumDisplayScriptPenMode.ZERO_IS_ALPHA, EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT),
  /**
   * This and the next three constants use the strategy-only constructor, so getPenMode returns
   * null for them.
   */
  DRAWING_ORDER_CONTAINER(EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC),
  SHELF_LABEL_TRANSITION(EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC),
  SCREEN_TRANSITION_FRAME(EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC),
  SCREEN_TRANSITION_SPRITE(EnumDisplayScriptStrategy.ALL_TYPES, EnumDisplayScriptStrategy.TEXT,
      EnumDisplayScriptStrategy.NUMERIC);

  /**
   * Filled once per constant in the constructor, so a strategy that is listed twice is stored only
   * once.
   */
  private final Set<EnumDisplayScriptStrategy> displayScriptStrategieSet = new HashSet<>();
  private final EnumDisplayScriptPenMode penMode;

  private EnumG4DrawingOrderType(final EnumDisplayScriptPenMode penMode, final EnumDisplayScriptStrategy... displayScriptStrategies) {
    this.penMode = penMode;
    for (final EnumDisplayScriptStrategy displayScriptStrategy : displayScriptStrategies) {
      displayScriptStrategieSet.add(displayScriptStrategy);
    }
  }

  private EnumG4DrawingOrderType(final EnumDisplayScriptStrategy... displayScriptStrategies) {
    // With a pen mode argument and an array argument, Java picks the two-parameter constructor,
    // and the pen mode is left null.
    this(null, displayScriptStrategies);
  }

  /**
   * For example, TEXT_GLYPH_COLLECTION with NUMERIC gives false, while TEXT_FIXED_GLYPH_COLLECTION
   * with NUMERIC gives true.
   */
  public boolean canConvertToScriptOrders(final EnumDisplayScriptStrategy displayScriptStrategy) {
    return this.displayScriptStrategieSet.contains(displayScriptStrategy);
  }

  public EnumDisplayScriptPenMode getPenMode() {

    return penMode;
  }
}
