/*
 * Printing contract with no methods, used only as the non-authenticated side.
 */
package com.daldetro.commun.mixte.service.impression;

public interface INonAuthentifieImpressionDelegate
{
}
