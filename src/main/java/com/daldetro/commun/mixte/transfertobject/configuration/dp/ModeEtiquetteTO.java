package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.IConfigurationComparable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 ********************************************************************************************************************
 * Objet d'encapsulation de la configuration d'un mode etiquette.
 * <p>
 ********************************************************************************************************************
 */
public class ModeEtiquetteTO implements Serializable, Comparable, IConfigurationComparable
{
  /** Serial version UID */
  private static final long serialVersionUID = 2L;
  
  /** le numero du mode etiquette */
  private int                                        numeroModeEtiquette;
  
  /** La variante */
  private char                                       variante;
  
  /** le comportement offset rce initiale V2*/
  private char                                       comportementV4OffsetInitV2;
  
  /** Le code magasin */
  private String                                     codeMagasin;
  
  /** Texte utilisateur */
  private String                                     texteUtilisateur;
  
  /** cle de traduction pour le texte utilisateur */
  private String                                     cleTraductionPourTexteUtilisateur;
  
  /** L'identifiant du type d'etiquette */
  private String                                     identifiantTypeEtiquette;
 
  /** types d'initialisation propre au mode (multi initialisation) */
  private Set<EnumInitialisationMode>                modeInitialisation                      = null;
  
  /**
   * Leaves every field at its default (0, the null char, null). deepCopy starts from this
   * constructor and fills each field through the setters.
   */
  public ModeEtiquetteTO()
  {
  }
  
  /**
   * Constructeur par initialisation
   * @param numeroModeEtiquette 
   * @param variante : la variante associee au mode
   * @param comportementV4OffsetInitV2 : le comportement V4 associe au mode
   * @param codeMagasin : le code magasin d'appartenance du mode
   * @param texteUtilisateur 
   * @param cleTraductionPourTexteUtilisateur : cle de traduction du texte utilisateur  
   * @param identifiantTypeEtiquette : l'identifiant du type d'etiquette
   * @param modeInitialisation
   */
  public ModeEtiquetteTO(final int numeroModeEtiquette, final char variante, final char comportementV4OffsetInitV2, final String codeMagasin, final String texteUtilisateur, final String cleTraductionPourTexteUtilisateur, final String identifiantTypeEtiquette, final Set<EnumInitialisationMode> modeInitialisation)
  {
    // The set of initialisation modes is stored as given, so changes the caller makes to it later
    // are seen by this object.
    this.numeroModeEtiquette = numeroModeEtiquette;
    this.variante = variante; 
    this.comportementV4OffsetInitV2 = comportementV4OffsetInitV2;
    this.codeMagasin = codeMagasin;
    this.texteUtilisateur = texteUtilisateur;
    this.cleTraductionPourTexteUtilisateur = cleTraductionPourTexteUtilisateur;
    this.identifiantTypeEtiquette = identifiantTypeEtiquette;
    this.modeInitialisation = modeInitialisation;
  }
  
  /**
   * Constructeur
   * @param numeroModeEtiquette
   * @param variante : la variante associee au mode
   * @param comportement : le comportement V4 associe au mode
   * @param codeMagasin
   * @param identifiantTypeEtiquette: l'identifiant du type d'etiquette
   * @param texteUtilisateur
   */
  public ModeEtiquetteTO(final int numeroModeEtiquette, final char variante, final char comportement, final String codeMagasin, final String identifiantTypeEtiquette, final String texteUtilisateur)
  {
    // The argument order differs from the longer constructor: identifiantTypeEtiquette comes
    // before texteUtilisateur. cleTraductionPourTexteUtilisateur stays null.
    this.numeroModeEtiquette = numeroModeEtiquette;
    this.variante = variante; 
    this.comportementV4OffsetInitV2 = comportement;
    this.codeMagasin = codeMagasin;
    this.texteUtilisateur = texteUtilisateur;
    this.identifiantTypeEtiquette = identifiantTypeEtiquette;
    // A null set makes controlIsRadioInitialisation answer true and
    // controlIsUniverseInitialisation answer false.
    this.modeInitialisation = null;
  }
  
  /**
   * Methode de comparaison entre deux ModeEtiquette
   * @param object : le ModeEtiquette de comparaison
   */
  @Override
  public int compareTo(final Object object)
  {
    // Orders modes by number only, ascending. The result is the difference of the two numbers,
    // e.g. 3 against 7 gives -4. Any argument that is not a ModeEtiquetteTO raises
    // ClassCastException.
    return numeroModeEtiquette - ((ModeEtiquetteTO)object).numeroModeEtiquette;
  }
  
