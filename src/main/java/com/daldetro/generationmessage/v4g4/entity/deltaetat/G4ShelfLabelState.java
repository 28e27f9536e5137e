/*
 * Pairs a shelf label's family id and identity with the drawing information for its screens. The
 * id and identity are fixed at construction, while the drawing information can be replaced through
 * its setter. toString prints a framed block that shows all three values.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl.ScreenListDrawingInformations;

public class G4ShelfLabelState {
  private final String                      shelfLabelFamillyId;
  private final IdentiteEtiquette           identiteEtiquette;
  private ScreenListDrawingInformations screenListDrawingInformations;

  public G4ShelfLabelState(final String shelfLabelFamilyId, final IdentiteEtiquette identiteEtiquette) {
    // Builds fresh drawing information from the same family id, so both start with that id.
    this(shelfLabelFamilyId, identiteEtiquette, new ScreenListDrawingInformations(shelfLabelFamilyId));
  }

  public G4ShelfLabelState(final String shelfLabelFamilyId,
                           final IdentiteEtiquette identiteEtiquette,
                           final ScreenListDrawingInformations screenListDrawingInformations) {
    super();
    this.shelfLabelFamillyId = shelfLabelFamilyId;
    this.identiteEtiquette = identiteEtiquette;
    // The given object is stored as passed, so the caller and this state share it.
    this.screenListDrawingInformations = screenListDrawingInformations;
  }

  public String getShelfLabelFamillyId() {
    return shelfLabelFamillyId;
  }

  public ScreenListDrawingInformations getScreenListDrawingInformations() {
    return screenListDrawingInformations;
  }

  public IdentiteEtiquette getIdentiteEtiquette() {
    return identiteEtiquette;
  }

  public void setScreenListDrawingInformations(final ScreenListDrawingInformations screenListDrawingInformations) {
    this.screenListDrawingInformations = screenListDrawingInformations;
  }

  @Override
  public String toString() {

    final StringBuilder shelfLabelStateDescription = new StringBuilder(
                                                                       "----------------------------------------\nShelf Label "
                                                                           + shelfLabelFamillyId
                                                                           + " State :\n");

    shelfLabelStateDescription.append("shelf label family id: ");
    shelfLabelStateDescription.append(shelfLabelFamillyId);
    shelfLabelStateDescription.append("\n");
    shelfLabelStateDescription.append("shelf label family id: ");
    shelfLabelStateDescription.append(identiteEtiquette);
    shelfLabelStateDescription.append("\n");
    // Calls toString on the drawing information directly, so toString needs it to be non-null,
    // which the setter does not enforce.
    shelfLabelStateDescription.append("screen drawing information list:\n " + screenListDrawingInformations.toString());

    // The closing banner repeats the family id so that the block can be matched with its header.
    shelfLabelStateDescription.append("\nEnd of of Shelf Label " + shelfLabelFamillyId
        + " State\n----------------------------------------\n");

    return shelfLabelStateDescription.toString();
  }

}
