package com.daldetro.commun.mixte.transfertobject.authentification.token;

import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * Jeton de demande d'acces systeme, avec le mot de passe systeme.
 */
public class SystemTokenDemandeAcces extends AbstractAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	private byte[] password;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public SystemTokenDemandeAcces()
	{
		super(null);
	}

	public SystemTokenDemandeAcces(final byte[] password)
	{
		super(null);
		this.password = password;
	}

	/**
	 * @return le mot de passe
	 */
	public byte[] getPassword()
	{
		return this.password;
	}

	/** {@inheritDoc} */
	public Object getCredentials()
	{
		return this.password;
	}

	/** {@inheritDoc} */
	public Object getPrincipal()
	{
		return "[SYSTEM]";
	}
}
