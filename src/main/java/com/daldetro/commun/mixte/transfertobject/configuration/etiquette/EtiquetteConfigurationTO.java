package com.daldetro.commun.mixte.transfertobject.configuration.etiquette;

import com.daldetro.commun.technical.spring.context.ContextException;
import com.daldetro.commun.technical.spring.context.SpringBeanFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Objet de configuration qui donne la liste des familles d 'etiquette et la liste des etiquette physique. Cet objet
 * charge aussi la configuration constante pour etiquette.
 */
public class EtiquetteConfigurationTO extends AbstractEtiquetteConfigurationTO {

   /** Version serialisable */
   private static final long serialVersionUID = 2L;

   /**
    * Logger
    */
   private static final Logger LOGGER = Logger.getLogger(EtiquetteConfigurationTO.class);

   /** Configuration constante : Valeur peut etre lu. */
   private transient EtiquetteConfigurationConstanteTO configurationConstante = null;

   /**
    * {@inheritDoc}
    */
   @Override
   public IFamilleTypeEtiquetteTO obtenirFamilleTypeEtiquetteParIdentifiant(final String identifiant) throws ConfigurationConstanteException {
      // The constant configuration is asked first, so a constant family hides an editable one with
      // the same identifier.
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
      // Constant families come first, then editable ones. An identifier present in both maps is
      // listed twice.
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
      // The constant definition wins. The editable map is scanned only when no constant entry
      // claims this part number.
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
      // A null argument throws NullPointerException here, before the constant check.
      final String partNumber = typeEtiquettePhysique.getPartNumber();
      // The check comes before the put. When it throws, the editable map is unchanged.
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
      // The check comes before the removal, so removing a constant part number throws. An unknown
      // part number returns null.
      verifierEtiquettePhysiquePasConstante(partNumber);
      final ITypeEtiquettePhysiqueTO typeEtiquettePhysique = mapEtiquettePhysique.remove(partNumber);
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("ESL definition removed by part number" + typeEtiquettePhysique);
      }
      return typeEtiquettePhysique;
   }

   /**
    * verifie si la part number n' existe pas dans les constantes.
    * 
    * @param partNumber part number a verifier
    * @throws ConfigurationConstanteException Le partNumber existe dans la configuration constante
    */
   private void verifierEtiquettePhysiquePasConstante(final String partNumber) throws ConfigurationConstanteException {
      // This relies on the estMonPartNumber matching rule, so a part number that a constant entry
      // claims is rejected even if it differs from that entry's key.
      if ((obtenirEtiquetteConfigurationConstante().obtenirTypeEtiquettePhysique(partNumber)) != null) {
         throw new ConfigurationConstanteException("physical esl " + partNumber + " exist and is a constant");
      }
   }

   /**
    * Ajoute une nouvelle famille d' etiquette.
    * 
    * @param familleTypeEtiquette Famille Etiquette a ajouter
    * @throws ConfigurationConstanteException si la famille est une constante
    */
   public void ajouterFamilleEtiquette(final IFamilleTypeEtiquetteTO familleTypeEtiquette) throws ConfigurationConstanteException {
      final String identifiantFamilleTypeEtiquette = familleTypeEtiquette.getIdentifiantFamilleTypeEtiquette();
      // The check comes before the put, so a constant family cannot be redefined or shadowed.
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

   /**
    * verifie si l'identifiant n' existe pas dans les constantes.
    * 
    * @param identifiantFamilleTypeEtiquette identifiant de la Famille etiquette a verifier
    * @throws ConfigurationConstanteException la famille existe dans la configuration constante
    */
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
      // The package is taken from the runtime class, so a subclass placed elsewhere resolves the
      // resource relative to its own package.
      final Package packageOfClass = this.getClass().getPackage();
      final SpringBeanFactory beanFactory = new SpringBeanFactory(packageOfClass, ressource);
      try {
         // The bean named "EtiquetteConfigurationTO" must be an EtiquetteConfigurationConstanteTO.
         // Any other type throws an unwrapped ClassCastException.
         return (EtiquetteConfigurationConstanteTO) beanFactory
               .getRessource("EtiquetteConfigurationTO");
      } catch (final ContextException exception) {
         // Callers see only the business exception, with the ContextException kept as its cause.
         throw new ConfigurationConstanteException(exception);
      }
   }

   /**
    * Methode qui retourne la configuration constante. L'objet est charge au besoin.
    * 
    * @return L'objet configuration
    * @throws ConfigurationConstanteException si une erreur se produit au chargement
    */
   protected EtiquetteConfigurationConstanteTO obtenirEtiquetteConfigurationConstante() throws ConfigurationConstanteException {
      // The field is transient, so after deserialization it is null and is loaded again on first
      // use. If loading throws, the field stays null and the next call retries.
      if (configurationConstante == null) {
         // The resource name is fixed. Every lookup, add and remove goes through this call and can
         // therefore throw when the resource cannot be loaded.
         configurationConstante = chargerEtiquetteConfigurationConstante("bimode/etiquette-v2v4.xml");
      }
      return configurationConstante;
   }

}
