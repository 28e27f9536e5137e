package com.daldetro.commun.mixte.transfertobject.authentification.token;

import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * Jeton de demande d'acces installateur, avec le mot de passe installateur.
 */
public class TechnicianTokenDemandeAcces extends AbstractAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	private byte[] password;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public TechnicianTokenDemandeAcces()
	{
		super(null);
	}

	public TechnicianTokenDemandeAcces(final byte[] password)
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
		return "[TECHNICIAN]";
	}
}
