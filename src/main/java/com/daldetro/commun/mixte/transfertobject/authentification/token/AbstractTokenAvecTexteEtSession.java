package com.daldetro.commun.mixte.transfertobject.authentification.token;

import java.util.Arrays;

/**
 * Classe permettant de faire un token avec texte a signer et une session id a
 * signer.
 * 
 * @see SessionAuthenticationToken
 */
public abstract class AbstractTokenAvecTexteEtSession extends SessionAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	private byte[] signatureTexte;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public AbstractTokenAvecTexteEtSession()
	{
		super();
	}

	public AbstractTokenAvecTexteEtSession(final Object principal, final byte[] signatureTexte, final String sessionIdPourSignature)
	{
		// Credentials are always null for these tokens. Only the signed text and the session id
		// given to the parent are kept.
		super(principal, null, sessionIdPourSignature);
		this.signatureTexte = signatureTexte;
	}

	/**
	 * @return Texte a signer
	 */
	public byte[] getSignatureTexte()
	{
		// Returns the stored array itself, so changing its bytes changes equals and hashCode.
		return this.signatureTexte;
	}

	/**
	 * Mettre le texte a signer
	 * 
	 * @param texte a signer
	 */
	public void setSignatureTexte(final byte[] texte)
	{
		this.signatureTexte = texte;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
    public boolean equals(final Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (object == this)
		{
			return true;
		}

		// Requires the exact class, so Hotline and Store tokens holding identical data are never
		// equal.
		if (!object.getClass().equals(getClass()))
		{
			return false;
		}

		final AbstractTokenAvecTexteEtSession test = (AbstractTokenAvecTexteEtSession) object;
		// Compares array contents rather than references, and two null arrays count as equal.
		if (!Arrays.equals(this.signatureTexte, test.signatureTexte))
		{
			return false;
		}

		return super.internalEquals(test);
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Arrays.hashCode(this.signatureTexte);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		// The signature bytes are never printed, only whether they are present.
		return super.toString() + "; signature texte: " + (null==this.signatureTexte? "[null]":"[not null]");
	}
}
