/*
 * A screen transition whose drawing order type is fixed to SCREEN_TRANSITION_SPRITE.
 * G4ShelfLabelTransition therefore keys it under SPRITE, apart from a frame that has the same
 * number. The shorter constructor defaults to CREATE, and the longer one takes the operation
 * explicitly.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.pen.G4SubpixelCombination;

public class G4ScreenTransitionSprite extends AbstractG4ScreenTransition {

  public G4ScreenTransitionSprite(final int numScreenMemoryG4, final Dimension2D screenSize, final G4SubpixelCombination backgroundPenDefinition) {
    super(EnumG4DrawingOrderType.SCREEN_TRANSITION_SPRITE, numScreenMemoryG4, screenSize, backgroundPenDefinition);
  }

  public G4ScreenTransitionSprite(final int numScreenMemoryG4, final EnumG4ScreenTransitionOperation screenOperation,
                                  final Dimension2D screenSize, final G4SubpixelCombination backgroundPenDefinition) {
    super(EnumG4DrawingOrderType.SCREEN_TRANSITION_SPRITE, numScreenMemoryG4, screenOperation, screenSize, backgroundPenDefinition);
  }


}
