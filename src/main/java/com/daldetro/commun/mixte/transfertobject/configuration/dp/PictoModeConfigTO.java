package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 ***********************************************************************************************************************
 * Encapsule la configuration de groupes de pictos pour un mode etiquette.
 * <p>
 ***********************************************************************************************************************
 */
public class PictoModeConfigTO implements Serializable
{
  /** Serial version UID */
  private static final long serialVersionUID = 5754707708111509050L;

   /** le numero de mode etiquette associé à la configuration de picto */
  private Integer                    numeroModeEtiquette;

  /** liste des configurations de groupe de picto */
  private List<PictoGroupeConfigTO>  listDesConfigGroupe;
  
  /**
   * constructeur par défaut.
   */
  public PictoModeConfigTO()
  {
    // Starts with an empty list, so getNombreDeGroupe and toString work before any group is added.
    this.listDesConfigGroupe = new ArrayList<PictoGroupeConfigTO>();
  }
  
  /**
   * Constructeur par initialisation.
   * @param listDesConfigGroupe la liste des groupes.
   */
  public PictoModeConfigTO(final List<PictoGroupeConfigTO> listDesConfigGroupe)
  {
    // The list is stored as given and may be null. addConfigGroupe creates a new list when none is
    // present.
    this.listDesConfigGroupe = listDesConfigGroupe;
  }
  
  /**
   * @return le nombre de groupes de picto.
   */
  public int getNombreDeGroupe()
  {
    return (this.listDesConfigGroupe == null) ? 0 : this.listDesConfigGroupe.size();
  }
  
  /**
   * Ajouter un groupe à la configuration.
   * @param groupe
   */
  public void addConfigGroupe(final PictoGroupeConfigTO groupe)
  {
    // The list is created even when the group passed in is null. Null groups are never added.
    if (null == this.listDesConfigGroupe) 
    {
      this.listDesConfigGroupe = new ArrayList<>();
    }
    if (null != groupe)
    {
      this.listDesConfigGroupe.add(groupe);
    }
    
  }
  
  /**
   * @return la liste des groupes de picto de la configuration.
   */
  public List<PictoGroupeConfigTO> getListDesConfigGroupe()
  {
    return this.listDesConfigGroupe;
  }
  
  /**
   * @return numéro de configuration.
   */
  public Integer getNumeroModeEtiquette()
  {
    return this.numeroModeEtiquette;
  }
  
  /**
   * @param listDesConfigGroupe la liste des groupes.
   */
  public void setListDesConfigGroupe(final List<PictoGroupeConfigTO> listDesConfigGroupe)
  {
    this.listDesConfigGroupe = listDesConfigGroupe;
  }
  
  /**
   * @param numeroMode positionner le numero de configuration associé
   */
  public void setNumeroModeEtiquette(final Integer numeroMode)
  {
    this.numeroModeEtiquette = numeroMode;
  }
  
  /**
   * Fournit une version texte d'une configuration de picto pour le mode etiquette pour journalisation.
   */
  @Override
  public String toString()
  {
    final StringBuilder stringBuilder = new StringBuilder();
    // A null number prints as "null".
    stringBuilder.append("Numéro du modeEtiquette:" + this.numeroModeEtiquette + "\n");
    int index = 0;
    if (this.listDesConfigGroupe != null)
    {
      for (final PictoGroupeConfigTO pictoGroupeConfig : this.listDesConfigGroupe)
      {
        stringBuilder.append("\tentry #");
        stringBuilder.append(index++);
        stringBuilder.append(pictoGroupeConfig.toString());
        stringBuilder.append('\n');
      }
    }
    return stringBuilder.toString();
  }
  
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // A null list or a null number adds 0 to the hash.
    result = prime * result + ((this.listDesConfigGroupe == null) ? 0 : new HashSet<PictoGroupeConfigTO>(this.listDesConfigGroupe).hashCode());
    result = prime * result + ((this.numeroModeEtiquette == null) ? 0 : this.numeroModeEtiquette.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final PictoModeConfigTO other = (PictoModeConfigTO)obj;

    if (this.listDesConfigGroupe == null)
    {
      if (other.listDesConfigGroupe != null)
      {
        return false;
      }
    }
    else 
    {
      if (other.listDesConfigGroupe == null)
      {
        return false;
      }
      // Each group of this list must equal at least one group of the other list, and the reverse.
      // The order of the groups is not taken into account.
      for (final PictoGroupeConfigTO groupPicto : this.listDesConfigGroupe)
      {
        boolean found = false;
        for (final PictoGroupeConfigTO groupPictoOther : other.listDesConfigGroupe)
        {
          if (groupPicto.equals(groupPictoOther))
          {
            found = true;
          }    
        }
        if (!found)
        {
          return false;
        }
      }
      if (!this.listDesConfigGroupe.containsAll(other.listDesConfigGroupe))
      {
        return false;
      }
    }
    // The Integer is compared with equals, so two numbers with the same value match even when they
    // are different instances.
    if (this.numeroModeEtiquette == null)
    {
      if (other.numeroModeEtiquette != null)
      {
        return false;
      }
    }
    else if (!this.numeroModeEtiquette.equals(other.numeroModeEtiquette))
    {
      return false;
    }
    return true;
  }
}
