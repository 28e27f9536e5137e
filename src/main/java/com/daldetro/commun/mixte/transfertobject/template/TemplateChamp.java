/*
 * Describes one field of an article template: its key, description, printing, label and
 * coefficient flags, a validation pattern, a fixed value and the category of update that changes
 * it. newInstance turns it into a Champ that points back to this template. setChamp lets a text
 * source set properties by the names in LISTE_CHAMP. deepCopy builds a copy with its own
 * ExtendedPattern and the same id, and equals and hashCode compare field values on top of the
 * parent class's comparison.
 */
package com.daldetro.commun.mixte.transfertobject.template;

import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.Champ;
import com.daldetro.commun.technical.framework.pattern.template.ITemplate;
import com.daldetro.commun.technical.io.IDeepCopyAble;
import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;

/**
 * Classe mère des templates de champ permettant une abstraction du type de champ.
 */

@SuppressWarnings("serial")
public class TemplateChamp extends SesPersistentObject implements ITemplate<AbstractChamp>, Serializable,
    IDeepCopyAble {

  private static final long serialVersionUID = 7243997203028553193L;

  /**
   * These are the names setChamp accepts, matched by position: index 0 sets the key, 5 the pattern
   * expression, 9 its negative-match flag and 10 the update origin. Adding or reordering a name
   * means moving the matching branch in setChamp with it.
   */
  private static final String[] LISTE_CHAMP =
      { "CLE", "ESTMAPPESURETIQUETTE", "ESTCOEFFICIENT", "ESTIMPRIMABLE", "DESCRIPTION", "PATTERN", "ZEROVALID",
      "ESTIMPRIMESIMODIFIE", "LISTEDEVALEUR", "NEGATIVEMATCH", "UPDATEORIGIN" };

  /**
   * TemplateArticle looks templates up by this key; it must be non-null there, because that lookup
   * calls equals on it.
   */
  private String cle;
  private String description;
  private Boolean estImprimable;
  private Boolean estCoefficient;
  private Boolean estMappeSurEtiquette;
  private ExtendedPattern extendedPattern;
  private Boolean zeroValid;
  private Boolean estImprimeSiModifie;
  private Boolean estCollectif;
  private String valeurFixe;
  /**
   * Starts as NOT_DEFINED under every constructor, and deepCopy carries it over.
   */
  private EnumTemplateChampUpdateCategory updateOrigin = EnumTemplateChampUpdateCategory.NOT_DEFINED;
  /**
   * Primitive, so it is false until set and never null, unlike the Boolean flags.
   */
  private boolean listeDeValeur;

  /**
   * Only estCollectif, valeurFixe, zeroValid and the pattern get values here. The description and
   * the other Boolean flags stay null until they are set.
   */
  public TemplateChamp() {
    estCollectif = false;
    valeurFixe = "";
    zeroValid = Boolean.FALSE;
    extendedPattern = new ExtendedPattern();
  }

  /**
   * Construit un template de champ avec seulement sa cle.
   *
   * @param cle
   */
  public TemplateChamp(String cle) {
    // Unlike the no-arg constructor, every Boolean flag starts as FALSE and the description starts
    // as empty text.
    this();
    setCle(cle);
    description = "";
    estImprimable = Boolean.FALSE;
    estCoefficient = Boolean.FALSE;
    estMappeSurEtiquette = Boolean.FALSE;
    estImprimable = Boolean.FALSE;
    estImprimeSiModifie = Boolean.FALSE;
    zeroValid = Boolean.FALSE;
  }

  /**
   * estImprimeSiModifie is not a parameter; it starts equal to estImprimable.
   */
  public TemplateChamp(String cle, String description, Boolean estImprimable, Boolean estMappeSurEtiquette,
      Boolean estCoefficient) {
    this();
    setCle(cle);
    setDescription(description);
    setEstImprimable(estImprimable);
    setEstCoefficient(estCoefficient);
    setEstMappeSurEtiquette(estMappeSurEtiquette);
    setEstImprimeSiModifie(estImprimable);
    zeroValid = Boolean.FALSE;
  }

  public TemplateChamp(String cle, String description, Boolean estImprimable, Boolean estMappeSurEtiquette,
      Boolean estCoefficient, ExtendedPattern pattern, Boolean zeroValid, Boolean listeDeValeur) {
    this(cle, description, estImprimable, estMappeSurEtiquette, estCoefficient);
    setExtendedPattern(pattern);
    setZeroValid(zeroValid);
    setEstImprimeSiModifie(estImprimable);
    // Boolean.TRUE.equals maps a null listeDeValeur to false instead of failing when it is unboxed
    // into the primitive setter.
    setListeDeValeur(Boolean.TRUE.equals(listeDeValeur));
  }

  /**
   * Permet de modifier une des propriete du template a partir d'un string.
   *
   * @param champ
   * @param valeur
   * @throws IllegalArgumentException si le parmetre champ ne correspond a aucune des mappings connu
   */
  public void setChamp(String champ, String valeur) {
    // Names are compared exactly, case included, so "cle" is rejected while "CLE" sets the key.
    // Boolean.valueOf gives true only for "true" in any letter case, so "yes", "1" or null all set
    // false.
    if (LISTE_CHAMP[0].equals(champ)) {
      setCle(valeur);
    } else if (LISTE_CHAMP[1].equals(champ)) {
      setEstMappeSurEtiquette(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[2].equals(champ)) {
      setEstCoefficient(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[3].equals(champ)) {
      setEstImprimable(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[4].equals(champ)) {
      setDescription(valeur);
    } else if (LISTE_CHAMP[5].equals(champ)) {
      // PATTERN and NEGATIVEMATCH write into the current ExtendedPattern object rather than
      // replacing it, so they need that object to be non-null.
      getExtendedPattern().setPattern(valeur);
    } else if (LISTE_CHAMP[6].equals(champ)) {
      setZeroValid(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[7].equals(champ)) {
      setEstImprimeSiModifie(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[8].equals(champ)) {
      setListeDeValeur(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[9].equals(champ)) {
      getExtendedPattern().setNegativeMatch(Boolean.valueOf(valeur));
    } else if (LISTE_CHAMP[10].equals(champ)) {
      // valueOf needs the exact constant name, for example "PRICE". An unknown name throws
      // IllegalArgumentException and null throws NullPointerException.
      setUpdateOrigin(EnumTemplateChampUpdateCategory.valueOf(valeur));
    } else {
      throw new IllegalArgumentException("The field: " + champ + " is not present");
    }
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @return the valeurFixe
   */
  public String getValeurFixe() {
    return valeurFixe;
  }

  /**
   * @return the estImprimable
   */
  public Boolean getEstImprimable() {
    return estImprimable;
  }

  /**
   * @return the estMappeSurEtiquette
   */
  public Boolean getEstMappeSurEtiquette() {
    return estMappeSurEtiquette;
  }

  /**
   * @return the cle
   */
  public String getCle() {
    return cle;
  }

  /**
   * @return the estCoefficient
   */
  public Boolean getEstCoefficient() {
    return estCoefficient;
  }

  /**
   * @return the pattern
   */
  public ExtendedPattern getExtendedPattern() {
    return extendedPattern;
  }


  /**
   * @return the zeroValid
   */
  public Boolean getZeroValid() {
    return zeroValid;
  }

  /**
   * @return the estImprimeSiModifie
   */
  public Boolean getEstImprimeSiModifie() {
    return estImprimeSiModifie;
  }

  /**
   * @return the estCollectif
   */
  public Boolean getEstCollectif() {
    return estCollectif;
  }

  /**
   * @return the listeDeValeur
   */
  public boolean isListeDeValeur() {
    return listeDeValeur;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @param zeroValid the zeroValid to set
   */
  public void setZeroValid(Boolean zeroValid) {
    this.zeroValid = zeroValid;
  }

  /**
   * Set the pattern.
   *
   * @param pattern the pattern to set
   */
  public void setExtendedPattern(ExtendedPattern pattern) {
    // Accepts null, which deepCopy keeps as null. The object is held, not copied, so the caller
    // and this template share it.
    extendedPattern = pattern;
  }

  /**
   * @param estImprimable the estImprimable to set
   */
  public void setEstImprimable(Boolean estImprimable) {
    this.estImprimable = estImprimable;
  }

  /**
   * @param estMappeSurEtiquette the estMappeSurEtiquette to set
   */
  public void setEstMappeSurEtiquette(Boolean estMappeSurEtiquette) {
    this.estMappeSurEtiquette = estMappeSurEtiquette;
  }

  /**
   * @param cle the cle to set
   */
  public void setCle(String cle) {
    this.cle = cle;
  }

  /**
   * @param estCoefficient the estCoefficient to set
   */
  public void setEstCoefficient(Boolean estCoefficient) {
    this.estCoefficient = estCoefficient;
  }

  /**
   * @param estImprimeSiModifie the estImprimeSiModifie to set
   */
  public void setEstImprimeSiModifie(Boolean estImprimeSiModifie) {
    this.estImprimeSiModifie = estImprimeSiModifie;
  }

  /**
   * @param valeurFixe the valeurFixe to set
   */
  public void setValeurFixe(String valeurFixe) {
    this.valeurFixe = valeurFixe;
  }

  /**
   * @param estCollectif the estCollectif to set
   */
  public void setEstCollectif(Boolean estCollectif) {
    this.estCollectif = estCollectif;
  }

  /**
   * @param listeDeValeur the listeDeValeur to set
   */
  public void setListeDeValeur(boolean listeDeValeur) {
    this.listeDeValeur = listeDeValeur;
  }


  /**
   * @param article parent which will hold the new instance
   * @return the new instance of a AbstractChamp.
   */
  public AbstractChamp newInstance(Article article) {
    return newInstance();
  }

  /**
   * @return the new instance of a AbstractChamp.
   */
  @Override
  public AbstractChamp newInstance() {
    // Each call gives a new Champ that refers to this template, so many fields can share one
    // template.
    Champ champ = new Champ();
    champ.setTemplateChamp(this);
    return champ;
  }

  public String[] gimeListeChamp() {
    // Returns the array itself, not a copy, so writing into it changes which names setChamp
    // accepts.
    return LISTE_CHAMP;
  }

  @Override
  public TemplateChamp deepCopy() {
    // Starting from the no-arg constructor gives the copy its own ExtendedPattern, which the
    // branch below fills.
    TemplateChamp ret = new TemplateChamp();
    ret.cle = cle;
    ret.description = description;
    ret.estCoefficient = estCoefficient;
    ret.estImprimable = estImprimable;
    ret.estMappeSurEtiquette = estMappeSurEtiquette;
    ret.zeroValid = zeroValid;
    // The copy keeps the ExtendedPattern made by the no-arg constructor and takes the source's
    // expression and flag into it, so a later "PATTERN" or "NEGATIVEMATCH" passed to setChamp on
    // either object leaves the other as it is. A null stays null.
    if (null == extendedPattern) {
      ret.extendedPattern = null;
    } else {
      ret.extendedPattern.setPattern(extendedPattern.getPattern());
      ret.extendedPattern.setNegativeMatch(extendedPattern.isNegativeMatch());
    }
    ret.estImprimeSiModifie = estImprimeSiModifie;
    ret.estCollectif = estCollectif;
    ret.valeurFixe = valeurFixe;
    ret.listeDeValeur = listeDeValeur;
    ret.updateOrigin = updateOrigin;
    // With every value and the id copied, the copy matches the source on all the fields that
    // equals checks here.
    ret.setId(super.getId());

    return ret;
  }

  @Override
  public void setId(Integer ident) {
    super.setId(ident);
  }

  @Override
  public String toString() {
    return this.getClass().getSimpleName() + " : [id= " + getId() + ", key= " + cle + " Update Origin= "
        + updateOrigin + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts from the parent class's hash. 1231 and 1237 are the hash codes Boolean gives true and
    // false. updateOrigin is left out here and in equals, so templates that differ only in it are
    // equal and hash alike.
    int result = super.hashCode();
    result = prime * result + ((cle == null) ? 0 : cle.hashCode());
    result = prime * result + ((description == null) ? 0 : description.hashCode());
    result = prime * result + ((estCoefficient == null) ? 0 : estCoefficient.hashCode());
    result = prime * result + ((estCollectif == null) ? 0 : estCollectif.hashCode());
    result = prime * result + ((estImprimable == null) ? 0 : estImprimable.hashCode());
    result = prime * result + ((estImprimeSiModifie == null) ? 0 : estImprimeSiModifie.hashCode());
    result = prime * result + ((estMappeSurEtiquette == null) ? 0 : estMappeSurEtiquette.hashCode());
    result = prime * result + (listeDeValeur ? 1231 : 1237);
    result = prime * result + ((extendedPattern == null) ? 0 : extendedPattern.hashCode());
    result = prime * result + ((valeurFixe == null) ? 0 : valeurFixe.hashCode());
    result = prime * result + ((zeroValid == null) ? 0 : zeroValid.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The parent's comparison decides first; only if it passes are the fields below compared.
    if (!super.equals(obj)) {
      return false;
    }
    // Needs an exact class match, so a subclass instance never equals a plain TemplateChamp.
    if (getClass() != obj.getClass()) {
      return false;
    }
    TemplateChamp other = (TemplateChamp) obj;
    if (cle == null) {
      if (other.cle != null) {
        return false;
      }
    } else if (!cle.equals(other.cle)) {
      return false;
    }
    if (description == null) {
      if (other.description != null) {
        return false;
      }
    } else if (!description.equals(other.description)) {
      return false;
    }
    if (estCoefficient == null) {
      if (other.estCoefficient != null) {
        return false;
      }
    } else if (!estCoefficient.equals(other.estCoefficient)) {
      return false;
    }
    if (estCollectif == null) {
      if (other.estCollectif != null) {
        return false;
      }
    } else if (!estCollectif.equals(other.estCollectif)) {
      return false;
    }
    if (estImprimable == null) {
      if (other.estImprimable != null) {
        return false;
      }
    } else if (!estImprimable.equals(other.estImprimable)) {
      return false;
    }
    if (estImprimeSiModifie == null) {
      if (other.estImprimeSiModifie != null) {
        return false;
      }
    } else if (!estImprimeSiModifie.equals(other.estImprimeSiModifie)) {
      return false;
    }
    if (estMappeSurEtiquette == null) {
      if (other.estMappeSurEtiquette != null) {
        return false;
      }
    } else if (!estMappeSurEtiquette.equals(other.estMappeSurEtiquette)) {
      return false;
    }
    if (listeDeValeur != other.listeDeValeur) {
      return false;
    }
    // Compared with ExtendedPattern.equals, not by reference.
    if (extendedPattern == null) {
      if (other.extendedPattern != null) {
        return false;
      }
    } else if (!extendedPattern.equals(other.extendedPattern)) {
      return false;
    }
    if (valeurFixe == null) {
      if (other.valeurFixe != null) {
        return false;
      }
    } else if (!valeurFixe.equals(other.valeurFixe)) {
      return false;
    }
    if (zeroValid == null) {
      if (other.zeroValid != null) {
        return false;
      }
    } else if (!zeroValid.equals(other.zeroValid)) {
      return false;
    }
    return true;
  }

  public EnumTemplateChampUpdateCategory getUpdateOrigin() {
    return updateOrigin;
  }

  /**
   * Accepts null, which replaces the NOT_DEFINED default; toString then shows null.
   */
  public void setUpdateOrigin(EnumTemplateChampUpdateCategory updateOrigin) {
    this.updateOrigin = updateOrigin;
  }
}
