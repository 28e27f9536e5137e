/*
 * Holds an ordered list of field templates and builds an Article from it. newInstance links the
 * new Article to this template, then adds one field per TemplateChamp in list order, each made by
 * that template's own newInstance. getTemplateChamp finds a template by its key. Equality, hashing
 * and the text dump all rest on this same list.
 */
package com.daldetro.commun.mixte.transfertobject.template;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.UnknownFieldException;
import com.daldetro.commun.technical.framework.pattern.template.ITemplate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Cette classe represente une liste de template des champs/
 *
 */
@SuppressWarnings("serial")
public class TemplateArticle implements ITemplate<Article>, Serializable {

  protected static final transient Logger LOGGER = Logger.getLogger(TemplateArticle.class);

  private static final long serialVersionUID = 2123600438706693200L;

  /**
   * Order matters: it sets the order in which fields are added to each new Article, and equals
   * compares it.
   */
  private List<TemplateChamp> templateChampListe;

  public TemplateArticle() {
    templateChampListe = new ArrayList<TemplateChamp>();
  }

  /**
   * Appends with no key check, so a duplicate key is kept; getTemplateChamp then always returns
   * the one added first.
   */
  public void addTemplateChamp(TemplateChamp templateChamp) {
    templateChampListe.add(templateChamp);
  }

  @Override
  public Article newInstance() {
    Article art = new Article();

    art.setTemplateArticle(this);

    for (TemplateChamp templateChamp : templateChampListe) {
      LOGGER.debug("add field with TemplateChamp: " + templateChamp);
      art.ajouterChamp(templateChamp.newInstance());
    }

    return art;
  };


  /**
   * Gives the {@link TemplateChamp} corresponding to the given cle.
   *
   * @param cle of the template chanps
   * @return the corresponding {@link TemplateChamp}
   * @throws UnknownFieldException
   */
  public TemplateChamp getTemplateChamp(String cle) throws UnknownFieldException {
    // Find the corresponding template
    for (TemplateChamp templateChamp : templateChampListe) {
      // Linear scan where the first match wins. Every stored template needs a non-null key, since
      // its getCle() is the receiver of equals. A null cle matches nothing and ends in the
      // exception.
      if (templateChamp.getCle().equals(cle)) {
        return templateChamp;
      }
    }
    // Reached only on a miss: the keys are gathered into a set just for the message, so duplicates
    // show once, in no set order.
    Set<String> keySet = new HashSet<String>();

    for (TemplateChamp templateChamp : templateChampListe) {
      keySet.add(templateChamp.getCle());
    }
    throw new UnknownFieldException("No Field is matching parameter: " + cle + ". Field list: " + keySet, cle);
  }


  /**
   * @param templateChampListe the templateChampListe to set
   */
  public void setTemplateChampListe(List<TemplateChamp> templateChampListe) {
    // Stores the given list itself, so later changes made through it or through the getter change
    // what newInstance builds and what equals compares.
    this.templateChampListe = templateChampListe;
  }

  /**
   * @return the templateChampListe
   */
  public List<TemplateChamp> getTemplateChampListe() {
    return templateChampListe;
  }

  @Override
  public String toString() {
    StringBuilder dump = new StringBuilder();
    String eol = System.getProperty("line.separator");

    String separateur = ", ";
    TemplateChamp templateChamp = null;
    // Each template gives one line of eight comma-separated values: key, three flags, description,
    // pattern, zero-valid and collective. An empty list gives an empty string.
    for (int i = 0; i < templateChampListe.size(); i++) {
      templateChamp = templateChampListe.get(i);
      dump.append(templateChamp.getCle()).append(separateur);
      dump.append(templateChamp.getEstMappeSurEtiquette()).append(separateur);
      dump.append(templateChamp.getEstCoefficient()).append(separateur);
      dump.append(templateChamp.getEstImprimable()).append(separateur);
      dump.append(templateChamp.getDescription()).append(separateur);
      dump.append(templateChamp.getExtendedPattern()).append(separateur);
      dump.append(templateChamp.getZeroValid()).append(separateur);
      dump.append(templateChamp.getEstCollectif());


      dump.append(eol);
    }

    return dump.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Two templates holding equal TemplateChamp objects in the same order hash alike and are
    // equal; List.equals compares element by element with TemplateChamp.equals.
    result = prime * result + ((templateChampListe == null) ? 0 : templateChampListe.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    TemplateArticle other = (TemplateArticle) obj;
    if (templateChampListe == null) {
      if (other.templateChampListe != null) {
        return false;
      }
    } else if (!templateChampListe.equals(other.templateChampListe)) {
      return false;
    }
    return true;
  }


}
