/*
 * Serializable snapshot of the server's address, two counts and a version string, filled by
 * ServerInfoMgrImpl from a remote proxy. When that lookup fails, the manager returns an instance
 * whose counts are -1 and whose address is "Not found", and it does not cache that instance.
 */
package com.daldetro.commun.technical.exception.globaldata;

import java.io.Serializable;

/**
 * 
 * DTO contenant les informations du serveur.
 * 
 */
public final class ServerInfoDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serverAddress; // lecture PARESSE
    /**
     * Filled from getTotalCountLabels, while articleCount comes from getTotalLabelsCount. Keep the
     * two mappings apart when changing the manager.
     */
    private int labelCount; // lecture PARESSE
    private int articleCount; // lecture PARESSE
    private String serverVersion; // lecture PARESSE

    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * The value passed as serverName is stored as the address.
     */
    public void setServerAddress(String serverName) {
        this.serverAddress = serverName;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    @Override
    public String toString() {
        // Prints every field. ServerInfoMgrImpl.toString embeds this text.
        return "ServerInfoDto [serverAddress=" + serverAddress +
            ", labelCount=" + labelCount + ", articleCount=" + articleCount +
            ", serverVersion=" + serverVersion + "]";
    }
}
