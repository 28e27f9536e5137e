/*
 * Around advice that takes the target's writable token before the intercepted call and releases it
 * in a finally block, so a thrown exception still releases it.
 */
package com.daldetro.modules.entite.pointcut.impl;

import com.daldetro.modules.entite.module.IModuleWritable;

import org.aspectj.lang.ProceedingJoinPoint;

public class PointcutIModuleWritable {
    public Object manageWrite(ProceedingJoinPoint call) throws Throwable {
        ((IModuleWritable)call.getTarget()).getWritableToken();
        try{
            return call.proceed();
        }finally{
            ((IModuleWritable)call.getTarget()).releaseWritableToken();
        }
    }
}
