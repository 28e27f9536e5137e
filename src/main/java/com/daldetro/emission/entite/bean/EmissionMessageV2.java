/*
 * A message emission whose behaviour comes entirely from AbstractEmissionMessage's three message
 * lists; the joafip annotation stores the whole object as one serialized, gzipped record.
 */
package com.daldetro.emission.entite.bean;

import java.io.Serializable;

import net.sf.joafip.StoreSerializeAndGZippedInOneRecord;

/**
 * émission de messages V2
 */
@StoreSerializeAndGZippedInOneRecord
public class EmissionMessageV2 extends AbstractEmissionMessage implements
        Serializable {

    private static final long serialVersionUID = -4471736513440046459L;

    /**
     * constructor
     */
    public EmissionMessageV2() {
    }

    /**
     * constructor
     * 
     * @param identiantTypeEtiquette
     */
    public EmissionMessageV2(final String identiantTypeEtiquette) {
        super(identiantTypeEtiquette);
    }

}
