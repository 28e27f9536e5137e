/*
 * A screen transition whose drawing order type is fixed to SCREEN_TRANSITION_FRAME.
 * G4ShelfLabelTransition therefore keys it as a FRAME screen. The shorter constructor makes a
 * CREATE transition, and the longer one takes the operation explicitly.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

public class G4ScreenTransitionFrame extends AbstractG4ScreenTransition {

  public G4ScreenTransitionFrame(final int numScreenMemoryG4, final Dimension2D screenSize, final G4SubpixelCombination backgroundPenDefinition) {
    super(EnumG4DrawingOrderType.SCREEN_TRANSITION_FRAME, numScreenMemoryG4, screenSize, backgroundPenDefinition);
  }

  public G4ScreenTransitionFrame(final int numScreenMemoryG4, final EnumG4ScreenTransitionOperation screenOperation,
                                 final Dimension2D screenSize, final G4SubpixelCombination backgroundPenDefinition) {
    super(EnumG4DrawingOrderType.SCREEN_TRANSITION_FRAME, numScreenMemoryG4, screenOperation, screenSize, backgroundPenDefinition);
  }

}
