package com.daldetro.utilisateur.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Assistant pour la configuration des alias et intercepteurs XSTREAM
 */
public final class XStreamUtilisateurHelper {
	/**
	 * Opération (sans effet) pour cette classe, appel aux initialisations via
	 * des méthdes
	 */
	private XStreamUtilisateurHelper() {
		super();
	}

	/**
	 * @return une instance de xstream préparée avec les alias enregistrés
	 */
	public static XStream buildXStream() {
		// A new instance is built on each call, so the aliases registered here stay on this
		// instance.
		XStream xstream = new XStream();

		// Aliases are registered in a fixed order: this module, then the common module, then the
		// modules manager.
		initXStreamAlias(xstream);
		XStreamCommunHelper.initXStreamAlias(xstream);
		XStreamModulesManagerHelper.initXStreamAlias(xstream);

		return xstream;
	}

	/**
	 * Enregistreur des alias pour une instance de xstream
	 * 
	 * @param xstream
	 *            instance à enregistrer
	 */
	public static void initXStreamAlias(final XStream xstream) {
		// aucun alias propre au module utilisateur
	}
}
