/*
 * Six boolean queries, one for each pair of action (modify or delete) and role (user,
 * administrator or supervisor), telling whether an item data button is enabled; each query
 * declares FileNotFoundException.
 */
package com.daldetro.commun.mixte.service.gui;

import java.io.FileNotFoundException;

public interface IGuiDelegate
{
  public boolean isItemDataModifyButtonUserEnabled() throws FileNotFoundException;
  public boolean isItemDataModifyButtonAdministratorEnabled() throws FileNotFoundException;
  public boolean isItemDataModifyButtonSupervisorEnabled() throws FileNotFoundException;

  public boolean isItemDataDeleteButtonUserEnabled() throws FileNotFoundException;
  public boolean isItemDataDeleteButtonAdministratorEnabled() throws FileNotFoundException;
  public boolean isItemDataDeleteButtonSupervisorEnabled() throws FileNotFoundException;
}
