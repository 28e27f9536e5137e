/*
 * Awaiting message list whose family is V4. It keeps the inherited totals, including the message
 * count, with no extra tracking.
 */
package com.daldetro.emission.entite.list;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;

import java.io.Serializable;

public class AwaitingEmissionMessageX4List extends AbstractAwaitingEmissionMessageList implements Serializable {

    private static final long serialVersionUID = -2018039506981159385L;

    @Override
    public EnumFamilleFirmwareEtiquette gimeShelfLabelType() {
        return EnumFamilleFirmwareEtiquette.V4;
    }
}
