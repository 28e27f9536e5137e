/*
 * Converts a session registry entry into a transfer object, copying its id and principal and
 * cloning both dates so the result shares no mutable Date with the entry.
 */
package com.daldetro.session.assistant.session;

import com.daldetro.commun.mixte.transfertobject.session.SessionInformationTO;
import com.daldetro.session.entity.session.SesSessionInformation;

import java.util.Date;

public class SessionInformationHelper {

    public static SessionInformationTO getTOFromSessionInformation(SesSessionInformation sessionInformation) {

        // A null entry yields null, not an empty transfer object.
        if (null==sessionInformation) {
            return null;
        }

        SessionInformationTO sessionInformationTO = new SessionInformationTO();
        // Both dates must be non-null here, or the clone call throws NullPointerException.
        sessionInformationTO.setFirstAccess((Date)sessionInformation.getPremierAcces().clone());
        sessionInformationTO.setLastAccess((Date)sessionInformation.getLastRequest().clone());
        sessionInformationTO.setSessionId(sessionInformation.getSessionId());
        sessionInformationTO.setPrincipal(sessionInformation.getPrincipal());
        return sessionInformationTO;

    }

}
