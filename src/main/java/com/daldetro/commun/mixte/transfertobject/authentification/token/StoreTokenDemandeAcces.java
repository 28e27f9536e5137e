package com.daldetro.commun.mixte.transfertobject.authentification.token;

import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * Jeton de demande d'acces store : le serveur y repond par un texte a signer et un id de session.
 *
 * @see StoreTokenAvecTexteEtSession
 */
public class StoreTokenDemandeAcces extends AbstractAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	public StoreTokenDemandeAcces()
	{
		super(null);
	}

	/** {@inheritDoc} */
	public Object getCredentials()
	{
		return null;
	}

	/** {@inheritDoc} */
	public Object getPrincipal()
	{
		return "[STORE]";
	}
}
