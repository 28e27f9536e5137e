package com.daldetro.commandbo.entite;

import java.util.List;

/**
 * Usage : contain a list of commandsBO that will be send to the system
 */

public class ActionSystemCommandBO implements IActionSystem{
  
  List<CommandsBO> commandsBOList;

  /**
   * The list is stored as given, so the caller and the getter share the same list.
   */
  public ActionSystemCommandBO(final List<CommandsBO> commandsBOList) {
    this.commandsBOList = commandsBOList;
  }
  
  /**getActionSystemList
   * Return the list of actions that will be performed by the system
   */  
  public List<CommandsBO> getActionSystemList() {
    return commandsBOList;
  }
  
}
