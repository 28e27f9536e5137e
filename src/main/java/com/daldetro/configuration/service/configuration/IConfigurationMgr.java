package com.daldetro.configuration.service.configuration;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;
import com.daldetro.commun.mixte.service.configuration.UnknownConfigurationException;
import com.daldetro.commun.mixte.service.option.ISesOptionProperties;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistorise;
import com.daldetro.commun.mixte.transfertobject.configuration.ConfigurationHistoriseDescription;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * point d'entree des configurations.
 */
public interface IConfigurationMgr extends IGenericConfigurationMgr{

	/**
	 * Shared charset name for the customization XML. The import and export methods receive
	 * ready-made InputStreamReader and OutputStreamWriter objects, whose encoding is fixed when
	 * they are built, so whoever opens them must choose it.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Lists the saved snapshots of one configuration type. Each returned description has the
	 * parameter type that getHistorique takes.
	 */
	public List<ConfigurationHistoriseDescription> listerLesHistoriques(AbstractConfiguration.ConfigurationType type) throws ConfigurationException;

	/**
	 * Both exceptions are declared, so a caller may handle UnknownConfigurationException apart
	 * from the broader ConfigurationException.
	 */
	public ConfigurationHistorise getHistorique(ConfigurationHistoriseDescription descriptionHistorisee) throws UnknownConfigurationException, ConfigurationException;

	/**
	 * Retourne une description de la personnalisation du boitier telle que definie dans le reader.
	 *
	 * @param reader le reader permettant de recuperer le flux xml decrivant la description de la personnalisation
	 */
	public CustomizationDescription getCustomizationDescription(InputStreamReader reader);

	/**
	 * Importe la description de la personnalisation du boitier telle que definie dans le reader.
	 *
	 * @param reader le reader permettant de recuperer le flux xml decrivant la description de la personnalisation
	 */
	public void importCustomizationDescription(InputStreamReader reader) throws ConfigurationException;

	/**
	 * Recupere la description de la personnalisation (telle que definie dans le server) et l'exporte dans le writer.
     */
	public void exportCustomizationDescription(OutputStreamWriter writer) throws IOException, ConfigurationException;

	/**
	 * Recupere la description de la personnalisation du serveur.
	 */
	public CustomizationDescription getServerCustomizationDescription() throws ConfigurationException;

	/**
	 * Update la description de la personnalisation du serveur.
	 */
	public void setServerCustomizationDescription(CustomizationDescription customizationDescription) throws ConfigurationException;

	/**
	 * Change le path de la description de customization a utiliser.
	 */
	public void setPathToCustomizationDescription(String pathToCustomizationDescription);

	/**
	 * Retourne le path de la description de customization utilisee.
	 */
	public String getPathToCustomizationDescription();

	/**
	 * Retourne les option ses server
	 */
	public ISesOptionProperties getOptionSesServer();
}
