/*
 * Screen memory identifier extended with a template zone id, so values can be told apart per
 * screen and per zone; equality and hashing combine the inherited fields with the zone id.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

public class ValueToZoneContainerId extends ScreenMemoryIdentifier {

  private final String templateZoneId;



  public ValueToZoneContainerId(
      Integer screenMemoryNum,
      EnumScreenType screenType,
      String templateZoneId) {
    super(screenMemoryNum, screenType);
    this.templateZoneId = templateZoneId;
  }

  /**
   * Copies number and type from an existing identifier, such as one returned by
   * gimeScreenIdForTransition, and adds the zone id.
   */
  public ValueToZoneContainerId(ScreenMemoryIdentifier screenIdForTransition, String templateZoneId) {
    this(screenIdForTransition.getScreenMemoryNum(), screenIdForTransition.getScreenType(), templateZoneId);
  }

  public String getTemplateZoneId() {
    return templateZoneId;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts from the inherited hash and folds in the zone id, with a null zone id adding 0, so it
    // stays consistent with equals.
    int result = super.hashCode();
    result = prime * result + ((templateZoneId == null) ? 0 : templateZoneId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The inherited fields are compared first, then the zone id, and two null zone ids count as
    // equal.
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof ValueToZoneContainerId)) {
      return false;
    }
    ValueToZoneContainerId other = (ValueToZoneContainerId)obj;
    if (templateZoneId == null) {
      if (other.templateZoneId != null) {
        return false;
      }
    } else if (!templateZoneId.equals(other.templateZoneId)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return super.toString() + " - Template zone id: " + templateZoneId;
  }

}
