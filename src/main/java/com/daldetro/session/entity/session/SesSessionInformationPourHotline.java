/*
 * Session information whose principal is the fixed string "[HOTLINE]" instead of a user object;
 * the caller provides the session id, first access date and authorities.
 */
package com.daldetro.session.entity.session;

import java.util.Date;

import org.acegisecurity.GrantedAuthority;

public class SesSessionInformationPourHotline extends SesSessionInformation {

  public SesSessionInformationPourHotline(String sessionId, Date premierAcces,
      GrantedAuthority[] authorities) {
    super("[HOTLINE]" , sessionId, premierAcces, authorities);
  }

}
