package com.daldetro.modules.entite.pointcut.impl;

/**
 * method which are target of a pointcut and annotations by InitializeRequired annotation
 * must be executed only if target is initialized. If not initialized, a IllegalStateException
 * is thrown
 */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface InitializeRequired {
}
