package com.daldetro.commun.mixte.transfertobject.authentification.token;

import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * Jeton de demande d'acces avec un mot de passe, qui en est le credential.
 */
public abstract class AbstractPasswordTokenDemandeAcces extends AbstractAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	private byte[] password;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public AbstractPasswordTokenDemandeAcces()
	{
		super(null);
	}

	public AbstractPasswordTokenDemandeAcces(final byte[] password)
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
}
