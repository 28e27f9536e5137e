/*
 * Builds an XStream instance whose aliases come from the task manager helper and five other module
 * helpers. Each helper's initXStreamAlias is applied in turn to the same instance.
 */
package com.daldetro.taskmanager.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.configuration.assistant.XStreamConfigurationHelper;
import com.daldetro.core.assistant.XStreamCoreHelper;
import com.daldetro.data.assistant.XStreamDataHelper;
import com.daldetro.modules.assistant.XStreamModulesManagerHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamTaskManagerHelper {

	// ======================================================================
	// CONSTRUCTOR DEFINITIONS
	// ======================================================================
	private XStreamTaskManagerHelper() {
		// The private constructor means the class is used only through its static methods.
		super();
	}

	// ======================================================================
	// METHODS DEFINITIONS
	// ======================================================================

	/**
	 * Build a xstream instance.
	 * @return instance of xstream
	 */
	public static XStream buildXStream() {
		// Each call creates a fresh, separately configured instance, so callers that want to reuse
		// one must keep the returned object.
		final XStream xstream = new XStream();
		XStreamTaskManagerHelper.initXStreamAlias(xstream);
		XStreamCommunHelper.initXStreamAlias(xstream);
		XStreamConfigurationHelper.initXStreamAlias(xstream);
		XStreamCoreHelper.initXStreamAlias(xstream);
		XStreamDataHelper.initXStreamAlias(xstream);
		XStreamModulesManagerHelper.initXStreamAlias(xstream);
		return xstream;
	}

	/**
	 * Initialization de tout les alias ncessaire a la serialization
	 * @param xstream xstream instance to configure
	 */
	public static void initXStreamAlias(final XStream xstream) {
	}
}
