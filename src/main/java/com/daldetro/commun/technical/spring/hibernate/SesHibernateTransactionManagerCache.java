package com.daldetro.commun.technical.spring.hibernate;

import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.transaction.support.DefaultTransactionStatus;
import org.springframework.util.Assert;

/**
 * Clears every registered cache before the Hibernate rollback, so cached state does not outlive
 * undone database changes.
 */
public class SesHibernateTransactionManagerCache extends SesHibernateTransactionManager implements ICacheListMgr {

    private static final long serialVersionUID = 1L;

    private Set<ICacheMgr> cacheMgrSet = new LinkedHashSet<ICacheMgr>();

    /**
     * Override super in order the rollback all cache and then super
     */
    @Override
    protected void doRollback(final DefaultTransactionStatus status) {
        // Serializes rollbacks and registrations on this manager, so the set is not modified while
        // it is being iterated.
        synchronized (this) {
            try {
                logger.info("on rollback clear cache");
                for (final ICacheMgr cache : cacheMgrSet) {
                    try {
                        cache.clear();
                    } catch (final Exception e) {
                        // A failing cache is logged and skipped so the remaining caches are still
                        // cleared.
                        logger.warn("exception happens during cleaning operation", e);
                    }
                }
            } finally {
                // In finally so the database rollback happens even if cache clearing throws.
                super.doRollback(status);
            }
        }
    }

    /**
     * Add a new {@link ICacheMgr}, so that this, it will be rollbacked if a
     * transaction is rollbacked
     */
    @Override
    public void addCacheMgr(final ICacheMgr cacheMgr) {
        synchronized (this) {
            // LinkedHashSet keeps registration order for clearing and ignores a manager already
            // present by equals.
            cacheMgrSet.add(cacheMgr);
        }
    }

    public Set<ICacheMgr> getCacheMgrSet() {
        return cacheMgrSet;
    }

    public void setCacheMgrSet(final Set<ICacheMgr> cacheMgrList) {
        this.cacheMgrSet = cacheMgrList;
    }

    /**
     * This method is required by spring
     */
    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        // A Spring setter may replace the set with null, which rollback could not iterate.
        Assert.notNull(cacheMgrSet, "cacheMgrSet is mandatory");
    }

}
