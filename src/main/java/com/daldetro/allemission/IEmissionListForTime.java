package com.daldetro.allemission;

import com.daldetro.emission.entite.bean.AbstractEmission;

/**
 * Timing parameters change one emission at a time: add when an emission is taken into account,
 * remove to restore them.
 */
public interface IEmissionListForTime {

    /**
     * This method increases the different parameters used for calculating the transmission time
     * of messages in the emission<br>
     * 
     * @param pEmission
     */
    void addEmissionTransmissionInformation(AbstractEmission pEmission);
    
    /**
     * This method restore the different parameters used for calculating the transmission time
     * of messages in the emission<br>
     * 
     * @param pEmission
     */
    void removeTransmissionInformation(AbstractEmission pEmission);    
}
