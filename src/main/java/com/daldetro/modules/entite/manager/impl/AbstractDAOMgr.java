package com.daldetro.modules.entite.manager.impl;

import org.springframework.util.Assert;

/**
 * Base for event publishing managers that work through one DAO. afterPropertiesSet refuses to
 * start without it.
 * 
 * @param <D>
 *            the DAO type
 */
public abstract class AbstractDAOMgr<D> extends AbstractEventMgr {

	protected D dao;

	/**
	 * @return the dao
	 */
	public D getDao() {
		return this.dao;
	}

	/**
	 * @param dao the dao to set
	 */
	public void setDao(D dao) {
		this.dao = dao;
	}

	/**
	 * Startup fails when no DAO was injected; this check runs after the parent's own checks.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		super.afterPropertiesSet();
		Assert.notNull(dao, "dao is required");
	}

}
