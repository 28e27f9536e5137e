package com.daldetro.commandbo.entite;

/**
 * Enum Action Type
 * Used to define if an action is a creation or a suppression of a scheduled action
 */

public enum EnumActionType {
  
  CREATION,
  

  SUPPRESSION;
}
