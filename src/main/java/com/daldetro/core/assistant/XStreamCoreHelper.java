package com.daldetro.core.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.commun.mixte.assistant.ExtendedPatternConverter;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.entite.template.TemplateLCD;
import com.daldetro.core.entite.template.TemplateSegmentLCD;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.daldetro.session.assistant.XStreamSessionHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Helper offrant les outils nécessaires à xstream pour le module Core.
 * 
 */
public final class XStreamCoreHelper {

    /**
     * Constructeur par défaut - Classe Helper non instantiable.
     */
    private XStreamCoreHelper() {

    }

    /**
     * Créer l'instance de XStream avec les bons alias.
     * 
     * @return l'instance de XStream pour le module Core.
     */
    public static XStream buildXStream() {
        XStream xstream = new XStream();
        // All modules register their aliases on this one instance, so XML mixing classes from
        // these modules is read and written with the same mapping.
        XStreamCoreHelper.initXStreamAlias(xstream);
        XStreamCommunHelper.initXStreamAlias(xstream);
        XStreamConfigurationHelper.initXStreamAlias(xstream);
        XStreamModulesManagerHelper.initXStreamAlias(xstream);
        XStreamSessionHelper.initXStreamAlias(xstream);
        return xstream;
    }

    /**
     * Permet de définir les alias pour les classes du module.
     * 
     * @param xstream
     *            Instance de XStream sur laquelle les alias seront définis.
     */
    public static void initXStreamAlias(XStream xstream) {
        // The Java field extendedPattern is written as the XML element patternValeurAccepte. The
        // converter is registered under the Java field name and applies only to that field of this
        // class.
        xstream.aliasField("patternValeurAccepte", TemplateSegmentLCD.class,
                "extendedPattern");
        xstream.registerLocalConverter(TemplateSegmentLCD.class, "extendedPattern",
                new ExtendedPatternConverter(xstream));

        // Same mapping for TemplateLCD, which gets its own converter instance.
        xstream.aliasField("patternChamp", TemplateLCD.class,
                "extendedPattern");
        xstream.registerLocalConverter(TemplateLCD.class, "extendedPattern",
                new ExtendedPatternConverter(xstream));
    }
}
