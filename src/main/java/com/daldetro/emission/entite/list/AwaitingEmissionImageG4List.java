/*
 * Awaiting list for the G4 label family. Its totals cover data length and slow and fast
 * transmission times. Unlike the message lists, it does not touch the number of messages.
 */
package com.daldetro.emission.entite.list;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;

import java.io.Serializable;

public class AwaitingEmissionImageG4List extends AbstractAwaitingEmissionList implements Serializable {

    private static final long serialVersionUID = -1351886676256068527L;

    @Override
    public void addEmissionTransmissionInformation(AbstractEmission emission) {
        setDataLength(getDataLength() + emission.getDataLength());
        setSlowTransmissionTime(getSlowTransmissionTime()
                                + emission.getSlowTransmissionTime());
        setFastTransmissionTime(getFastTransmissionTime()
                                + emission.getFastTransmissionTime());
    }

    @Override
    public void removeTransmissionInformation(AbstractEmission emission) {
        // Subtracts exactly what addEmissionTransmissionInformation added. For example, adding
        // emissions of length 200 and 300 gives 500, and removing the 200 one leaves 300.
        setDataLength(getDataLength() - emission.getDataLength());
        setSlowTransmissionTime(getSlowTransmissionTime()
                                - emission.getSlowTransmissionTime());
        setFastTransmissionTime(getFastTransmissionTime()
                                - emission.getFastTransmissionTime());
    }

    @Override
    public EnumFamilleFirmwareEtiquette gimeShelfLabelType() {
        return EnumFamilleFirmwareEtiquette.G4;
    }
}
