/*
 * A Spring remoting factory that wraps each outgoing method invocation in a
 * SesContextPropagatingRemoteInvocation carrying the one security context configured on this bean.
 * The context comes through the setter, and afterPropertiesSet refuses a missing one, so
 * configuration must come before use.
 */
package com.daldetro.commun.mixte.transfertobject.authentification;

import org.acegisecurity.context.SecurityContext;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationFactory;
import org.springframework.util.Assert;

/**
 * <p>
 * {@link RemoteInvocationFactory} that creates a
 * {@link SesContextPropagatingRemoteInvocation} object to carry the
 * configured {@link SecurityContext} to the remote destination.
 * </p>
 */
public class SesContextPropagatingRemoteInvocationFactory implements RemoteInvocationFactory, InitializingBean
{
	private SecurityContext securityContext;

	/** {@inheritDoc} */
	public RemoteInvocation createRemoteInvocation(final MethodInvocation methodinvocation)
	{
		// Every invocation made here shares the same context instance. On the target side it
		// becomes the thread's context for the call and is then cleared.
		return new SesContextPropagatingRemoteInvocation(methodinvocation, this.securityContext);
	}
	public SecurityContext getSecurityContext()
	{
		return this.securityContext;
	}

	/**
	 * Sets the <code>SecurityContext</code>
	 */
	public void setSecurityContext(final SecurityContext securityContext)
	{
		this.securityContext = securityContext;
	}

	public void afterPropertiesSet() throws Exception
	{
		// Fails initialization when no context was set, since otherwise every invocation would
		// carry null.
		Assert.notNull(this.securityContext, "securityContext required");
	}
}