  /**
   * @param configuration
   */
  @Override
  public boolean compareConfiguration(final IConfigurationComparable configuration)throws ConfigurationDifferenceCritiqueException
  {
    // The argument must be a ModeEtiquetteTO, otherwise ClassCastException is raised before any
    // field is read.
    final ModeEtiquetteTO configModeEtiquette = (ModeEtiquetteTO)configuration;
    // Only number, variante, comportement, codeMagasin, texteUtilisateur and
    // identifiantTypeEtiquette are compared. The translation key and the initialisation modes are
    // left out. codeMagasin, texteUtilisateur and identifiantTypeEtiquette may be null on both
    // sides through Objects.equals.
    if(this.numeroModeEtiquette == configModeEtiquette.numeroModeEtiquette && this.variante == configModeEtiquette.variante && this.comportementV4OffsetInitV2 == configModeEtiquette.comportementV4OffsetInitV2 && Objects.equals(this.codeMagasin, configModeEtiquette.codeMagasin) && Objects.equals(this.texteUtilisateur, configModeEtiquette.texteUtilisateur) && Objects.equals(this.identifiantTypeEtiquette, configModeEtiquette.identifiantTypeEtiquette))
    {
      return true;
    }
    // A difference is always reported by this exception, so the method never returns false.
    throw new ConfigurationDifferenceCritiqueException();
  }
  
  /**
   * @return codeMagasin
   */
  public String getCodeMagasin()
  {
    return codeMagasin;
  }
  
  /**
   * @return comportement
   */
  public char getComportementV4OffsetInitV2()
  {
    return this.comportementV4OffsetInitV2;
  }
  
  public int getNumeroModeEtiquette()
  {
    return numeroModeEtiquette;
  }
    
  /**
   * @return identifiantTypeEtiquette
   */
  public String getIdentifiantTypeEtiquette()
  {
    return identifiantTypeEtiquette;
  }
  
  /**
   * @return texteUtilisateur
   */
  public String getTexteUtilisateur()
  {
    return texteUtilisateur;
  }
  
  /**
   * @return variante
   */
  public char getVariante()
  {
    return this.variante;
  }
  
  /**
   * @return cleTraductionPourTexteUtilisateur
   */
  public String getCleTraductionPourTexteUtilisateur()
  {
    return this.cleTraductionPourTexteUtilisateur;
  }
  
  /**
   * @return modeInitialisation
   */
  public Set<EnumInitialisationMode> getModeInitialisation()
  {
    return this.modeInitialisation;
  }
  
  /**
   * @param codeMagasin
   */
  public void setCodeMagasin(final String codeMagasin)
  {
    this.codeMagasin = codeMagasin;
  }
  
  /**
   * @param comportement
   */
  public void setComportementV4OffsetInitV2(final char comportement)
  {
    this.comportementV4OffsetInitV2 = comportement;
  }
  
  /**
   * @param ident
   */
  public void setNumeroModeEtiquette(final int ident)
  {
    this.numeroModeEtiquette = ident;
  }
  
  /**
   * @param identifiantTypeEtiquette
   */
  public void setIdentifiantTypeEtiquette(final String identifiantTypeEtiquette)
  {
    this.identifiantTypeEtiquette = identifiantTypeEtiquette;
  }
  
  /**
   * @param texteUtilisateur
   */
  public void setTexteUtilisateur(final String texteUtilisateur)
  {
    this.texteUtilisateur = texteUtilisateur;
  }
  
  /**
   * @param variante
   */
  public void setVariante(final char variante)
  {
    this.variante = variante;
  }
  
  /**
   * @param cleTraductionPourTexteUtilisateur
   */
  public void setCleTraductionPourTexteUtilisateur(final String cleTraductionPourTexteUtilisateur)
  {
    this.cleTraductionPourTexteUtilisateur = cleTraductionPourTexteUtilisateur;
  }
  
  /**
   * @param modeInitialisation
   */
  public void setModeInitialisation(final Set<EnumInitialisationMode> modeInitialisation)
  {
    this.modeInitialisation = modeInitialisation;
  }
  
  /**
   * Fournit une version texte d'un mode etiquette pour journalisation.
   */
  @Override
  public String toString()
  {
    final StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("numéro mode etiquette: " + numeroModeEtiquette);
    stringBuilder.append("\nVariante: " + variante);
    stringBuilder.append("\nCode magasin: " + codeMagasin);
    stringBuilder.append("\nComportement: " + comportementV4OffsetInitV2);
    stringBuilder.append("\nTexte utilisateur: " + texteUtilisateur);
    stringBuilder.append("\nClé de traduction: " + cleTraductionPourTexteUtilisateur);
    stringBuilder.append("\nIdentifiantTypeEtiquette : " + identifiantTypeEtiquette);
    // A null set prints as "null".
    stringBuilder.append("\nMode init: " + modeInitialisation);  
    return stringBuilder.toString();
  }
  
  /**
   * Controle si le mode intégre l'initialisation radio (vrai si aucun mode n'est defini)
   */
  public boolean controlIsRadioInitialisation()
  {  
  	boolean returnValue = false;
  	
  	// Having no set at all counts as radio initialisation. An empty set does not, because the loop
  	// then finds nothing and false is returned.
  	if(null == this.modeInitialisation) return true;
  	
  	for(final EnumInitialisationMode enumInitialisationMode : this.modeInitialisation)
    {
  		if(EnumInitialisationMode.INITIALISATION_RADIO.equals(enumInitialisationMode))
  		{
  			returnValue = true;
  			break;		
  		}
    }
  
    return returnValue;
  }
  
