package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import java.io.Serializable;

/**
 ***********************************************************************************************************************
 * Encapsule la configuration d'une entrée picto au sein d'un groupe.
 * <p>
 ***********************************************************************************************************************
 */
public class PictoEntreeConfigTO implements Serializable 
{
  /** Serial version UID */
  private static final long serialVersionUID = 6803478550112976471L;

  /** le texte du menu */
  private String  texteMenu;
 
  /** la clé de traduction du texte du menu */
  private String  cleTraductionPourTexteMenu;

  /** masque des variantes */
  private int     masqueEt;
  
  /** masque des comportement de variantes */
  private int     masqueOu;
  
  /**
   * constructeur par défaut.
   */
  public PictoEntreeConfigTO()
  {

  }
  
  /**
   * Constructeur par initialisation.
   * @param texteMenu le texte du menu
   * @param cleTraductionPourTexteMenu la clé de traduction du texte du menu
   * @param masqueEt les champs d'application des entrées
   * @param masqueOu le ou pour les activations et desactivations
   */
  public PictoEntreeConfigTO(final String texteMenu, final String cleTraductionPourTexteMenu, final int masqueEt, final int masqueOu)
  {
    this.texteMenu = texteMenu;
    this.cleTraductionPourTexteMenu = cleTraductionPourTexteMenu;
    // Both masks are stored as raw int values, with no check on their bits.
    this.masqueEt = masqueEt;
    this.masqueOu = masqueOu;
  }
  
  /**
   * @return la clé de traduction du texte du menu
   */
  public String getCleTraductionPourTexteMenu()
  {
    return this.cleTraductionPourTexteMenu;
  }
  
  /**
   * @return le masque ET
   */
  public int getMasqueEt()
  {
    return this.masqueEt;
  }
  
  /**
   * @return le masque en ou.
   */
  public int getMasqueOu()
  {
    return this.masqueOu;
  }
  
  /**
   * @return le texte d'une entree.
   */
  public String getTexteMenu()
  {
    return this.texteMenu;
  }
  
  /**
   * @param cleTraductionPourTexteMenu la cle du texte du menu.
   */
  public void setCleTraductionPourTexteMenu(final String cleTraductionPourTexteMenu)
  {
    this.cleTraductionPourTexteMenu = cleTraductionPourTexteMenu;
  }
  
  /**
   * @param masqueEt masque des variantes.
   */
  public void setMasqueEt(final int masqueEt)
  {
    this.masqueEt = masqueEt;
  }
  
  /**
   * @param masqueOu masque des comportements des variantes.
   */
  public void setMasqueOu(final int masqueOu)
  {
    this.masqueOu = masqueOu;
  }
  
  /**
   * @param texteMenu le texte du menu.
   */
  public void setTexteMenu(final String texteMenu)
  {
    this.texteMenu = texteMenu;
  }
  
  /**
   * Fournit une version texte d'une entrée de picto pour journalisation.
   */
  @Override
  public String toString()
  {
    final StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("entry text ( and key):");
    stringBuilder.append(this.texteMenu);
    stringBuilder.append(" (");
    stringBuilder.append(this.cleTraductionPourTexteMenu);
    // The masks are printed in binary without leading zeros, e.g. masqueEt 5 prints "ET:101". A
    // negative mask prints all 32 bits.
    stringBuilder.append(") ET:" + Integer.toBinaryString(this.masqueEt));
    stringBuilder.append("  OU:" + Integer.toBinaryString(this.masqueOu));
    return stringBuilder.toString();
  }
  
  @Override
  public int hashCode()
  {
    // The same four fields are compared by equals. With every field null or 0 the result is 31^4 =
    // 923521: 1 becomes 31, then 961, then 29791, then 923521.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((this.cleTraductionPourTexteMenu == null) ? 0 : this.cleTraductionPourTexteMenu.hashCode());
    result = prime * result + this.masqueEt;
    result = prime * result + this.masqueOu;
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
    // An exact class match is required, so instances of subclasses never compare equal.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final PictoEntreeConfigTO other = (PictoEntreeConfigTO)obj;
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
    // The masks must match as whole int values, bit for bit.
    if (this.masqueEt != other.masqueEt)
    {
      return false;
    }
    if (this.masqueOu != other.masqueOu)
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
