package com.daldetro.commun.mixte.transfertobject.authentification.token;

import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * Jeton de demande d'acces hotline : le serveur y repond par un texte a signer et un id de session.
 *
 * @see HotlineTokenAvecTexteEtSession
 */
public class HotlineTokenDemandeAcces extends AbstractAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	public HotlineTokenDemandeAcces()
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
		return "[HOTLINE]";
	}
}
