/*
 * Empty contract merged into the combined day-repeat delegate type.
 */
package com.daldetro.commun.mixte.service.dayrepeat;

public interface IDayRepeatOpenedDelegate {

}
