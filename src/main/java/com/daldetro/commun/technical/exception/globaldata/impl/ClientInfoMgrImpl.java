/*
 * Fills one shared ClientInfoDto with the client's address and version the first time it is read,
 * using the injected address information and version manager. The DTO setters and load all
 * synchronize on one private lock. The loaded flag stops further fetches once a fetch has
 * succeeded. If fetching throws, the caller gets a fresh blank DTO and the next read tries again.
 */
package com.daldetro.commun.technical.exception.globaldata.impl;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.version.IClientVersionMgr;
import com.daldetro.commun.mixte.transfertobject.authentification.IAddressInformation;
import com.daldetro.commun.technical.exception.globaldata.ClientInfoDto;
import com.daldetro.commun.technical.exception.globaldata.IClientInfoMgr;

/**
 * 
 * Implementation de l'objet qui contient toutes les informations du client
 * 
 */
public final class ClientInfoMgrImpl implements IClientInfoMgr {
    /**
     * Every successful getClientInfoDto call returns this same instance, so later setter calls are
     * visible to anyone holding it.
     */
    private final ClientInfoDto clientInfoDto = createEmptyClientInfoDto();
    private boolean loaded = false;
    private final Object lock = new Object();
    private IAddressInformation addressInfo;
    private IClientVersionMgr clientVersionMgr;

    public boolean isLoaded() {
        synchronized (lock) {
            return loaded;
        }
    }

    public void load() throws SesTechnicalException {
        synchronized (lock) {
            // isLoaded locks the same monitor again, which works because Java's intrinsic locks
            // are reentrant.
            if (!isLoaded()) {
                loadInfoDtos();
                // Set only after both values were fetched. If loadInfoDtos throws, the flag stays
                // false and the next read retries.
                loaded = true;
            }
        }
    }

    private void loadInfoDtos() throws SesTechnicalException {
        // addressInfo and clientVersionMgr must both be injected before the first read.
        clientInfoDto.setClientAddress(addressInfo.getTextAddress());
        // The version is the tag, a slash and the human version: tag R2 with version 1.4 gives
        // "R2/1.4".
        clientInfoDto.setClientVersion(clientVersionMgr.getTag() + "/" +
            clientVersionMgr.getHumanVersion());
    }

    public ClientInfoDto getClientInfoDto() {
        try {
            load();
        } catch (SesTechnicalException exc) {
            // The blank DTO is a new object, so setter calls made on the manager afterwards do not
            // show up in it.
            return createEmptyClientInfoDto();
        }
        return clientInfoDto;
    }

    private static ClientInfoDto createEmptyClientInfoDto() {
        ClientInfoDto result = new ClientInfoDto();
        result.setClientAddress("");
        result.setClientVersion("");
        result.setUserName("");
        return result;
    }

    /**
     * A first load that happens later overwrites this version and any address set earlier, but it
     * never overwrites the user name.
     */
    public void setClientVersion(String clientVersion) {
        synchronized (lock) {
            clientInfoDto.setClientVersion(clientVersion);
        }
    }

    public void setUserName(String userName) {
        synchronized (lock) {
            clientInfoDto.setUserName(userName);
        }
    }

    public void setClientAddress(String clientAddress) {
        synchronized (lock) {
            clientInfoDto.setClientAddress(clientAddress);
        }
    }

    public IAddressInformation getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(IAddressInformation adresseInfo) {
        this.addressInfo = adresseInfo;
    }

    public IClientVersionMgr getClientVersionMgr() {
        return clientVersionMgr;
    }

    public void setClientVersionMgr(IClientVersionMgr clientVersionMgr) {
        this.clientVersionMgr = clientVersionMgr;
    }
}
