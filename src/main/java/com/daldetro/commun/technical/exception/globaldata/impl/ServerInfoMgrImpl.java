/*
 * Caches two DTOs built from calls on a remote non-authenticated proxy: server facts and export
 * settings. Each getter builds its DTO on first use and keeps it. On any exception the getter
 * drops the partial object and returns an uncached placeholder, so the next call tries again.
 * refreshData and clear drop cached data, and setters let callers inject DTOs directly. Spring
 * calls afterPropertiesSet to check that the proxy was wired.
 */
package com.daldetro.commun.technical.exception.globaldata.impl;

import com.daldetro.commun.mixte.service.INonAuthentifieBusinessDelegate;
import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.customization.CustomizationDescription;
import com.daldetro.commun.mixte.transfertobject.version.EnumTypeVersion;
import com.daldetro.commun.technical.exception.globaldata.IServerInfoMgr;
import com.daldetro.commun.technical.exception.globaldata.ServerInfoDto;
import com.daldetro.commun.technical.exception.globaldata.SettingsInfoDto;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * 
 * Composant qui gère les données chargées paresseusement concernant le serveur.
 * 
 */
public final class ServerInfoMgrImpl implements IServerInfoMgr, InitializingBean {

    private ServerInfoDto serverInfoDto;
    private SettingsInfoDto settingsInfoDto;
    private INonAuthentifieBusinessDelegate nonAuthentifieProxy;

    public ServerInfoDto getServerInfoDto() throws SesTechnicalException {
        // Null means either not fetched yet or the last fetch failed.
        if (serverInfoDto == null) {
            try {
                // The field points at the new object while the remote calls run, which is why the
                // failure path has to set it back to null.
                serverInfoDto = new ServerInfoDto();
                serverInfoDto.setLabelCount(nonAuthentifieProxy.getTotalCountLabels());
                serverInfoDto.setArticleCount(nonAuthentifieProxy.getTotalLabelsCount());
                // getVersion is invoked twice, once for the tag and once for the human version,
                // which are joined as "tag/humanVersion".
                serverInfoDto.setServerVersion(nonAuthentifieProxy.getVersion().getTag() +
                    "/" + nonAuthentifieProxy.getVersion().getHumanVersion());
                serverInfoDto.setServerAddress(nonAuthentifieProxy.getTextAddress());
            } catch (Exception exc) {
                // do not keep a partially filled object in cache
                serverInfoDto = null;
                // The -1 counts mark this result as a placeholder.
                return createEmptyServerInfoDto();
            }
        }
        return serverInfoDto;
    }

    public SettingsInfoDto getSettingsInfoDto() throws SesTechnicalException {
        if (settingsInfoDto == null) {
            try {
                // Fetched before the DTO exists, so if this call fails the field is still null.
                // Failures during the copies that follow are undone in the catch.
                final CustomizationDescription description =
                    nonAuthentifieProxy.getServerCustomizationDescription();
                settingsInfoDto = new SettingsInfoDto();
                settingsInfoDto.setBackOffice(description.getBackOffice());
                settingsInfoDto.setCountry(description.getCountry());
                settingsInfoDto.setConsumer(description.getConsumer());
                // The export date becomes date, versionEtiquette becomes labelType, and the export
                // number becomes version.
                settingsInfoDto.setDate(description.getExportDate());
                settingsInfoDto.setLabelType(description.getVersionEtiquette());
                settingsInfoDto.setStore(description.getStore());
                settingsInfoDto.setVersion(description.getExportNumber());
            } catch (Exception exc) {
                // do not keep a partially filled object in cache
                settingsInfoDto = null;
                return createEmptySettingsInfoDto();
            }
        }
        return settingsInfoDto;
    }

    public void refreshData() throws SesTechnicalException {
        // Only the server DTO is dropped, and it is rebuilt on the next getServerInfoDto call.
        // getSettingsInfoDto fetches only while its field is null, so cached settings are kept.
        this.serverInfoDto = null;
        getSettingsInfoDto();
    }

    private static ServerInfoDto createEmptyServerInfoDto() {
        ServerInfoDto currentServerInfoDto = new ServerInfoDto();
        currentServerInfoDto.setArticleCount(-1);
        currentServerInfoDto.setLabelCount(-1);
        currentServerInfoDto.setServerAddress("Not found");
        currentServerInfoDto.setServerVersion("");
        return currentServerInfoDto;
    }

    private static SettingsInfoDto createEmptySettingsInfoDto() {
        SettingsInfoDto result = new SettingsInfoDto();
        result.setBackOffice("");
        result.setCountry("");
        // The placeholder has no date, so readers must handle a null date.
        result.setDate(null);
        result.setLabelType(EnumTypeVersion.TypeUnknown);
        result.setStore("");
        result.setVersion(0L);
        return result;
    }

    public void setNonAuthentifieProxy(INonAuthentifieBusinessDelegate nonAuthentifieProxy) {
        this.nonAuthentifieProxy = nonAuthentifieProxy;
    }

    public INonAuthentifieBusinessDelegate getNonAuthentifieProxy() {
        return nonAuthentifieProxy;
    }

    /**
     * An injected DTO is served as is until clear or refreshData drops it.
     */
    public void setServerInfoDto(ServerInfoDto serverInfoDto) {
        this.serverInfoDto = serverInfoDto;
    }

    public void setSettingsInfoDto(SettingsInfoDto settingsInfoDto) {
        this.settingsInfoDto = settingsInfoDto;
    }

    /**
     * Both DTOs are rebuilt lazily on the next get call.
     */
    public void clear() {
        serverInfoDto = null;
        settingsInfoDto = null;
    }

    public void afterPropertiesSet() throws Exception {
        // Stops startup when the proxy is missing. Without it, each fetch would throw inside its
        // try block and only placeholders would ever be returned.
        Assert.notNull(nonAuthentifieProxy, "nonAuthentifieProxy is required");
    }

    @Override
    public String toString() {
        // Includes the text of both DTOs' own toString methods, which is "null" for a DTO that is
        // not cached.
        return "ServerInfoMgrImpl [serverInfoDto=" + serverInfoDto +
            ", settingsInfoDto=" + settingsInfoDto + ", nonAuthentifieProxy=" +
            nonAuthentifieProxy + "]";
    }
}
