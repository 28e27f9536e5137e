/*
 * Holds the screen memory number and screen type of a transition, plus its drawing information,
 * and builds a screen memory identifier from the first two.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenDrawingInformations;

public class TransitionSession  {

  private Integer numScreenMemoryG4;
  private EnumScreenType screenType;
  private ScreenDrawingInformations screenDrawingInformations;

  /**
   * Builds a new identifier from the current values on each call; before setValues has run, both
   * values are null.
   */
  public ScreenMemoryIdentifier gimeScreenIdForTransition() {
    return new ScreenMemoryIdentifier(numScreenMemoryG4,screenType);
  }

  public Integer getNumScreenMemoryG4() {
    return numScreenMemoryG4;
  }

  public EnumScreenType getScreenType() {
    return screenType;
  }

  /**
   * Number and type have no separate setters, so they change only together, here.
   */
  public void setValues(Integer pNumScreenMemoryG4, EnumScreenType pScreenType) {
    this.screenType = pScreenType;
    this.numScreenMemoryG4 = pNumScreenMemoryG4;
  }

  public ScreenDrawingInformations getScreenDrawingInformations() {
    return screenDrawingInformations;
  }

  public void setScreenDrawingInformations(ScreenDrawingInformations screenDrawingInformations) {
    this.screenDrawingInformations = screenDrawingInformations;
  }

}
