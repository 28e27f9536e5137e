package com.daldetro.commun.technical.transport.common;

/**
 * type d'implementation de la librairie de connexion: Java Comm, RxTx, ...
 * 
 * 
 *
 */
public enum EnumLibraryType
{
  /**
   * JAVA_COMM and RXTX match the javax.comm and gnu.io port APIs.
   */
  JAVA_COMM, RXTX, PJC, VIRTUAL_FILE, ICASTE_SERIAL
}
