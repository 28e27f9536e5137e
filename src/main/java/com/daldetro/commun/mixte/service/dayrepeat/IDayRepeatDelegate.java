/*
 * Combines the restricted and opened day-repeat delegate contracts into one type.
 */
package com.daldetro.commun.mixte.service.dayrepeat;

public interface IDayRepeatDelegate extends IDayRepeatRestrictedDelegate, IDayRepeatOpenedDelegate {

}
