/*
 * Stands in for the shelf-label transition computation by returning a fixed transition. Whatever
 * the labels, the result is keyed by the destination label's long address and holds one screen
 * transition built from a true flag, a five-element integer array and a single three-element
 * array. The two-label variant ignores the source and delegates to the one-label variant.
 * Initialisation keeps nothing, so no call order is required.
 */
package com.daldetro.generationmessage.g4.service.factorization;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.generationmessage.entite.CreateurMessageWarning;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.generationmessage.service.CalculDeltaEtatException;
import com.daldetro.generationmessage.v4g4.entity.deltaetat.G4ShelfLabelTransition;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelStateException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.ComputeG4ShelfLabelTransitionException;
import com.daldetro.generationmessage.v4g4.service.deltaetat.IComputeG4ShelfLabelTransition;

import java.util.List;

public class ComputeShelfLabelTransitionMock implements IComputeG4ShelfLabelTransition
{

   @Override
   public G4ShelfLabelTransition computeG4ShelfLabelTransition(Etiquette destShelfLabel, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelTransitionException, CalculDeltaEtatException
   {
      try
      {
         // Only the destination label is read, and only its identity's long address.
         return HelperTestG4Factorization.newShelfLabelTransition(destShelfLabel.getIdentiteEtiquette().getAdresseLongue(),
               HelperTestG4Factorization.newScreenTransition(true, HelperTestG4Factorization.newIntergerArray(5), new Integer[][] { HelperTestG4Factorization.newIntergerArray(3) }));
      } catch (Exception e)
      {
         // Any exception raised while building the result, including a null label or identity, is
         // rewrapped as CalculDeltaEtatException.
         throw new CalculDeltaEtatException(e);
      }
   }

   /**
    * No configuration is stored, so mappingUnique has no effect and the compute methods work
    * without calling this first.
    */
   @Override
   public void initialiser(IEtiquetteConfigurationTO etiquetteConfiguration, boolean mappingUnique) throws ComputeG4ShelfLabelStateException
   {
      // nothing
   }

   @Override
   public G4ShelfLabelTransition computeG4ShelfLabelTransition(Etiquette sourceShelfLabel, Etiquette destShelfLabel, List<CreateurMessageWarning> createurMessageWarning) throws ComputeG4ShelfLabelTransitionException, CalculDeltaEtatException
   {
      // The source label is ignored, so a transition from any state looks like a fresh display of
      // the destination.
      return computeG4ShelfLabelTransition(destShelfLabel, createurMessageWarning);
   }

}
