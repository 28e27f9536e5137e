/*
 * Around advice that lets an intercepted call run only when its target, cast to
 * IModuleInitialized, reports itself initialized, and otherwise throws IllegalStateException
 * before proceeding.
 */
package com.daldetro.modules.entite.pointcut.impl;

import com.daldetro.modules.entite.module.IModuleInitialized;

import org.aspectj.lang.ProceedingJoinPoint;

public class PointcutIModuleInitializeRequired {
    public Object manageInitialize(ProceedingJoinPoint call) throws Throwable {
        if(!((IModuleInitialized)call.getTarget()).isInitialized()){
            throw new IllegalStateException("target module : " + call.getTarget()+" is not initialized.");
        }
        return call.proceed();
    }
}
