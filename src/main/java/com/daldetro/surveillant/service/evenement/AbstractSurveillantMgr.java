/*
 * Fixes the DAO type of the inherited manager base to ISurveillantDAO for the monitoring service
 * managers.
 */
package com.daldetro.surveillant.service.evenement;

import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;
import com.daldetro.surveillant.dao.evenement.ISurveillantDAO;

public abstract class AbstractSurveillantMgr extends AbstractDAOMgr<ISurveillantDAO>
{
	
}
