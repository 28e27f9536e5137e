package com.daldetro.modules.entite.pointcut.impl;

/**
 * method which are target of a pointcut and annotations by ReadOperation annotation
 * must be managed for thread pool. Access are be done in a critical section by
 * calling the 'getReadableToken' and the 'releaseReadableToken' methods of the target class.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface ReadOperation {
}
