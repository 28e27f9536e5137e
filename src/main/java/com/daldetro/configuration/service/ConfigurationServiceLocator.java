package com.daldetro.configuration.service;

import com.daldetro.commun.technical.spring.context.AbstractServiceLocator;
import com.daldetro.configuration.service.configuration.IConfigurationMgr;

/**
 * Single instance behind a private constructor, reached only through the static methods.
 */
public final class ConfigurationServiceLocator
	extends AbstractServiceLocator
{
	/**
	 * Nom du bean identifiant les
	 * <tt>IConfigurationMgr</tt>
	 */
	private static final String     ICONFIGURATION_MGR_BEAN_NAME = "IConfigurationMgr";
	/**
	 * Seule instance de la classe
	 */
	private static final ConfigurationServiceLocator INSTANCE = new ConfigurationServiceLocator();

	/**
	 * Constructeur
	 */
	private ConfigurationServiceLocator()
	{
	}

	/**
	 * Retourne le
	 * <tt>IConfigurationMgr</tt>.
	 * 
	 * @return le
	 *         <tt>IConfigurationMgr</tt>.
	 */
	public static IConfigurationMgr gimeConfigurationMgr ()
	{
		// The cast throws ClassCastException if the resource under this name is not an
		// IConfigurationMgr.
		return  (IConfigurationMgr) INSTANCE.gimeRessource(ICONFIGURATION_MGR_BEAN_NAME);
	}
	
	/**
	 * Fixe le <tt>IConfigurationMgr</tt> à ajouter en priorité au locator
	 * 
	 * @param pConfigurationMgr le
	 * 		  <tt>IConfigurationMgr</tt> à ajouter.
	 */
	public static void putPriorityBean (final IConfigurationMgr pConfigurationMgr)
	{
		// Uses the same bean name that gimeConfigurationMgr looks up.
		INSTANCE.putPriorityBean(ICONFIGURATION_MGR_BEAN_NAME, pConfigurationMgr);
	}
}
