/*
 * Builds the 'J' request frame that sends one label mode definition taken from the session.
 * fabriqueDataFrame writes the code byte and the mode number, then an extended block from the
 * label family configuration when the session asks for it, then the variant, offset behaviour,
 * store code and user text. writePatternUserText encodes that text as font patterns or as a
 * fixed-width field, depending on isFontMode.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.EnumInitialisationMode;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.ModeEtiquetteTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.ConfigurationConstanteException;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDp2Font;

public class ReqJDP2ModeEtiquetteDefinition extends AbstractRequeteDp2Font{

	private static final byte REQUEST_CODE = 'J';
	
	/**
	 * Reloaded from the session on every call to fabriqueDataFrame; transient keeps it out of
	 * serialized state.
	 */
	private transient ModeEtiquetteTO modeEtiquette;

	@Override
	protected void fabriqueDataFrame() {
		
		char initialisation = '\0';
		modeEtiquette = session.getModeEtiquetteDefinition();
		
		writeByte(REQUEST_CODE); 
		writeIntDecimalWithSigned(modeEtiquette.getNumeroModeEtiquette()); 

		
		// The firmware digit, initialisation byte, prefix, size and screen type are written only
		// in extended mode; otherwise the variant directly follows the mode number.
		if (session.getExtendedModeEtiquette()){
			IEtiquetteConfigurationTO etiquetteConfiguration = session.getEtiquetteConfiguration();
			IFamilleTypeEtiquetteTO typeEtiquette;
			try {
				typeEtiquette = etiquetteConfiguration.obtenirFamilleTypeEtiquetteParIdentifiant(modeEtiquette.getIdentifiantTypeEtiquette());
			} catch (ConfigurationConstanteException exception) {
				throw new IllegalStateException("for esl id "+modeEtiquette.getIdentifiantTypeEtiquette()
											   ,exception);
			}
			EnumFamilleFirmwareEtiquette eslFirmware = typeEtiquette.getFamilleFirmware() ;
			String prefix = typeEtiquette.getShelfLabelPrefixType();
			
			// FSK_38K4 and V2 share digit '0'; any other unlisted firmware stops the frame with an
			// IllegalStateException.
			switch(eslFirmware){
				case FSK_38K4: case V2:
					writeChar('0'); break;
				case V4:
					writeChar('1'); break;
				case G4:
					writeChar('2'); break;
				default:
					throw new IllegalStateException(eslFirmware+" is an unsuported esl firmwre");
			}
			
			// high bit set, initialisation mode in the low bits
			initialisation = 128;
			// Only the first initialisation mode is sent; an empty collection makes next() throw
			// NoSuchElementException.
			EnumInitialisationMode initShelfLabelInitilisationMode = modeEtiquette.getModeInitialisation().iterator().next();
			// For example, a configuration value of 3 gives 128 + 3 = 131, written as byte 0x83.
			initialisation += (char)initShelfLabelInitilisationMode.getDpConfigurationValue();
			writeByte((byte)initialisation);
			writeByte(prefix.getBytes());
			writeIntDecimal(typeEtiquette.getShelfLabelSize(), 1); 
			// The screen type is stored as text and must parse as an int, else
			// NumberFormatException.
			writeIntDecimal(Integer.parseInt(typeEtiquette.getTypeScreen()), 2); 
		}
		writeCharHexadecimal(modeEtiquette.getVariante(), 1); 
		writeCharHexadecimal(modeEtiquette.getComportementV4OffsetInitV2(), 1); 
		writeString(modeEtiquette.getCodeMagasin());  
		// Texts of 15 characters or more are cut to their first 15 before encoding.
		if (modeEtiquette.getTexteUtilisateur().length() >= 15) {
			logger.warn(
					"The text " + modeEtiquette.getTexteUtilisateur() + " is too long. So it will be truncated.");
			writePatternUserText(modeEtiquette.getTexteUtilisateur().substring(0, 15));
		} else {
			writePatternUserText(modeEtiquette.getTexteUtilisateur());		
		}

	}

	// ASCII digit of the value, with bit 7 of the value carried over as the high bit
	protected void writeIntDecimalWithSigned(int value) {
		byte bytesValue;
		// For 133: 133 % 128 = 5, then 5 % 10 = 5, giving '5' (0x35); bit 7 of 133 is set, so 0xB5
		// is written. For 12 the byte is '2' with no high bit.
		bytesValue = (byte) ((value % 128) % 10 + '0');
		if ((value & 128) == 128) {
			bytesValue = (byte)(bytesValue | 128);
		}
		writeByte(bytesValue);
	}

	private void writePatternUserText(String texte) {
		
		try { 
			if (isFontMode()) {
				final StringBuilder builder = new StringBuilder();
				// Padding target: 42 by default, raised to 240 when the encoded text alone is
				// longer than 42.
				int completeValue = 42;
				// Steps by code point, so a surrogate pair maps to a single pattern.
				for (int index = 0, cara, patternNumber, count = 0; index < texte.length(); index += count) {
					cara = texte.codePointAt(index);
					count = Character.charCount(cara);
					patternNumber = getFontPatternNumber(cara);
					builder.append(computeStringPattern(patternNumber));
				}
				if (builder.length()> completeValue){
					completeValue = 240;
				}
				// Appends space patterns until the target is reached; a pattern longer than one
				// char can overshoot it.
				for (int i = builder.length(); i < completeValue; i++){
					builder.append(computeStringPattern(getFontPatternNumber((int)' ')));
					if (builder.length() >= completeValue)
						break;
				}

				writeString(builder.toString());
			} else {
				// Without fonts, the raw text is left-justified in a 40-wide field filled with
				// spaces.
				writeJustifieGaucheCompletionEspace(texte, 40); 

			}
		}catch (SesTechnicalException e) { 
			logger.error(e);
			throw new IllegalStateException("user text " + texte, e);
		}

	}
}
