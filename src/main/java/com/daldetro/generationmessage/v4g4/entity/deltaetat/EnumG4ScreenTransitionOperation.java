/*
 * Names the change a screen transition makes to a screen memory: create, modify or delete.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat;

public enum EnumG4ScreenTransitionOperation {
  CREATE,
  MODIFY,
  DELETE
}
