/*
 * Adds a byte array of text to sign to session information and includes its contents in hashCode
 * and equals. toString reports only whether the array is present.
 */
package com.daldetro.session.entity.session;

import java.util.Arrays;
import java.util.Date;

import org.acegisecurity.GrantedAuthority;

public class SessionInformationWithTextToSign extends SesSessionInformation {

  /**
   * Stored and returned by reference, with no copy.
   */
  private final transient byte[] texteASigner;

  public SessionInformationWithTextToSign(Object principal, String sessionId, Date premierAcces,
      GrantedAuthority[] authorities, byte[] texteASigner) {
    super(principal, sessionId, premierAcces, authorities);
    this.texteASigner = texteASigner;
  }

  public byte[] getTexteASigner() {
    return texteASigner;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + Arrays.hashCode(texteASigner);
    return result;
  }

  /**
   * This overloads rather than overrides the parent's internalEquals, so it runs only from equals
   * below; it compares byte contents, with two nulls equal, and then the base fields.
   */
  protected boolean internalEquals(SessionInformationWithTextToSign other) {
    if (texteASigner == null) {
      if (other.texteASigner != null) {
        return false;
      }
    } else if (!Arrays.equals(texteASigner, other.texteASigner)) {
      return false;
    }
    return super.internalEquals(other);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The parent's equals already rejects null and other classes and compares the inherited
    // fields, so obj is non-null past this point.
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    return internalEquals((SessionInformationWithTextToSign) obj);
  }

  @Override
  public String toString() {
    return new StringBuilder(super.toString()).append(", text to sign: ").append(
        texteASigner == null ? "is null" : "is not null").toString();
  }
}
