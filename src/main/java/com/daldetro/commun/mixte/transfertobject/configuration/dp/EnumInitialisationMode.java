package com.daldetro.commun.mixte.transfertobject.configuration.dp;

/**
 * enumeration holding the DP supported initialization mode.
 */
public enum EnumInitialisationMode {
	
	/**
	 * the DP is initialized only for radio support
	 */
	INITIALISATION_RADIO(0),

	/**
	 * the DP is initialized for universal support
	 */
	INITIALISATION_UNIVERSELLE(1);

	/**
	 * @return the dpConfigurationValue
	 */
	public int getDpConfigurationValue() {
		// Returns the microcode byte sent to the DP: 0 for radio, 1 for universal. It does not
		// depend on declaration order.
		return this.dpConfigurationValue;
	}
	
	/**
	 * constructor defining the byte code associated to the initialization mode.
	 * @param dpConfigurationValue
	 */
	private EnumInitialisationMode(final int dpConfigurationValue) {
		this.dpConfigurationValue=dpConfigurationValue;
	}

	/** microcode byte value of the configuration */
	private final int dpConfigurationValue;
}
