/*
 * Matches ESL records reported by SCO against article codes and against Jeegy records during a
 * migration. It works through a singleton that keeps the code configuration and an unknown-ESL
 * counter in static fields. gimeAllPossiblesEEG decodes one 13-digit SCO address into candidate
 * identities, and findAndRemoveESLWithSinglePossibleArticleCode uses it to split SCO records into
 * a single-candidate result and an error set. findAndRemoveMatchesAndCountUnkonwnInSco pairs SCO
 * records with Jeegy identities by address and copies the SCO flags onto each match. Both find
 * methods remove the records they handle from the SCO set passed in, so the order in which a
 * caller runs them decides which records each one sees; restart clears the counter between runs.
 */
package com.daldetro.migration.assistant;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableUpcTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.technical.tools.helper.HelperIdentificationEtiquetteV2;
import com.daldetro.migration.entite.EslFromSco;
import com.daldetro.migration.entite.MigrationException;
import com.daldetro.migration.entite.ShortESLIdentity;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public final class HelperMigration extends HelperIdentificationEtiquetteV2{
	/**
	 * Static, so the configuration given to the first getInstance call, or later to
	 * setConfigCodeArticleTO, is used by every instance method.
	 */
	private static ConfigCodeArticleTO configCodeArticleTO;
	/**
	 * Accumulates across calls to findAndRemoveMatchesAndCountUnkonwnInSco until restart or
	 * setNbEslKnownBySCO resets it.
	 */
	private static int nbEslUnKnownBySCO;
	private static HelperMigration instance;
	
	
	
	private  HelperMigration(ConfigCodeArticleTO configurationCodeArticleTO){
		configCodeArticleTO = configurationCodeArticleTO;
	}
		
	/**
	 * Lazy singleton: the argument is used only when no instance exists yet; on later calls it is
	 * ignored and the configuration already held is kept.
	 */
	public static  HelperMigration getInstance(ConfigCodeArticleTO configurationCodeArticleTO) throws MigrationException{
		if(null == instance){
			instance = new HelperMigration(configurationCodeArticleTO);	
		}
		return instance;
	}
	
	public  static void restart(){
		nbEslUnKnownBySCO = 0;
	}
	
	/*
	 * This method: 
	 * - do some tests on the unknowed EslFromSco returned by SCO.
	 * - if some tests are falses then are put in a "ESL in error list".
	 * - if all tests succeded and the possibles ARTICLE_CODE list size is 1 then its added in a result list.
	 * - the EslFromSco are removed from the input list
	 */
	public  Set<ShortESLIdentity>  findAndRemoveESLWithSinglePossibleArticleCode(Set<EslFromSco> eslFromSCO, ConfigCodeArticleTO scoConfigCodeArticleTO, Set<ShortESLIdentity> eslInErrorList) throws MigrationException{
		// Records are collected here and removed after the loop, so the set is not modified while
		// the for-each loop iterates it.
		Set<EslFromSco> toRemove = new TreeSet<EslFromSco>();
		// A null error set is replaced by a local one, so in that case the caller does not see the
		// errors gathered.
		if(null == eslInErrorList){
			eslInErrorList = new TreeSet<ShortESLIdentity>();
		}
		Set<ShortESLIdentity> eslWithSinglePossibleArticleCode = new TreeSet<ShortESLIdentity>();
		for(EslFromSco currentEslFromSco : eslFromSCO){
			if(currentEslFromSco.isValid()){
				List<ShortESLIdentity> allPossiblesEEG = gimeAllPossiblesEEG(currentEslFromSco, scoConfigCodeArticleTO);
				// Exactly one candidate is accepted. Zero candidates fall to the else branch, add
				// nothing to the error set and are only logged, while two or more candidates all
				// go into the error set.
				if( 1 == allPossiblesEEG.size()){
					eslWithSinglePossibleArticleCode.addAll(allPossiblesEEG);
				}else{
					eslInErrorList.addAll(allPossiblesEEG);
					Logger.getLogger(HelperMigration.class).debug("esl in error : "+currentEslFromSco+" possible codes : "+allPossiblesEEG);
				}
			}else{
				Logger.getLogger(HelperMigration.class).warn("Esl from SCO not valid : "+currentEslFromSco);
			}
			// Reached for valid and invalid records alike, so every record has left the input set
			// by the end.
			toRemove.add(currentEslFromSco);
		}
		eslFromSCO.removeAll(toRemove);
		return eslWithSinglePossibleArticleCode;
	}

	public static List<ShortESLIdentity> gimeAllPossiblesEEG(EslFromSco eslFromSco, ConfigCodeArticleTO scoConfigCodeArticleTO) throws MigrationException{
		List<ShortESLIdentity> result = new LinkedList<ShortESLIdentity>();
		String address = eslFromSco.getAddress();
		boolean dayRepeat = eslFromSco.isDayRepeat();
		boolean knownBySco =eslFromSco.isKnown();
		List<CodeArticle> possibleArticleCodeList = HelperCodeAndAddress.codesFromAddress(address,scoConfigCodeArticleTO);
		
		// A list of two or more codes that are all UPC loses one 8-character code. For example,
		// two UPC candidates of 8 and 12 characters become one, so the ESL counts as having a
		// single possible code.
		if (isUpcList(possibleArticleCodeList)) {
			suppressUpcE(possibleArticleCodeList);
		}
		for(CodeArticle codeArticle : possibleArticleCodeList){
			ShortESLIdentity shortESLIdentity = new ShortESLIdentity(address, codeArticle, dayRepeat, knownBySco);
			// Remaining UPC-E identities are converted to UPC-A using the configuration returned
			// by makeCopyWithConversionUpcTrue rather than scoConfigCodeArticleTO itself.
			if(shortESLIdentity.isUpcE()){
				shortESLIdentity.convertToUpcA(HelperCodeAndAddress.makeCopyWithConversionUpcTrue(scoConfigCodeArticleTO));
			}
			result.add(shortESLIdentity);
		}
		return result;
	}

	private static void suppressUpcE(List<CodeArticle> possibleArticleCodeList) {
		// Only the last 8-character value found is removed; when there is none, remove is called
		// with null and nothing is removed unless the list holds a null.
		CodeArticle toRemove = null;
		for (CodeArticle codeArticle : possibleArticleCodeList) {
			if (codeArticle.getValeur().matches(".{8}")) {
				toRemove =codeArticle;
			}
		}
		possibleArticleCodeList.remove(toRemove);		
	}

	private static boolean isUpcList(List<CodeArticle> possibleArticleCodeList){
		// A single code is never reduced. An empty list skips the loop and returns true, and
		// suppressUpcE then has nothing to remove.
		if (possibleArticleCodeList.size() == 1) {
			return false;
		} else {
			boolean result = true;
			for (CodeArticle codeArticle : possibleArticleCodeList) {
				result &= EnumTypeCodeArticle.UPC.equals(codeArticle.getType());
			}
			return result;
		}
			
	}

	/*
	 * This method: 
	 * - counts the unknown in the sco eslList
	 * - locate the matches between eslList from sco (known or unknown) and the eslList from jeegy (known) returns the EslFromJeegy completed . 
	 * - remove the esl matching from the SCO List  
	 * - if sco eslList contains erroned esl then they are just removed
	 */
	public  Set<ShortESLIdentity> findAndRemoveMatchesAndCountUnkonwnInSco(Set<EslFromSco> eslFromSCO, Set<ShortESLIdentity> eslFromJeegy) throws MigrationException{	
		Set<ShortESLIdentity> result = new TreeSet<ShortESLIdentity>();
		Set<EslFromSco> toRemove = new TreeSet<EslFromSco>();
		for(EslFromSco currentEslFromSco : eslFromSCO){
			if(!currentEslFromSco.isValid()){
				toRemove.add(currentEslFromSco);
				Logger.getLogger(HelperMigration.class).warn("Esl from SCO not valid : "+currentEslFromSco);
				continue;
			}
			// Counted for every valid unknown record, whether or not it later matches a Jeegy
			// entry.
			if(!(currentEslFromSco.isKnown())){
				nbEslUnKnownBySCO++;
			}
			for(ShortESLIdentity currentEslFromJeegy : eslFromJeegy){
				String addressFromSco = currentEslFromSco.getAddress();
				String addressFromJeegy = currentEslFromJeegy.getAddress();
				// When UPC conversion is active and the SCO address decodes as UPC, the UPC-A form
				// is compared; if conversion throws, the raw address is compared instead. This is
				// recomputed for each Jeegy entry.
				if(isConversionUpcE() && currentEslFromSco.isEAN8orUPCE(configCodeArticleTO)){
					try{
						addressFromSco = currentEslFromSco.gimeAddressConvertedToUPCA(HelperCodeAndAddress.makeCopyWithConversionUpcTrue(configCodeArticleTO));
					}catch(MigrationException e){
						//addressFromSco is not changed
					}
				}
				// The first Jeegy identity with an equal address receives the SCO address and
				// flags in place, and break keeps one SCO record from matching twice. Valid
				// records with no match stay in eslFromSCO.
				if(addressFromSco.equals(addressFromJeegy)){
					currentEslFromJeegy.setAddress(addressFromSco);
					currentEslFromJeegy.setDayRepeat(currentEslFromSco.isDayRepeat());
					currentEslFromJeegy.setKnownBySco(currentEslFromSco.isKnown());
					result.add(currentEslFromJeegy);
					toRemove.add(currentEslFromSco);
					break;
				}
			} 
		}
		eslFromSCO.removeAll(toRemove);
		return result;
	}
	
	private boolean isConversionUpcE() {
		// Assumes the static configuration has a UPC entry and that it is a
		// CodeArticleUtilisableUpcTO; its actif flag decides whether UPC-E addresses are converted
		// before matching.
		CodeArticleUtilisableUpcTO upc =(CodeArticleUtilisableUpcTO) this.getConfigCodeArticleTO().getCodeArticleUtilisable(EnumTypeCodeArticle.UPC);
		return upc.isActif();
	}

	public  String addressFromCode(CodeArticle codeArticle) throws MigrationException{
		return HelperCodeAndAddress.addressFromCode(codeArticle, configCodeArticleTO);
	}
	
	public int getNbEslUnKnownBySCO(){
		return nbEslUnKnownBySCO;
	}
	
	/**
	 * Despite its name, this overwrites the unknown counter read by getNbEslUnKnownBySCO.
	 */
	public void setNbEslKnownBySCO(int nbEslKnownBySCO){
		HelperMigration.nbEslUnKnownBySCO=nbEslKnownBySCO;
	}

	public ConfigCodeArticleTO getConfigCodeArticleTO() {
		return configCodeArticleTO;
	}

	public void setConfigCodeArticleTO(ConfigCodeArticleTO configCodeArticleTO) {
		HelperMigration.configCodeArticleTO = configCodeArticleTO;
	}
}
