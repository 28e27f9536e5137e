package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

/**
 * @deprecated
 * TO container for the configuration used to intitialize shelf label with DP 4.0
 * 
 * contains the following informations
 * <ul>
 * <li>store code</li>
 * </ul>
 *
 * @see com.daldetro.commun.mixte.transfertobject.configuration.dp.AbstractEtiquetteInitialisationConfiguration
 */
@Deprecated
public class EtiquetteV4InitialisationConfigurationTO extends AbstractEtiquetteInitialisationConfiguration{

	/** serial version */
	private static final long serialVersionUID = -3844488304228186344l;
	
	/**
	 * constructor
	 * @param codeMagasin store code
	 */
	public EtiquetteV4InitialisationConfigurationTO(final String codeMagasin) {
		// Unlike the DP 2.0 variant, the store code format is not checked here.
		super(codeMagasin);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Depends on the store code only, matching equals. A null store code throws
		// NullPointerException.
		return codeMagasin.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object object) {
		boolean equals;
            EtiquetteV4InitialisationConfigurationTO conf;
            if( object == null) {
                equals  = false;
            } else if( object == this) {
                equals = true;
            } else {
                // The exact class must match, so subclasses and other configuration types are
                // never equal.
                if( object.getClass() == EtiquetteV4InitialisationConfigurationTO.class) {
                    conf = (EtiquetteV4InitialisationConfigurationTO) object;
                    equals = codeMagasin.equals(conf.codeMagasin);
                } else {
                    equals = false;
                }
            }
            return equals;
        }

	@Override
	public EnumTypeVersion gimeShelfLabelVersion() {
		// Always TypeX4, whatever the field values.
		return EnumTypeVersion.TypeX4;
	}
}
