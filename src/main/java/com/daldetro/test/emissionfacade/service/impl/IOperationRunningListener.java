/*
 * Callback the mocks fire when each simulated operation begins.
 */
package com.daldetro.test.emissionfacade.service.impl;

public interface IOperationRunningListener {
   void running();
}
