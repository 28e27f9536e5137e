/*
 * Serializable holder for the client's user name, address and version. The address is stored in
 * the field clientIp but read and written through the ClientAddress accessors.
 */
package com.daldetro.commun.technical.exception.globaldata;

import java.io.Serializable;

/**
 * DTO contenant les informations du client.
 * 
 */
public final class ClientInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String clientIp; // lecture PARESSE
    /**
     * The manager's load fills only the address and the version. The user name changes only
     * through explicit setUserName calls.
     */
    private String userName;
    private String clientVersion; // lecture PARESSE

    public String getClientAddress() {
        return clientIp;
    }

    public void setClientAddress(String clientAddress) {
        this.clientIp = clientAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }
}
