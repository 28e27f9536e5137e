/*
 * Builds an XStream instance with three sets of aliases applied in turn: this package's own, then
 * the common ones, then the screen ones.
 */
package com.daldetro.peripherique.dp.assistant;

import com.daldetro.assistant.XStreamScreenHelper;
import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamDispositifPortableHelper {

    private XStreamDispositifPortableHelper() {

    }

    public static XStream buildXStream(){
        XStream xstream = new XStream();
        initXStreamAlias(xstream);
        XStreamCommunHelper.initXStreamAlias(xstream);
        XStreamScreenHelper.initXStreamAlias(xstream);
        return xstream;
    }

    /**
     * The body is empty, so it registers no aliases of its own.
     */
    public static void initXStreamAlias(XStream xstream) {
    }

}
