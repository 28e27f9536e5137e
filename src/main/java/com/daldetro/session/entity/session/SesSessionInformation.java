/*
 * Extends Acegi's SessionInformation with the first access date, the granted authorities, a
 * template sticker key and a client id. The copy constructor moves a session to a new principal
 * and authorities. equals and hashCode cover every added field except clientId, together with the
 * inherited session id, last request and principal.
 */
package com.daldetro.session.entity.session;

import java.util.Arrays;
import java.util.Date;

import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.concurrent.SessionInformation;

public class SesSessionInformation extends SessionInformation {

  private Date premierAcces;

  private GrantedAuthority[] authorities;

  private String templateStickerKey;

  private String clientId = null;

  public SesSessionInformation(Object principal, String sessionId, Date premierAcces,
      GrantedAuthority[] authorities) {
    // The third argument seeds the inherited last-request date with a separate copy of the first
    // access date, so mutating one Date object leaves the other unchanged; premierAcces must not
    // be null here.
    super(principal, sessionId, (Date) premierAcces.clone());
    this.premierAcces = premierAcces;
    this.authorities = authorities;
  }

  public SesSessionInformation(SesSessionInformation session, Object principal,
      GrantedAuthority[] authorities) {
    // Keeps the session id and first access date and swaps in the new principal and authorities;
    // the last request restarts at the first access date, and clientId and the template key are
    // carried over.
    this(principal, session.getSessionId(), session.getPremierAcces(), authorities);
    clientId = session.getClientId();
    templateStickerKey = session.getTemplateStickerKey();
  }

  @Override
  public String toString() {
    return "session id: " + getSessionId() + " ; last request: " + getLastRequest()
        + " ; first request: " + premierAcces + " ; principal : " + getPrincipal();
  }

  @Override
  public int hashCode() {

    int hash = 13;

    // The hash includes the last request date, so it changes whenever that date is replaced.
    hash = 31 * hash + (null == getSessionId() ? 0 : getSessionId().hashCode());
    hash = 31 * hash + (null == premierAcces ? 0 : premierAcces.hashCode());
    hash = 31 * hash + (null == getLastRequest() ? 0 : getLastRequest().hashCode());
    hash = 31 * hash + (null == getPrincipal() ? 0 : getPrincipal().hashCode());
    hash = 31 * hash + (null == templateStickerKey ? 0 : templateStickerKey.hashCode());

    hash = 31 * hash + Arrays.hashCode(authorities);

    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (null == obj) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Requires the exact same class, so a subclass instance never equals a plain
    // SesSessionInformation even with identical fields.
    if (!this.getClass().equals(obj.getClass())) {
      return false;
    }
    return internalEquals((SesSessionInformation) obj);
  }

  protected boolean internalEquals(SesSessionInformation other) {
    // Each field check treats two nulls or the same reference as equal and otherwise falls back to
    // equals on this side.
    if (this.getSessionId() != other.getSessionId()
        && (this.getSessionId() == null || !this.getSessionId().equals(other.getSessionId()))) {
      return false;
    }

    if (this.getLastRequest() != other.getLastRequest()
        && (this.getLastRequest() == null
        || !this.getLastRequest().equals(other.getLastRequest()))) {
      return false;
    }

    if (this.getPrincipal() != other.getPrincipal()
        && (this.getPrincipal() == null || !this.getPrincipal().equals(other.getPrincipal()))) {
      return false;
    }

    if (templateStickerKey != other.templateStickerKey && (templateStickerKey == null
        || !templateStickerKey.equals(
            other.templateStickerKey))) {
      return false;
    }

    // deepEquals compares the authority arrays element by element; two null arrays are equal, a
    // null and a non-null array are not.
    if (!Arrays.deepEquals(authorities, other.authorities)) {
      return false;
    }

    // Compared last; a null first access date matches only another null.
    if (null != premierAcces) {
      return premierAcces.equals(other.premierAcces);
    }

    return null == other.premierAcces;
  }

  public void setPremierAcces(Date premierAcces) {
    this.premierAcces = premierAcces;
  }

  public void setAuthorities(GrantedAuthority[] authorities) {
    this.authorities = authorities;
  }

  public void setTemplateStickerKey(String templateStickerKey) {
    this.templateStickerKey = templateStickerKey;
  }

  public Date getPremierAcces() {
    return premierAcces;
  }

  public GrantedAuthority[] getAuthorities() {
    return authorities;
  }

  public String getTemplateStickerKey() {
    return templateStickerKey;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }
}
