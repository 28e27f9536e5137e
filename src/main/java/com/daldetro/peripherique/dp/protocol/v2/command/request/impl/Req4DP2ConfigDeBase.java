/*
 * Builds the '4' basic-configuration frame from the session's DP2ConfigurationDeBase.
 * fabriqueDataFrame stores that configuration in a field, then writes the fields in a fixed order.
 * Along the way it calls three validators that read the field and throw RequeteRuntimeException on
 * out-of-range values. Validation runs while writing, so a failure is thrown after the earlier
 * fields have already been written.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.request.impl;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.request.AbstractRequeteDP2;

import org.apache.log4j.Logger;

public class Req4DP2ConfigDeBase extends AbstractRequeteDP2 {

    private static final Logger LOGGER = Logger.getLogger(Req4DP2ConfigDeBase.class);

    private static final String BAD_EEG_GENERALS_FLAGS = "bad eeg generals flags";
    private static final String BAD_VARIABLE_WEIGHT_MODE = "bad variable weight mode";
    private static final String BAD_STORE_ID_CONTENT = "bad store id content";
    private static final String BAD_STORE_ID_LENGTH = "bad store id length";

    private static byte requestCode = (byte) '4';

    private transient DP2ConfigurationDeBase configurationDeBase;

    @Override
    protected void fabriqueDataFrame() {
        // Must come first, because getPoidsVariables, getFlagGeneraux and getCodeMagasin all read
        // this field rather than taking it as a parameter.
        configurationDeBase = session.getConfigurationDeBase();
        writeByte(requestCode);
        writeBoolean(configurationDeBase.getCorrectionAppelPrix());
        // The variable-weight mode has already been checked to lie in 0 to 3, so it always fits
        // the single digit requested here.
        writeIntDecimal(this.getPoidsVariables(), 1);
        writeBoolean(false);
        writeBoolean(false);
        writeBoolean(false);
        // TypeX3X4 sets both label flags. Otherwise each flag is true only for its own type, so
        // any other version, or null, writes false, false.
        if (EnumTypeVersion.TypeX3X4.equals(configurationDeBase.getEtiquetteVersion())) {
            writeBoolean(true);
            writeBoolean(true);
        } else {
            writeBoolean(EnumTypeVersion.TypeX3.equals(configurationDeBase.getEtiquetteVersion()));
            writeBoolean(EnumTypeVersion.TypeX4.equals(configurationDeBase.getEtiquetteVersion()));
        }
        
        // Sent as the character's ASCII code; for example 'B' goes out as 0x42.
        writeByte(this.getFlagGeneraux());
        writeBoolean(false);
        writeBoolean(false);
        writeString(this.getCodeMagasin());
        writeBoolean(false); // default
        writeBoolean(false); // default
    }

    /**
     * Accepts exactly three characters, each '0' to '9'. For example "012" passes, "12" fails on
     * length and "1A2" fails on content.
     */
    private String getCodeMagasin() {
        String codeMagasin = configurationDeBase.getCodeMagasin();
        if (codeMagasin.length() != 3) {
            logger.fatal(Req4DP2ConfigDeBase.BAD_STORE_ID_LENGTH);
            throw new RequeteRuntimeException(Req4DP2ConfigDeBase.BAD_STORE_ID_LENGTH);
        }
        for (int index = 0; index < 3; index++) {
            char oneChar = codeMagasin.charAt(index);
            if (oneChar < '0' || oneChar > '9') {
                logger.fatal(Req4DP2ConfigDeBase.BAD_STORE_ID_CONTENT);
                throw new RequeteRuntimeException(Req4DP2ConfigDeBase.BAD_STORE_ID_CONTENT);
            }
        }
        return codeMagasin;
    }

    /**
     * The accepted range is 0 to 3 inclusive, so 4 or -1 is logged and thrown.
     */
    private int getPoidsVariables() {
        int modePoidsVariable = configurationDeBase.getModePoidsVariable();
        if (modePoidsVariable < 0 || modePoidsVariable > 3) {
            logger.fatal(Req4DP2ConfigDeBase.BAD_VARIABLE_WEIGHT_MODE);
            throw new RequeteRuntimeException(Req4DP2ConfigDeBase.BAD_VARIABLE_WEIGHT_MODE);
        }
        return modePoidsVariable;
    }

    /**
     * Accepts only an uppercase hex digit character, '0' to '9' or 'A' to 'F', so 'a' is rejected.
     * The log line adds the rejected code's mnemonic from HelperAsciiCode, while the exception
     * carries only the short message.
     */
    private byte getFlagGeneraux() {
        char flagGeneraux = configurationDeBase.getFlagGeneraux();
        if ((flagGeneraux >= '0' && flagGeneraux <= '9') || (flagGeneraux >= 'A' && flagGeneraux <= 'F')) {
            return (byte) flagGeneraux;
        } else {
            logger.fatal(Req4DP2ConfigDeBase.BAD_EEG_GENERALS_FLAGS + ": " + HelperAsciiCode.numericValueToStringMnemonic(flagGeneraux));
            throw new RequeteRuntimeException(Req4DP2ConfigDeBase.BAD_EEG_GENERALS_FLAGS);
        }
    }

}
