package com.daldetro.data.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

/**
 * Helper used to allow xstream alias.
 */
public final class XStreamDataHelper {

	/**
	 * Private constructor makes sure never initialized.
	 */
	private XStreamDataHelper() {
		// void
	}

	/**
	 * Buil the xstream and make alias.
	 * 
	 * @return XStream instance buil with alias
	 */
	public static XStream buildXStream() {
		XStream xstream = new XStream();
		// This module's own aliases are registered first, then those of the shared, configuration,
		// core and modules helpers, all on the same instance.
		initXStreamAlias(xstream);
		XStreamCommunHelper.initXStreamAlias(xstream);
		XStreamConfigurationHelper.initXStreamAlias(xstream);
		XStreamCoreHelper.initXStreamAlias(xstream);
		XStreamModulesManagerHelper.initXStreamAlias(xstream);
		
		return xstream;
	}

	/**
	 * Init the alias of the module
	 * 
	 * @param xstream on which to init the alias
	 */
	public static void initXStreamAlias(XStream xstream) {
	}
}
