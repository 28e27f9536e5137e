/*
 * Sends the arrow pictogram text held in the session as a 0x46 frame. In font mode, each code
 * point is converted to its font pattern and all of them are sent together. Otherwise writePattern
 * encodes the text.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDp2Font;

/**
 * <p>
 * Envoi du texte du pictogramme fleche.
 * </p>
 *  
 */
public class ReqFDP2PictogrammeFlecheTexte extends AbstractRequeteDp2Font {

    private static final byte REQUEST_CODE = 0x46;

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
		writePattern(texte, 0x02, 120);
	    } else {
		StringBuilder sb = new StringBuilder();
		int codePoint = 1;
		// The step uses Character.charCount of the code point just read, so a supplementary
		// character advances two chars but produces one pattern.
		for (int i = 0; i < texte.length(); i += Character.charCount(codePoint)) {
		    codePoint = texte.codePointAt(i);
		    final int numeroPattern = getFontPatternNumber(codePoint);
		    sb.append(computeStringPattern(numeroPattern));
		}
		writeString(sb.toString());
	    }

	} catch (SesTechnicalException e) {
	    // The exception is logged and not rethrown. In font mode that leaves the frame with only
	    // the request code.
	    logger.error(e);
	}
    }

}
