package com.daldetro.commun.mixte.transfertobject.authentification;

import java.lang.reflect.InvocationTargetException;

import org.acegisecurity.context.SecurityContext;
import org.acegisecurity.context.SecurityContextHolder;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.support.RemoteInvocation;

/**
 * Remote invocation carrying a {@link SecurityContext} that is set on the
 * target side for the duration of the call.
 */
public class SesContextPropagatingRemoteInvocation extends RemoteInvocation
{
	private SecurityContext securityContext;
	private static final long serialVersionUID = 1L;

	public SesContextPropagatingRemoteInvocation()
	{
		super();
	}

	/**
	 *
	 * @param methodInvocation the method invocation to transfer
	 * @param securityContext the security context to propagate
	 */
    public SesContextPropagatingRemoteInvocation(final MethodInvocation methodInvocation, final SecurityContext securityContext)
	{
		super(methodInvocation);
		this.securityContext = securityContext;
	}

	/** {@inheritDoc} */
	@Override
    public Object invoke(final Object targetObject) throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException
	{
		Object obj = null;
		try
		{
			// Runs on the receiving side and installs the transported context on the current
			// thread for the target call.
			SecurityContextHolder.setContext(this.securityContext);
			final SecurityContext context = SecurityContextHolder.getContext();
			if (context!= null && context.getAuthentication()!= null)
			{
				// Clearing the flag makes the received authentication count as not authenticated.
				// A security check on the target side then authenticates it again instead of
				// accepting the caller's flag.
				context.getAuthentication().setAuthenticated(false);
			}
			obj = super.invoke(targetObject);
		}
		finally
		{
			// The context is always cleared, even when the call fails, so it does not remain on
			// this thread for later work.
			SecurityContextHolder.clearContext();
		}
		return obj;
	}

	public SecurityContext getSecurityContext()
	{
		return this.securityContext;
	}

	/**
	 * Sets the {@link SecurityContext} to be propagated with the remote
	 * invocation
	 *
	 * @param securityContext
	 */
	public void setSecurityContext(final SecurityContext securityContext)
	{
		this.securityContext = securityContext;
	}
}
