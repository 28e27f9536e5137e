/*
 * Counts how often each character code point occurs in the texts shown on the handheld. These are
 * the pictogram menu title, the group titles, the label-mode user texts cut to 15 characters, and
 * the translated messages for the device's keyboard, language, font size and version. Code points
 * are then ordered from most to least used and passed to LanguageUnichar, which returns font
 * patterns. The patterns are numbered from 0 in the order returned and stored in the session
 * through setMapFontPattern.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.client.assistant.dp.DPFontPattern;
import com.daldetro.commun.client.assistant.dp.DimensionHandheldFont;
import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.client.assistant.dp.LanguageUnichar;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoGroupeConfigTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoModeConfigTO;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Parcourt la configuration du dp et calcule le nombre de caractères utilisés par la langue et le nombre de fois qu'ils sont utilisés.
 */
public class DP2CountUsedFont extends AbstractDP2MgrCommand {

	/**
	 * characters not counted, always placed first in the list of characters sent for pattern search
	 */
	private final java.lang.Character[] arrayCharExclude = new Character[] {
	};
	
	/**
	 * Filled only by computeChar. Its LinkedHashMap keeps code points in first-seen order, and the
	 * stable sort below keeps that order among equal counts.
	 */
	private final Map<java.lang.Integer, Integer>   mapCountByCharacter = new LinkedHashMap<java.lang.Integer, Integer>();
	
	/**
	 * Pattern number, equal to the position in LanguageUnichar's result, mapped to its pattern;
	 * emptied at the start of each run.
	 */
	private Map<Integer,DPFontPattern> mapPatternNumberByPattern = new LinkedHashMap<Integer, DPFontPattern>();
	
