/*
 * Decodes a data-list response. An empty payload clears the session's list. Otherwise the payload
 * starts with a format byte that must be '1', then a block-count digit, then that many fixed-size
 * blocks. Each block is checked field by field and against its own checksum, and any structural
 * error logs the frame and throws. The resulting DP2Data list replaces the session's list. The
 * method returns false when any block's address fails the format-1 check.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.impl;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.AbstractReponseDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;

import java.util.LinkedList;
import java.util.List;

public class Rep2DP2Data extends AbstractReponseDP2 {

	private static final String DATA_BLOCK_CHECKSUM_ERROR = "data block checksum error";
	private static final String BAD_EEG_MODE = "bad eeg mode ";
	private static final String BAD_OPERATION_TYPE = "bad operation type ";
	private static final String BAD_NUMBER_OF_DATA_BLOCK = "bad number of data block ";
    private static final String FORMAT_NOT_IMPLEMENTED = "format not implemented ";
    
    @Override
    public boolean decode(byte[] paquetByte) throws ReponseException {
    	setFrame(paquetByte);
        boolean decoded = false;
        // An empty payload is accepted and sets the list to null, not to an empty list.
        if (paquetByte.length == 0) {
        	session.setDataList(null);
            decoded = true;
        }
        else {
            char format = (char) readByte();
            if (format == '1') {
                decoded = lectureDataFormat1();
            }
            else {
                warnLogBadFrame();
                throw new ReponseException(FORMAT_NOT_IMPLEMENTED + format);
            }
        }
        return decoded;
    }

    private boolean lectureDataFormat1() throws ReponseException {
        boolean lectureDataIsOk = true;
        // The digit holds the count minus one, so '0' gives one block and '9' gives ten.
        int nombreDeBloc = readIntDecimal(1) + 1;
        if ((nombreDeBloc >= 1) && (nombreDeBloc <= 10)) {
            List<DP2Data> dataList = new LinkedList<DP2Data>();
            for (int numeroDeBloc = 0 ; numeroDeBloc < nombreDeBloc ; numeroDeBloc++) {
                // Each block takes 17 bytes: operation type, label mode, one unchecked byte, a
                // 13-byte address and a checksum digit.
                int sum = 0;
                char typeOperation = (char)readByte();
                if ((typeOperation == 'R') || (typeOperation == 'A')) {
                    sum += typeOperation;
                }
                else {
                    warnLogBadFrame();
                    throw new ReponseException(BAD_OPERATION_TYPE + typeOperation);
                }
                char modeEtiquette = (char)readByte();
                if ((modeEtiquette >= '0') && (modeEtiquette <= '9')) {
                    sum += modeEtiquette;
                }
                else {
                    warnLogBadFrame();
                    throw new ReponseException(BAD_EEG_MODE + modeEtiquette);
                }
                // This byte only feeds the checksum and is otherwise discarded.
                sum+= readByte();
                String address = readString(13);
                for (int index = 0 ; index < 13 ; index++) {
                    sum += address.charAt(index);
                }
                int blockSum = readIntDecimal(1);
                // The check digit must equal the sum of the 16 preceding byte values modulo 10.
                // For example, 'R' (82) plus '0' (48) plus other bytes summing to 900 gives 1030,
                // so the digit must be 0.
                if (((sum % 10) != blockSum)) {
                    warnLogBadFrame();
                    throw new ReponseException(DATA_BLOCK_CHECKSUM_ERROR + blockSum);
                }
                // A bad address does not stop decoding: the block is still added, and the method
                // returns false at the end.
                lectureDataIsOk = lectureDataIsOk && checkDPReadParametersForFormat1(address); 
                // Every block is recorded with initialization mode 'R' and an empty store code.
                DP2Data data = new DP2Data('R', typeOperation, modeEtiquette, address, "");
                dataList.add(data);
            }

			session.setDataList(dataList);
        }
        else {
            warnLogBadFrame();
            throw new ReponseException(BAD_NUMBER_OF_DATA_BLOCK + nombreDeBloc);
        }
		return lectureDataIsOk;
	}

}
