/*
 * Pairs a device identification with the system device resource it was found on. The model, kind,
 * identifier and version getters all forward to the identification.
 */
package com.daldetro.peripherique.dp.entite;

import com.daldetro.commun.technical.transport.SesDeviceResource;

public class DPdetected {

    private final SesDeviceResource sesDeviceResource;
    private final DPIdentification identification;

    public DPdetected(DPIdentification identification, SesDeviceResource sesDeviceResource) {

        this.sesDeviceResource = sesDeviceResource;
        this.identification = identification;
        
    }

    public SesDeviceResource getSesDeviceResource() {
        return sesDeviceResource;
    }

    public DPIdentification getIdentification() {
        return identification;
    }

    /**
     * Each forwarding getter throws NullPointerException if the identification passed in was null.
     */
    public EnumModelBipper getModelBipper() {
        return identification.getModelBipper();
    }

    public EnumModelPortable getModelPortable() {
        return identification.getModelPortable();
    }

    public boolean isPortable() {
        return identification.isPortable();
    }

    public boolean isBipper() {
        return identification.isBipper();
    }

    public String getIdentifiant() {
        return identification.getIdentifiant();
    }

    public String getVersion() {
        return identification.getVersion();
    }

    @Override
    public String toString() {
        // The identification is added through its own toString. The resource's toString is called
        // directly, so a null resource throws here.
        return identification + " on sytem device "+ sesDeviceResource.toString();
    }
}
