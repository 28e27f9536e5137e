package com.daldetro.session.dao.session;

/**
 * Cette interface regroupe l'ensemble des membres n&eacute;cessaires au
 * registre de sessions sp&eacute;cifiques de la BEM.
 */
public interface IMainSessionMgr
	extends ISesSessionRegistry, ISesSessionRegistryWithTextToSign,
	ISesSessionRegistryPourNotification {

}
