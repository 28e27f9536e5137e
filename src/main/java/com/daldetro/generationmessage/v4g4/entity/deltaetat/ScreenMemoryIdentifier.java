/*
 * An immutable map key that joins a screen memory number with the frame or sprite type. equals and
 * hashCode both cover these two fields and accept null in either, so two keys built from the same
 * values find the same entry.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

public class ScreenMemoryIdentifier {
  private final Integer        screenMemoryNum;
  private final EnumScreenType screenType;

  public ScreenMemoryIdentifier(final Integer screenMemoryNum, final EnumScreenType screenType) {
    super();
    this.screenMemoryNum = screenMemoryNum;
    this.screenType = screenType;
  }

  public ScreenMemoryIdentifier(final Integer screenMemoryNum, final boolean sprite) {
    // For example, true maps to SPRITE and false maps to FRAME.
    this(screenMemoryNum, EnumScreenType.gimeScreenType(sprite));
  }

  public Integer getScreenMemoryNum() {
    return screenMemoryNum;
  }

  public EnumScreenType getScreenType() {
    return screenType;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (screenMemoryNum == null ? 0 : screenMemoryNum.hashCode());
    result = prime * result + (screenType == null ? 0 : screenType.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof ScreenMemoryIdentifier)) {
      return false;
    }
    final ScreenMemoryIdentifier other = (ScreenMemoryIdentifier) obj;
    if (screenMemoryNum == null) {
      if (other.screenMemoryNum != null) {
        return false;
      }
    } else if (!screenMemoryNum.equals(other.screenMemoryNum)) {
      return false;
    }
    if (screenType == null) {
      if (other.screenType != null) {
        return false;
      }
    } else if (!screenType.equals(other.screenType)) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Prints as, for example, "SPRITE - num screen : 3"; it needs screenType to be non-null.
    return screenType.name() + " - num screen : " + screenMemoryNum;
  }
}
