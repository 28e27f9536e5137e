/*
 * Holds the separator placed between errors in input data and the list of failure cases, with a
 * lookup that maps any unrecognised case name to UNKNOWN_CASE instead of throwing.
 */
package com.daldetro.commun.mixte.referenciel.inputmanager;

public class InputManagerFailureHelper {

    /** Separateur d'erreur utilise dans les donnees. */
    public static final String ERROR_SEPARATOR = "^;^";

    public static enum EnumFailureCase {
        UNKNOWN_CASE, WARNING_VALUE_NULL, ERROR_VALUE_NULL, WARNING_DO_NOT_MATCH_PATTERN, ERROR_DO_NOT_MATCH_PATTERN, ERROR_NO_TYPE_CODE_ARTICLE, ERROR_DO_NOT_MATCH_TYPE_CODE_ARTICLE, ERROR_TOO_MANY_CODE_ARTICLE, WARNING_NO_MATCHING_TYPE_CODE_ARTICLE, WARNING_UNKNOWN_TYPE_CODE_ARTICLE, ACTION_IS_NULL, ERROR_MULTIPLE_SHELF_LABEL_MODE, ERROR_BAD_NUMBER_CHARACTER;

        public static EnumFailureCase getValueOrUnknwon(String value) {
            EnumFailureCase failureCase = EnumFailureCase.UNKNOWN_CASE;
            try {
                // valueOf is case-sensitive and throws IllegalArgumentException for an undeclared
                // name and NullPointerException for null; both are RuntimeExceptions, so
                // "ERROR_VALUE_NULL" returns that constant, while "error_value_null", "" or null
                // give UNKNOWN_CASE.
                failureCase = EnumFailureCase.valueOf(value);
            } catch (RuntimeException e) {
                failureCase = EnumFailureCase.UNKNOWN_CASE;
            }
            return failureCase;
        }
    }
}
