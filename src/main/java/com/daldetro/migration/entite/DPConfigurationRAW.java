/*
 * Holds SCO's handheld configuration, both the raw text and its ConfigCodeArticleTO, and compares
 * it with a Jeegy configuration. gimeDifferencesWith builds a text report from three checks:
 * active code types, variable-weight mode and variable-weight list. It returns an empty string
 * when none of them differ. gimeConfigCodeArticleCompatibleWith merges both sides into a new
 * configuration, with SCO winning for code types active in it. init must run before the property
 * getters, since it is the only place the Properties object is created.
 */
package com.daldetro.migration.entite;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.technical.tools.util.StringUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class DPConfigurationRAW implements Serializable{
	private static final long serialVersionUID = 1431830312365153874L;
	private ConfigCodeArticleTO configurationCodeArticle;
	private String raw = "";
	/**
	 * Null until init, which creates it empty; nothing here loads raw into it.
	 */
	private Properties properties;
	private int nbPoidsVariables = 0;
	protected final static Logger LOGGER = Logger.getLogger(DPConfigurationRAW.class);

	/**
	 * Vérifie que la chaîne de config brute n'est pas vide et crée les propriétés de configuration.
	 * 
	 * @throws MigrationException If raw is empty
	 */
	public void init() throws MigrationException {
		// Empty raw is refused; a null raw set through setRaw makes isEmpty throw
		// NullPointerException instead.
		if (this.getRaw().isEmpty()) {
			throw new MigrationException("DPConfigurationRAW is empty");
		}
		this.properties = new Properties();
	}
		
	public String gimeDifferencesWith(final DPConfigurationTO dpcoConfigurationTO){
		return getDifferencesWith(dpcoConfigurationTO.getConfigurationCodeArticle());
	}

	private String getDifferencesWith(final ConfigCodeArticleTO other) {
		Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> otherActiveCodeTypes = other.getCodeArticleUtilisableMap();
		StringBuilder result = new StringBuilder();
		result.append(getIncompatibleActiveCodeTypesWith(otherActiveCodeTypes));
		result.append(getDiffVarWeightModeWith(other.getModePoidsVariable()));
		result.append(getDiffVarWeightsIn(other.getListePoidsVariable()));
		// The header is prefixed only when some section reported a difference, so equivalent
		// configurations give an empty string.
		if (result.length()>0)
		{
			String message = "SCO'S and Jeegy's handheld configurations are not equivalent : \n";
			result.insert(0, message);
		}
		return result.toString();
	}

	private String getDiffVarWeightModeWith(int other) {
		String message="";
		// Plain int comparison of the two modes; equal modes give an empty section.
		if (other != this.configurationCodeArticle.getModePoidsVariable()){
			message = "\n===== Variable Weights Mode (SCO / JEEGY) =====\nModePoidsVariable from sco is "+this.configurationCodeArticle.getModePoidsVariable()+" and is "+other+" in jeegy. \n";
		}
		return message;
	}

	private String getDiffVarWeightsIn(List<PoidsVariableTO> other){
		String result="";
		// containsAll in both directions compares the lists as sets, ignoring order and repeated
		// entries. For example, SCO [a, b] against Jeegy [b, c] yields both messages.
		if (!other.containsAll(this.configurationCodeArticle.getListePoidsVariable())){
			result = result + "There are variables weights in SCO which are not in Jeegy. \n";
		}
		if (!this.configurationCodeArticle.getListePoidsVariable().containsAll(other)){
			result = result + "There are variables weights in Jeegy which are not in SCO. \n";
		}
		if (!result.isEmpty()){
			// Both lists are sorted in place before printing, so the SCO configuration's list and
			// the caller's Jeegy list are reordered as a side effect.
			Collections.sort(this.configurationCodeArticle.getListePoidsVariable());
			Collections.sort(other);
			result = "\n===== Variable Weights (SCO / JEEGY) =====\n" + result + this.configurationCodeArticle.getListePoidsVariable().toString()+"\n"+other.toString()+"\n";
		}
		return result;
		
	}
	public ConfigCodeArticleTO gimeConfigCodeArticleCompatibleWith(ConfigCodeArticleTO configJeegy) {
		// The result takes SCO's variable-weight list and mode; Jeegy's are not consulted.
		List<PoidsVariableTO> poidsVariable = this.configurationCodeArticle.getListePoidsVariable();
		int modePoidsVariable = this.configurationCodeArticle.getModePoidsVariable();
		final ConfigCodeArticleTO result =new ConfigCodeArticleTO();
		result.setPoidsVariable(poidsVariable);
		result.setModePoidsVariable(modePoidsVariable);
		// Only code types present in Jeegy's map are visited, so a type known only to SCO is left
		// out of the result even when it is active there.
		List<CodeArticleUtilisableTO> jeegyCodeArticleUtilisablelist = new LinkedList<CodeArticleUtilisableTO>(configJeegy.getCodeArticleUtilisableMap().values());
		for (CodeArticleUtilisableTO jeegyCodeArticleUtilisable : jeegyCodeArticleUtilisablelist) {
			CodeArticleUtilisableTO scoCodeArticleUtilisable = this.configurationCodeArticle.getCodeArticleUtilisable(jeegyCodeArticleUtilisable.getTypeCodeArticle()) ;
			// An active SCO entry wins; otherwise an active Jeegy entry is used, and a type
			// inactive on both sides is omitted. The boolean passed to
			// addOrUpdateCodeArticleUtilisable differs by side.
			if (scoCodeArticleUtilisable!=null && scoCodeArticleUtilisable.isActif()){
				result.addOrUpdateCodeArticleUtilisable(scoCodeArticleUtilisable,true);//s'il est actif dans sco, sco l'emporte
			} else if (jeegyCodeArticleUtilisable.isActif()){
				result.addOrUpdateCodeArticleUtilisable(jeegyCodeArticleUtilisable,false);//s'il est actif dans jeegy mais pas dans sco, jeegy l'emporte
			}
		}
		return result;
	}

	/**
	 * Liste les différences dues aux articles codes utilisables par chaque handheld.
	 * S'il n'y a pas de différence, la chaîne renvoyée est vide
	 * 
	 * @param other Les articles codes utilisables du handheld en cours
	 * @return La liste des différences s'il y en a, sinon "".
	 */
	private String getIncompatibleActiveCodeTypesWith(Map<EnumTypeCodeArticle, CodeArticleUtilisableTO> other) {
		StringBuilder message = new StringBuilder();
		Set<EnumTypeCodeArticle> thisUsableCodeTypeSet = this.configurationCodeArticle.getCodeArticleUtilisableMap().keySet();
		// Only SCO's code types are walked, and only active ones are compared, so a type active
		// only in Jeegy produces no section here.
		for (EnumTypeCodeArticle currentCodeType : thisUsableCodeTypeSet) {
			// l'UPC n'est pas comparé
			if (EnumTypeCodeArticle.UPC.equals(currentCodeType)) {
				continue;
			}
			boolean isEquivalent = false;
			CodeArticleUtilisableTO currentUsableCode = this.configurationCodeArticle.getCodeArticleUtilisableMap().get(currentCodeType);
			if(currentUsableCode.isActif()){
				// A ConfigurationDifferenceCritiqueException leaves isEquivalent false, so the
				// finally block still writes the section, exactly as a false return from
				// compareConfiguration does.
				try{
					isEquivalent = currentUsableCode.compareConfiguration(other.get(currentCodeType));
				}catch(ConfigurationDifferenceCritiqueException e){
					//- isEquivalent is false
				}finally{
					if(!isEquivalent){
						// The section shows a line diff of the two entries' toString output under
						// a header naming the code type.
						String diff = StringUtil.diffLines(currentUsableCode.toString(), other.get(currentCodeType).toString());
						
						message.append("\n");
						message.append("===== "+currentCodeType.name()+" (SCO / JEEGY) =====\n");
						message.append(diff);
					}
				}
			}
		}
		return message.toString();
	}

	public Properties getProperty(){
		return properties;
	}
	
	
	public ConfigCodeArticleTO getConfigCodeArticleTO(){
		return configurationCodeArticle;
	}
	public void setConfigCodeArticleTO(ConfigCodeArticleTO configCodeArticleTO){
		this.configurationCodeArticle = configCodeArticleTO;
	}
	
	public void setRaw(String raw){
		this.raw=raw;
	}
	public String getRaw(){		
		return this.raw;
	}
	
	/**
	 * Retourne la valeur associée à la clé en argument.
	 */
	public String getProperty(String key) {
		// Requires init; before it, properties is null.
		return this.properties.getProperty(key);	
	}
	
	public String getCodeMagasin() {
		// Reads the AdrsMag property; returns null when that key is absent.
		return this.properties.getProperty("AdrsMag");
	}
	
	public void setNbPoidsVariables(int nbPoidsVariables){
		this.nbPoidsVariables = nbPoidsVariables;
	}
	
	public int getNbPoidsVariables() {
		return this.nbPoidsVariables;
	}
}
