/*
 * Awaiting message list for the V2 family. Besides the inherited totals, it records the largest
 * message count of any single emission added.
 */
package com.daldetro.emission.entite.list;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmission;

import java.io.Serializable;

public class AwaitingEmissionMessageV2List extends AbstractAwaitingEmissionMessageList implements Serializable {

    private static final long serialVersionUID = -4052307267726265872L;

    @Override
    public EnumFamilleFirmwareEtiquette gimeShelfLabelType() {
        return EnumFamilleFirmwareEtiquette.V2;
    }

    @Override
    public void addEmissionTransmissionInformation(AbstractEmission emission) {
        super.addEmissionTransmissionInformation(emission);
        // The maximum only rises: adding emissions of 3, 5 and 2 messages leaves it at 5, and
        // removal in these lists does not lower it.
        if (emission.gimeNumberOfMessage() > getNumberMaxMessagesForOneEmission()) {
            setNumberMaxMessagesForOneEmission(emission.gimeNumberOfMessage());
        }
    }
}
