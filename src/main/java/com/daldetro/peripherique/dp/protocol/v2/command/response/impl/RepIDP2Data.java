/*
 * Decodes the reply to the data Initialize request into a list of DP2Data blocks stored on the
 * session. An empty packet sets the list to null. Otherwise the block layout is chosen by the
 * session's data request mode, -1 or 0. Each block is checked field by field and closed by one
 * checksum digit, and any mismatch logs the frame and throws ReponseException.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;

import java.util.LinkedList;
import java.util.List;

/**
 * Classe permettant de construire la réponse au Initialize des données du Datapen
 */
public class RepIDP2Data extends AbstractReponseDP2 {

	private static final String BAD_INIT_MODE = "bad initializaton mode ";
	private static final String DATA_BLOCK_CHECKSUM_ERROR = ", data block checksum error, expected=";
	private static final String BAD_EEG_TYPE = "bad eeg type ";
	private static final String BAD_OPERATION_TYPE = "bad operation type ";
	private static final String BAD_NUMBER_OF_DATA_BLOCK = "bad number of data block ";
	
	@Override
	public boolean decode(byte[] paquetByte) throws ReponseException {		
		setFrame(paquetByte);
		boolean decoded = false;
		// An empty reply means no data: the session list becomes null, not an empty list.
		if (paquetByte.length == 0){
			session.setDataList(null);
			decoded = true;
		} else {
			// The layout comes from the request mode held by the session, not from the packet, so
			// that mode must match the request that produced this reply.
			int dataRequestMode = session.getDataRequestMode();
			if (dataRequestMode == -1) {
				decoded = lectureDataFormat1();
			} else if (dataRequestMode == 0) {
				decoded = lectureDataFormatMode0();
			} else {
				throw new ReponseException("data request mode "+dataRequestMode + " is not supported");
			}
			decoded=true;
		}
		
		return decoded;
	}
	
	/**
	 * @return true if datas are valid, false otherwise
	 */
	private boolean lectureDataFormat1() throws ReponseException {
		boolean lectureDataIsOk = true;
		// The digit read is one less than the block count, so 0 gives one block and 9 gives ten.
		int nombreDeBloc = readIntDecimal(1);
		//Le nombre de bloc est compris entre [00-09] 
		nombreDeBloc +=1;
		if (nombreDeBloc<1 || nombreDeBloc>10){			
			warnLogBadFrame();
			throw new ReponseException(BAD_NUMBER_OF_DATA_BLOCK+nombreDeBloc);
		}
		List<DP2Data> dataList = new LinkedList<DP2Data>();
		for (int numeroDeBloc=0;numeroDeBloc<nombreDeBloc;numeroDeBloc+=1){
			// The checksum is reset for each block and sums the character codes of every field
			// before the checksum digit.
			int sum=0;
			char typeOperation = (char)readByte();
			if (!((typeOperation=='R') || (typeOperation=='A'))){
				warnLogBadFrame();
				throw new ReponseException(BAD_OPERATION_TYPE+typeOperation);
			}
			sum+=typeOperation;
			char modeEtiquette = (char)readByte();
			if (modeEtiquette<'0' || modeEtiquette>'9'){
				warnLogBadFrame();
				throw new ReponseException(BAD_EEG_TYPE+modeEtiquette);
			}
			sum+=modeEtiquette;
			String codeMagasin = readString(3);			
			for (int index = 0; index < 3; index++) {
				sum+=codeMagasin.charAt(index);
			}			
			// The address always takes 18 characters and is trimmed only when stored.
			int tailleAdresse = 18;
			String address = readString(tailleAdresse);
			for (int index = 0; index < tailleAdresse; index++) {
				sum+=address.charAt(index);
			}
			int blockSum = readIntDecimal(1);
			

			// The block's sum modulo 10 must equal the digit sent: a sum of 1234 expects 4.
			if (sum%10!=blockSum){
				warnLogBadFrame();
				throw new ReponseException(DATA_BLOCK_CHECKSUM_ERROR+blockSum);
			}
			
						
			// Once a block fails, the flag stays false, and because && short-circuits, later
			// blocks' addresses are no longer checked.
			lectureDataIsOk = lectureDataIsOk && checkDPReadParametersForFormat1(address);
			
			// Blocks in this format are always recorded with initialization mode 'R'.
			DP2Data data = new DP2Data('R',typeOperation,modeEtiquette,address.trim(),codeMagasin);
			
			dataList.add(data);
		}		
		session.setDataList(dataList);

		
		return lectureDataIsOk;
	}
	
