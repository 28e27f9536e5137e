/*
 * Declares a store of LCD definitions keyed by identifier, where callers list the identifiers,
 * fetch one definition, add one or remove one by identifier. Every operation may throw
 * ConfigurationException, and adding or removing may also throw DefinitionLCDConstanteException.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd;

import com.daldetro.commun.mixte.service.configuration.ConfigurationException;

import java.util.Set;

public interface IConfigurationLCD
{
	public Set<String> listeDesIdentifiantsLCD() throws ConfigurationException;

	public IDefinitionLCD obtenirUneDefinitionLCD(String identifiantLCD) throws ConfigurationException;

	public IDefinitionLCD ajouterDefinitionLCD(IDefinitionLCD definitionLCD) throws DefinitionLCDConstanteException, ConfigurationException;

	public IDefinitionLCD supprimerDefinitionLCD(String identifiantLCD) throws DefinitionLCDConstanteException, ConfigurationException;
}
