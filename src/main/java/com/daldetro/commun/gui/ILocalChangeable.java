package com.daldetro.commun.gui;

/**
 * Implemented by GUI parts that must refresh themselves after a locale change.
 */
public interface ILocalChangeable {

  /**
   * Méthode invoquée lorsque la locale a été changée
   */
  void localeChanged();

}
