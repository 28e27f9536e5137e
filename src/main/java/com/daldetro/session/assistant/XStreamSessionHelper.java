package com.daldetro.session.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Services partag&eacute;s pour la classe xStream.
 */
public final class XStreamSessionHelper {

	/**
	 * Ce constructeur n'a pas vocation &agrave; &ecirc;tre utilis&eacute;.
	 */
	private XStreamSessionHelper() {}

	/**
	 * Initialise et renvoie une nouvelle instance du helper XStream.
	 *
	 * @return XStream un helper nettoy&eacute;
	 */
	public static XStream buildXStream() {
		final XStream xstream = new XStream();

		initXStreamAlias(xstream);
		XStreamCommunHelper.initXStreamAlias(xstream);
		XStreamModulesManagerHelper.initXStreamAlias(xstream);

		return xstream;
	}

	/**
	 * Renseigne le jeu d'Alias pour l'utilisation du moteur serializable
	 * xstream.
	 *
	 * @param xstream
	 *            le moteur de serialisation de ce module pour lequel il faut
	 *            renseigner le jeu d'alias.
	 */
	public static void initXStreamAlias(final XStream xstream) {}
}
