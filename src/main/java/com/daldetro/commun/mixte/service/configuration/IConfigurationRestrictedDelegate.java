/*
 * Configuration writes and the option read, each carrying an Acegi @Secured list. Key-based
 * updates are for ROLE_SYSTEM, and whole-object modification is for ROLE_ADMINISTRATEUR.
 */
package com.daldetro.commun.mixte.service.configuration;

import com.daldetro.commun.mixte.service.SesTechnicalException;
import com.daldetro.commun.mixte.transfertobject.configuration.AbstractConfiguration;
import com.daldetro.commun.mixte.transfertobject.configuration.option.OptionConfiguration;

import org.acegisecurity.annotation.Secured;

public interface IConfigurationRestrictedDelegate {
    /**
     * The annotation names no role.
     */
    @Secured({})
    public OptionConfiguration getOptionConfiguration() throws ConfigurationException, SesTechnicalException;

    @Secured({ "ROLE_SYSTEM" })
    void updateConfiguration(String key, Object value) throws ConfigurationException, SesTechnicalException;

    @Secured({ "ROLE_ADMINISTRATEUR" })
    public void modifyConfiguration(AbstractConfiguration abstractConfiguration) throws ConfigurationException, SesTechnicalException;

}
