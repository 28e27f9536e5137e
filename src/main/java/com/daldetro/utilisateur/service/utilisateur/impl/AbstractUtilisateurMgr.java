/*
 * Binds the user service contract to the generic DAO manager base typed on IUtilisateurDAO,
 * leaving the service methods to concrete subclasses.
 */
package com.daldetro.utilisateur.service.utilisateur.impl;

import com.daldetro.modules.entite.manager.impl.AbstractDAOMgr;
import com.daldetro.utilisateur.dao.utilisateur.IUtilisateurDAO;
import com.daldetro.utilisateur.service.utilisateur.IUtilisateurMgr;

public abstract class AbstractUtilisateurMgr extends AbstractDAOMgr<IUtilisateurDAO> implements IUtilisateurMgr {

}
