package com.daldetro.serveur.assistant;

import com.daldetro.assistant.XStreamEmetteurHelper;
import com.daldetro.assistant.XStreamInputManagerHelper;
import com.daldetro.assistant.XStreamScreenHelper;
import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.lot.assistant.XStreamLotHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.daldetro.session.assistant.XStreamSessionHelper;
import com.daldetro.surveillant.assistant.XStreamSurveillantHelper;
import com.daldetro.taskmanager.assistant.XStreamTaskManagerHelper;
import com.daldetro.utilisateur.assistant.XStreamUtilisateurHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Helper pour Xstream. Reagrouppe les initialisateurs d'aliasing de toutes les ressources du module serveur.
 */
public final class XStreamServeurHelper {

    /**
     * Constructeur prive : Classe Helper.
     */
    private XStreamServeurHelper() {
    }

    /**
     * Construit le bindeur {@link XStream}.
     *
     * @return le bindeur {@link XStream}.
     */
    public static XStream buildXStream() {
        // Initialisation
        final XStream xStream = new XStream();

        // Initialisation des aliases pour le module Serveur
        initXStreamAlias(xStream);

        // Initialisation des initialisations de tous les modules
        XStreamCommunHelper.initXStreamAlias(xStream);
        XStreamConfigurationHelper.initXStreamAlias(xStream);
        XStreamCoreHelper.initXStreamAlias(xStream);
        XStreamEmetteurHelper.initXStreamAlias(xStream);
        XStreamInputManagerHelper.initXStreamAlias(xStream);
        XStreamLotHelper.initXStreamAlias(xStream);
        XStreamModulesManagerHelper.initXStreamAlias(xStream);
        XStreamScreenHelper.initXStreamAlias(xStream);
        XStreamSessionHelper.initXStreamAlias(xStream);
        XStreamSurveillantHelper.initXStreamAlias(xStream);
        XStreamTaskManagerHelper.initXStreamAlias(xStream);
        XStreamUtilisateurHelper.initXStreamAlias(xStream);

        return xStream;
    }

    /**
     * Initialise le {@link XStream} passe en parametre avec les alias sur les classes du module serveur.
     *
     * @param xStream le {@link XStream} a initialiser.
     */
    public static void initXStreamAlias(final XStream xStream) {
    }
}
