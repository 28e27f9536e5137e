/*
 * Splits delimited property values into trimmed lists and resolves translations, expanding nested
 * translation-key markers.
 */
package com.daldetro.surveillant.entite.mail;

import com.daldetro.commun.client.assistant.LocaleMgr;
import com.daldetro.commun.technical.tools.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper for mail settings<br>
 * <br>
 */
public class MailHelper {
	
	public static List<String> splitIntoList(String pStringToSplit) {
		List<String> valueList = new  ArrayList<>();
		List<String> lValueList = new ArrayList<>();
		// Null, empty or blank input returns an empty list.
		if ((pStringToSplit != null) && !pStringToSplit.trim().isEmpty()) {
			// A semicolon takes precedence over a comma: "a;b,c" gives [a, b,c]. String.split
			// drops trailing empty entries, so "a;b;" gives [a, b], while "a;;b" keeps an empty
			// middle entry.
			if (pStringToSplit.contains(";")) {
				valueList.addAll(Arrays.asList(pStringToSplit.split(";")));
			} else if (pStringToSplit.contains(",")) {
				valueList.addAll(Arrays.asList(pStringToSplit.split(",")));
			} else {
				valueList.add(pStringToSplit);
			}
			for (String value : valueList) {
				lValueList.add(value.trim());
			}
		}
		return lValueList;
	}

	public static String translate(String pKeyTranslation, String pLanguage, Object pParametrizable, Object... pDataList) {
		String translation = LocaleMgr.getTranslation(pKeyTranslation, pLanguage, pDataList);
		translation = StringUtil.interpretsSpecialString(translation, pParametrizable, pLanguage);
		// Each pass takes the first marker's key up to the next "]", replaces every copy of that
		// marker with the key's translation, and then reinterprets the text. Markers that a
		// replacement brings in are resolved on later passes. A marker without a closing "]" makes
		// substring throw StringIndexOutOfBoundsException.
		while (translation.contains(ConstantMail.MAIL_TRANSLATION_KEY_START)) {
			String lCurrentTranslationKey = translation.substring(translation.indexOf(ConstantMail.MAIL_TRANSLATION_KEY_START) + ConstantMail.MAIL_TRANSLATION_KEY_START.length());
			lCurrentTranslationKey = lCurrentTranslationKey.substring(0, lCurrentTranslationKey.indexOf(ConstantMail.MAIL_TRANSLATION_KEY_END));

			translation = translation.replace(ConstantMail.MAIL_TRANSLATION_KEY_START + lCurrentTranslationKey + ConstantMail.MAIL_TRANSLATION_KEY_END,
					LocaleMgr.getTranslation(lCurrentTranslationKey, pLanguage, pDataList));
			translation = StringUtil.interpretsSpecialString(translation, pParametrizable, pLanguage);

		}
		return translation;
	}

}
