package com.daldetro.commun.technical.tools.util;

/**
 * Some common methods for testing values.
 * <p>.
 * method can be used for pre-condition assertion in classes methods.
 */
public class TestUtil {

    /**
     * Check if a value is in a specific range.
     * 
     * @param variableName
     *            name of the variable (used for exception message)
     * @param variableValue
     *            value of the variable
     * @param minValue
     *            minimum value of the variable
     * @param maxValue
     *            maximum value of the variable
     * @throws IllegalArgumentException
     *             exception thrown if variableValue not in [minValue, maxValue]
     */
    public static void checkValue(final String variableName, final long variableValue, final long minValue, final long maxValue) throws IllegalArgumentException {
        // Both bounds are inclusive. If minValue is greater than maxValue, every value is
        // rejected.
        if (variableValue < minValue || variableValue > maxValue) {
            throw new IllegalArgumentException(variableName + " must be between " + minValue + " and " + maxValue + " (" + variableName + "=" + variableValue + ")");
        }
    }

}
