package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.SpringBeanFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Objet de transfert qui donne la liste des familles d 'etiquette et la liste des etiquette physique. Il peut y avoir
 * des configurations constantes qui ne peuvent pas etre modifies au runtime.
 */
public abstract class AbstractEtiquetteConfigurationAvecConstanteTO extends AbstractEtiquetteConfigurationTO {

   /**
    * Logger du module */
   private static final Logger LOGGER = Logger.getLogger(AbstractEtiquetteConfigurationAvecConstanteTO.class);

   /**
    * {@inheritDoc}
    */
   @Override
   public IFamilleTypeEtiquetteTO obtenirFamilleTypeEtiquetteParIdentifiant(final String identifiant) throws ConfigurationConstanteException {
      // The constant configuration is asked first, so a constant entry hides an editable entry
      // with the same identifier. The local map is read only when the constant one returns null.
      IFamilleTypeEtiquetteTO familleTypeEtiquette = obtenirEtiquetteConfigurationConstante().obtenirFamilleTypeEtiquetteParIdentifiant(identifiant);
      if (familleTypeEtiquette == null) {
         familleTypeEtiquette = super.obtenirFamilleTypeEtiquetteParIdentifiant(identifiant);
      }
      return familleTypeEtiquette;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<IFamilleTypeEtiquetteTO> obtenirLesFamillesTypeEtiquette() throws ConfigurationConstanteException {
      // Constant families come first, then editable ones. Nothing is deduplicated, so an
      // identifier held in both maps appears twice.
      final List<IFamilleTypeEtiquetteTO> list = new LinkedList<IFamilleTypeEtiquetteTO>();
      list.addAll(obtenirEtiquetteConfigurationConstante().obtenirLesFamillesTypeEtiquette());
      list.addAll(super.obtenirLesFamillesTypeEtiquette());
      return list;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ITypeEtiquettePhysiqueTO obtenirTypeEtiquettePhysique(final String partNumberSurEtiquette) throws ConfigurationConstanteException {
      // The constant configuration takes precedence here as well. Both lookups match with
      // estMonPartNumber rather than by map key.
      ITypeEtiquettePhysiqueTO typeEtiquettePhysique = obtenirEtiquetteConfigurationConstante().obtenirTypeEtiquettePhysique(partNumberSurEtiquette);
      if (typeEtiquettePhysique == null) {
         typeEtiquettePhysique = super.obtenirTypeEtiquettePhysique(partNumberSurEtiquette);
      }
      return typeEtiquettePhysique;
   }

   /**
    * Ajoute une etiquette physique
    * 
    * @param typeEtiquettePhysique etiquette physique a ajouter
    * @throws ConfigurationConstanteException si l' etiquette est une constante
    */
   public void ajouterTypeEtiquettePhysique(final ITypeEtiquettePhysiqueTO typeEtiquettePhysique) throws ConfigurationConstanteException {
      // The check runs before the put, so a constant part number can never be shadowed in the
      // editable map. When it throws, the map is left unchanged.
      final String partNumber = typeEtiquettePhysique.getPartNumber();
      verifierEtiquettePhysiquePasConstante(partNumber);
      mapEtiquettePhysique.put(partNumber, typeEtiquettePhysique);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL definition added" + typeEtiquettePhysique);
      }
   }

   /**
    * Supprimer une etiquette physique.
    * 
    * @param partNumber Le partNumber de l' etiquette a supprimer
    * @return L' etiquette physique supprime
    * @throws ConfigurationConstanteException si l' etiquette est une constante
    */
   public ITypeEtiquettePhysiqueTO supprimerTypeEtiquettePhysique(final String partNumber) throws ConfigurationConstanteException {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL definition to remove part number " + partNumber);
      }
      // The check runs before the removal, so asking to remove a constant part number throws
      // instead of silently returning null. An unknown part number returns null.
      verifierEtiquettePhysiquePasConstante(partNumber);
      final ITypeEtiquettePhysiqueTO typeEtiquettePhysique = mapEtiquettePhysique.remove(partNumber);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL definition removed by part number" + typeEtiquettePhysique);
      }
      return typeEtiquettePhysique;
   }

   private void verifierEtiquettePhysiquePasConstante(final String partNumber) throws ConfigurationConstanteException {
      // This goes through the estMonPartNumber matching rule, not a key lookup, so it also rejects
      // any part number that a constant entry claims as its own.
      if ((obtenirEtiquetteConfigurationConstante().obtenirTypeEtiquettePhysique(partNumber)) != null) {
         throw new ConfigurationConstanteException("physical esl " + partNumber + " exist and is a constant");
      }
   }

   /**
    * Ajoute une nouvelle famille d' etiquette.
    * 
    * @param familleTypeEtiquette Famille Etiquette a ajouter
    * @throws ConfigurationConstanteException La famille est une constante
    */
   public void ajouterFamilleEtiquette(final IFamilleTypeEtiquetteTO familleTypeEtiquette) throws ConfigurationConstanteException {
      final String identifiantFamilleTypeEtiquette = familleTypeEtiquette.getIdentifiantFamilleTypeEtiquette();
      // The check runs before the put, so a constant family identifier cannot be redefined. When
      // it throws, the map is left unchanged.
      verifierFamilleEtiquettePasConstante(identifiantFamilleTypeEtiquette);
      mapFamilleEtiquette.put(identifiantFamilleTypeEtiquette, familleTypeEtiquette);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL family definition added" + familleTypeEtiquette);
      }
   }

   /**
    * Supprime une famille d' etiquette. On retourne la famille supprimee.
    * 
    * @param identifiantFamilleTypeEtiquette identifiant de la Famille etiquette a supprimer
    * @return Famille d' etiquette supprimee
    * @throws ConfigurationConstanteException si la famille est une constante
    */
   public IFamilleTypeEtiquetteTO supprimerFamilleEtiquette(final String identifiantFamilleTypeEtiquette) throws ConfigurationConstanteException {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL familly definition to remove by identifier" + identifiantFamilleTypeEtiquette);
      }
      // Removing a constant family throws. An identifier found in neither map returns null.
      verifierFamilleEtiquettePasConstante(identifiantFamilleTypeEtiquette);
      final IFamilleTypeEtiquetteTO familleTypeEtiquette = mapFamilleEtiquette.remove(identifiantFamilleTypeEtiquette);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL family definition removed by identifier" + familleTypeEtiquette);
      }
      return familleTypeEtiquette;
   }

   private void verifierFamilleEtiquettePasConstante(final String identifiantFamilleTypeEtiquette) throws ConfigurationConstanteException {
      if ((obtenirEtiquetteConfigurationConstante().obtenirFamilleTypeEtiquetteParIdentifiant(identifiantFamilleTypeEtiquette)) != null) {
         throw new ConfigurationConstanteException("esl family " + identifiantFamilleTypeEtiquette + " exist and is a constant");
      }
   }

   /**
    * Methode charge une etiquette configuration constante depuis un fichier spring.
    * 
    * @param ressource ressource Ce nom, si c 'est un fichier, doit etre relatif par rapport au classpath. Si c'est une
    *           URL, elle doit etre valide.
    * @return L' etiquette configuration constante
    * @throws ConfigurationConstanteException si une erreur se produit au chargement
    */
   protected EtiquetteConfigurationConstanteTO chargerEtiquetteConfigurationConstante(final String ressource) throws ConfigurationConstanteException {
      // This is the package of the concrete runtime class, not of this abstract class, so a
      // subclass in another package resolves the resource from its own package.
      final Package packageOfClass = this.getClass().getPackage();
      final SpringBeanFactory beanFactory = new SpringBeanFactory(packageOfClass, ressource);
      try {
         // The bean must be named "EtiquetteConfigurationTO" and be an
         // EtiquetteConfigurationConstanteTO. A bean of another type throws ClassCastException,
         // which is not wrapped. Only ContextException becomes a ConfigurationConstanteException.
         return (EtiquetteConfigurationConstanteTO) beanFactory
               .getRessource("EtiquetteConfigurationTO");
      } catch (final ContextException exception) {
         throw new ConfigurationConstanteException(exception);
      }
   }

   /**
    * Methode qui retourne la configuration constante. L'objet est charge au besoin.
    * 
    * @return L'objet configuration
    * @throws ConfigurationConstanteException si une erreur se produit au chargement
    */
   protected abstract EtiquetteConfigurationConstanteTO obtenirEtiquetteConfigurationConstante() throws ConfigurationConstanteException;

}
