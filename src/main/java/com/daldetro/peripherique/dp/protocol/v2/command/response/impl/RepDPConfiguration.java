/*
 * Turns a configuration reply frame into a DP2ConfigurationDeBase and stores it on the session.
 * decode reads the frame field by field in a fixed order and rejects bad values with a logged
 * ReponseException. From the read flags and the compilation byte it works out a label version, a
 * firmware version and a universal-mode flag through the three private helpers.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;

/**
 * Classe permettant de construire une réponse de configuration du Datapen
 */
public class RepDPConfiguration extends AbstractReponseDP2 {

	private static final String BAD_VARIABLE_WEIGHT_MODE = "bad variable weight mode";
	private static final String BAD_EEG_GENERALS_FLAGS = "bad eeg generals flags";
	private static final String BAD_STORE_ID_CONTENT = "bad store id content";
	
	/**
	 * Construit une réponse de configuration du Datapen 
	 * 
	 * @param paquetByte la chaine de caractère brute
	 */
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {
		
		boolean decoded = false;
		// Only an exact 15-byte packet is decoded; any other length returns false without reading
		// the frame or changing the session.
		if (paquetByte.length == 15){
			// setFrame must come before any read, because each read call consumes the frame in
			// sequence, so the order of the calls below decides which field each value is.
			setFrame(paquetByte);
			byte byteModeCompilation = 0;
			boolean correctionAppelprix = readBoolean();
			int modePoidsVariable = readIntDecimal(1);
			// The variable weight mode is accepted only in 0..3.
			if (modePoidsVariable < 0 || modePoidsVariable > 3) {
				warnLogBadFrame();
				throw new ReponseException(BAD_VARIABLE_WEIGHT_MODE);
			}
			// These three reads only skip fields that are not used.
			readByte();
			readByte();
			readByte();
			boolean modeV2 = readBoolean();
			boolean modeV4 = readBoolean();
			char flagGeneraux = (char)readByte();
			// Only an uppercase hexadecimal character passes: 'b' is rejected while 'B' is
			// accepted.
			if ((flagGeneraux < '0' || flagGeneraux > '9') && (flagGeneraux < 'A' || flagGeneraux > 'F')) {
				warnLogBadFrame();
				throw new ReponseException(BAD_EEG_GENERALS_FLAGS);
			}
			byteModeCompilation = readByte();
			readBoolean();
			String codeMagasin = readString(3);
			// The store code must be three decimal digits, so "0A1" aborts the decode.
			for (int index = 0; index < 3; index++) {
				char oneChar = codeMagasin.charAt(index);
				if (oneChar < '0' || oneChar > '9') {
					warnLogBadFrame();
					throw new ReponseException(BAD_STORE_ID_CONTENT);
				}
			}
			// Trailing fields are read but ignored.
			readBoolean();
			readBoolean();
			
			EnumTypeVersion etiquetteVersion = makeEtiquetteVersion(modeV2,modeV4);
			EnumTypeVersion firmwareVersion = makeFirmwareCompilationInformation(byteModeCompilation);
			
			// Firmware inconnu : on reprend la version d'étiquette si elle est connue et non mixte X3X4
			if((EnumTypeVersion.TypeUnknown.equals(firmwareVersion))&&(!EnumTypeVersion.TypeUnknown.equals(etiquetteVersion)&&!(EnumTypeVersion.TypeX3X4.equals(etiquetteVersion)))){
				// For example, a compilation byte of 0x04 with only the X4 flag set gives firmware
				// TypeX4 instead of TypeUnknown, while with both flags set the firmware stays
				// TypeUnknown.
				firmwareVersion = etiquetteVersion;			
			}
			DP2ConfigurationDeBase configurationDeBase = new DP2ConfigurationDeBase(codeMagasin,
					correctionAppelprix, modePoidsVariable, flagGeneraux,
					etiquetteVersion, firmwareVersion, isUniversalMode(byteModeCompilation));
			
			session.setConfigurationDeBase(configurationDeBase);
			
			decoded = true;
		}
		return decoded;
	}
	
	/**
	 * With modeX4 false the result is TypeX3 whatever modeV2 is; X4 alone gives TypeX4, and both
	 * flags give TypeX3X4.
	 */
	private EnumTypeVersion makeEtiquetteVersion(boolean modeV2, boolean modeX4)
	{
		EnumTypeVersion returnValue = EnumTypeVersion.TypeX3;
		if (modeX4)
		{
			returnValue = EnumTypeVersion.TypeX4;
		}
		
		if (modeX4 && modeV2)
		{
			returnValue = EnumTypeVersion.TypeX3X4;
		}
		
		return returnValue;
		
	}
	
	private boolean isUniversalMode(byte byteModeCompilation){
		boolean returnValue = false;
		// Bit 0x04 is tested on its own, so 0x06 is both universal and TypeX4.
		if ((byteModeCompilation & 0x04) == 0x04)
		{
			returnValue = true;
		}
		return returnValue;
	}
	
	/**
	 * Bit 0x01 means X3, bit 0x02 means X4, both bits mean TypeX3X4 and neither means TypeUnknown;
	 * other bits are ignored, so 0x05 gives TypeX3.
	 */
	private EnumTypeVersion makeFirmwareCompilationInformation(byte byteModeCompilation)
	{
		EnumTypeVersion returnValue = EnumTypeVersion.TypeUnknown;
		if ((byteModeCompilation & 0x01) == 0x01)
		{
			returnValue = EnumTypeVersion.TypeX3;
		}
		
		if ((byteModeCompilation & 0x02) == 0x02)
		{
			returnValue = EnumTypeVersion.TypeX4;
		}
		
		if ((byteModeCompilation & 0x01) == 0x01
				&& (byteModeCompilation & 0x02) == 0x02)
		{
			returnValue = EnumTypeVersion.TypeX3X4;
		}
		
		return returnValue;
		
	}
	
}
