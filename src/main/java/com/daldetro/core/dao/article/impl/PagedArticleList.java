package com.daldetro.core.dao.article.impl;

import com.daldetro.core.dao.article.IPagedArticleList;

/**
 * IPagedArticleList implementation.
 */
public class PagedArticleList implements IPagedArticleList {
  private final String hibernateQuery;

  /**
   * Constructor.
   * @param hibernateQuery the handled query
   */
  public PagedArticleList(String hibernateQuery) {
    this.hibernateQuery = hibernateQuery;
  }
  
  
  /**
   * Expose the handled query.
   * @return hibernate query
   */
  public String getHibernateQuery() {
    return hibernateQuery;
  }
}
