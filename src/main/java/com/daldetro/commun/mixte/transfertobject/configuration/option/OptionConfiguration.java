/*
 * Deprecated configuration holder that wraps a ProgramOptions instance. The parent constructor
 * tags it with ConfigurationType.OPTION_CONFIGURATION.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.option;

import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.technical.tools.util.options.ProgramOptions;

/**
 * Objet de transfert mémorisant les options de configuration du programme
 *
 */

@Deprecated
public class OptionConfiguration extends AbstractConfiguration {
	
	private static final long serialVersionUID = 1L;
	private ProgramOptions options;
	

	
	public OptionConfiguration() {
		super(ConfigurationType.OPTION_CONFIGURATION);
	}
	
	public OptionConfiguration(ProgramOptions pOptions) {
		// Chaining to this() makes this constructor set the same configuration type before it
		// stores the options, which may be null.
		this();
		options = pOptions;
	}
	
	public ProgramOptions getOptions() {
		return options;
	}

	public void setOptions(ProgramOptions pOptions) {
		this.options = pOptions;
	}

}
