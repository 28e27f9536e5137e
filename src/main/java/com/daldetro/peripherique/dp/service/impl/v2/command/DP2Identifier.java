/*
 * Asks the handheld to identify itself and maps the raw type and model letters onto the device
 * type, handheld model and beeper model enums. The result is stored as the session's
 * identification. For firmware versions from 236 upward, a second call reads the base
 * configuration and appends the firmware family and transmitter mode to the version text. Unknown
 * letters fall back to undefined values rather than failing.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.EnumModelBipper;
import com.daldetro.peripherique.dp.entite.EnumModelPortable;
import com.daldetro.peripherique.dp.entite.EnumTypeDispositifPortable;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2ConfigurationDeBase;
import com.daldetro.peripherique.dp.protocol.v2.command.data.DP2Identification;
import com.daldetro.peripherique.dp.service.DPCommandException;

public class DP2Identifier extends AbstractDP2MgrCommand {

    @Override
    protected void executeImpl() throws DPCommandException, ConnexionException {
        try {
            DP2Identification dp2Identification = protocolDP2API.identifie();

            String version = dp2Identification.getVersion();
            String identifiant = dp2Identification.getIdentifiant();

            // Both models start undefined. A beeper therefore leaves the handheld model undefined,
            // and a handheld leaves the beeper model undefined.
            EnumModelPortable modelPortable = EnumModelPortable.UNDEFINED;
            EnumModelBipper modelBipper = EnumModelBipper.UNDEFINDED;
            EnumTypeDispositifPortable typeDispositifPortable;

            // Type 'A' is a handheld and 'B' a beeper. Any other letter makes the device type
            // undefined and skips both model lookups.
            switch (dp2Identification.getType()) {
                case 'A':
                    typeDispositifPortable = EnumTypeDispositifPortable.PORTABLE;

                    switch (dp2Identification.getModele()) {
                        case 'B':
                            modelPortable = EnumModelPortable.PDT3100;
                            break;

                        case 'C':
                            modelPortable = EnumModelPortable.S512;
                            break;

                        case 'E':
                            modelPortable = EnumModelPortable.MC3000;
                            break;

                        case 'F':
                            modelPortable = EnumModelPortable.S2048;
                            break;
                        case 'G':
                            modelPortable = EnumModelPortable.FALCON4410;
                            break;

                        // An unlisted model letter keeps the handheld model UNDEFINED while the
                        // device type stays PORTABLE.
                        default:
                            break;
                    }
                    break;

                case 'B':
                    typeDispositifPortable = EnumTypeDispositifPortable.BIPPER;

                    switch (dp2Identification.getModele()) {
                        case 'A':
                            modelBipper = EnumModelBipper.V0;
                            break;

                        case 'C':
                            modelBipper = EnumModelBipper.X4;
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    typeDispositifPortable = EnumTypeDispositifPortable.UNDEFINED;
                    modelPortable = EnumModelPortable.UNDEFINED;
                    break;
            }

            // on récup les info du firmware / transmistter
            if (Integer.parseInt(version) >= 236) {
                DP2ConfigurationDeBase configurationDeBase = protocolDP2API.lectureConfigurationDeBase();
                EnumTypeVersion versionFirmware = configurationDeBase.getHandheldFirmwareInformation();
                // The letter is 'U' when the base configuration reports universal mode and 'X'
                // otherwise. It prefixes each firmware family digit appended below.
                char handheldTransmistter = configurationDeBase.isHandheldUniversalMode() ? 'U' : 'X';

                // Worked example: version "240" in universal mode becomes "240 U3" for TypeX3,
                // "240 U4" for TypeX4 and "240 U3U4" for TypeX3X4. Any other firmware value leaves
                // "240" unchanged.
                switch (versionFirmware) {

                    case TypeX3:
                        version = String.format("%s %c3", version, handheldTransmistter);
                        break;
                    case TypeX4:
                        version = String.format("%s %c4", version, handheldTransmistter);
                        break;
                    case TypeX3X4:
                        version = String.format("%s %c3%c4", version, handheldTransmistter, handheldTransmistter);
                        break;

                    default:
                        break;
                }
            }

            DPIdentification identification = new DPIdentification(typeDispositifPortable, modelPortable, modelBipper, version, identifiant);

            // Later commands such as DP2IdentifierLangue read this object back from the session
            // and add to it.
            sessionDpMgr.setIdentification(identification);
        } catch (ProtocolAPIException exception) {
            throw new DPCommandException(exception);
        }
    }

}
