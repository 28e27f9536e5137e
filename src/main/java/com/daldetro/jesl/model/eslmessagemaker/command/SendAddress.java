/*
 * Holds a label's target address as a high part (the caracterization) and a low part, plus a
 * broadcast flag. The single-string constructor accepts only 16-character addresses and marks the
 * address as non-broadcast. Both getters refuse to answer for a broadcast address or for one whose
 * low part is empty.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;

public class SendAddress implements IEslAddress {

    private String caracterization = null;
    /**
     * Starts true, and only the single-string constructor sets it to false, so an address built
     * from an ean and a group address reports isBroadcast as true.
     */
    private boolean broadcast = true;
    private String lowSendAddrese = null;

    public SendAddress(String sendAddress) throws EslParameterSizeException {
        super();
        broadcast = false;
        int length = sendAddress.length();
        if (length == 16) {
            // For a 16-character address, the caracterization is characters 0 to 3 and the low
            // address is everything from index 3 on, which gives 4 and 13 characters.
            caracterization = sendAddress.substring(0, 4);
            lowSendAddrese = sendAddress.substring(3);
            broadcast = false;
        } else {
            // Any other length, e.g. 15, is rejected with sizes 15 and 16 rather than padded or
            // cut.
            throw new EslParameterSizeException(length, 16);
        }
    }

    public SendAddress(String ean, String groupAddress) {
        super();
        caracterization = groupAddress;
        lowSendAddrese = ean;
    }

    @Override
    public String getLowSendAddress() throws EslMessageMakerWrongParameterException {
        if (isBroadcast()) {
            throw new EslMessageMakerWrongParameterException("no send address for broadcast");
        }
        if (lowSendAddrese == null || lowSendAddrese.equals("")) {
            throw new EslMessageMakerWrongParameterException("not defined send address");
        }
        return lowSendAddrese;
    }

    @Override
    public String getHighSendAddress() throws EslMessageMakerWrongParameterException {
        if (isBroadcast()) {
            throw new EslMessageMakerWrongParameterException("no send address for broadcast");
        }
        // The emptiness check is on the low part, even though the caracterization is what gets
        // returned.
        if (lowSendAddrese == null || lowSendAddrese.equals("")) {
            throw new EslMessageMakerWrongParameterException("not defined send address");
        }
        return caracterization;
    }

    /**
     * returns true if message must be broadcast
     */
    @Override
    public boolean isBroadcast() {
        return broadcast;
    }

}
