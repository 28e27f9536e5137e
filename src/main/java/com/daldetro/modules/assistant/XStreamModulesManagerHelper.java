package com.daldetro.modules.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Initialize the Xstream.
 *
 */
public final class XStreamModulesManagerHelper
{

	 /**
     * DON'T USE IT, ONLY USED WITH XsTREAM SPECIALTY
     */
    private XStreamModulesManagerHelper(){
    	super();
    }
	   
	
    /**
     * Module aliases are registered before the common ones, on a new XStream built on each call;
     * nothing is cached between calls.
     */
    public static XStream buildXStream(){
        XStream xstream = new XStream();
        initXStreamAlias(xstream);
        XStreamCommunHelper.initXStreamAlias(xstream);
        return xstream;
        
    }
    
    public static void initXStreamAlias(XStream xstream){
        // no alias specific to modules
    }

}
