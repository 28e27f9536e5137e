package com.daldetro.lot.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamLotHelper
{
    /**
     * Static helper only, never instantiated.
     */
    private XStreamLotHelper()
    {
    } 
    
    /**
     * Builds a new XStream on every call. This module's aliases are registered first, then those
     * of the modules it depends on, so the result can read objects from all of them.
     */
    public static XStream buildXStream()
    {
        // On instancie XStream
        XStream xstream = new XStream();
        
        // On enregistre les alias de ce module puis ceux des modules dont il dépend
        initXStreamAlias(xstream);
        XStreamCommunHelper.initXStreamAlias(xstream);
        XStreamConfigurationHelper.initXStreamAlias(xstream);
        XStreamCoreHelper.initXStreamAlias(xstream);
        XStreamModulesManagerHelper.initXStreamAlias(xstream);
        
        // On retourne notre instance XStream configurée
        return xstream;
    }
    
    public static void initXStreamAlias(XStream xstream)
    {
    	// TODO Ajouter vos alias
    }
}
