/*
 * Builds the 0x46 frame that defines the arrow pictogram's inactive mask. It takes the mask value
 * and the menu text from the session's pictogram entry configuration. The mask is written as a
 * one-digit decimal, and the text follows as pattern data.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDp2Font;

/**
 * <p>
 * Definir le masque  inactif du pictogramme fleche
 * </p>
 *  
 */
public class ReqFDP2PictogrammeFlecheDefinition extends AbstractRequeteDp2Font {

    private static final byte REQUEST_CODE = 0x46;

    @Override
    protected void fabriqueDataFrame() {

	String texte = session.getPictoEntreeConfigTO().getTexteMenu();
	if (logger.isDebugEnabled()) {
	    logger.debug("pictogram texte = " + texte);
	}

	writeByte(REQUEST_CODE);
	writeIntDecimal(session.getPictoEntreeConfigTO().getMasqueOu(), 1);
	writePatternUserText(texte);
    }

    /**
     * Outside font mode the text goes to writePattern with 0x02 and 120. In font mode, each code
     * point, with a surrogate pair counted as one, is mapped to a font pattern number, and all the
     * computed patterns are written in a single writeString. On SesTechnicalException the error is
     * only logged, so in font mode none of the collected patterns are written.
     */
    private void writePatternUserText(String texte) {

	try {
	    if (!isFontMode()) {
		writePattern(texte, 0x02, 120);
	    } else {
		StringBuilder sb = new StringBuilder();
		int codePoint = 1;
		// codePoint is assigned in the body before the increment reads it, so the step matches the
		// width of the character just handled.
		for (int i = 0; i < texte.length(); i += Character.charCount(codePoint)) {
		    codePoint = texte.codePointAt(i);
		    final int numeroPattern = getFontPatternNumber(codePoint);
		    sb.append(computeStringPattern(numeroPattern));
		}
		writeString(sb.toString());
	    }

	} catch (SesTechnicalException e) {
	    logger.error(e);
	}
    }

}
