package com.daldetro.commun.technical.transport.common;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.comm.CommPortIdentifier;

/**
 * classe utilitaire de gestion générale de Java Comm
 * 
 *
 */
public final class JavaComm
{
  
  /** la liste vue par le système */
  private static List<CommPortIdentifier> commPortIdentifierList;
  
  /** constructeur privée */
  private JavaComm() { }
  
  /** chargement de la liste des ports */
  private static void loadPortIdentifiers()
  {
    // Locking the class makes concurrent first calls build the list only once.
    synchronized (JavaComm.class)
    {
      // The list is filled on first access only; ports that appear later are never added.
      if (null == commPortIdentifierList)
      {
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
