package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service;

import com.daldetro.test.simulationperipherique.emetteur.service.ITransmitterEmulatorControl;

/**
 * Pour le controle et l'observation de l'emulation du transmetteur. 
 *
 */
public interface IESLMockQpskTransmitterEmulationObservAndControl extends ITransmitterEmulatorControl {

}
