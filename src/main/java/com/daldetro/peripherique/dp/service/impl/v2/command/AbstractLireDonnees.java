/*
 * Shared base for commands that read data records from the device: it maps the single-character
 * operation type and initialisation mode of a DP2Data record to their enums. An unrecognised
 * character is reported to lectureDonneesListener as a ProtocolAPIException. The method then still
 * returns, with null, so callers must handle the null themselves.
 */
package com.daldetro.peripherique.dp.service.impl.v2.command;

import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldInitializationMode;
import com.daldetro.commun.mixte.transfertobject.dp.EnumHandheldOperationType;
import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.peripherique.dp.protocol.v2.command.response.data.DP2Data;
import com.daldetro.peripherique.dp.service.IDPLectureDonneesListener;

public abstract class AbstractLireDonnees extends AbstractDP2MgrCommand {
    /**
     * Must be set before either mapping method meets an unknown character, since the default
     * branches call it without a null check.
     */
    protected transient IDPLectureDonneesListener lectureDonneesListener;

    /**
     * Convertit le type d'operation du data en EnumHandheldOperationType.
     * 
     * @param data
     * @return l'enum EnumHandheldOperationType, ou null si le type est inconnu.
     */
    protected EnumHandheldOperationType calculTypeOperation(final DP2Data data) {
        final char typeOperation = data.getTypeOperation();
        EnumHandheldOperationType dpTypeOperation;
        // Case-sensitive: 'A' maps to INITIALIZATION, 'S' to DELETED, 'R' to READ_ONLY_BAR_CODE; a
        // lowercase 'a' counts as unknown.
        switch (typeOperation) {
        case 'A':
            dpTypeOperation = EnumHandheldOperationType.INITIALIZATION;
            break;
        case 'S':
            dpTypeOperation = EnumHandheldOperationType.DELETED;
            break;
        case 'R':
            dpTypeOperation = EnumHandheldOperationType.READ_ONLY_BAR_CODE;
            break;
        default:
            lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("unknow operation type '" + typeOperation + "'"));
            dpTypeOperation = null;
        }
        return dpTypeOperation;
    }

    /**
     * Same pattern as calculTypeOperation: 'R' gives RADIO, 'U' gives UNIVERSAL, and any other
     * character is reported to the listener and returns null.
     */
    protected EnumHandheldInitializationMode computeInitializationMode(final DP2Data data) {
        final char initializationMode = data.getInitializationMode();
        EnumHandheldInitializationMode mode;
        switch (initializationMode) {
        case 'R':
            mode = EnumHandheldInitializationMode.RADIO;
            break;
        case 'U':
            mode = EnumHandheldInitializationMode.UNIVERSAL;
            break;
        default:
            lectureDonneesListener.erreurLectureDonnees(new ProtocolAPIException("unknow initialization mode '" + initializationMode + "'"));
            mode = null;
        }
        return mode;
    }
}