	@Override
	protected void executeImpl()throws DPCommandException, ConnexionException {
		try {
			
			
			// Recherche du fichier "traductions" utilise et du fichier de clavier correspondant
			ILangageFile modeleLangue = this.sessionDpMgr.getModeleLangue();
			
			DP2Identification identification = this.protocolDP2API.identifie();
			String langueSouhaite = modeleLangue.convertirLocaleEnPortableLangage(this.sessionDpMgr.getLangue());
			// The font size is passed on as a string and picks which message set getLangageMessage
			// returns.
			Integer nombreColonneEtat = modeleLangue.getSettingFontSize(String.valueOf(identification.getModele()), langueSouhaite).getFontSize();
			String versionPortable = identification.getVersion();
			String typeDeClavier = modeleLangue.getSettingKeyboard(String.valueOf(identification.getModele()));
			Map<Integer, String> messageAEnvoyer = modeleLangue.getLangageMessage(typeDeClavier, this.sessionDpMgr.getLangue(), String.valueOf(nombreColonneEtat), versionPortable);
			
			if(null == this.mapPatternNumberByPattern){
				this.mapPatternNumberByPattern = new HashMap<Integer, DPFontPattern>();
			}else{
				this.mapPatternNumberByPattern.clear();
			}
			
			// compute config caracters
			DPConfigurationTO configurationTO = this.sessionDpMgr.getDpConfiguration();
			this.computeChar(configurationTO.getMenuPictogrammeConfiguration().getTexteMenu()); // first calculation:
			// intitulé
			// du
			// menu
			// des
			// PICTOGRAMMES
			for (PictoModeConfigTO pictoModeConfigTO : configurationTO.getMenuPictogrammeConfiguration().getListeDesConfigMode()) {
				for (PictoGroupeConfigTO pictoGroupeConfigTO : pictoModeConfigTO.getListDesConfigGroupe()) {
					this.computeChar(pictoGroupeConfigTO.getTexteMenu()); // second
					// calculation:
					// intitulé
					// des
					// GROUPES
					// de
					// messages
				}
			}
			
			for (ModeEtiquetteTO modeEtiquette : configurationTO.getListeModeEtiquette()) {
				// Only the first 15 characters of a user text are counted; shorter texts are
				// counted whole.
				if (modeEtiquette.getTexteUtilisateur().length() >= 15) {
					logger.warn("The text " + modeEtiquette.getTexteUtilisateur() + " is too long. So it will be truncated.");
					this.computeChar(modeEtiquette.getTexteUtilisateur().substring(0, 15)); 
				}else{
					this.computeChar(modeEtiquette.getTexteUtilisateur());
				}
			}
			for (java.lang.Integer indexMessage : messageAEnvoyer.keySet()) {
				this.computeChar(messageAEnvoyer.get(indexMessage));
			}
			
			Set<Entry<Integer, Integer>> setEntry = this.mapCountByCharacter.entrySet();
			
			// Sorts by descending count. For counts a=3, b=5, c=3, seen in that order, the result
			// is b, a, c.
			Comparator<Entry<Integer, Integer>> comparator = new Comparator<Entry<Integer, Integer>>() {
				@Override
				public int compare(final Entry<Integer, Integer> o1, final Entry<Integer, Integer> o2) {
					
					if (o1.getValue() > o2.getValue()) {
						return -1;
					} else if (o1.getValue() < o2.getValue()) {
						return 1;
					} else {
						return 0;
					}
				}
				
			};
			
			List<Entry<Integer, Integer>> listUseCharacterOrdered = new ArrayList<Entry<Integer, Integer>>(setEntry);
			Collections.sort(listUseCharacterOrdered, comparator);
			
			String filepathTranslatedMessage = modeleLangue.gimeLanguageFilePath();
			DimensionHandheldFont fontSize = modeleLangue.getSettingFontSize(String.valueOf(identification.getModele()), langueSouhaite);
			// Font data is looked up in the folder holding the translated message file.
			LanguageUnichar languageUnichar = new LanguageUnichar(fontSize, new File(filepathTranslatedMessage).getParentFile().getPath());
			
			List<Integer> listCharacterUse = new ArrayList<Integer>();
			// Excluded characters would lead the list; the array is empty, so the list begins with
			// the counted characters.
			for(int i = 0;i < this.arrayCharExclude.length;i++){
				listCharacterUse.add(Integer.valueOf(Character.codePointAt(this.arrayCharExclude[i].toString(), 0)));
			}
			
			
			for(Entry<java.lang.Integer, Integer> value : listUseCharacterOrdered){
				listCharacterUse.add(value.getKey());
			}
		
			
			//search pattern keep character order (most use first).
			List<DPFontPattern> listPattern = languageUnichar.getPattern(listCharacterUse);
			
			// A pattern's number is its index in the returned list, so the most used characters
			// get the lowest numbers.
			for(int index=0;index < listPattern.size();index++){
				this.mapPatternNumberByPattern.put(Integer.valueOf(index), listPattern.get(index));
			}
			
			this.sessionDpMgr.setMapFontPattern(this.mapPatternNumberByPattern);
		} catch (ProtocolAPIException exception) {
			throw new DPCommandException(exception);
		} catch (SesTechnicalException e) {
			throw new DPCommandException(e);
		}
	}

	/**
	 * Adds one to the count of the code point found at each char index of the message. Characters
	 * equal to an entry in arrayCharExclude are skipped, and a null message changes nothing.
	 */
	private void computeChar(final String messageHandheld) {
		if (null != messageHandheld) {
			for (int i = 0; i < messageHandheld.length(); i++) {

				java.lang.Character charMessage = messageHandheld.charAt(i);
				boolean find = false;
				for (int j = 0; j < this.arrayCharExclude.length; j++) {
					if(charMessage.equals(this.arrayCharExclude[j])){
						find = true;
						break;
					}
				}

				if(!find){

					java.lang.Integer codePointAt = java.lang.Integer.valueOf(Character.codePointAt(messageHandheld, i));

					if (this.mapCountByCharacter.containsKey(codePointAt)) {
						this.mapCountByCharacter.put(codePointAt, Integer.valueOf(this.mapCountByCharacter.get(codePointAt).intValue() + 1));
					} else {
						this.mapCountByCharacter.put(codePointAt, Integer.valueOf(1));
					}
				}
			}
		}
	}
	
}
