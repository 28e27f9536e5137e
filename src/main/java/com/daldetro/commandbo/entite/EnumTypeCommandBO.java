package com.daldetro.commandbo.entite;

/**
 * Enum Command Type for BO
 * Used by Command BO to defines the different possible type of Command
 */
public enum EnumTypeCommandBO  {

  /**command type SWITCH_PAGE */
  SWITCH_PAGE,

  /**command type PERIODIQUE */
  SWITCH_PAGE_PERIODICALLY,
}