  /**
   * Controle si le mode intégre l'initialisation universelle
   */
  public boolean controlIsUniverseInitialisation()
  {
  	boolean returnValue = false;
  	
  	// Unlike the radio check, a missing set means no universal initialisation.
  	if(null == this.modeInitialisation) return false;
  	
  	for(EnumInitialisationMode enumInitialisationMode : this.modeInitialisation)
    {	
  		if(EnumInitialisationMode.INITIALISATION_UNIVERSELLE.equals(enumInitialisationMode))
  		{
  			returnValue = true;
  			break;
  		}
    }
   
    return returnValue;
  }
  
  /**
   * Calcul du hashcode
   */
  @Override
  public int hashCode()
  {
    // Every field compared by equals enters the hash, so equal objects always hash alike. A null
    // field adds 0.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((cleTraductionPourTexteUtilisateur == null) ? 0 : cleTraductionPourTexteUtilisateur.hashCode());
    result = prime * result + ((codeMagasin == null) ? 0 : codeMagasin.hashCode());
    // The char adds its numeric code, e.g. 'A' adds 65.
    result = prime * result + ((comportementV4OffsetInitV2));
    result = prime * result + ((identifiantTypeEtiquette == null) ? 0 : identifiantTypeEtiquette.hashCode());
    result = prime * result + numeroModeEtiquette;
    result = prime * result + ((texteUtilisateur == null) ? 0 : texteUtilisateur.hashCode());
    result = prime * result + variante;
    result = prime * result + ((modeInitialisation == null) ? 0 : modeInitialisation.hashCode());
    return result;
  }
  
  /**
   * Test d'egalite entre deux ModeEtiquette
   */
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
    // An exact class match is required, so an instance of a subclass is never equal to a plain
    // ModeEtiquetteTO.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    final ModeEtiquetteTO other = (ModeEtiquetteTO)obj;
    if (cleTraductionPourTexteUtilisateur == null)
    {
      if (other.cleTraductionPourTexteUtilisateur != null)
      {
        return false;
      }
    }
    else if (!cleTraductionPourTexteUtilisateur.equals(other.cleTraductionPourTexteUtilisateur))
    {
      return false;
    }
    if (codeMagasin == null)
    {
      if (other.codeMagasin != null)
      {
        return false;
      }
    }
    else if (!codeMagasin.equals(other.codeMagasin))
    {
      return false;
    }
    if (comportementV4OffsetInitV2 != other.comportementV4OffsetInitV2)
    {
      return false;
    }
    if (identifiantTypeEtiquette == null)
    {
      if (other.identifiantTypeEtiquette != null)
      {
        return false;
      }
    }
    else if (!identifiantTypeEtiquette.equals(other.identifiantTypeEtiquette))
    {
      return false;
    }
    if (numeroModeEtiquette != other.numeroModeEtiquette)
    {
      return false;
    }
    if (texteUtilisateur == null)
    {
      if (other.texteUtilisateur != null)
      {
        return false;
      }
    }
    else if (!texteUtilisateur.equals(other.texteUtilisateur))
    {
      return false;
    }
    if (variante != other.variante)
     {
      return false;
    }
    // Set equality ignores the order of the elements.
    if (modeInitialisation == null)
    {
      if (other.modeInitialisation != null)
      {
        return false;
      }
    }
    else if (!modeInitialisation.equals(other.modeInitialisation))
    {
      return false;
    }
    return true;
  }
   
  /**
   * Effectue une deep copie de ModeEtiquetteTO.
   */
  public ModeEtiquetteTO deepCopy() throws CloneNotSupportedException
  {
    // Every field is copied through its setter below, so a field added to the class needs its own
    // line here too.
    final ModeEtiquetteTO modeEtiquetteTO = new ModeEtiquetteTO();
    
    modeEtiquetteTO.setCleTraductionPourTexteUtilisateur(this.cleTraductionPourTexteUtilisateur);
    modeEtiquetteTO.setCodeMagasin(this.codeMagasin);
    modeEtiquetteTO.setComportementV4OffsetInitV2(this.comportementV4OffsetInitV2);
    modeEtiquetteTO.setIdentifiantTypeEtiquette(this.identifiantTypeEtiquette);
    modeEtiquetteTO.setNumeroModeEtiquette(this.numeroModeEtiquette);
    modeEtiquetteTO.setTexteUtilisateur(this.texteUtilisateur);
    modeEtiquetteTO.setVariante(this.variante);
    modeEtiquetteTO.setModeInitialisation(this.modeInitialisation == null ? null : new HashSet<EnumInitialisationMode>(this.modeInitialisation));
    
    return modeEtiquetteTO;
  }
  
}
