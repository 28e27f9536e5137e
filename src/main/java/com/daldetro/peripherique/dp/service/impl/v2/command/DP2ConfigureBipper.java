/*
 * Programs the handheld's bipper memory from the session's DP configuration. With no bipper
 * setting it asks the protocol for the default configuration. Otherwise it turns the setting into
 * raw memory text and fills in store-code, checksum and model placeholders. It then fixes the
 * first and last lines and converts the text when the bipper model's version differs from the
 * session version. Finally it resets the bipper frame counter and sends the text one line per
 * protocol call.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperConfigurationProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperRawConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.BipperStep;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.config.IBipperProgrammer;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.convert.BipperConversionException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.convert.BipperConvertType;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.bipper.transform.TransformationBipper;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2ConfigureBipper extends AbstractDP2MgrCommand {

    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException {
        final DPConfigurationTO dPConfiguration = sessionDpMgr.getDpConfiguration();

        // For a combined X3/X4 session this lets the identified bipper model decide which format
        // is sent.
        EnumTypeVersion versionUse = this.getBipperVersion();

        try {
            if (null == dPConfiguration.getBipperSetting()) {
                protocolDP2API.configurationDefautBipper();
            } else {
                final IBipperConfiguration dpBipperConfiguration = dPConfiguration.getBipperSetting();
                final String bipperConfiguration = getBipperRawMode(dpBipperConfiguration, versionUse);

                // The brackets form a character class, so the text is split at each single CR, LF
                // or '|' character; a CRLF pair yields an empty element, and trailing empty
                // elements are dropped by split.
                final String[] arrayLine = bipperConfiguration.split("[\r\n|\n|\r]");

                protocolDP2API.resetBipperFrameCounter();

                for (final String lineMemory : arrayLine) {
                    protocolDP2API.settingMemoryBipper(lineMemory);
                }
            }
        } catch (final ProtocolAPIException exception) {
            throw new DPCommandException(exception);
        }
    }

    /**
     * Normalises raw bipper text. If the first element does not start with 'P', including an empty
     * first element, the generated first line is put in front. Only non-empty lines not starting
     * with '#' or '*' are kept, and reading stops after "*END". "M1B" is appended unless the last
     * kept line is three characters starting with 'M'. For example "P01\n#x\nAB\n*END\nM2C"
     * becomes "P01\nAB\nM1B\n".
     */
    private String envoiBipperMemoryIntoHandheld(final String contentRaw, EnumTypeVersion versionUse) {
        boolean endInstruction = false;
        boolean firstInstructionPassed = false;

        String lastlineTransmitted = "";

        final String[] arrayLine = contentRaw.split("[\r\n|\n|\r]");
        final StringBuilder builder = new StringBuilder();

        for (final String lineMemory : arrayLine) {
            if (!firstInstructionPassed) {
                if (!isCorrectFirstLine(lineMemory)) {
                    builder.append(this.generateFirstLine(versionUse) + "\n");
                }
                firstInstructionPassed = true;
            }
            // Checked before the current line is looked at, so the loop ends at the element after
            // "*END".
            if (endInstruction) {
                break;
            }
            endInstruction = isEndInstruction(lineMemory);
            if (!endInstruction) {
                if (isTrueLine(lineMemory)) {
                    lastlineTransmitted = lineMemory;
                    builder.append(lineMemory + "\n");
                }
            }
        }
        if (!isACorrectLastLine(lastlineTransmitted)) {
            builder.append("M1B" + "\n");
        }
        return builder.toString();
    }

    /**
     * Programmer settings have placeholders filled in their step messages and are serialised for
     * the session version. Raw settings have placeholders filled in their text. Any other type
     * starts from empty text, which normalisation still gives a first line and M1B. The result is
     * converted only when versionUse differs from the session version: an X3/X4 session with an X4
     * bipper is normalised with the combined first line, then converted to X4.
     */
    private String getBipperRawMode(final IBipperConfiguration dpBipperConfiguration, final EnumTypeVersion versionUse)
            throws DPCommandException, ProtocolAPIException, ConnexionException {
        String bipperConfiguration = "";
        if (dpBipperConfiguration instanceof BipperConfigurationProgrammer) {
            final TransformationBipper transformationBipper = new TransformationBipper(this.sessionDpMgr.getJeegyVersion());
            transformValue((BipperConfigurationProgrammer) dpBipperConfiguration);
            transformationBipper.setBipperConfigurationProgrammer((BipperConfigurationProgrammer) dpBipperConfiguration);

            bipperConfiguration = transformationBipper.convertToMemory().toRaw();

        }
        if (dpBipperConfiguration instanceof BipperRawConfiguration) {
            final BipperRawConfiguration rawConfiguration = (BipperRawConfiguration) dpBipperConfiguration;

            bipperConfiguration = transformValue(rawConfiguration.getRawContent());
        }
        bipperConfiguration = this.envoiBipperMemoryIntoHandheld(bipperConfiguration, this.sessionDpMgr.getJeegyVersion());
        if (!this.sessionDpMgr.getJeegyVersion().equals(versionUse)) {
            try {
                bipperConfiguration = this.convertBipperMessage(bipperConfiguration, versionUse);
            } catch (final BipperConversionException e) {
                throw new DPCommandException(e);
            }
        }
        return bipperConfiguration;
    }

    /**
     * Only length and first character are checked, so any three-character line beginning with 'M'
     * counts as an ending.
     */
    private boolean isACorrectLastLine(final String lastlineTransmitted) {
        boolean returnValue = false;
        if (3 == lastlineTransmitted.length() && 'M' == lastlineTransmitted.charAt(0)) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Only a TypeX3X4 session with an identified bipper is narrowed: an X4 model gives TypeX4 and
     * every other model TypeX3. Any other session version is returned unchanged.
     */
    private EnumTypeVersion getBipperVersion() {
        EnumTypeVersion returnValue = this.sessionDpMgr.getJeegyVersion();

        final DPIdentification identification = this.sessionDpMgr.getIdentification();

        if (EnumTypeVersion.TypeX3X4.equals(this.sessionDpMgr.getJeegyVersion()) && identification.isBipper()) {
            switch (identification.getModelBipper()) {
            case X4:
                returnValue = EnumTypeVersion.TypeX4;
                break;
            default:
                returnValue = EnumTypeVersion.TypeX3;
            }
        }
        return returnValue;
    }

    /**
     * Each template goes through transformValue, so its markers are filled before it is prepended;
     * versions without a template add no template text.
     */
    private String generateFirstLine(final EnumTypeVersion versionUse) {
        String returnValue;
        switch (versionUse) {
        case TypeX3:
            returnValue = this.transformValue("P0600001[CK][MAG]M");
            break;
        case TypeX4:
            returnValue = this.transformValue("P0D0000Uz00B3[MAG]92A2");
            break;
        case TypeX3X4:
            returnValue = this.transformValue("P150000[X3]1[CK][MAG]M[X4]Uz00B3[MAG]92A2");
            break;
        default:
            returnValue = "";
        }
        return returnValue;
    }

    private boolean isCorrectFirstLine(final String lineMemory) {
        boolean returnValue = false;
        if (lineMemory.length() > 0 && 'P' == lineMemory.charAt(0)) {
            returnValue = true;
        }
        return returnValue;
    }

    private boolean isTrueLine(final String lineMemory) {
        boolean returnValue = false;

        if (lineMemory.length() > 0) {
            if (lineMemory.charAt(0) != '#' && lineMemory.charAt(0) != '*') {
                returnValue = true;
            } else {
                returnValue = false;
            }
        }
        return returnValue;
    }

    private boolean isEndInstruction(final String lineMemory) {
        return "*END".equals(lineMemory);
    }

    /**
     * Replaces [MAG] with the store code from the label initialisation configuration, [X3] with
     * "V" and [X4] with "X", then fills [CK] with one uppercase hex digit.
     */
    private String transformValue(final String stringContent) {
        String returnString = stringContent;
        final String regexpCodeMagasin = "\\[MAG\\]";
        final String regexpCheckSumCodeMagasin = "\\[CK\\]";
        final String regexpEtiquetteX3 = "\\[X3\\]";
        final String regexpEtiquetteX4 = "\\[X4\\]";
        final String codeMagasin = this.sessionDpMgr.getDpConfiguration().getEtiquetteInitialisationConfiguration().getCodeMagasin();

        returnString = returnString.replaceAll(regexpCodeMagasin, codeMagasin);
        returnString = returnString.replaceAll(regexpEtiquetteX3, "V");
        returnString = returnString.replaceAll(regexpEtiquetteX4, "X");

        // The store code is substituted first, so when [CK] precedes [MAG] the three characters
        // read are the store code; fewer than three characters after [CK] make substring throw
        // StringIndexOutOfBoundsException.
        if (returnString.contains("[CK]")) {
            // checksum hexadecimal sur "10" suivi des 3 caracteres placés apres [CK]
            final int position = returnString.indexOf("[CK]") + 4;
            final String value3CharAfter = returnString.substring(position, position + 3);

            // Example: with "123" after [CK] the input is "10123", whose values minus '0' sum to
            // 7; 7 % 16 = 7, 16 - 7 = 9, giving "9". A multiple of 16 gives 0, not 16. Every [CK]
            // gets the value computed from the first one.
            final String checksumInput = "10" + value3CharAfter;
            int checksum = 0;
            for (int i = 0; i < 5; i++) {
                checksum += checksumInput.charAt(i) - '0';
            }
            checksum = checksum % 16;
            checksum = 16 - checksum;
            checksum = checksum % 16;

            returnString = returnString.replaceAll(regexpCheckSumCodeMagasin, String.format("%X", checksum));
        }

        return returnString;
    }

    /**
     * Rewrites step 0 and every step of every automaton in place, so the session's configuration
     * object itself changes; steps are cast to BipperStep, so another step type raises
     * ClassCastException.
     */
    private void transformValue(final BipperConfigurationProgrammer bipperProgrammerConfiguration) {
        BipperStep bipperStep = bipperProgrammerConfiguration.getBipperStep0();
        bipperStep.setMessage(transformValue(bipperStep.getMessage()));
        for (final IBipperProgrammer bipperProgrammer : bipperProgrammerConfiguration.takeListAutomate()) {
            for (int indexStep = 0; indexStep < bipperProgrammer.giveNumberOfStep(); indexStep++) {
                bipperStep = (BipperStep) bipperProgrammer.giveStep(indexStep);
                bipperStep.setMessage(transformValue(bipperStep.getMessage()));
            }
        }

    }

    /**
     * Parses the raw text into a programmer configuration for the target version, then serialises
     * it back to raw memory text for that version.
     */
    private String convertBipperMessage(final String bipperRawContent, final EnumTypeVersion versionUse) throws BipperConversionException {
        final BipperConvertType bipperConvertType = new BipperConvertType(versionUse);
        final BipperConfigurationProgrammer bipperConfigurationProgrammer = bipperConvertType.convertBipperTextRaw(bipperRawContent);

        final TransformationBipper transformationBipper = new TransformationBipper(versionUse);

        transformationBipper.setBipperConfigurationProgrammer(bipperConfigurationProgrammer);

        return transformationBipper.convertToMemory().toRaw();
    }
}
