/*
 * Builds the XStream instance used for configuration XML, mapping short element names to the
 * configuration entity classes, then letting the shared, modules, screen and user helpers add
 * their own aliases to the same instance. buildXStream is the usual entry point. initXStreamAlias
 * can also be called on its own to add only these four aliases to an instance built elsewhere.
 */
package com.daldetro.configuration.assistant;

import com.daldetro.assistant.XStreamScreenHelper;
import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.entite.configuration.TemplateScreenModelConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfiguration;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistorise;
import com.daldetro.configuration.entite.configuration.XmlConfigurationHistoriseDescription;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.daldetro.utilisateur.assistant.XStreamUtilisateurHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamConfigurationHelper {

	/**
	 * Constructeur
	 */
	private XStreamConfigurationHelper() {
		super();
	}

	/**
	 * Création de l'instance XStream
	 * @return L'instance XStream
	 */
	public static XStream buildXStream() {
		XStream xstream = new XStream();
		// All five helpers register on the one instance passed in, so the returned XStream knows
		// the aliases from every module.
		initXStreamAlias(xstream);
		XStreamCommunHelper.initXStreamAlias(xstream);
		XStreamModulesManagerHelper.initXStreamAlias(xstream);
		XStreamScreenHelper.initXStreamAlias(xstream);
		XStreamUtilisateurHelper.initXStreamAlias(xstream);
		return xstream;
	}

	/**
	 * INitialisation xStream : les alias
	 * @param xstream Le XStream à initialiser
	 */
	public static void initXStreamAlias(XStream xstream) {
		// Each alias is the simple class name, so XML holds that short element name instead of the
		// full class name; renaming an alias stops XML written under the old name from being read
		// back.
		xstream.alias("TemplateScreenModelConfiguration", TemplateScreenModelConfiguration.class);
		xstream.alias("XmlConfiguration", XmlConfiguration.class);
		xstream.alias("XmlConfigurationHistorise", XmlConfigurationHistorise.class);
		xstream.alias("XmlConfigurationHistoriseDescription", XmlConfigurationHistoriseDescription.class);
	}

}
