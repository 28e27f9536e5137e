package com.daldetro.peripherique.dp.protocol.v2.command.data;

import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;

/**
 * représentation de la configuration de base d'un portable Datapac_2.
 * <p>
 * ne pas confondre avec le Host descriptif de la station de travail de contrôle
 * </p>
 *
 */
public class DP2ConfigurationDeBase 
{
	/**
	 * codeMagasin.
	 */
    private final String codeMagasin;
    /**
     * correctionAppelPrix.
     */
    private final boolean correctionAppelPrix;
    /**
     * modePoidsVariable.
     */
    private final int modePoidsVariable;
    /**
     * flagGeneraux
     */
    private final char flagGeneraux;
    /**
     * version des étiquettes.
     */
    private final EnumTypeVersion etiquetteVersion;
    /**
     * version du Firmware.
     */
    private final EnumTypeVersion handheldFirmwareInformation;
    /**
     * si en mode universel.
     */
    private final boolean handheldUniversalMode;
    /**
	 * constructeur annexe, pour les versions complêtes de datapac
	 * 
	 * @param pCodeMagasin codeMagasin
	 * @param pCorrectionAppelPrix correctionAppelPrix
	 * @param pModePoidsVariable modePoidsVariable
	 * @param pFlagGeneraux flagGeneraux
	 * @param pEtiquetteVersion etiquetteVersion
	 */
	public DP2ConfigurationDeBase(final String pCodeMagasin, 
			final boolean pCorrectionAppelPrix,
			final int pModePoidsVariable, 
			final char pFlagGeneraux,
			final EnumTypeVersion pEtiquetteVersion)
	{
		// The short constructor reuses the label version as the firmware version and always turns
		// universal mode off.
		this(pCodeMagasin, pCorrectionAppelPrix, pModePoidsVariable, pFlagGeneraux, pEtiquetteVersion, 
					pEtiquetteVersion, false);
	}

    /**
     * constructeur.
     * @param pCodeMagasin codeMagasin
     * @param pCorrectionAppelPrix correctionAppelPrix
     * @param pModePoidsVariable modePoidsVariable
     * @param pFlagGeneraux flagGeneraux
     * @param pEtiquetteVersion l'étiquette
     * @param pHandheldFirmwareInformation le firmware
     * @param pUniversalMode si en mode universel
     */
    public DP2ConfigurationDeBase(final String pCodeMagasin, 
    					final boolean pCorrectionAppelPrix,
    					final int pModePoidsVariable, 
    					final char pFlagGeneraux,
    					final EnumTypeVersion pEtiquetteVersion,
    					final EnumTypeVersion pHandheldFirmwareInformation,
    					final boolean pUniversalMode)
    {
        // All fields are final and set only here, and the class has no setters, so an instance
        // keeps these values for its life. Nothing is checked: a null code or version is stored as
        // given, and modePoidsVariable and flagGeneraux take any value.
        this.codeMagasin = pCodeMagasin;
        this.correctionAppelPrix = pCorrectionAppelPrix;
        this.modePoidsVariable =pModePoidsVariable;
        this.etiquetteVersion = pEtiquetteVersion;
        this.flagGeneraux = pFlagGeneraux;
        this.handheldFirmwareInformation = pHandheldFirmwareInformation;
        this.handheldUniversalMode = pUniversalMode;
    }
    /**
     * getter codeMagasin.
     * @return codeMagasin
     */
    public String getCodeMagasin() 
    {
        return codeMagasin;
    }
    /**
     * getter correctionAppelPrix.
     * @return correctionAppelPrix
     */
    public boolean getCorrectionAppelPrix() 
    {
        return correctionAppelPrix;
    }
    /**
     * getter flagGeneraux.
     * @return flagGeneraux
     */
    public char getFlagGeneraux() 
    {
        return flagGeneraux;
    }
    /**
     * getter modePoidsVariable.
     * @return modePoidsVariable
     */
    public int getModePoidsVariable() 
    {
        return modePoidsVariable;
    }

    /**
     * getter etiquetteVersion.
     * @return etiquetteVersion
     */
	public EnumTypeVersion getEtiquetteVersion() 
	{
		return this.etiquetteVersion;
	}

	/**
	 * le getter d'informations sur le Datapac utilisé par le portable.
	 * @return les informations
	 */
	public final EnumTypeVersion getHandheldFirmwareInformation() 
	{
		// Declared final, so subclasses cannot change what this returns.
		return this.handheldFirmwareInformation;
	}

	/**
	 * le getter du mode univerel en cours.
	 * @return si le mode universel est activé
	 */
	public boolean isHandheldUniversalMode()
	{
		return this.handheldUniversalMode;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// One field per line, each ended by a newline, including the last one. Null fields print
		// as "null".
		final StringBuilder builder = new StringBuilder();
		builder.append("code magasin : " + this.codeMagasin + "\n");
        builder.append("correctionAppelPrix : " + this.correctionAppelPrix + "\n");
        builder.append("modePoidsVariable: " + this.modePoidsVariable + "\n");
        builder.append("flagGeneraux : " + this.flagGeneraux + "\n");
        builder.append("etiquetteVersion : " + this.etiquetteVersion + "\n");
        builder.append("handheldFirmwareInformation : " + this.handheldFirmwareInformation + "\n");
        builder.append("handheldUniversalMode : " + this.handheldUniversalMode + "\n");
        return builder.toString();
	}
}
