package com.daldetro.generationmessage.g4.service.factorization;

import com.daldetro.emission.entite.bean.EmissionImageG4;
import com.daldetro.emission.entite.bean.EmissionMessageG4;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.generationmessage.g4.entity.factorization.G4FactorizationException;
import com.daldetro.peripherique.emetteur.service.IEmetteurTransmissionTimeSrv;

import java.util.List;

/**
 * This interface contains services about factorization of G4 images.
 * 
 **/
public interface IG4FactorizationEmissionService {

  // ************************************************************************
  // PUBLIC METHODS
  // ************************************************************************

  /**
   * Try to add an emission image g4 in the main strategy.
   * 
   * @param emissionImage Emission image g4 to factorize
   * @return False if the emission image g4 cannot be added in the main strategy (for instance, batch is full), true otherwise.
   * @throws G4FactorizationException Factorization exception
   */
  boolean tryToAddEmissionImage(EmissionImageG4 emissionImage) throws G4FactorizationException;

  /**
   * Start a new batch.
   * 
   * @param transmissionTime Desired transmission time (in millisec)
   */
  void startBatch(long transmissionTime);

  /**
   * Make emission message g4.
   * @return Emission message g4
   * @throws EmissionException Emission exception
   * @throws G4FactorizationException Factorization exception
   */
  EmissionMessageG4 gimeEmissionMessage() throws EmissionException, G4FactorizationException;
  
  /**
   * Use the minimum slow time (max time to emit, low rate).
   * 
   * @param transmissionTimeSrv Transmission time service
   */
  void setModeSlowTransmissionTime(IEmetteurTransmissionTimeSrv transmissionTimeSrv);
  
  /**
   * Use the fastest transmission time (less time to emit, high rate).
   * 
   * @param transmissionTimeSrv Transmission time service
   */
  void setModeFastTransmissionTime(IEmetteurTransmissionTimeSrv transmissionTimeSrv);
  
  /**
   * Each strategy must go through initialize before transitions are offered to it, since its
   * contexts and image manager are created there.
   */
  List<G4FactorizationStrategy> getAliveStrategyList();
  
  /**
   * Number of shelf labels factorized, as counted by the implementation.
   */
  int gimeCountShelflabelFactorized();
}
