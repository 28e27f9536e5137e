/*
 * A cache that can be emptied. Rollback handling calls clear.
 */
package com.daldetro.commun.technical.spring.hibernate;

import com.daldetro.commun.mixte.service.SesTechnicalException;

public interface ICacheMgr {

    void clear() throws SesTechnicalException;

}
