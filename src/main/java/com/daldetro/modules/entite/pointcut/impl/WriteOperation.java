package com.daldetro.modules.entite.pointcut.impl;

/**
 * method which are target of a pointcut and annotations by WriteOperation annotation
 * must be managed for thread pool. Access are be done in a critical section by
 * calling the 'getWritableToken' and the 'releaseWritableToken' methods of the target class.
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface WriteOperation {
}
