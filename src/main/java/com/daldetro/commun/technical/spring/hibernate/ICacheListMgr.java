/*
 * Registers cache managers. SesHibernateTransactionManagerCache clears the registered ones on
 * rollback.
 */
package com.daldetro.commun.technical.spring.hibernate;

public interface ICacheListMgr {

    void addCacheMgr(ICacheMgr cacheMgr);

}
