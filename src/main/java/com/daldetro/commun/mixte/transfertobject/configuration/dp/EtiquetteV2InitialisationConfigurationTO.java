/*
 * Holds a store code and one general-flags character used to initialize shelf labels, and checks
 * both in the constructor so a built instance always carries a three-digit code and an uppercase
 * hexadecimal flag. Equality and the hash code are built from the same two fields, so instances
 * can be used as map keys or set members. The label version it reports does not depend on either
 * field.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

/**
 * TO container for the configuration used to intitialize shelf label with DP 2.0
 * 
 * contains the following informations
 * <ul>
 * <li>store code</li>
 * <li>general flags</li>
 * </ul>
 *@deprecated
 *
 */
@Deprecated
public class EtiquetteV2InitialisationConfigurationTO extends AbstractEtiquetteInitialisationConfiguration{

	/** serial version */
	private static final long serialVersionUID = 3767121236071185913l;
	
	/** general flags */
	private char flagGeneraux;
	
	/**
	 * constructor
	 * @param codeMagasin three decimal character
	 * @param flagGeneraux one hexadecimal character 
	 */
	public EtiquetteV2InitialisationConfigurationTO(final String codeMagasin, final char flagGeneraux) {
		super(codeMagasin);
        // The whole string must match, so "042" passes while "42", "0420" or "0A2" throw. A null
        // store code fails at the latest here, with a NullPointerException rather than a
        // TORuntimeException.
        if(!codeMagasin.matches("[0-9]{3}")) {
            throw new TORuntimeException("store adress must be 3 decimal digit");
        }
        // Only uppercase hex digits are accepted: 'F' passes, but 'f' or 'G' throws.
        if(!((flagGeneraux>='0' && flagGeneraux<='9')
                || (flagGeneraux>='A' && flagGeneraux<='F'))) {
            throw new TORuntimeException("generals flags must be one hexadecimal digit");
        }
        this.flagGeneraux = flagGeneraux;
	}

	/**
	 * @return the flagGeneraux
	 */
	public char getFlagGeneraux() {
		return flagGeneraux;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.dp.AbstractEtiquetteInitialisationConfiguration#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder buffer	 = new StringBuilder();	
		// The flag is appended on its own line after the parent's text.
		buffer.append(super.toString());
		buffer.append("\ngeneral flags=");
		buffer.append(this.flagGeneraux);
    	return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.dp.AbstractEtiquetteInitialisationConfiguration#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal objects hash alike. For example, flag 'A'
		// adds 65 to the store code's hash times 31.
		return codeMagasin.hashCode() * 31 + flagGeneraux;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.dp.AbstractEtiquetteInitialisationConfiguration#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object object) {
		boolean equals;
        EtiquetteV2InitialisationConfigurationTO conf;
        if( object == null) {
            equals  = false;
        } else if( object == this) {
            equals = true;
        } else {
            // An exact class match, not instanceof, is required, so a subclass instance is never
            // equal to this one and the relation stays symmetric.
            if( object.getClass() == EtiquetteV2InitialisationConfigurationTO.class) {
                conf = (EtiquetteV2InitialisationConfigurationTO) object;
                equals = codeMagasin.equals(conf.codeMagasin) && flagGeneraux == conf.flagGeneraux;
            } else {
                equals = false;
            }
        }
        return equals;
    }

	@Override
	public EnumTypeVersion gimeShelfLabelVersion() {
		// The version is always TypeX3, whatever the store code and flag are.
		return EnumTypeVersion.TypeX3;
	}
}
