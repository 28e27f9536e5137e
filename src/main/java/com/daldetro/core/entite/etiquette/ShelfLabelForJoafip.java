/*
 * Captures a snapshot of a shelf label in final fields, built once from an Etiquette. The
 * constructor copies the identity, article code, state, operating data, creation date and firmware
 * family, and flattens the article's fields into a key-to-value map. The getters and gime methods
 * only read that snapshot. equals and hashCode compare six of the fields and leave out the
 * firmware family. toString renders a summary line followed by the value map for logging.
 */
package com.daldetro.core.entite.etiquette;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.etiquette.EtiquetteException;
import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * represent JSON object for joafip shelf label API
 */
public class ShelfLabelForJoafip implements Serializable {
	private static final long serialVersionUID = 4297508436093490728L;
    private final FonctionnementEtiquette fonctionnementEtiquette;
    
    // Identification (long/short address ...)
	private final IdentiteEtiquette identiteEtiquette;
    
	// the code of the article shown on the tag
	private final CodeArticle articleCode;
    
	// The state of the tag
	private final EnumEtiquetteState state;
	
	/**
	 * Contains information of the label: the value of each article field,
	 * keyed by the field template key.
	 */
	private final Map<String, String> articleValueMap = new HashMap<String, String>();

	private final Date creationDate;
    
	/**
	 * Read once in the constructor and left out of equals and hashCode, so two labels that differ
	 * only in this family compare equal.
	 */
	private final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

    
  /**
   * Constructeur
   * @param etiquette etiquette
   * @throws EtiquetteException 
   */
  public ShelfLabelForJoafip(Etiquette etiquette) throws EtiquetteException {
  	super();
	this.identiteEtiquette = etiquette.getIdentiteEtiquette();
	this.articleCode = etiquette.getCodeArticle();
	this.state = etiquette.getState();
  	this.fonctionnementEtiquette = etiquette.getFonctionnementEtiquette();
  	this.creationDate = etiquette.getDateDeCreation();
  	// The firmware family lookup can raise ConfigurationException, which is rethrown wrapped in
  	// EtiquetteException so the constructor declares a single checked exception type.
  	try {
		this.familleFirmwareEtiquette = etiquette.gimeFamilleFirmwareEtiquette();
	} catch (ConfigurationException e) {
		throw new EtiquetteException(e);
	}
  	// A null article or a null field list leaves the map empty instead of failing.
  	if(etiquette.getArticle()!=null && etiquette.getArticle().getChampListe()!=null) {
			for(final AbstractChamp field : etiquette.getArticle().getChampListe()) {
				// Keys are each field's template key; if two fields share a key, the later one in
				// the list overwrites the earlier value, and a null value is stored as a null
				// entry.
				this.articleValueMap.put(field.getTemplateChamp().getCle(), field.getValeur());
			}
	  	}
  	
  }

  /**
   * @return the articleCode
   */
	public CodeArticle getArticleCode() {
		return articleCode;
	}

  /**
   * @return the fonctionnementEtiquette
   */
	public FonctionnementEtiquette getFonctionnementEtiquette() {
		return fonctionnementEtiquette;
	}

  /**
   * @return the identiteEtiquette
   */
	public IdentiteEtiquette getIdentiteEtiquette() {
		return identiteEtiquette;
	}

  /**
   * @return the state
   */
	public EnumEtiquetteState getState() {
		return state;
	}

