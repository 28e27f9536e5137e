/*
 * Around advice that takes the target's readable token before the intercepted call and releases it
 * in a finally block, so a thrown exception still releases it.
 */
package com.daldetro.modules.entite.pointcut.impl;

import com.daldetro.modules.entite.module.IModuleReadable;

import org.aspectj.lang.ProceedingJoinPoint;

public class PointcutIModuleReadable {
    public Object manageRead(ProceedingJoinPoint call) throws Throwable {
        ((IModuleReadable)call.getTarget()).getReadableToken();
        try {
            return call.proceed();
        } finally {
            ((IModuleReadable)call.getTarget()).releaseReadableToken();
        }
    }
}
