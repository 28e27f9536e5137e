/*
 * Builds the 'O' frame for one pictogram entry: the code byte, the AND and OR masks as two
 * hexadecimal digits each, then the menu text. Without fonts the text goes through writePattern
 * with arguments 2 and 120; in font mode, each code point becomes its font pattern.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.PictoEntreeConfigTO;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDp2Font;

public class ReqODP2PictogrammeEntree extends AbstractRequeteDp2Font{

	private static final byte REQUEST_CODE = 'O';

	@Override
	protected void fabriqueDataFrame() {
		PictoEntreeConfigTO pictoEntreeConfig = session.getPictoEntreeConfigTO() ;
		if (logger.isDebugEnabled()) {
			logger.debug("pictogram entry = "+pictoEntreeConfig.toString());
		}

		writeByte(REQUEST_CODE);
		writeIntHexadecimal(pictoEntreeConfig.getMasqueEt(),2);
		
		writeIntHexadecimal(pictoEntreeConfig.getMasqueOu() ,2);
		writePatternUserText (pictoEntreeConfig.getTexteMenu());
		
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
