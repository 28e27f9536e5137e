/*
 * Resolves the template sticker key through the session manager. It takes the client id from the
 * given print information, or from the current session when none is given, finds that client's
 * session and returns the key stored for its session id.
 */
package com.daldetro.session.service.imprimante;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.impression.ITemplateStickerKeyMgr;
import com.daldetro.commun.mixte.transfertobject.impression.PrintInformation;
import com.daldetro.commun.technical.framework.pattern.session.SessionRuntimeException;
import com.daldetro.session.service.session.ISessionMgr;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class TemplateStickerKeyMgrImpl implements ITemplateStickerKeyMgr , InitializingBean {

  private ISessionMgr sessionMgr;

  @Override
  public String getTemplateStickerKey(PrintInformation printInfo) throws SesTechnicalException {
    String clientId;

    // Explicit print information takes precedence over the current session's client.
    if (printInfo != null) {
      clientId = printInfo.getClientId();
    } else {
      // Get the clientId of the current session
      clientId = sessionMgr.getClientId();
    }

    // With no client id the lookup cannot proceed, so it fails with an unchecked
    // SessionRuntimeException instead of the declared SesTechnicalException.
    if (clientId == null) {
      throw new SessionRuntimeException("current client identifier must be not null into session manager");
    }

    // Get session for the given client
    String sessionId = sessionMgr.getSessionInformationFromClientId(clientId).getSessionId();

    // Get template sticker key from session ID
    return sessionMgr.getTemplateStickerKey(sessionId);
  }

  public ISessionMgr getSessionMgr() {
    return sessionMgr;
  }

  public void setSessionMgr(ISessionMgr sessionMgr) {
    this.sessionMgr = sessionMgr;
  }

  @Override
  public void afterPropertiesSet() throws Exception {
    // Spring calls this after injecting properties, so a missing session manager stops context
    // startup instead of causing a NullPointerException on the first lookup.
    Assert.notNull(sessionMgr, "sessionMgr is required");
  }
}
