package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 ***********************************************************************************************************************
 * Encapsule la configuration d'un groupe de pictogrammes.
 * <p>
 ***********************************************************************************************************************
 */
public class PictoGroupeConfigTO implements Serializable 
{
  /** Serial version UID */
  private static final long serialVersionUID = 5754707708111509050L;

  /** le texte affiché dans le menu de configuration lié au groupe de picto */
  private String  texteMenu;
  
  /** le code de traduction pour le texte du menu */
  private String  cleTraductionPourTexteMenu;

  /** les entrées du groupe */
  private List<PictoEntreeConfigTO> listDesConfigEntree;
  
  /**
   * constructeur par défaut.
   */
  public PictoGroupeConfigTO()
  {
  }
  
  /**
   * Constructeur par initialisation.
   * @param textMenu le texte de groupe dans le menu
   * @param cleTraductionPourTexteMenu la clé de traduction pour le texte du menu
   * @param listDesConfigEntree les configurations des entrées picto associées au groupe.
   */
  public PictoGroupeConfigTO(final String textMenu, final String cleTraductionPourTexteMenu, final List<PictoEntreeConfigTO> listDesConfigEntree)
  {
    // The list is stored as given and may be null. It is the same instance the caller holds.
    this.cleTraductionPourTexteMenu = cleTraductionPourTexteMenu;
    this.listDesConfigEntree = listDesConfigEntree;
    this.texteMenu = textMenu;
  }
  
  /**
   * @return la clé de traduction pour le texte menu.
   */
  public String getCleTraductionPourTexteMenu()
  {
    return this.cleTraductionPourTexteMenu;
  }
  
  /**
   * @return la liste de pictogrammes.
   */
  public List<PictoEntreeConfigTO> getListDesConfigEntree()
  {
    return this.listDesConfigEntree;
  }
  
  /**
   * @return le texte du menu de configuration.
   */
  public String getTexteMenu()
  {
    return this.texteMenu;
  }
  
  /**
   * @param cleTraductionPourTexteMenu la clé de traduction pour le texte du menu.
   */
  public void setCleTraductionPourTexteMenu(final String cleTraductionPourTexteMenu)
  {
    this.cleTraductionPourTexteMenu = cleTraductionPourTexteMenu;
  }
  
  /**
   * Positionnement des entrées de configuration dans le groupe.
   * @param listDesConfigEntree les configurations d'entrées de groupes.
   */
  public void setListDesConfigEntree(final List<PictoEntreeConfigTO> listDesConfigEntree)
  {
    this.listDesConfigEntree = listDesConfigEntree;
  }
  
  /**
   * @param texteMenu le texte d'un menu de configuration pour un groupe.
   */
  public void setTexteMenu(final String texteMenu)
  {
    this.texteMenu = texteMenu;
  }
  
  /**
   * Ajoute une configuration d'entrée dans un groupe de config.
   * @param entree l'entrée à ajouter au groupe.
   */
  public void addConfigEntree(final PictoEntreeConfigTO entree)
  {
    // The list is created on first use, even when the entry passed in is null.
    if (null == this.listDesConfigEntree) 
    {
      this.listDesConfigEntree = new ArrayList<>();
    }
    // Null entries are never stored.
    if (null != entree)
    {
      // When the list came from the constructor or the setter, the caller sees this addition in
      // its own list.
      this.listDesConfigEntree.add(entree);
    }
    
  }
  
  /**
   * Fournit une version texte d'un groupe de  picto pour journalisation.
   */
  @Override
  public String toString()
  {
    final StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("groupe text ( and key):");
    stringBuilder.append(this.texteMenu);
    stringBuilder.append(" (");
    stringBuilder.append(this.cleTraductionPourTexteMenu);
    stringBuilder.append('\n');
    // Entries are numbered from 0. The number is followed directly by the entry text, e.g.
    // "\tentry #0entry text ( and key):...".
    int index = 0;
    for (final PictoEntreeConfigTO entryPictoConfig : (this.listDesConfigEntree == null) ? new ArrayList<PictoEntreeConfigTO>() : this.listDesConfigEntree)
    {
      stringBuilder.append("\tentry #");
      stringBuilder.append(index++);
      stringBuilder.append(entryPictoConfig.toString());
      stringBuilder.append('\n');
    }
    return stringBuilder.toString();
  }
  
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.cleTraductionPourTexteMenu == null) ? 0 : this.cleTraductionPourTexteMenu.hashCode());
    // The hash of the list depends on the order of its entries.
    result = prime * result + ((this.listDesConfigEntree == null) ? 0 : this.listDesConfigEntree.hashCode());
    result = prime * result + ((this.texteMenu == null) ? 0 : this.texteMenu.hashCode());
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
    final PictoGroupeConfigTO other = (PictoGroupeConfigTO)obj;
    if (this.cleTraductionPourTexteMenu == null)
    {
      if (other.cleTraductionPourTexteMenu != null)
      {
        return false;
      }
    }
    else if (!this.cleTraductionPourTexteMenu.equals(other.cleTraductionPourTexteMenu))
    {
      return false;
    }
    if (this.listDesConfigEntree == null)
    {
      if (other.listDesConfigEntree != null)
      {
        return false;
      }
    }
    else 
    {
      // When both lists are present, every entry of this list must first equal some entry of the
      // other list.
      if (other.listDesConfigEntree == null)
      {
        return false;
      }
      for (final PictoEntreeConfigTO entreConfigPicto : this.listDesConfigEntree)
      {
        boolean found = false;
        for (final PictoEntreeConfigTO entreConfigPictoOther : other.listDesConfigEntree)
        {
          if (entreConfigPicto.equals(entreConfigPictoOther))
          {
            found = true;
          }    
        }
        if (!found)
        {
          return false;
        }
      }
    }
    // The lists must then also be equal element by element, with the same size and the same order.
    // Two lists holding the same entries in a different order are therefore not equal.
    if (this.listDesConfigEntree != null && !this.listDesConfigEntree.equals(other.listDesConfigEntree))
    {
      return false;
    }
    if (this.texteMenu == null)
    {
      if (other.texteMenu != null)
      {
        return false;
      }
    }
    else if (!this.texteMenu.equals(other.texteMenu))
    {
      return false;
    }
    return true;
  }
  
}
