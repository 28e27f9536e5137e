/*
 * Holds one user session's identifier, principal and first and last access times as a serializable
 * value object. Equality and hashing both use all four fields, and toString prints the same four
 * for logging.
 */
package com.daldetro.commun.mixte.transfertobject.session;

import java.io.Serializable;
import java.util.Date;

/**
 * cet objet contient les informations des sessions utilisateurs.
 * 
 */
public class SessionInformationTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date firstAccess;
    private Date lastAccess;
    private String sessionId;
    /**
     * Typed as Object, so equals and hashCode here depend on the principal's own equals and
     * hashCode.
     */
    private Object principal;

    public Date getLastAccess() {
        return lastAccess;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Date getFirstAccess() {
        return firstAccess;
    }

    public Object getPrincipal() {
        return principal;
    }

    public void setLastAccess(Date lastAccess) {
        this.lastAccess = lastAccess;
    }

    public void setSessionId(String sessionID) {
        this.sessionId = sessionID;
    }

    public void setFirstAccess(Date firstAccess) {
        this.firstAccess = firstAccess;
    }

    public void setPrincipal(Object principal) {
        this.principal = principal;
    }

    @Override
    public String toString() {
        return "principal: " + this.principal + " ; " + "sessionId : "
                + sessionId + " ; " + "premier accès : " + firstAccess + " ; "
                + " dernier accès : " + lastAccess;
    }

    @Override
    public int hashCode() {
        // Starts at 4 and folds in principal, sessionId, firstAccess and lastAccess, in that
        // order, with multiplier 31; a null field adds 0. Example: with all four null the result
        // is 4 * 31^4 = 3694084.
        int hash = 4;
        hash = 31 * hash + ((principal == null) ? 0 : principal.hashCode());
        hash = 31 * hash + ((sessionId == null) ? 0 : sessionId.hashCode());
        hash = 31 * hash
                + ((firstAccess == null) ? 0 : firstAccess.hashCode());
        hash = 31 * hash + ((lastAccess == null) ? 0 : lastAccess.hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }

        // The class must match exactly, so a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        if (!getClass().equals(object.getClass())) {
            return false;
        }
        SessionInformationTO test = (SessionInformationTO) object;

        // Each field check passes when both sides hold the same reference, including both null.
        // Otherwise it fails if this side is null or its equals returns false; the field checks
        // that follow use the same pattern.
        if (principal != test.principal
                && (principal == null || !principal.equals(test.principal))) {
            return false;
        }
        if (sessionId != test.sessionId
                && (null == sessionId || !sessionId.equals(test.sessionId))) {
            return false;
        }
        if (firstAccess != test.firstAccess
                && (null == firstAccess || !firstAccess.equals(test.firstAccess))) {
            return false;
        }
        if (lastAccess != test.lastAccess
                && (null == lastAccess || !lastAccess.equals(test.lastAccess))) {
            return false;
        }
        return true;
    }
}