  /**
   * @return the creationDate
   */
	public Date getCreationDate() {
		return creationDate;
	}
	
	
  /**
   * Uses the 31-multiplier scheme over the same six fields equals checks, with 0 for each null.
   * Example: the five nullable fields all null and an empty map (hash 0) give 1 multiplied by 31
   * six times, which is 887503681.
   */
  @Override
  public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((this.articleCode == null) ? 0 : this.articleCode.hashCode());
	result = prime * result + ((this.articleValueMap == null) ? 0 : this.articleValueMap.hashCode());
	result = prime * result + ((this.creationDate == null) ? 0 : this.creationDate.hashCode());
	result = prime * result + ((this.fonctionnementEtiquette == null) ? 0 : this.fonctionnementEtiquette.hashCode());
	result = prime * result + ((this.identiteEtiquette == null) ? 0 : this.identiteEtiquette.hashCode());
	result = prime * result + ((this.state == null) ? 0 : this.state.hashCode());
	return result;
	  }

	  /**
	   * Accepts any instance of this class or a subclass, then compares the six fields treating
	   * two nulls as equal; value maps match when they hold the same key-value pairs, whatever
	   * their insertion order.
	   */
	  @Override
	  public boolean equals(final Object obj) {
	if (this == obj) {
		return true;
	}
	if (obj == null) {
		return false;
	}
	if (!(obj instanceof ShelfLabelForJoafip)) {
		return false;
	}
	final ShelfLabelForJoafip other = (ShelfLabelForJoafip) obj;
	if (this.articleCode == null) {
		if (other.articleCode != null) {
			return false;
		}
	} else if (!this.articleCode.equals(other.articleCode)) {
		return false;
	}
	if (this.articleValueMap == null) {
		if (other.articleValueMap != null) {
			return false;
		}
	} else if (!this.articleValueMap.equals(other.articleValueMap)) {
		return false;
	}
	if (this.creationDate == null) {
		if (other.creationDate != null) {
			return false;
		}
	} else if (!this.creationDate.equals(other.creationDate)) {
		return false;
	}
	if (this.fonctionnementEtiquette == null) {
		if (other.fonctionnementEtiquette != null) {
			return false;
		}
	} else if (!this.fonctionnementEtiquette.equals(other.fonctionnementEtiquette)) {
		return false;
	}
	if (this.identiteEtiquette == null) {
		if (other.identiteEtiquette != null) {
			return false;
		}
	} else if (!this.identiteEtiquette.equals(other.identiteEtiquette)) {
		return false;
	}
	if (this.state == null) {
		if (other.state != null) {
			return false;
		}
	} else if (!this.state.equals(other.state)) {
		return false;
	}
	return true;
	  }


  /**
   * The firmware family name comes first when present, then the identity's addresses, store code
   * and technical group, then the article code or -none-, the creation date, and finally the value
   * map on a tab-indented new line.
   */
  @Override
  public String toString() {
	final StringBuilder stringBuilder = new StringBuilder();
	try {
	    if(getFamilleFirmwareEtiquette()!=null) {
			stringBuilder.append("Type: "+ getFamilleFirmwareEtiquette().name() + " ");
	    }
	} catch (Exception e) {
		stringBuilder.append("Type: not defined (error during type recovery) ");
	}
	if(this.identiteEtiquette!=null) {
		stringBuilder.append("adresse longue=");
		stringBuilder.append(identiteEtiquette.getAdresseLongue());
		stringBuilder.append(" adresse courte=");
		stringBuilder.append(identiteEtiquette.getAdresseCourte());
		stringBuilder.append(" codeMagasin=");
		stringBuilder.append(identiteEtiquette.getCodeMagasin());
		stringBuilder.append(" groupe Technique=");
		stringBuilder.append(identiteEtiquette.getGroupeTechnique());
	}
    stringBuilder.append(" item code=");
    stringBuilder.append(articleCode == null ? "-none-" : articleCode);
    stringBuilder.append( " create date="+ creationDate);
	stringBuilder.append("\n\tValues: " + articleValueMap);
	
	return stringBuilder.toString();
  }

	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		return familleFirmwareEtiquette;
	}
	
	
	/**
	 * Delegates to the identity object, so identiteEtiquette must be non-null here.
	 */
	public String gimeId() {
		return this.identiteEtiquette.donnerIdentifiant();
	}
	
	/**
	 * Returns the map's live key view, not a copy, so removing a key through it removes that entry
	 * from this label.
	 */
	public Set<String> gimeArticleKeySet() {
		return this.articleValueMap.keySet();
	}
	
	/**
	 * Copies the values into a new list, so changing the list leaves the map alone; the order
	 * follows HashMap iteration, not the article's field order.
	 */
	public List<String> gimeArticleValueList() {
		return new ArrayList<String>(this.articleValueMap.values());
	}
	/**
	 * 
	 * @param key
	 * @return the value of the field key or null
	 */
	public String gimeArticleValue(final String key) {
		// Returns null both for an absent key and for a field stored with a null value;
		// gimeArticleKeySet tells the two apart.
		return this.articleValueMap.get(key);
	}

	/**
	 * Returns the internal map itself, so changes made by callers alter this label and its hash.
	 */
	public Map<String, String> getArticleValueMap() {
		return articleValueMap;
	}
	
	
  
}
