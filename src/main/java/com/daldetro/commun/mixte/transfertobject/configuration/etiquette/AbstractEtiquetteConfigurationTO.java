/*
 * Keeps two maps of label configuration for each instance: physical label types keyed by part
 * number and label families keyed by identifier. Subclasses fill these protected maps themselves,
 * and the lookups here only read them. A family is found by a direct key lookup. A physical type
 * is found by scanning every value and asking each one whether the given part number is its own.
 * Missing entries give null, not an exception.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Contient la configuration des etiquettes.
 */
public abstract class AbstractEtiquetteConfigurationTO extends AbstractConfiguration implements IEtiquetteConfigurationTO, Serializable {

   /** Serial version id */
   private static final long serialVersionUID = 8477722400458138712L;

   /**
    * Logger du module */
   private static final Logger LOGGER = Logger.getLogger(AbstractEtiquetteConfigurationTO.class);

   /**
    * Liste des etiquettes physiques indexee par part number */
   protected final Map<String, ITypeEtiquettePhysiqueTO> mapEtiquettePhysique = new HashMap<String, ITypeEtiquettePhysiqueTO>();

   /**
    * Liste des familles d' etiquettes indexee par identifiant
    */
   protected final Map<String, IFamilleTypeEtiquetteTO> mapFamilleEtiquette = new HashMap<String, IFamilleTypeEtiquetteTO>();

   /**
    * Constructeur.
    */
   public AbstractEtiquetteConfigurationTO() {
      // Marks this object as a label configuration for the parent configuration class.
      super(ConfigurationType.ETIQUETTE_CONFIGURATION);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public IFamilleTypeEtiquetteTO obtenirFamilleTypeEtiquetteParIdentifiant(final String identifiant) throws ConfigurationConstanteException {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL family definition to get by identifier=" + identifiant);
      }
      // The plain map lookup returns null when no family has this identifier.
      final IFamilleTypeEtiquetteTO typeFamilleEtiquette = this.mapFamilleEtiquette.get(identifiant);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL family definition getted by identifier: " + typeFamilleEtiquette);
      }
      return typeFamilleEtiquette;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<IFamilleTypeEtiquetteTO> obtenirLesFamillesTypeEtiquette() throws ConfigurationConstanteException {
      // Returns a new list, so callers can change it without touching the map; its order follows
      // the HashMap's iteration, not the insertion order.
      return new LinkedList<IFamilleTypeEtiquetteTO>(this.mapFamilleEtiquette.values());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ITypeEtiquettePhysiqueTO obtenirTypeEtiquettePhysique(final String partNumberSurEtiquette) throws ConfigurationConstanteException {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL definition to get part number " + partNumberSurEtiquette);
      }
      ITypeEtiquettePhysiqueTO typeEtiquettePhysique = null;
      final Iterator<ITypeEtiquettePhysiqueTO> iterator = this.mapEtiquettePhysique.values().iterator();

      // Stops at the first match. Because HashMap order is unspecified, if two types accept the
      // same part number, which one is returned is not fixed.
      while (iterator.hasNext() && (typeEtiquettePhysique == null)) {
         final ITypeEtiquettePhysiqueTO typeEtiquettePhysiqueEnTest = iterator.next();

         // Each type's estMonPartNumber decides the match, not equality with the map key.
         if (typeEtiquettePhysiqueEnTest.estMonPartNumber(partNumberSurEtiquette)) {
            typeEtiquettePhysique = typeEtiquettePhysiqueEnTest;
         }
      }
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL definition get by part number" + typeEtiquettePhysique);
      }
      // Null when no type matches, including when the map is empty.
      return typeEtiquettePhysique;
   }

}
