package com.daldetro.peripherique.dp.protocol.v2.command.data;

/**
 * identification d'un portable Datapac 2.
 */
public class DP2Identification 
{

    /**
     * type.
     */
    private final char type;
    /**
     * modele.
     */
	private final char modele;
	/**
	 * version.
	 */
	private final String version;
	/**
	 * identifiant.
	 */
	private final String identifiant;
	/**
	 * constructeur.
	 * @param pType le type
	 * @param pModele le moile
	 * @param pVersion la version
	 * @param pIdentifiant l'identifiant
	 */
	public DP2Identification(final char pType, 
							final char pModele, 
							final String pVersion, 
							final String pIdentifiant) 
	{
		// All four fields are final and set only here, with no checks. A null version or
		// identifier is kept and printed as "null" by toString.
		super();
		this.type = pType;
		this.modele = pModele;
		this.version = pVersion;
		this.identifiant = pIdentifiant;
	}
	
	/**
	 * getter identifiant.
	 * @return identifiant
	 */
	public String getIdentifiant()
	{
		return this.identifiant;
	}

	/**
	 * getter modele.
	 * @return modele
	 */
	public char getModele()
	{
		return this.modele;
	}

	/**
	 * getter type.
	 * @return type
	 */
	public char getType()
	{
		return this.type;
	}

	/**
	 * getter version.
	 * @return version
	 */
	public String getVersion()
	{
		return this.version;
	}
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString ()
	{
		return "Type=" + this.type + " modele=" + this.modele + " version=" + this.version + " identifiant=" + this.identifiant;
	}
}
