package com.daldetro.commun.technical.framework.pattern.protocole;

/**
 * <b>Name :</b> AbstractSesProtocol<br />
 * <b>Module :</b> TECH <br />
 * 
 * @see ISesProtocolAPI
 */
public abstract class AbstractSesProtocol implements ISesProtocolAPI
{
	/** The API protocol version currently implemented. */
	private final transient String version;

	/**
	 * Construct an abstract Protocol.
	 * @param version
	 *            The version of this protocol implemented.
	 */
	public AbstractSesProtocol(final String version)
	{
		// Set once here with no setter, so an instance reports one version for its whole life.
		this.version = version;
	}

	/**
	 * Provide the protocol version
	 * @return The currently implemented protocol version
	 */
	public String getVersion()
	{
		return version;
	}
}
