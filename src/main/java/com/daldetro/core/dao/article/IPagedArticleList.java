package com.daldetro.core.dao.article;

/**
 * Handle on a Hibernate query over articles, read page by page.
 */
public interface IPagedArticleList {
}
