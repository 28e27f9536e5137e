/*
 * Builds an 'M' frame that sends one downloaded message: the code byte, the message number through
 * writeIntDecimal at width 3, then the message text. writePatternUserText writes the text as
 * hexadecimal ASCII, or as font patterns when isFontMode holds.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2MessageTelecharge;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDp2Font;

public class ReqMDP2EnvoyerMessages extends AbstractRequeteDp2Font {

	private static final byte REQUEST_CODE = 'M';

	@Override
	protected void fabriqueDataFrame() {
		writeByte(REQUEST_CODE);

		DP2MessageTelecharge message = session.getMessageTelecharge();
		logger.info("Num=" + message.getNumeroMessage() + " msg=" + message.getMessage());
		writeIntDecimal(message.getNumeroMessage(), 3);
		
		writePatternUserText (message.getMessage());

	}

	private void writePatternUserText(String texte) {
		if (!isFontMode()) {
			writeAsciiStringToHexadecimal(texte);
		} else { 
			final StringBuilder builder = new StringBuilder();
			for (int index = 0, cara, count = 0; index < texte.length(); index += count) {
				cara = texte.codePointAt(index);
				count = Character.charCount(cara);
				int patternNumber = -1;
				// A code point with no pattern falls back to the pattern of code point 1; if that
				// lookup also fails, patternNumber stays -1 and the character is dropped from the
				// text.
				try { 
					patternNumber = getFontPatternNumber(cara);
				} catch (SesTechnicalException e) { 
					logger.error(e); 
					try { 
						patternNumber = getFontPatternNumber(1);
					} catch (SesTechnicalException e1 ) { 
						logger.error(e1); 
					}
				}
				if (patternNumber != -1)
					builder.append(computeStringPattern(patternNumber));
			}
			writeString(builder.toString());
		}
	}
	
}