	/**
	 * @return true if datas are valid, false otherwise
	 */
	private boolean lectureDataFormatMode0() throws ReponseException {
		boolean lectureDataIsOk = true;
		int nombreDeBloc = readIntDecimal(1);
		//Le nombre de bloc est compris entre [00-09] 
		nombreDeBloc +=1;
		if (nombreDeBloc<1 || nombreDeBloc>10){			
			warnLogBadFrame();
			throw new ReponseException(BAD_NUMBER_OF_DATA_BLOCK+nombreDeBloc);
		}
		List<DP2Data> dataList = new LinkedList<DP2Data>();
		for (int numeroDeBloc=0;numeroDeBloc<nombreDeBloc;numeroDeBloc+=1){
			int sum=0;
			// This first byte picks the layout: 'R' carries a store code and an address, 'U' a
			// code type, a compressed article code, a compressed serial number and five filler
			// bytes.
			char initializationMode = (char)readByte();
			if (!((initializationMode == 'R') || initializationMode == 'U')){
				warnLogBadFrame();
				throw new ReponseException(BAD_INIT_MODE+initializationMode);
			}
			sum+=initializationMode;
			char typeOperation = (char)readByte();
			// Unlike format -1, this format also accepts 'S'.
			if (!((typeOperation=='R') || (typeOperation=='A') || (typeOperation=='S'))){
				warnLogBadFrame();
				throw new ReponseException(BAD_OPERATION_TYPE+typeOperation);
			}
			sum+=typeOperation;
			char modeEtiquette = (char)readByte();
			if (modeEtiquette < '0' || modeEtiquette > '9'){
				warnLogBadFrame();
				throw new ReponseException(BAD_EEG_TYPE+modeEtiquette);
			}
			sum+=modeEtiquette;
			// Fields outside the chosen layout stay null, so a 'U' block keeps codeMagasin null.
			String address = null;
			String codeArticle = null;
			String serialNumber = null;
			String codeMagasin=null;
			if (initializationMode == 'R'){
				codeMagasin = readString(3);			
				for (int index = 0; index < 3; index++) {
					sum+=codeMagasin.charAt(index);
				}			
				
				int tailleAdresse = 18;
				address = readString(tailleAdresse);
				for (int index = 0; index < tailleAdresse; index++) {
					sum+=address.charAt(index);
				}

				lectureDataIsOk = lectureDataIsOk && checkDPReadParametersForFormat0WithRadioMode(address);

			} else {
				char codeType = (char)readByte();
				sum += codeType;
				int tailleCodeArticleCompresse = 9;
				byte[] compresedCodeArticle = readBytes(tailleCodeArticleCompresse);
				for (int index = 0; index < tailleCodeArticleCompresse; index++) {
					// Raw bytes are summed unsigned with &0xFF, so 0x90 adds 144 rather than -112.
					sum+=compresedCodeArticle[index]&0xFF;
				}
				// The code type character is put in front of the expanded digits.
				codeArticle=codeType+uncompress(compresedCodeArticle);
				int compressedSerialNumberLength = 10;
				byte[] compressedSerialNumber = readBytes(compressedSerialNumberLength);
				for (int index = 0; index < compressedSerialNumberLength; index++) {
					sum +=compressedSerialNumber[index]&0xFF;
				}
				serialNumber = uncompress(compressedSerialNumber);
				// The filler is read only to advance the frame and to add to the checksum.
				byte[] fill = readBytes(5);
				for (int index = 0; index < 5; index++) {
					sum += fill[index]&0xFF;  
				}
				lectureDataIsOk = lectureDataIsOk && checkDPReadParametersForFormat0WithUniversalMode(serialNumber);

			}
			
	
			// Both layouts end with two pictogram bytes, decoded as hexadecimal, followed by the
			// checksum digit.
			byte[] hexPicto = readBytes(2);
			for (int index = 0; index < 2; index++) {
				sum +=hexPicto[index]&0xFF;
			}
			int pictogrammes = hexDecode(hexPicto);
			int blockSum = readIntDecimal(1);
			
			if (sum%10!=blockSum){
				warnLogBadFrame();
				// The message starts with the computed digit, so both values are logged.
				throw new ReponseException((sum%10)+DATA_BLOCK_CHECKSUM_ERROR+blockSum);
			}	
			DP2Data data;
			if (initializationMode == 'R') {
				data = new DP2Data(initializationMode,typeOperation,modeEtiquette,address.trim(),codeMagasin,pictogrammes);
			} else{
				data = new DP2Data(initializationMode,typeOperation,modeEtiquette,codeArticle,serialNumber, codeMagasin,pictogrammes);
			}
			dataList.add(data);
		}		
		session.setDataList(dataList);

		
		return lectureDataIsOk;
	}
	
	/**
	 * Only the low 7 bits of each byte are used and 0 is skipped. Values 1..10 give one digit
	 * (value-1), and 11 and above give two digits of value-11. For example, 0x05 gives "4", 0x85
	 * also gives "4", and 42 gives "31".
	 */
	private String uncompress(byte[] compressed) {
		StringBuilder builder = new StringBuilder();
		for (byte byteValue : compressed) {
			int value;
			value = byteValue&0x7F;
			if (value != 0) {
				if (value<=10) {
					builder.append((char)('0'+(value-1)));
				}else {
					int doubleDigitValue = value - 11;
					builder.append((char)('0'+doubleDigitValue/10));
					builder.append((char)('0'+doubleDigitValue%10));
				}
			}
			
		}
		return builder.toString();
	}
}
