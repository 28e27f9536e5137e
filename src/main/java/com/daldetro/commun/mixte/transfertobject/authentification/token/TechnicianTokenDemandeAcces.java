package com.daldetro.commun.mixte.transfertobject.authentification.token;

/**
 * Jeton de demande d'acces installateur, avec le mot de passe installateur.
 */
public class TechnicianTokenDemandeAcces extends AbstractPasswordTokenDemandeAcces
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public TechnicianTokenDemandeAcces()
	{
		super();
	}

	public TechnicianTokenDemandeAcces(final byte[] password)
	{
		super(password);
	}

	/** {@inheritDoc} */
	public Object getPrincipal()
	{
		return "[TECHNICIAN]";
	}
}
