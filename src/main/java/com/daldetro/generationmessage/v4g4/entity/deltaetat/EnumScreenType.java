/*
 * Tells frame screens from sprite screens and maps a boolean sprite flag to the matching constant.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

public enum EnumScreenType {
  FRAME(false),
  SPRITE(true);
  private boolean sprite;

  private EnumScreenType(final boolean sprite) {
    this.sprite = sprite;
  }

  public static EnumScreenType gimeScreenType(final boolean isSprite) {
    if (isSprite) {
      return EnumScreenType.SPRITE;
    } else {
      return EnumScreenType.FRAME;
    }
  }

  public boolean isSprite() {
    return sprite;
  }

  /**
   * The constant is shared, so this changes what isSprite returns for every caller; gimeScreenType
   * does not read the flag.
   */
  public void setSprite(final boolean sprite) {
    this.sprite = sprite;
  }
}
