/*
 * Entry point for remote authentication. The token is handed to Acegi's ProviderManager, which
 * passes it to the configured providers that support its class. Only a SessionAuthenticationToken
 * result is returned to the caller; any other result type is reported as
 * AuthenticationCredentialsNotFoundException.
 */
package com.daldetro.session.service.provider.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.session.ISessionRemoteAuthentificationManager;
import com.daldetro.commun.mixte.service.session.SessionInvalideException;
import com.daldetro.commun.mixte.transfertobject.authentification.token.SessionAuthenticationToken;

import org.acegisecurity.Authentication;
import org.acegisecurity.AuthenticationCredentialsNotFoundException;
import org.acegisecurity.providers.ProviderManager;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class SessionRemoteAuthentificationManagerImpl implements InitializingBean,
    ISessionRemoteAuthentificationManager {

  private ProviderManager providerManager;

  /**
   * providerManager is required at start-up, since attemptAuthentication uses it without a null
   * check.
   */
  public void afterPropertiesSet() throws Exception {
    Assert.notNull(providerManager, "providerManager is required");
  }

  @Override
  public SessionAuthenticationToken attemptAuthentication(Authentication authentication) throws
      SesTechnicalException, SessionInvalideException,
      AuthenticationCredentialsNotFoundException {

    // Failures thrown during authentication propagate from this call; only a successful result of
    // the wrong type is converted below.
    Authentication token = providerManager.authenticate(authentication);
    if (token instanceof SessionAuthenticationToken) {
      return (SessionAuthenticationToken) token;
    }
    throw new AuthenticationCredentialsNotFoundException(
        "No authentification found for this authentication: " + authentication);
  }

  public ProviderManager getProviderManager() {
    return providerManager;
  }

  public void setProviderManager(ProviderManager providerManager) {
    this.providerManager = providerManager;
  }

}
