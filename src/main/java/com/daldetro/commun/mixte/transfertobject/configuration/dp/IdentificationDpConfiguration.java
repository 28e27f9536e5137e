/*
 * Compares a reference DP configuration, held from construction, with another one field by field,
 * and builds and checks configuration identifiers that end with a check character.
 * verifyConfiguration stops at the first differing part, and each private comparer reads its
 * reference side from the held configuration. computeHandheldConfigurationId writes fixed-width
 * customization fields, an incremented sequence number and three hex counts, then appends the
 * character from computeKeyIdentifiant. isCorrectIdentifiant recomputes that same character over
 * everything but the last one.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.CodeArticleUtilisableTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.ConfigCodeArticleTO;
import com.daldetro.commun.mixte.transfertobject.configuration.codearticle.PoidsVariableTO;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks the configuration of 2 DPs
 * 
 */
public class IdentificationDpConfiguration {
	
	/**
	 * DP configuration.
	 */
	private final DPConfigurationTO handheldConfiguration;

	/**
	 * Constructor of the object.
	 * @param handheldConfiguration DP configuration.
	 */
	public IdentificationDpConfiguration(final DPConfigurationTO handheldConfiguration) {
		this.handheldConfiguration = handheldConfiguration;
	}

	/**
	 * Checks if the two handheld configurations are identical.
	 * @param handheldConfigurationToVerify DP configuration to compare.
	 * @return true if the configurations are identical, false otherwise.
	 */
	public boolean verifyConfiguration(final DPConfigurationTO handheldConfigurationToVerify) {
		// Two null configurations match and a single null differs. After this step both are
		// non-null, and the getters compared with equals below must return non-null on the
		// reference side.
		if(null == this.handheldConfiguration && null == handheldConfigurationToVerify) {
			return true;
		} else if((null == this.handheldConfiguration && null != handheldConfigurationToVerify) || (null != this.handheldConfiguration && null == handheldConfigurationToVerify)) {
			return false;
		}
		// For the initialization TOs in this package, equals requires the exact same class, so
		// configurations built with different initialization TO classes never verify.
		if(!this.handheldConfiguration.getEtiquetteInitialisationConfiguration().equals(handheldConfigurationToVerify.getEtiquetteInitialisationConfiguration())) {
			return false;
		}
		if(!this.isSameUser(handheldConfigurationToVerify.getUsers())) {
			return false;
		}
		if(!this.isComparePrioriteCodeArticle(handheldConfigurationToVerify.getCodeArticlePriorite())) {
			return false;
		}
		if(!this.isCompareConfigCodeArticle(handheldConfigurationToVerify.getConfigurationCodeArticle())) {
			return false;
		}
		if( !this.isCompareModeEtiquette(handheldConfigurationToVerify.getListeModeEtiquette()))
		{
			return false;
		}
		
		// Pictogram menus compare their text, translation key and mode list, in list order.
		if(!this.handheldConfiguration.getMenuPictogrammeConfiguration().equals(handheldConfigurationToVerify.getMenuPictogrammeConfiguration()))
		{
			return false;
		}
		// check bipper data.
		if(null==this.handheldConfiguration.getBipperSetting() && null!=handheldConfigurationToVerify.getBipperSetting())
		{
			return false;
		}
		// The reference bipper setting is null only if the other is null too, since the step above
		// returned otherwise, so equals is only called on a non-null reference. The empty block is
		// the matching path, which falls through to return true.
		if((null==this.handheldConfiguration.getBipperSetting() && null==handheldConfigurationToVerify.getBipperSetting()) ||
			this.handheldConfiguration.getBipperSetting().equals(handheldConfigurationToVerify.getBipperSetting()))	
		{
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Containment is checked from the reference side only, with no size check: reference [A]
	 * against [A, B] passes, while [A, B] against [A] fails.
	 */
	private boolean isCompareModeEtiquette(final List<ModeEtiquetteTO> listModeEtiquette) {
		List<ModeEtiquetteTO> listModeReference=this.handheldConfiguration.getListeModeEtiquette();
		
		if(listModeReference==null && listModeEtiquette==null )
		{
			return true; 
		}
		else if (  (listModeReference==null && listModeEtiquette!=null ) 
				|| (listModeReference!=null && listModeEtiquette==null ) )
		{
			return false;
		}
		for(ModeEtiquetteTO configEtiquette: listModeReference)
		{
			if(!listModeEtiquette.contains(configEtiquette))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Only article-code types found in both maps are compared. A type present in only one map is
	 * ignored, so reference {X} against an empty map passes that step.
	 */
	private boolean isCompareConfigCodeArticle(final ConfigCodeArticleTO configCodeArticle) {
		final ConfigCodeArticleTO configCodeArticleReference=this.handheldConfiguration.getConfigurationCodeArticle();
		if(configCodeArticleReference==null && configCodeArticle == null) {
			return true;
		} else if( (configCodeArticleReference==null && configCodeArticle != null ) || 
				(configCodeArticleReference!=null && configCodeArticle == null ) ) {
			return false;
		}
		
		final Map<EnumTypeCodeArticle,CodeArticleUtilisableTO> codeArticleReference = configCodeArticleReference.getCodeArticleUtilisableMap();
		final Set<EnumTypeCodeArticle> listTypeCodeArticleReference= codeArticleReference.keySet();
		final Map<EnumTypeCodeArticle,CodeArticleUtilisableTO> codeArticle = configCodeArticle.getCodeArticleUtilisableMap();
		for(EnumTypeCodeArticle enumTypeCodeArticleReference: listTypeCodeArticleReference) {

			if(codeArticle.containsKey(enumTypeCodeArticleReference)) {
				if(!codeArticleReference.get(enumTypeCodeArticleReference).equals(codeArticle.get(enumTypeCodeArticleReference))) {
					return false;
				}
				
			}
		}
		
		if(configCodeArticleReference.getModePoidsVariable() != configCodeArticle.getModePoidsVariable()) {
			return false;
		}
		
		// Each reference weight entry must appear somewhere in the other list, while extra entries
		// in the other list are accepted.
		for(PoidsVariableTO poidsVariableReference:configCodeArticleReference.getListePoidsVariable()) {
			boolean found = false;
			for(PoidsVariableTO poidsVariable  : configCodeArticle.getListePoidsVariable()) {
				if(poidsVariableReference.equals(poidsVariable)) {
					found = true;
					break;
				}
			}
			if(!found) {
				return false;
			}
		}
		return true;
	}

	private boolean isComparePrioriteCodeArticle(final List<DPConfigCodeArticlePrioriteTO> listCodeArticlePriorite) {
		final List<DPConfigCodeArticlePrioriteTO> listCodeArticleReference=this.handheldConfiguration.getCodeArticlePriorite();
		
		if(listCodeArticleReference==null && listCodeArticlePriorite==null )
		{
			return true; 
		}
		else if (  (listCodeArticleReference==null && listCodeArticlePriorite!=null ) 
				|| (listCodeArticleReference!=null && listCodeArticlePriorite==null ) )
		{
			return false;
		}
		// Sizes must match, then each reference entry must be contained in the other list, in any
		// order. Duplicates are not counted, so [A, A] against [A, B] passes.
		if(listCodeArticleReference.size() == listCodeArticlePriorite.size())
		{
			for(DPConfigCodeArticlePrioriteTO confingCodeArticleReference:listCodeArticleReference) {
				if( !listCodeArticlePriorite.contains(confingCodeArticleReference)) {
					return false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Order-insensitive, like the priority check: equal lengths, and each reference user equal to
	 * some user in the other array. Because duplicates are not counted, [u1, u1] against [u1, u2]
	 * returns true.
	 */
	private boolean isSameUser(final String[] users) {
		final String[] usersRreference = this.handheldConfiguration.getUsers();
		if(usersRreference==null && users ==null )
		{
			return true; 
		}
		else if (  (usersRreference==null && users!=null ) 
				|| (usersRreference!=null && users==null ) )
		{
			return false;
		}
		if(usersRreference.length == users.length)
		{
			// found is reset for each reference user, and the inner loop scans every entry without
			// stopping at the first match.
			boolean found  =false;
			for(int i =0; i < usersRreference.length;i++) {
				found = false;
				for(int j = 0; j < users.length;j++) {
					if(usersRreference[i].equals(users[j])) {
						found = true;
					}
				}
				if(!found) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Computes the identifier of the DP configuration based on its content and the occurence for the associated customization.
	 * @param customizationDescription  customization description.
	 * @param handheldConfigurationToIdentify DP configuration to identify.
	 * @return identifier of the DP configuration.
	 */
	public String computeHandheldConfigurationId(final CustomizationDescription customizationDescription, final DPConfigurationTO handheldConfigurationToIdentify) {
		final StringBuilder ident = new StringBuilder();
		final String oldId = handheldConfigurationToIdentify.getIdentificateurDeConfiguration();
		// Layout is country (2), consumer (4), back office (4), then a 4-digit number at positions
		// 10 to 13, which is why those positions hold the previous number. oldId must have at
		// least 14 characters, with digits there, or parsing throws.
		int numeroRef = Integer.parseInt(oldId.substring(10, 14));

		// Customization and configuration number
		ident.append(this.getFormatedString(customizationDescription.getCountry(), 2));
		ident.append(this.getFormatedString(customizationDescription.getConsumer(), 4));
		ident.append(this.getFormatedString(customizationDescription.getBackOffice(), 4));
		// For example, 0007 becomes 0008. At 9999 the result is "10000", which is five characters
		// and shifts every later position.
		ident.append(String.format("%04d", numeroRef+1));
		
		// Configuration
		if(null==handheldConfigurationToIdentify.getUsers()) {
			ident.append("0");
		} else {
			// Mod 16 keeps a single hex digit, so 16 users gives "0".
			ident.append(String.format("%01X", handheldConfigurationToIdentify.getUsers().length%16));
		}
		// Counts are written as one hex digit modulo 16, so 17 article-code types give "1". The
		// code-article configuration must be non-null here, unlike in verifyConfiguration.
		ident.append(String.format("%01X",handheldConfigurationToIdentify.getConfigurationCodeArticle().getCodeArticleUtilisableMap().size()%16));
		ident.append(String.format("%01X",handheldConfigurationToIdentify.getConfigurationCodeArticle().getListePoidsVariable().size()%16));

		ident.append("F");
		
		// Computing and adding key
		ident.append(computeKeyIdentifiant(ident.toString()));
		return ident.toString(); 
	}
	
	/**
	 * Computes the identifier of the DP configuration.
	 * <p> use the DPConfigurationTO defined during the creation of the object
	 * @param customizationDescription  customization description.
	 * @return identifier of the DP configuration.
	 */
	public String computeHandheldConfigurationId(final CustomizationDescription customizationDescription) {
		// Uses the configuration given at construction as the one to identify.
		return this.computeHandheldConfigurationId(customizationDescription, this.handheldConfiguration);
	}
	
	/**
	 * Checks if the identifier of the DP configuration is correctly formated.
	 * @param identifiant identifier of the DP configuration.
	 * @return true if the identifier is correctly formated, false otherwise.
	 */
	public static boolean isCorrectIdentifiant(final String identifiant) {
		// The identifier needs at least one character: an empty string makes substring throw
		// StringIndexOutOfBoundsException.
		final String identifiantWithoutKey = identifiant.substring(0, identifiant.length()-1);
		final char key = identifiant.charAt(identifiant.length()-1);
		if(key==computeKeyIdentifiant(identifiantWithoutKey)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The result is always exactly length characters: null gives "AA" for length 2, "AB" is padded
	 * to "ABAA" for length 4, and "LONGNAME" is cut to "LONG".
	 */
	private String getFormatedString(final String input, final int length) {
		String returnString=null;
		if(null == input) {
			final StringBuilder temp =new StringBuilder();
			for(int i =0;i <length;i++)
			{
				temp.append('A');
			}
			returnString =  temp.toString();
		} else {
			if(input.length() >= length) {
				returnString =  input.substring(0,length);
			} else {
				final StringBuilder temp =new StringBuilder(input);
				for(int i =input.length();i <length;i++) {
					temp.append('A');
				}
				returnString =  temp.toString();
			}
		}
		return returnString;
	}
	
	/**
	 * Sums the UTF-8 bytes and maps the sum onto a 62-character alphabet. For example, "AB" gives
	 * 65 + 66 = 131, and 131 % 62 = 7, so the key is '7'. A null input gives character 0, which is
	 * outside the alphabet.
	 */
	private static char computeKeyIdentifiant(final String identifiantWithoutKey) {
	    if(null == identifiantWithoutKey) {
	        return (char) 0;
	    }
	    final String enabledChar="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        byte[] valueToCompute;
        try {
            valueToCompute= identifiantWithoutKey.getBytes("UTF8");
        } catch (final UnsupportedEncodingException e) {
            valueToCompute= identifiantWithoutKey.getBytes();
        }
        int cumul =0;
        for (int i=0;i<valueToCompute.length;i++) {
            // Java bytes are signed, so bytes of non-ASCII characters add negative values and the
            // sum can be negative.
            cumul=cumul + (int)valueToCompute[i];
        }
        // Adding the length before the second modulo keeps the index in 0 to 61: a sum of -5 gives
        // -5 + 62 = 57, which is 'v'.
        final int result=((cumul%enabledChar.length())+enabledChar.length())%enabledChar.length();
        return enabledChar.charAt(result);

	}
}
