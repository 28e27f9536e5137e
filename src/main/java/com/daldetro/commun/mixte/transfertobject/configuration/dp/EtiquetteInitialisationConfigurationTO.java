package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

import java.io.Serializable;

/**
 * TO containing the initialization configuration of the shelf label's modules.
 */
public class EtiquetteInitialisationConfigurationTO implements IEtiquetteInitialisationConfigurationTO	, Serializable {

	/** serial version */
	private static final long serialVersionUID = 1l;
	
	/** code magasin */
	protected String codeMagasin;
	/** options generales du parametrage des etiquettes */
	private char flagGeneraux;
	/** version de l'etiquette */
	protected EnumTypeVersion versionEtiquette;

	/**
	 * constructeur par defaut
	 */
	public EtiquetteInitialisationConfigurationTO() {
		codeMagasin=null;
		versionEtiquette=EnumTypeVersion.TypeUnknown;
	}

	
	/**
	 * constructeur
	 * @param codeMagasin code du magasin
	 */
	public EtiquetteInitialisationConfigurationTO(final String codeMagasin) {
		// A store code alone gives version TypeX4 and flags '0'.
		this(codeMagasin, EnumTypeVersion.TypeX4);
	}
	
	
	/**
	 * constructeur
	 * @param codeMagasin code du magasin
	 * @param flagGeneraux option du parametrage des etiquettes, sous la forme d'un caractere hexadecimal
	 */
	public EtiquetteInitialisationConfigurationTO(final String codeMagasin, final char flagGeneraux) {
		// Giving flags without a version defaults the version to TypeX3.
		this(codeMagasin, flagGeneraux, EnumTypeVersion.TypeX3);
	}
	
	/**
	 * constructeur
	 * @param codeMagasin code du magasin
	 * @param versionEtiquette version de l'etiquette
	 */
	public EtiquetteInitialisationConfigurationTO(final String codeMagasin, final EnumTypeVersion versionEtiquette) {
		this.codeMagasin = codeMagasin;
		this.versionEtiquette=versionEtiquette;
		// Flags default to '0' when none are given. It is a fixed valid hex digit, so no check is
		// needed.
		this.flagGeneraux='0';
	}
	
	/**
	 * constructeur
	 * @param codeMagasin code du magasin
	 * @param flagGeneraux option du parametrage des etiquettes, sous la forme d'un caractere hexadecimal
	 * @param versionEtiquette version de l'etiquette
	 */
	public EtiquetteInitialisationConfigurationTO(final String codeMagasin, final char flagGeneraux, final EnumTypeVersion versionEtiquette) {
		this.codeMagasin = codeMagasin;
		this.versionEtiquette=versionEtiquette;
        this.flagGeneraux = flagGeneraux;
        // Only '0'-'9' and uppercase 'A'-'F' pass; lowercase 'a' is rejected. Throwing here means
        // the caller never gets the object.
        if(!((flagGeneraux>='0' && flagGeneraux<='9')
                || (flagGeneraux>='A' && flagGeneraux<='F'))) {
            throw new TORuntimeException("generals flags must be one hexadecimal digit");
        }
	}
	
	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.dp.IEtiquetteInitialisationConfigurationTO#getCodeMagasin()
	 */
	@Override
	public String getCodeMagasin() {
		return codeMagasin;
	}

	/* (non-Javadoc)
	 * @see com.daldetro.commun.mixte.transfertobject.configuration.dp.IEtiquetteInitialisationConfigurationTO#setCodeMagasin(java.lang.String)
	 */
	@Override
	public void setCodeMagasin(final String codeMagasin) {
		this.codeMagasin = codeMagasin;
	}

	/**
	 * @return the flagGeneraux
	 */
	public char getFlagGeneraux() {
		return flagGeneraux;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder buffer	 = new StringBuilder();	
		buffer.append("store code="+codeMagasin+"\n");	
		buffer.append("general flags="+flagGeneraux+"\n");
		// versionEtiquette must be non-null here. A null passed to setVersionEtiquette makes
		// name() throw NullPointerException.
		buffer.append("Type Etiquette="+this.versionEtiquette.name()+"\n");
    	return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((codeMagasin == null) ? 0 : codeMagasin.hashCode());
		// The char adds its code point, e.g. flags '0' contributes 48.
		result = prime * result + flagGeneraux;
		result = prime * result
				+ ((versionEtiquette == null) ? 0 : versionEtiquette.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class must match, so an instance of a subclass is never equal to an instance
		// of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final EtiquetteInitialisationConfigurationTO other = (EtiquetteInitialisationConfigurationTO) obj;
		if (codeMagasin == null) {
			if (other.codeMagasin != null) {
				return false;
			}
		} else if (!codeMagasin.equals(other.codeMagasin)) {
			return false;
		}
		if (flagGeneraux != other.flagGeneraux) {
			return false;
		}
		if (versionEtiquette == null) {
			if (other.versionEtiquette != null) {
				return false;
			}
		} else if (!versionEtiquette.equals(other.versionEtiquette)) {
			return false;
		}
		return true;
	}


	/**
	 * @return the versionEtiquette
	 */
	public final EnumTypeVersion getVersionEtiquette() {
		return versionEtiquette;
	}


	/**
	 * @param versionEtiquette the versionEtiquette to set
	 */
	public final void setVersionEtiquette(EnumTypeVersion versionEtiquette) {
		this.versionEtiquette = versionEtiquette;
	}


	/**
	 * Reports the same value as getVersionEtiquette.
	 */
	@Override
	public EnumTypeVersion gimeShelfLabelVersion() {
		return getVersionEtiquette();
	}
}
