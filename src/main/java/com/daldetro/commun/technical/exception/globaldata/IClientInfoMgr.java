package com.daldetro.commun.technical.exception.globaldata;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.service.version.IClientVersionMgr;
import com.daldetro.commun.mixte.transfertobject.authentification.IAddressInformation;

/**
 * Interface qui définit les services de cet objet centralisateur
 * contenant les informations du client.
 * 
 * En general, ce composant fait charger paresseusement les informations
 * du client.
 * 
 */
public interface IClientInfoMgr {
    /**
     * May trigger the lazy load, which needs the collaborators given to setAddressInfo and
     * setClientVersionMgr to be in place before the first call.
     */
    ClientInfoDto getClientInfoDto() throws SesTechnicalException;

    IAddressInformation getAddressInfo();

    void setAddressInfo(IAddressInformation adresseInfo);

    IClientVersionMgr getClientVersionMgr();

    void setClientVersionMgr(IClientVersionMgr clientVersionMgr);

    /**
     * These setters write straight into the held client DTO.
     */
    void setClientVersion(String newVersion);

    void setUserName(String userName);

    void setClientAddress(String address);
}
