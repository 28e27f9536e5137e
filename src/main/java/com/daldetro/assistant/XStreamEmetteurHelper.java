/*
 * Builds the emitter's XStream with aliases from the common, configuration, core, modules-manager
 * and screen helpers. Its own alias hook registers nothing.
 */
package com.daldetro.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamEmetteurHelper {

    private XStreamEmetteurHelper() {
        super();
    }

    public static XStream buildXStream() {

        final XStream xstream = new XStream();

        initXStreamAlias(xstream);

        XStreamCommunHelper.initXStreamAlias(xstream);

        XStreamConfigurationHelper.initXStreamAlias(xstream);

        XStreamCoreHelper.initXStreamAlias(xstream);

        XStreamModulesManagerHelper.initXStreamAlias(xstream);

        // The screen helper adds template, alphabet and glyph aliases, which the input-manager
        // builder does not register.
        XStreamScreenHelper.initXStreamAlias(xstream);

        return xstream;
    }

    public static void initXStreamAlias(final XStream xstream) {

    }

}
