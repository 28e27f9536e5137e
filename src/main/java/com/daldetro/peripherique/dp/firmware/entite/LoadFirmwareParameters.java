/*
 * Settings for a firmware load: the handheld type, the baud rate and the firmware file name. The
 * three constructors set all of them, none of them, or only the baud rate. Anything not given
 * stays null, or 0 for the rate.
 */
package com.daldetro.peripherique.dp.firmware.entite;

import com.daldetro.commun.mixte.referenciel.handheld.EnumTypePortable;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmwareParameters;

public class LoadFirmwareParameters implements ILoadFirmwareParameters {

    /**
     * The fields are protected, so subclasses can change them without the setters.
     */
    protected String firmwareFileName = null;
    protected EnumTypePortable typeHandheld;
    protected int baudRate;

    public LoadFirmwareParameters() {
    }

    public LoadFirmwareParameters(EnumTypePortable handheldType, int baudRate, String firmwareFile) {

        this.typeHandheld = handheldType;
        this.firmwareFileName = firmwareFile;
        this.baudRate = baudRate;

    }

    public LoadFirmwareParameters(int baudRate) {

        this.baudRate = baudRate;

    }

    @Override
    public EnumTypePortable getTypeHandheld() {

        return typeHandheld;

    }

    final public int getBaudRate() {

        return baudRate;

    }

    final public String getFirmwareFileName() {

        return firmwareFileName;

    }

    /**
     * Writes the same field that getFirmwareFileName reads, so a path stored here comes back from
     * that getter.
     */
    final public void setFirmwareFilePath(String firmwareFilePath) {
        this.firmwareFileName = firmwareFilePath;
    }


    public void setTypeHandheld(EnumTypePortable handheldType) {

        this.typeHandheld = handheldType;

    }

    final public void setBaudRate(int baudRate) {

        this.baudRate = baudRate;

    }
}
