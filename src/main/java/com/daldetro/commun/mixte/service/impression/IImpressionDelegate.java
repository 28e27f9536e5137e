/*
 * Joins the authenticated and non-authenticated printing contracts into one type.
 */
package com.daldetro.commun.mixte.service.impression;

public interface IImpressionDelegate extends INonAuthentifieImpressionDelegate,IAuthentifieImpressionDelegate
{
}
