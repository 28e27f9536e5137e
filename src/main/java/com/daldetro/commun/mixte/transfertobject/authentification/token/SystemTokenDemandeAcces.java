package com.daldetro.commun.mixte.transfertobject.authentification.token;

/**
 * Jeton de demande d'acces systeme, avec le mot de passe systeme.
 */
public class SystemTokenDemandeAcces extends AbstractPasswordTokenDemandeAcces
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public SystemTokenDemandeAcces()
	{
		super();
	}

	public SystemTokenDemandeAcces(final byte[] password)
	{
		super(password);
	}

	/** {@inheritDoc} */
	public Object getPrincipal()
	{
		return "[SYSTEM]";
	}
}
