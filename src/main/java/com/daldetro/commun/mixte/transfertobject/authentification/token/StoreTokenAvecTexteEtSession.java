package com.daldetro.commun.mixte.transfertobject.authentification.token;

/**
 * Classe permettant de faire un token avec session et texte pour le store.
 * 
 * @see AbstractTokenAvecTexteEtSession
 * @see HotlineTokenAvecTexteEtSession
 */
public class StoreTokenAvecTexteEtSession extends AbstractTokenAvecTexteEtSession
{

	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public StoreTokenAvecTexteEtSession()
	{
		super();
	}
	
	/**
	 * Adds no fields. It exists as a separate class because equals requires the exact same class,
	 * so it never matches a hotline token.
	 */
	public StoreTokenAvecTexteEtSession(final Object principal, final byte[] texte, final String sessionIdPourSignature)
	{
		super(principal,texte,sessionIdPourSignature);
	}

}
