/*
 * Abstract base that ties the DAO manager to IConfigurationDAO and takes on the generic
 * configuration manager contract, adding no members itself.
 */
package com.daldetro.configuration.service.configuration.impl;

import com.daldetro.configuration.dao.configuration.IConfigurationDAO;
import com.daldetro.configuration.service.configuration.IGenericConfigurationMgr;
import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;

public abstract class AbstractConfigurationMgr extends AbstractDAOMgr<IConfigurationDAO>
        implements IGenericConfigurationMgr {
}
