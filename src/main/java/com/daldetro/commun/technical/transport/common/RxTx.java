package com.daldetro.commun.technical.transport.common;

import gnu.io.CommPortIdentifier;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * classe utilitaire de gestion générale de RxTx utilisée par les
 * TransportHandler pour l'affichage de la liste de port du système
 * 
 *
 */
public final class RxTx
{
  
  /** la liste vue par le système */
  private static List<CommPortIdentifier> commPortIdentifierList;
  
  /** constructeur privée */
  private RxTx() 
  {
    // rien
  }
  
  /** chargement de la liste des ports */
  private static void loadPortIdentifiers()
  {
    // Locking the class makes concurrent first calls build the list only once.
    synchronized (RxTx.class)
    {
      if (null == commPortIdentifierList)
      {
        // The list is filled from gnu.io on first access only; ports that appear later are never
        // added.
        commPortIdentifierList = new LinkedList<CommPortIdentifier>();
        Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        while (portList.hasMoreElements())
        {
          commPortIdentifierList.add(portList.nextElement());
        }
      }
    }
  }
  
  /**
   * accesseur à la liste des ports du système
   * 
   * @return
   */
  public static List<CommPortIdentifier> getCommPortIdentifierList()
  {
    loadPortIdentifiers();
    // The shared list itself is returned, so a change made by one caller is seen by all.
    return commPortIdentifierList;
  }
}
