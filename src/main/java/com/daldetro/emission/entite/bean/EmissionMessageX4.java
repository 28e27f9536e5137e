package com.daldetro.emission.entite.bean;

import java.io.Serializable;

import net.sf.joafip.StoreSerializeAndGZippedInOneRecord;

/**
 * émission de messages X4
 */
@StoreSerializeAndGZippedInOneRecord
public class EmissionMessageX4 extends AbstractEmissionMessage implements
        Serializable {

    /**
     * Instances are stored as one gzipped serialized record. Changing this value makes records
     * already stored unreadable.
     */
    private static final long serialVersionUID = -8097437889528497454L;

    /**
     * constructor
     */
    public EmissionMessageX4() {
    }

    /**
     * constructor
     * 
     * @param identifiantTypeEtiquette
     *            type de l'étiquette des messages
     */
    public EmissionMessageX4(final String identifiantTypeEtiquette) {
        super(identifiantTypeEtiquette);
    }

}
