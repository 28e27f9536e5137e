/*
 * Builds the 'O' frame for one pictogram text: the code byte, then the session's text, encoded the
 * same way as the entry menu text. Without fonts it goes through writePattern with arguments 2 and
 * 120; otherwise each code point is written as its font pattern.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDp2Font;

public class ReqODP2PictogrammeTexte extends AbstractRequeteDp2Font{

	private static final byte REQUEST_CODE = 'O';

	@Override
	protected void fabriqueDataFrame() {

		String texte = session.getTextePictogramme();
		if (logger.isDebugEnabled()) {
			logger.debug("pictogram texte = " + texte);
		}

		writeByte(REQUEST_CODE);
		writePatternUserText(texte);
	}

	private void writePatternUserText(String texte) {
		try {
			if (!isFontMode()) {
				writePattern(texte, 2, 120);
			} else {
				final StringBuilder builder = new StringBuilder();
				for (int index = 0, cara, patternNumber, count = 0; index < texte.length(); index += count) {
					cara = texte.codePointAt(index);
					count = Character.charCount(cara);
					patternNumber = getFontPatternNumber(cara);
					builder.append(computeStringPattern(patternNumber));
				}
				writeString(builder.toString());
			}
		} catch (SesTechnicalException e) { 
			logger.error(e); 
		}
	}
}
