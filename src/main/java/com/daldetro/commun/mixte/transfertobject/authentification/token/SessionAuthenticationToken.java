package com.daldetro.commun.mixte.transfertobject.authentification.token;

import java.util.Arrays;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.providers.AbstractAuthenticationToken;

/**
 * Jeton d'authentification d'une session ouverte sur le serveur : le principal, ses droits et l'id
 * de la session enregistree. Il n'a pas de credentials.
 */
public class SessionAuthenticationToken extends AbstractAuthenticationToken
{
	private static final long serialVersionUID = 1L;

	private Object principal;

	private String sessionId;

	/**
	 * Constructeur par defaut necessaire pour la serialisation...
	 */
	public SessionAuthenticationToken()
	{
		super(null);
	}

	public SessionAuthenticationToken(final Object principal, final GrantedAuthority[] authorities, final String sessionId)
	{
		super(authorities);
		this.principal = principal;
		this.sessionId = sessionId;
	}

	/** {@inheritDoc} */
	public Object getCredentials()
	{
		return null;
	}

	/** {@inheritDoc} */
	public Object getPrincipal()
	{
		return this.principal;
	}

	/**
	 * @return l'id de la session
	 */
	public String getSessionId()
	{
		return this.sessionId;
	}

	/**
	 * @return true si le jeton porte un id de session
	 */
	public boolean containsSessionId()
	{
		return null != this.sessionId;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(final Object object)
	{
		if (object == this)
		{
			return true;
		}
		if (object == null || !object.getClass().equals(getClass()))
		{
			return false;
		}
		return internalEquals((SessionAuthenticationToken) object);
	}

	/**
	 * @param other jeton de la meme classe
	 * @return true si le principal, les droits et l'id de session sont egaux
	 */
	protected boolean internalEquals(final SessionAuthenticationToken other)
	{
		return (null == this.principal ? null == other.principal : this.principal.equals(other.principal))
				&& (null == this.sessionId ? null == other.sessionId : this.sessionId.equals(other.sessionId))
				&& Arrays.equals(getAuthorities(), other.getAuthorities());
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((null == this.principal) ? 0 : this.principal.hashCode());
		result = prime * result + ((null == this.sessionId) ? 0 : this.sessionId.hashCode());
		result = prime * result + Arrays.hashCode(getAuthorities());
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public String toString()
	{
		return "principal: " + this.principal + "; session id: " + this.sessionId + "; authorities: "
				+ Arrays.toString(getAuthorities());
	}
}
