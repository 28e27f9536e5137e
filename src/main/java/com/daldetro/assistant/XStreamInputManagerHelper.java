/*
 * Builds the input manager's XStream with aliases from the common, configuration, core, lot and
 * modules-manager helpers. Its own alias hook registers nothing.
 */
package com.daldetro.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.lot.assistant.XStreamLotHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamInputManagerHelper {

    private XStreamInputManagerHelper() {
        super();
    }

    public static XStream buildXStream() {

        final XStream xstream = new XStream();

        initXStreamAlias(xstream);

        XStreamCommunHelper.initXStreamAlias(xstream);

        XStreamConfigurationHelper.initXStreamAlias(xstream);

        XStreamCoreHelper.initXStreamAlias(xstream);

        // Unlike the emitter builder, this one registers lot aliases and leaves out the screen
        // aliases.
        XStreamLotHelper.initXStreamAlias(xstream);

        XStreamModulesManagerHelper.initXStreamAlias(xstream);

        return xstream;
    }

    public static void initXStreamAlias(final XStream xstream) {

    }

}
