/*
 * Joins the opened and restricted article contracts into one type for callers that need both.
 */
package com.daldetro.commun.mixte.service.article;

public interface IArticleDelegate extends IArticleOpenedDelegate, IArticleRestrictedDelegate {

}
