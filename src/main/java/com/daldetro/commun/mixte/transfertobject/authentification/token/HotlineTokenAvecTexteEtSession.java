package com.daldetro.commun.mixte.transfertobject.authentification.token;

/**
 * Classe permettant de faire un token avec texte (hotline) et session.
 * 
 * @see AbstractTokenAvecTexteEtSession
 * @see StoreTokenAvecTexteEtSession
 */
public class HotlineTokenAvecTexteEtSession extends AbstractTokenAvecTexteEtSession
{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public HotlineTokenAvecTexteEtSession()
	{
		super();
	}

	/**
	 * Adds no fields. It exists as a separate class because equals requires the exact same class,
	 * so it never matches a store token.
	 */
	public HotlineTokenAvecTexteEtSession(final Object principal, final byte[] signatureTexte, final String sessionIdPourSignature)
	{
		super(principal,signatureTexte,sessionIdPourSignature);
	}

}
