/*
 * Per-thread holder for the transaction key that SesHibernateTransactionManager sets when a
 * transaction object is obtained.
 */
package com.daldetro.commun.technical.spring.hibernate;

public class TransactionKey {
    private static ThreadLocal<Long> threadLocal = new ThreadLocal<Long>();

    public static long getKey() {
        // Unboxing throws NullPointerException if setKey was never called on this thread.
        return threadLocal.get();
    }

    public static void setKey(long value) {
        threadLocal.set(value);
    }

}
