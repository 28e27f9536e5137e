/*
 * Session information whose principal is the fixed string "[STORE]"; the caller provides the
 * session id, the first access date (which must be non-null) and the authorities.
 */
package com.daldetro.session.entity.session;

import java.util.Date;

import org.acegisecurity.GrantedAuthority;

public class SesSessionInformationPourStore extends SesSessionInformation {

  public SesSessionInformationPourStore(String sessionId, Date premierAcces,
      GrantedAuthority[] authorities) {
    super("[STORE]" , sessionId, premierAcces, authorities);
  }

}
