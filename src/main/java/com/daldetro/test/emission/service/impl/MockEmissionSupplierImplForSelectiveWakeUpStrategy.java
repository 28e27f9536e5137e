/*
 * Test supplier whose batch-size check uses a settable threshold, applied only to the selective
 * wake-up strategy; for any other strategy the batch is never reported as full.
 */
package com.daldetro.test.emission.service.impl;

import com.daldetro.emission.entite.EmissionStrategy;
import com.daldetro.emission.entite.EnumEmissionStrategyType;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.impl.EmissionSupplierImpl;

public class MockEmissionSupplierImplForSelectiveWakeUpStrategy extends EmissionSupplierImpl
{

    /**
     * Defaults to 0, so until the setter is called every selective wake-up count, zero included,
     * counts as reached.
     */
    private int testSmallBatchMaxSize;

    @Override
    public boolean hasReachedEmissionMaxNbInTheBatch(EmissionStrategy emissionStrategy, int shelfLabelCount) throws EmissionException
    {
        if (EnumEmissionStrategyType.SELECTIVE_WAKE_UP.equals(emissionStrategy.getTypeStrategy()))
        {
            // Example: with threshold 3, a count of 2 gives false and 3 or 4 give true.
            return shelfLabelCount >= testSmallBatchMaxSize;
        }
        else
        {
            return false;
        }
    }

    public int getTestSmallBatchMaxSize()
    {
        return testSmallBatchMaxSize;
    }

    public void setTestSmallBatchMaxSize(int testSmallBatchMaxSizeNewValue)
    {
        this.testSmallBatchMaxSize = testSmallBatchMaxSizeNewValue;
    }

}
