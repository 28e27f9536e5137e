/*
 * Session information whose principal is the fixed string "[TECHNICIAN]"; the caller provides the
 * session id, the first access date (which must be non-null) and the authorities.
 */
package com.daldetro.session.entity.session;

import java.util.Date;

import org.acegisecurity.GrantedAuthority;

public class SesSessionInformationPourTechician extends SesSessionInformation {

  public SesSessionInformationPourTechician(String sessionId, Date premierAcces,
      GrantedAuthority[] authorities) {
    super("[TECHNICIAN]" , sessionId, premierAcces, authorities);
  }

}
