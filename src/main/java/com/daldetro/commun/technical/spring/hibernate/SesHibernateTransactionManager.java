/*
 * Hibernate transaction manager that stores a fresh key from the KeyTimer singleton in the
 * thread's TransactionKey each time it obtains a transaction object, then delegates to Spring.
 */
package com.daldetro.commun.technical.spring.hibernate;

import com.daldetro.commun.technical.tools.util.ILongAccess;
import com.daldetro.commun.technical.tools.util.KeyTimer;

import org.springframework.orm.hibernate3.HibernateTransactionManager;

public class SesHibernateTransactionManager extends HibernateTransactionManager {

    private static final long serialVersionUID = 1L;

    /**
     * Override super in order to store the next transaction key in threadlocal
     */
    @Override
    protected Object doGetTransaction() {
        TransactionKey.setKey(KeyTimer.getInstance().getNextKey());
        return super.doGetTransaction();
    }
    
    /**
     * Spring property hook that hands the value to the shared KeyTimer, so the setting applies
     * process-wide.
     */
    public void setLongAccess(ILongAccess pLongAccess){
        KeyTimer.getInstance().setLongAccess(pLongAccess);
    }

}
