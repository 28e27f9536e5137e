package com.daldetro.peripherique.dp.service;

import com.daldetro.commun.client.assistant.dp.ILangageFile;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationDifferenceCritiqueException;
import com.daldetro.commun.mixte.transfertobject.configuration.dp.DPConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IEtiquetteConfigurationTO;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.SesDeviceResource;
import com.daldetro.peripherique.dp.entite.DPIdentification;
import com.daldetro.peripherique.dp.entite.DPdetected;
import com.daldetro.peripherique.dp.entite.EnumModelPortable;
import com.daldetro.peripherique.dp.firmware.entite.LoadFirmwareParameters;
import com.daldetro.peripherique.dp.firmware.exception.FirmwareException;
import com.daldetro.peripherique.dp.firmware.interfaces.ILoadFirmwareListener;

import java.util.Collection;
import java.util.List;

/**
 * The Interface IDPManager.
 *
 */
public interface IDPManager {

    /**
     * Detecter dispositif.
     * 
     * @param connectionRessourceList
     *            the connection ressource list
     * @return the collection< DP v2detected>
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    Collection<DPdetected> detecterDispositif(final Collection<SesDeviceResource> connectionRessourceList) throws DPManagerException,
	    ConnexionException;

    /**
     * Identifier.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param filteringModeEnabled
     *            the filtering mode enabled
     * @return the DP identification
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    DPIdentification identifier(final SesDeviceResource connectionRessource, final boolean filteringModeEnabled) throws DPManagerException, ConnexionException;

    /**
     * Charger firmware.
     * 
     * @param firmware
     *            the firmware
     * @param connectionRessource
     *            the connection ressource
     * @param modele
     *            the modele
     * @throws DPManagerException
     *             the DP manager exception
     */
    void chargerFirmware(final byte[] firmware, final SesDeviceResource connectionRessource, final EnumModelPortable modele)
	    throws DPManagerException;

    /**
     * Configurer.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param dpConfigurationTO
     *            the DP configuration to
     * @param etiquetteConfigurationTO
     *            the etiquette configuration to
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void configurer(SesDeviceResource connectionRessource, DPConfigurationTO dpConfigurationTO, IEtiquetteConfigurationTO etiquetteConfigurationTO)
	    throws DPManagerException, ConnexionException;

    /**
     * Effacer donnees.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void effacerDonnees(SesDeviceResource connectionRessource) throws DPManagerException, ConnexionException;

    /**
     * Eteindre.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void eteindre(SesDeviceResource connectionRessource) throws DPManagerException, ConnexionException;

    /**
     * Lire configuration.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param etiquetteConfigurationTO
     *            the etiquette configuration to
     * @return the DP configuration to
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    DPConfigurationTO lireConfiguration(SesDeviceResource connectionRessource, IEtiquetteConfigurationTO etiquetteConfigurationTO)
	    throws DPManagerException, ConnexionException;

    /**
     * Verifier configuration.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param dpConfigurationTO
     *            the dp configuration to
     * @param etiquetteConfigurationTO
     *            the etiquette configuration to
     * @return true, if successful
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     * @throws ConfigurationDifferenceCritiqueException
     *             the configuration difference critique exception
     */
    boolean verifierConfiguration(SesDeviceResource connectionRessource, DPConfigurationTO dpConfigurationTO,
	    IEtiquetteConfigurationTO etiquetteConfigurationTO) throws DPManagerException, ConnexionException, ConfigurationDifferenceCritiqueException;

    /**
     * Lancer lecture donnees.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param donneesListener
     *            the donnees listener
     * @param dpConfigurationTO
     *            the dp configuration to
     * @param etiquetteConfigurationTO
     *            the etiquette configuration to
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void lancerLectureDonnees(final SesDeviceResource connectionRessource, final IDPLectureDonneesListener donneesListener,
	    final DPConfigurationTO dpConfigurationTO, final IEtiquetteConfigurationTO etiquetteConfigurationTO) throws DPManagerException,
	    ConnexionException;

    /**
     * Abandonner lecture donnees.
     * 
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void abandonnerLectureDonnees() throws DPManagerException, ConnexionException;

    /**
     * Configurer langue.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param idLangueTo
     *            the id langue to
     * @param langueFile
     *            the langue file
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void configurerLangue(SesDeviceResource connectionRessource, String idLangueTo, final ILangageFile langueFile) throws DPManagerException,
	    ConnexionException;

    /**
     * Envoyer message pour etiquette.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param dpConfigurationTO
     *            the DP configuration to
     * @param etiquetteConfigurationTO
     *            the etiquette configuration to
     * @param portableEnvoieMessagePourEtiquetteListener
     *            the portable envoie message pour etiquette listener
     * @throws DPManagerException
     *             the DP manager exception
     * @throws ConnexionException
     *             the connexion exception
     */
    void envoyerMessagePourEtiquette(final SesDeviceResource connectionRessource, final DPConfigurationTO dpConfigurationTO,
	    final IEtiquetteConfigurationTO etiquetteConfigurationTO, final IDPEnvoieMessagePourEtiquetteListener portableEnvoieMessagePourEtiquetteListener)
	    throws DPManagerException, ConnexionException;

    /**
     * Sets the jeegy version.
     * 
     * @param version
     *            the new jeegy version
     */
    void setJeegyVersion(EnumTypeVersion version);

    /**
     * Update use DP connexion.
     * 
     * @param connectionRessourceList
     *            the connection ressource list
     * @throws ConnexionException
     *             the connexion exception
     * @throws DPManagerException
     *             the DP manager exception
     */
    void updateUseDPConnexion(final List<SesDeviceResource> connectionRessourceList) throws ConnexionException, DPManagerException;

    /**
     * Load firmware.
     * 
     * @param connectionRessource
     *            the connection ressource
     * @param firmwareLoaderParameters
     *            the firmware loader parameters
     * @param listener
     *            the load firmware listener
     * @throws FirmwareException
     *             the firmware exception
     */
    void loadFirmware(SesDeviceResource connectionRessource, LoadFirmwareParameters firmwareLoaderParameters, ILoadFirmwareListener listener)
	    throws FirmwareException;

    /**
     * Compute font used.
     * 
     * @param langue
     *            the langue
     * @param langueFile
     *            the langue file
     * @param configuration
     *            the DP configuration
     * @throws ConnexionException
     *             the connexion exception
     * @throws DPManagerException
     *             the DP manager exception
     */
    void computeFontUsed(String langue, final ILangageFile langueFile, final DPConfigurationTO configuration)
	    throws DPManagerException, ConnexionException;

    /**
     * 
     * @param portableconnexionResource
     *            ressource de connexion du portable
     * @return le nombre d'operation présentes
     * @throws ConnexionException
     *             the connexion exception
     * @throws DPManagerException
     *             the DP manager exception
     */
    int getOperationCount(final SesDeviceResource portableconnexionResource) throws DPManagerException, ConnexionException;
}
