package com.daldetro.commun.technical.exception.globaldata;

import com.daldetro.commun.mixte.service.INonAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.SesTechnicalException;

/**
 * interface qui définit le service de cet objet centralisateur qui contient
 * les informations du serveur
 * 
 * En general, ce composant fait charger paresseusement les informations
 * du serveur.
 * 
 */
public interface IServerInfoMgr {
    ServerInfoDto getServerInfoDto() throws SesTechnicalException;

    SettingsInfoDto getSettingsInfoDto() throws SesTechnicalException;

    INonAuthentifieBusinessDelegate getNonAuthentifieProxy();

    void setNonAuthentifieProxy(INonAuthentifieBusinessDelegate nonAuthentifieProxy);

    /**
     * Seeds the server info cache; passing null makes the next read query the server again.
     */
    void setServerInfoDto(ServerInfoDto serverInfoDto);

    void refreshData() throws SesTechnicalException;

    /**
     * Drops both cached DTOs so the next getters query the server again.
     */
    void clear();
}
